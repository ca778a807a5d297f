package kr.co.lorbero.iot;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Legacy Firebase Instance ID token refresh callback.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token; the token itself is not written to the log.
        // RegistrationIntentService registers it for every stored device.
        FirebaseInstanceId.getInstance().getToken();
        startService(new Intent(this, RegistrationIntentService.class));
        Log.d(TAG, "Refreshed token");
    }
}

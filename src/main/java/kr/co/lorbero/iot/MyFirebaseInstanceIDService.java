package kr.co.lorbero.iot;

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
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
    }
}

/*
 * For each handled intent, it reads the phone number and the first account name, then fetches the
 * current Firebase token. It then starts RegisterUserInfoTask, which sends these to the server
 * once per stored user entry. onCreate must run before onHandleIntent, because setMyPhoneNumber
 * uses the telephony and account managers that onCreate obtains.
 */
package kr.co.lorbero.iot;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import dao.SQLITEDBHelper;
import dao.SecurityEventDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import logic.util;

import model.UserInfo;

/**
 * Registers every stored device with the server for push, with the phone number and the token.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "iot city RegistrationIntentService";
    DateFormat df = new SimpleDateFormat("HH:mm:ss");
String token = "";
    private SecurityEventDao securityEventDao = new SecurityEventDao();
    private SQLITEDBHelper sqlITEDBHelper = new SQLITEDBHelper();
    Handler mHandler;
    private AccountManager mAccountManager;
    /**
     * Static, so values read by one instance stay visible to later instances of the service.
     */
    static String phoneNumber = "";
    static String possibleEmail = "";
    private TelephonyManager mTelephonyMgr;
    public RegistrationIntentService() {
        super("iot city RegistrationIntentService");
    }

    public void onCreate(){
        super.onCreate();
        mHandler = new Handler();
        this.mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        this.mAccountManager = AccountManager.get(this);
    }

    private void setMyPhoneNumber()
    {
        RegistrationIntentService.phoneNumber = util.getPhoneNo(this.mTelephonyMgr.getLine1Number());
        // possibleEmail keeps its earlier value when the device has no accounts.
        Account[] accounts = this.mAccountManager.getAccounts();
        if (accounts.length > 0) {
            RegistrationIntentService.possibleEmail = accounts[0].name;

        }
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        setMyPhoneNumber();
        // The task reads this token field when it runs, so the value fetched here is the one sent
        // for every user entry.
        token = FirebaseInstanceId.getInstance().getToken();
        // onHandleIntent returns without waiting for the task; the registration loop runs on the
        // AsyncTask executor.
        new RegisterUserInfoTask().execute();
    }

    class RegisterUserInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception from any one entry ends the loop, so entries after it are not
                // registered in this run.
                Log.i(TAG, "RegisterUserInfoTask "+possibleEmail+" "+phoneNumber);

                for(UserInfo userInfo : sqlITEDBHelper.getUserList()) {
                    // Sends phoneNumber twice, and sends the token with the "|ID|1|:" marker
                    // stripped.
                    securityEventDao.RegisterUser(userInfo.GetTerm_ID(), userInfo.GetREADER_ID(), phoneNumber, phoneNumber, token.replace("|ID|1|:",""));
                }

            } catch (Exception e) {
                Log.e(TAG, "RegisterUserInfoTask"+e.toString());
            }

            return null;
        }
    }
    /**
     * Runnable that shows a long toast; posting it to mHandler, which onCreate creates on the main
     * thread, runs it there.
     */
    public class DisplayToast implements Runnable {
        private final Context mContext;
        String mText;

        public DisplayToast(Context mContext, String text){
            this.mContext = mContext;
            mText = text;
        }

        public void run(){
            Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
        }
    }
}

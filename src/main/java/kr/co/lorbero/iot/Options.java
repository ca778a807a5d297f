/*
 * Shows the notification options screen and saves the user's changes. Vibration, continuous sound
 * and light are written to the local option store as soon as their box is clicked. The on/off
 * switch instead goes through SetAlarmStatusTask, which reports the new state to the server for
 * each stored terminal on a background thread. The task then hands off to the main thread through
 * mHandler, where SetAlarmStatus either saves the state or puts the box back. The screen's
 * background and text colors depend on IntroActivity.appType.
 */
package kr.co.lorbero.iot;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dao.NotiOptionDao;

import java.util.ArrayList;

import kr.co.lorbero.fs.R;

import model.NotiOption;
import model.UserInfo;

public class Options extends BaseActivity {


    private NotiOptionDao notiOptionDao;
    private NotiOption notiOption;

    private TextView tvOption;
    private CheckBox tbLightOn, tbSoundRinging, tbNotiOn, tbVibrationOn;
    private ArrayList<UserInfo> alConnectionList;
    private int checkResult = 0;
    private Boolean PushStatus = false;
    private static final String TAG = "Options";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        LinearLayout llOption = (LinearLayout)findViewById(R.id.llOption);
        notiOptionDao = new NotiOptionDao();
        // Loaded once here; each listener below changes this same object and writes the whole
        // object back through update.
        notiOption = notiOptionDao.get();

        tvOption = (TextView)findViewById(R.id.tvOption);

        tbNotiOn = (CheckBox)findViewById(R.id.tbNotiOn);
        tbVibrationOn = (CheckBox)findViewById(R.id.tbVibrationOn);
        tbSoundRinging = (CheckBox)findViewById(R.id.tbSoundRinging);
        tbLightOn = (CheckBox)findViewById(R.id.tbLightOn);

        tbNotiOn.setChecked(notiOption.isIs_on());
        tbVibrationOn.setChecked(notiOption.isVibration_on());
        tbSoundRinging.setChecked(notiOption.isSount_continue());
        tbLightOn.setChecked(notiOption.isLight_on());


        // The checkbox flips immediately. If the server update fails, the stored option stays
        // unchanged and the box shows it again.
        tbNotiOn.setOnClickListener(new View.OnClickListener() { // 수신
            public void onClick(View v) {
                try{
                    // PushStatus carries the requested state to the task and to SetAlarmStatus; it
                    // is saved only after the server accepts it.
                    PushStatus = tbNotiOn.isChecked();
                    new SetAlarmStatusTask().execute();
                }catch (Exception e){
                    Log.e("Options", "Control tbNotiOn.setOnClickListener"+e.toString()) ;

                }

            }

        });
        tbVibrationOn.setOnClickListener(new View.OnClickListener() { // 진동

            public void onClick(View v) {
                try{
                    notiOption.setVibration_on(tbVibrationOn.isChecked());
                    notiOptionDao.update(notiOption);
                }catch (Exception e){
                    Log.e("Options", "Control tbVibrationOn.setOnClickListener "+e.toString()) ;

                }
            }

        });
        tbSoundRinging.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try{
                    notiOption.setSount_continue(tbSoundRinging.isChecked());
                    notiOptionDao.update(notiOption);
                }catch (Exception e){
                    Log.e("Options", "Control tbSoundRinging.setOnClickListener "+e.toString()) ;
                }
            }

        });
        tbLightOn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try{
                    notiOption.setLight_on(tbLightOn.isChecked());
                    notiOptionDao.update(notiOption);
                }catch (Exception e){
                    Log.e("Options", "Control tbLightOn.setOnClickListener "+e.toString()) ;

                }
            }

        });


        // These are the terminals that SetAlarmStatusTask reports to; an empty list gives no
        // success, so the switch reverts.
        alConnectionList = this.sqlITEDBHelper.getUserList();



        // The basic background is set first and replaced only for appType 0, 4, 5, 8 and 10. Types
        // 4 and 10 also turn every label black.
        llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic01));
        if(IntroActivity.appType == 0){
            llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.homecare_bg));
        }else if(IntroActivity.appType == 4){
            llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.kms_background));
            tbLightOn.setTextColor(Color.BLACK);
            tbNotiOn.setTextColor(Color.BLACK);
            tbVibrationOn.setTextColor(Color.BLACK);
            tbSoundRinging.setTextColor(Color.BLACK);
            tvOption.setTextColor(Color.BLACK);

        }else if(IntroActivity.appType == 5){
            llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.scop_bg));
        }else if(IntroActivity.appType == 8){
            llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_basic13));

        }else if(IntroActivity.appType == 10){
            llOption.setBackgroundDrawable(getResources().getDrawable(R.drawable.kms_background_alarm));
            tbLightOn.setTextColor(Color.BLACK);
            tbNotiOn.setTextColor(Color.BLACK);
            tbVibrationOn.setTextColor(Color.BLACK);
            tbSoundRinging.setTextColor(Color.BLACK);
            tvOption.setTextColor(Color.BLACK);
        }



    }
    /**
     * Counts the terminals for which setAlarmOff returns a positive value. An exception ends the
     * loop but keeps the count so far, and the handler message is sent either way so the dialog
     * still closes.
     */
    class SetAlarmStatusTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {
                checkResult = 0;
                for(UserInfo userInfo : alConnectionList) {
                    if(securityEventDao.setAlarmOff(userInfo.terminalID,phoneNumber, PushStatus) > 0){
                        checkResult += 1;
                    }
                }

            } catch (Exception e) {
                Log.e("city guardian ", "try to get CheckMemberInfoTask"+e.toString());
            }
            mHandler.sendEmptyMessage(0);
            return null;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can safely
     * change views and show toasts.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SetAlarmStatus();
            }
        }
    };

    private void SetAlarmStatus(){
        if(null != dialog){
            //dialog close
            dialog.dismiss();
        }
        // One success is enough. With three terminals of which one accepts, checkResult is 1 and
        // the new state is saved. With none it is 0, and the box is reset to the stored value.
        if(checkResult>0){

            notiOption.setIs_on(PushStatus);
            notiOptionDao.update(notiOption);

            ShowToast(getApplicationContext(), "알림 상태가 변경되었습니다.");
        }else{
            tbNotiOn.setChecked(notiOption.isIs_on());
            ShowToast(getApplicationContext(), "알림 상태를 변경할 수 없습니다. 잠시 후 다시 시도 해 주십시오");//ERR
        }
    }
    public void ShowToast(Context con, String Msg){
        Toast toast = Toast.makeText(con, Msg, Toast.LENGTH_LONG);
        toast.show();
    }
}

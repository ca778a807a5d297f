/*
 * Turns incoming Firebase push messages into local notifications. onMessageReceived reloads the
 * stored notification options. It then sends each data payload either to a plain text notice, when
 * the payload starts with "msg", or to the JSON security event path; any notification payload body
 * also goes to the JSON path. The JSON path fills the shared securityEvent field, reports the
 * notice to the server on a background task and records it in the local database. When
 * notifications are on, it then picks a notification builder by platform level. Both builders read
 * notiOption and call playSound, which chooses between a bundled alarm and the default
 * notification sound.
 */
package kr.co.lorbero.iot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dao.NotiOptionDao;
import dao.SQLITEDBHelper;
import dao.SecurityEventDao;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.lorbero.fs.R;

import logic.PushWakeLock;
import logic.util;

import model.NotiOption;
import model.NotificationInfo;
import model.SecurityEvent;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "iot FirebaseMsgService";
    Context con;
    private NotiOptionDao notiOptionDao;
    private NotiOption notiOption;
    private DateFormat df = new SimpleDateFormat("HH:mm:ss");

    private String registration = "";
    private String tag = "City Guardian C2DMReceiver";
    private SecurityEventDao securityEventDao = new SecurityEventDao();
    private SQLITEDBHelper sqlITEDBHelper = new SQLITEDBHelper();
    private SecurityEvent securityEvent;
    private static String phoneNumber = "";
    private static String possibleEmail = "";
    /**
     * Options are read fresh for every message, so a change saved on the options screen applies to
     * the next push. A message that carries both a data payload and a notification payload goes
     * through both branches and can raise two notifications.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notiOptionDao = new NotiOptionDao();
        notiOption = notiOptionDao.get();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            String message = remoteMessage.getData().get("message");
            Log.i(TAG, "Message: " + message);
            // substring(4) drops the three prefix letters plus one separator character, so
            // "msg:Door open" is shown as "Door open".
            if(message.startsWith("msg")){
                sendMsgNotification(message.substring(4));
            }else{
                sendNotification(message);
            }

        }
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message body received.
     */
    private void sendNotification(String message) {
        Log.i(TAG, "sendNotification "+message );
        try {

            // The body is parsed as a JSON object. company_name is optional and becomes empty when
            // absent, and the other text fields are URL-decoded as UTF-8. Any exception in
            // parsing, decoding or display ends in the catch below with only a log line and no
            // notification.
            JSONObject jsonObj = (JSONObject)JSONValue.parse(message);


            securityEvent = new SecurityEvent();
            if(jsonObj.get("company_name") !=null){
                securityEvent.setCompany_name(URLDecoder.decode((String) jsonObj.get("company_name"), "utf-8"));

            }else{
                securityEvent.setCompany_name("");
            }
            // EVT_DT has to match the BaseActivity.df pattern; a parse failure abandons the whole
            // event.
            securityEvent.setEvent_date(BaseActivity.df.parse((String) jsonObj.get("EVT_DT")));
            securityEvent.setDevice_id((String) jsonObj.get("TERM_ID"));
            securityEvent.setEvent_code((String) jsonObj.get("EVT_CODE"));
            securityEvent.setEvent_type(URLDecoder.decode((String) jsonObj.get("EVT_TYPE"), "utf-8"));
            securityEvent.setZone_id((String) jsonObj.get("ZONE_ID"));
            securityEvent.setSensor_type(URLDecoder.decode((String) jsonObj.get("ZONE_SENSOR"), "utf-8"));
            securityEvent.setZone_loc(URLDecoder.decode((String) jsonObj.get("ZONE_LOC"), "utf-8"));
            securityEvent.setUser_id((String) jsonObj.get("USER_ID"));
            securityEvent.setUser_name(URLDecoder.decode((String) jsonObj.get("USER_NAME"), "utf-8"));
            securityEvent.setNotice_id((String) jsonObj.get("SMSID"));
            // Three-digit codes go through an integer round trip, so "055" becomes "55" while
            // "120" stays "120". playSound and NotiNugaMsg later compare only the last two digits
            // of a code that is still three digits long.
            if(securityEvent.getEvent_code().length() == 3){
                securityEvent.setEvent_code(String.valueOf(Integer.parseInt(securityEvent.getEvent_code())));
            }
            Log.i(tag, "SMSID "+securityEvent.getNotice_id()+util.getEventMessageBody(securityEvent));
            // The server is told about this notice before the on/off option is checked, so the
            // report happens even when notifications are switched off. The task reads the
            // securityEvent field when it runs rather than a value captured here.
            NotiCompleteTask notiCompleteTask = new NotiCompleteTask();
            notiCompleteTask.execute();

            // With notifications off, nothing is stored locally and nothing is shown.
            if(!notiOption.isIs_on()){
                return;
            }
            // The lookup by notice id only changes the log line; a repeated notice is still
            // inserted and displayed.
            if(sqlITEDBHelper.getNotificationList(securityEvent.getNotice_id()).size() >0){
                //already received message
                Log.i(tag, "duplicated notifyEventMessage "+securityEvent.getNotice_id());
            }else{
                Log.i(tag, "new notifyEventMessage "+securityEvent.getNotice_id());
            }
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.SMSID = securityEvent.getNotice_id();
            notificationInfo.event_date = securityEvent.getEvent_date();
            notificationInfo.Message = securityEvent.getEvent_type();
            notificationInfo.IsReceived = true;

            // The notice is saved before it is displayed, so a failure in the builder below still
            // leaves the local record.
            sqlITEDBHelper.insertNotificationInfo(notificationInfo);

            // Only platform level 24 uses NotiNugaMsg, which sets sound, lights and flags directly
            // on the Notification. Every other level uses NotiOreoMsg, which also adds a channel
            // id on O and later.
            if(Build.VERSION.SDK_INT ==24){
                NotiNugaMsg mNugaMsg = new NotiNugaMsg(securityEvent);

                mNugaMsg.SetNotification();
            }else{
                NotiOreoMsg mOreoMsg = new NotiOreoMsg(securityEvent);

                mOreoMsg.SetNotification();
            }
        }catch (Exception e){
            Log.e(tag, String.valueOf(e.getMessage()));
        }
        Log.i(tag, "notifyEventMessage end");

    }
    /**
     * Plain text notices use event code "00" for the icon lookup and the text as the event type.
     * They skip the on/off check, local storage and the server report, and use NotiOreoMsg on
     * every platform level.
     */
    private void sendMsgNotification(String message) {
        Log.i(TAG, "sendMsgNotification "+message );
        try {

            securityEvent = new SecurityEvent();
            securityEvent.setEvent_code("00");
            securityEvent.setEvent_type(message);

            NotiOreoMsg mOreoMsg = new NotiOreoMsg(securityEvent);

            mOreoMsg.SetNotification();

        }catch (Exception e){
            Log.e(tag, String.valueOf(e.getMessage()));
        }
        Log.i(tag, "notifyEventMessage end");

    }
    /**
     * Plays a sound through its own MediaPlayer, separate from any sound attached to the
     * notification; exceptions are logged and swallowed.
     */
    void playSound(SecurityEvent securityEvent) throws InterruptedException {
        try {
            Uri uriDefaultNoti = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Beeper beeper;
            String eventCode = securityEvent.getEvent_code();
            // For a three-digit code only the last two digits count, so "122" is compared as "22".
            if(securityEvent.getEvent_code().length() ==3){
                eventCode = securityEvent.getEvent_code().substring(1,3);
            }
            // Because && binds tighter than ||, the alarm is chosen when the light option is on
            // and the code is 20 or 22, or when the code is 55 or 56 regardless of the option. For
            // example, "20" with the light option off gets the default sound.
            if (notiOption.isLight_on()
                    && ("20".equals(eventCode)  || "22".equals(eventCode))
                    || "55".equals(eventCode)
                    || "56".equals(eventCode)

            ){

                Uri uriAlarm = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + getPackageName() + "/" + R.raw.alarm);
                beeper = new Beeper(this, uriAlarm);
            }else{
                beeper = new Beeper(this, uriDefaultNoti);
            }
            // MediaPlayer.create returns null when the sound cannot be prepared, and in that case
            // nothing plays.
            if (beeper.player == null) {
            }
            else {
                beeper.play();
            }
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
    /**
     * Keeps the CPU awake for as long as the system screen-off timeout, read from settings with
     * 15000 ms as the fallback. The lock is then released from a Timer thread.
     */
    void turnLight(){
        PushWakeLock.acquireCpuWakeLock( getBaseContext() );
        int currentScreenOffTimeout = Settings.System.getInt(this.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 15 * 1000)  ;
        final TimerTask task = new TimerTask() {
            public void run() {
                PushWakeLock.releaseCpuLock();
            }
        };
        final Timer timer = new Timer();
        timer.schedule(task, currentScreenOffTimeout);
    }

    /**
     * Wraps a single MediaPlayer. Play rewinds to the start before starting, and the player is
     * released once the sound has played.
     */
    class Beeper {
        MediaPlayer player;
        Beeper(Context context, Uri setUri) {
            this.player = MediaPlayer.create(context, setUri);
        }
        void play(){
            player.seekTo(0);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();

        }
    }
    /**
     * Builds the notification through Notification.Builder and posts it; this path handles every
     * platform level except 24, and all plain text notices.
     */
    class NotiOreoMsg {
        private SecurityEvent securityEvent;
        private String msg;

        public NotiOreoMsg(String msg) {
            this.msg = msg;
        }

        /**
         * SetNotification reads the title, text, icon and sound choice from the event passed here.
         */
        public NotiOreoMsg(SecurityEvent module) {
            this.securityEvent = module;
        }
        public void SetNotification() {

            Date allStartTime = new Date();
            try {
                int icon = util.getEventFileName(securityEvent.getEvent_code());
                String text = "";
                text += util.getEventMessageBody(securityEvent);


                Intent notificationIntent = new Intent(MyFirebaseMessagingService.this, IntroActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The low 32 bits of the current time in milliseconds serve as both the
                // PendingIntent request code and the notification id. Notifications posted in
                // different milliseconds therefore normally get separate entries instead of
                // replacing each other.
                PendingIntent intent = PendingIntent.getActivity(MyFirebaseMessagingService.this, (int)allStartTime.getTime(), notificationIntent, 0);


                Notification.Builder builder =
                        new Notification.Builder(MyFirebaseMessagingService.this).setContentTitle(securityEvent.getCompany_name())
                                .setContentText(text).setSmallIcon(icon).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                .setAutoCancel(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(IntroActivity.CHANNEL_ID);
                }


                // playSound starts its own player first. The following setSound then replaces the
                // sound given in the builder chain above with the default notification tone on the
                // alarm stream.
                playSound(securityEvent);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), android.media.AudioManager.STREAM_ALARM);
                builder.setLights(Color.RED, 3000, 3000);
                builder.setContentIntent(intent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                // FLAG_INSISTENT makes the sound repeat until the notification is opened or
                // cleared. Vibration is OR-ed into the defaults of the built notification rather
                // than set on the builder.
                if (notiOption.isSount_continue()) {
                    notification.flags |= Notification.FLAG_INSISTENT;
                }
                if (notiOption.isVibration_on()) {
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                }
                notificationManager.notify((int)allStartTime.getTime(), notification);
            } catch (Exception e) {

                Log.e(tag, "NotifiOreoMsg " + e.toString());
            }

        }
    }

    /**
     * Sets sound, vibration, lights and flags directly on the built Notification instead of on the
     * builder.
     */
    class NotiNugaMsg {
        private SecurityEvent securityEvent;
        private String msg;

        public NotiNugaMsg(String msg) {
            this.msg = msg;
        }

        public NotiNugaMsg(SecurityEvent module) {
            this.securityEvent = module;
        }
        public void SetNotification() {

            Date allStartTime = new Date();
            String orgstr = util.df2.format(securityEvent.getEvent_date());

            String text = "";

            text += util.getEventMessageBody(securityEvent);

            int icon = util.getEventFileName(securityEvent.getEvent_code());


            Notification notification;
            Notification.Builder builder = new Notification.Builder(MyFirebaseMessagingService.this)
                    .setContentTitle(securityEvent.getCompany_name())
                    .setContentText(text)
                    .setSmallIcon(icon)
                    .setAutoCancel(true);


            notification = builder.build();
            // With the sound option off, no sound is attached at all; with it on, exactly one of
            // the three branches below supplies it.
            if(notiOption.isSound_on()){

                String eventCode = securityEvent.getEvent_code();
                if(securityEvent.getEvent_code().length() ==3){
                    eventCode = securityEvent.getEvent_code().substring(1,3);
                }
                // This test compares the full code, so "55" gets the fire sound. "155" misses here
                // and falls to the next test, where its last two digits "55" select the alarm
                // sound and playSound.
                if ("55".equals(securityEvent.getEvent_code())) {
                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" + getPackageName() + "/" + R.raw.fire);
                    notification.sound = uri;
                }else if (notiOption.isLight_on()
                        && ("20".equals(eventCode)  || "22".equals(eventCode))
                        || "55".equals(eventCode)
                        || "56".equals(eventCode)

                ) {
                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" + getPackageName() + "/" + R.raw.alarm);
                    notification.sound = uri;
                    try {
                        playSound(securityEvent);
                    } catch (Exception e) {
                        Log.e(tag, "NotifiOreoMsg " + e.toString());
                    }
                }else{
                    // Any other code uses the system default notification sound.
                    notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                }

            }
            if(notiOption.isVibration_on()) {
                notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            }

            // Lights are requested through the defaults here, while NotiOreoMsg sets a fixed red
            // blink of 3000 ms on and 3000 ms off.
            notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
            if(notiOption.isSount_continue()){
                notification.flags |= Notification.FLAG_INSISTENT;
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Tapping the notification opens the start screen.
            Intent notificationIntent = new Intent(MyFirebaseMessagingService.this, IntroActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intent = PendingIntent.getActivity(MyFirebaseMessagingService.this, (int)allStartTime.getTime(), notificationIntent, 0);
            notification.contentIntent = intent;

            try{
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify((int)allStartTime.getTime(), notification);
            }catch(Exception e){

                Log.e(tag, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Marks the current notice as ended on the server off the main thread; failures are only
     * logged.
     */
    class NotiCompleteTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.i(tag, "NotiCompleteTask");
                securityEventDao.setNotiEnd(securityEvent.getNotice_id());

            } catch (Exception e) {
                Log.e(tag, "NotiCompleteTask "+e.toString());
            }

            return null;
        }
    }
}

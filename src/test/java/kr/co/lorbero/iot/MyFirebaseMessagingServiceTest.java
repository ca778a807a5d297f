/*
 * Exercises the push path end to end. A data map is handed to MyFirebaseMessagingService as the
 * system would hand it. The service reports the message to the server stub with a receiveNoti
 * command, stores it locally, and posts a notification shaped by the stored NotiOption. The
 * helpers are push and event, and push clears earlier notifications so that each call returns only
 * what its own message produced. Other tests cover a plain msg: text, receiving switched off, and
 * a token refresh that runs through RegistrationIntentService and registers the token for the
 * stored device.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import dao.NotiOptionDao;
import dao.SQLITEDBHelper;
import dao.SecurityEventDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.co.lorbero.fs.R;

import model.NotiOption;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/** The push service as the system hands it a message, and the notifications it posted. */
	static List<Notification> push(String message) {
		Application app = RuntimeEnvironment.getApplication();
		// cancelAll first, so the list returned at the end holds only the notifications this
		// message caused.
		app.getSystemService(NotificationManager.class).cancelAll();
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
		// Checks that the manifest routes the messaging intent to this service, so the test also
		// covers the service's declaration.
		assertEquals(MyFirebaseMessagingService.class.getName(),
				app.getPackageManager().resolveService(event, 0).serviceInfo.name);
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", message), null));
		Phone.idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	static String event(String smsId) {
		JSONObject o = new JSONObject();
		// EVT_DT uses the app's own date format from BaseActivity.df.
		o.put("EVT_DT", BaseActivity.df.format(new Date()));
		o.put("TERM_ID", "0000100101");
		o.put("EVT_CODE", "020");
		// The text fields are percent-encoded, and the assertions below expect them shown decoded
		// in the notification.
		o.put("EVT_TYPE", "%EC%B9%A8%EC%9E%85");
		o.put("ZONE_ID", "01");
		o.put("ZONE_SENSOR", "%EC%97%B4%EC%84%A0");
		o.put("ZONE_LOC", "%EC%A0%95%EB%AC%B8");
		o.put("USER_ID", "00");
		o.put("USER_NAME", "");
		// SMSID keys both the server report and the stored notification, so each test uses its own
		// value.
		o.put("SMSID", smsId);
		o.put("company_name", "%ED%96%89%EB%B3%B5%EC%83%81%EA%B0%80");
		return o.toJSONString();
	}

	@Test
	public void eventIsReportedStoredAndNotifiedByTheOptions() {
		List<Notification> shown = push(event("S100"));
		// The stub appends every setCommand call, so the last entry is this message's report.
		JSONObject report = StubServer.commands.get(StubServer.commands.size() - 1);
		assertEquals("receiveNoti", report.get("cmd"));
		assertEquals("S100", report.get("SMSID"));
		assertEquals(1, new SQLITEDBHelper().getNotificationList("S100").size());

		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals(IntroActivity.CHANNEL_ID, n.getChannelId());
		assertEquals("행복상가", n.extras.getString(Notification.EXTRA_TITLE));
		// "020" counts as code 20: the intrusion icon and the zone in the text
		assertEquals("침입[01]정문", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.e20, n.getSmallIcon().getResId());
		// With the default options, vibration is on and continuous sound is off.
		assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals(0, n.flags & Notification.FLAG_INSISTENT);

		// The options are changed through the DAO rather than the screen, and the next push
		// already rings insistently and does not vibrate.
		NotiOptionDao dao = new NotiOptionDao();
		NotiOption option = dao.get();
		option.setSount_continue(true);
		option.setVibration_on(false);
		dao.update(option);
		n = push(event("S101")).get(0);
		assertTrue((n.flags & Notification.FLAG_INSISTENT) != 0);
		assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
	}

	@Test
	public void plainTextMessageIsPostedAsItIs() {
		List<Notification> shown = push("msg:정기점검 안내");
		assertEquals("정기점검 안내", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void receiveOffStoresAndShowsNothingButStillReports() {
		NotiOptionDao dao = new NotiOptionDao();
		NotiOption option = dao.get();
		option.setIs_on(false);
		dao.update(option);
		// With receiving off, nothing is posted or stored for S200, yet the server still gets its
		// receiveNoti report.
		assertEquals(0, push(event("S200")).size());
		assertEquals(0, new SQLITEDBHelper().getNotificationList("S200").size());
		assertEquals("S200", StubServer.commands.get(StubServer.commands.size() - 1).get("SMSID"));
	}

	@Test
	public void tokenRefreshRegistersTheTokenForTheStoredDevices() throws Exception {
		// A device must be stored, because the token is registered for the stored devices.
		Phone.store("0000100101", "1234", "행복상가");
		Application app = RuntimeEnvironment.getApplication();
		Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
		// Confirms the manifest maps the instance id event to this service.
		assertEquals(MyFirebaseInstanceIDService.class.getName(),
				app.getPackageManager().resolveService(refresh, 0).serviceInfo.name);
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		// onTokenRefresh only starts RegistrationIntentService; Robolectric records started
		// services without running them, so the test runs it by hand.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().get().onHandleIntent(service);
		assertEquals(FirebaseInstanceId.getInstance().getToken(),
				new SecurityEventDao().CheckUserToken("0000100101", Phone.OWN_NUMBER, "1234"));
	}
}

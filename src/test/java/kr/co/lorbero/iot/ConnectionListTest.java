/*
 * Drives ConnectionList under Robolectric with the Phone fixture and StubServer: adding server
 * devices from the picker and registering them for push, the link icon, the consent dialog,
 * deleting a stored device, and adding a user phone to several devices. latest returns the most
 * recent dialog, so each step reads the dialog that the click before it opened, and Phone.idle
 * runs after clicks whose results arrive later.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;

import dao.SQLITEDBHelper;
import dao.SecurityEventDao;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionListTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void registersTheServerDevicesOfThePhoneForPush() throws Exception {
		Phone.store("0000100101", "1234", "행복상가");
		ConnectionList screen = Robolectric.buildActivity(ConnectionList.class).setup().get();
		// with one device stored, the picker offers the other two of this phone
		screen.findViewById(kr.co.lorbero.fs.R.id.btnAddConnection).performClick();
		Phone.idle();
		ListView items = latest().getListView();
		// With one of the phone's three server devices stored, the picker lists the other two,
		// each as the terminal in brackets followed by its name.
		assertEquals(2, items.getCount());
		assertEquals("[0000200101]냉동창고", items.getItemAtPosition(0));
		// Checks the second entry; confirming adds it, so two rows are stored.
		items.performItemClick(null, 1, 1);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("1 개 추가 했습니다.", shadowOf(latest()).getMessage().toString());
		assertEquals(2, new SQLITEDBHelper().getUserList().size());

		// Running the queued registration service by hand lets the server hold the token for the
		// first stored device and for 0000300101, which is the picked entry.
		Intent service = shadowOf(screen).getNextStartedService();
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().get().onHandleIntent(service);
		String token = FirebaseInstanceId.getInstance().getToken();
		SecurityEventDao dao = new SecurityEventDao();
		assertEquals(token, dao.CheckUserToken("0000100101", Phone.OWN_NUMBER, "1234"));
		assertEquals(token, dao.CheckUserToken("0000300101", Phone.OWN_NUMBER, "1111"));
	}

	@Test
	public void theLinkIconTurnsOnlyItsConnectionOn() {
		Phone.store("0000100101", "1234", "행복상가");
		Phone.store("0000200101", "5678", "냉동창고");
		ConnectionList screen = Robolectric.buildActivity(ConnectionList.class).setup().get();
		ListView list = (ListView) screen.findViewById(kr.co.lorbero.fs.R.id.lvConnectionList);
		list.getAdapter().getView(1, null, list).findViewById(kr.co.lorbero.fs.R.id.ivShowRouteImage).performClick();
		// Row 1 is clicked before row 0, yet only row 0 ends up on; the toast is the one from the
		// last click.
		list.getAdapter().getView(0, null, list).findViewById(kr.co.lorbero.fs.R.id.ivShowRouteImage).performClick();
		assertEquals("업데이트 했습니다", ShadowToast.getTextOfLatestToast());
		SQLITEDBHelper db = new SQLITEDBHelper();
		assertEquals(1, db.getUserInfoByTerm("0000100101").isOn);
		assertEquals(0, db.getUserInfoByTerm("0000200101").isOn);
	}

	@Test
	public void consentEnablesConfirmOnlyWhileChecked() {
		// Nothing is stored here, and the latest dialog after setup is the consent dialog whose
		// view is one CheckBox; its confirm is the neutral button.
		Robolectric.buildActivity(ConnectionList.class).setup();
		AlertDialog consent = latest();
		CheckBox box = (CheckBox) shadowOf(consent).getView();
		assertFalse(consent.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
		box.setChecked(true);
		assertTrue(consent.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
		box.setChecked(false);
		assertFalse(consent.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
	}

	@Test
	public void deleteRemovesTheRowAndTurnsTheAlarmOffOnTheServer() {
		Phone.store("0000100101", "1234", "행복상가");
		Phone.store("0000200101", "5678", "냉동창고");
		ConnectionList screen = Robolectric.buildActivity(ConnectionList.class).setup().get();
		ListView list = (ListView) screen.findViewById(kr.co.lorbero.fs.R.id.lvConnectionList);
		// Tapping row 0 opens the detail dialog with the row's terminal ID, and its negative
		// button deletes.
		list.performItemClick(null, 0, 0);
		AlertDialog details = latest();
		assertEquals("장비확인", shadowOf(details).getTitle().toString());
		EditText id = (EditText) details.findViewById(kr.co.lorbero.fs.R.id.etUserID);
		assertEquals("0000100101", id.getText().toString());
		details.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertEquals("설정 정보가 삭제되었습니다.", shadowOf(latest()).getMessage().toString());
		assertEquals(1, new SQLITEDBHelper().getUserList().size());
		// The delete also sends alarmOff with status 0 for that terminal, read as the last command
		// the stub received.
		JSONObject off = StubServer.commands.get(StubServer.commands.size() - 1);
		assertEquals("alarmOff", off.get("cmd"));
		assertEquals("0000100101", off.get("term_id"));
		assertEquals("0", off.get("status"));

		// a row that is gone by the time 삭제 is pressed shows the error dialog
		list.performItemClick(null, 0, 0);
		details = latest();
		// Clearing the table between opening the dialog and pressing delete makes the delete fail,
		// which shows the error dialog instead.
		new SQLITEDBHelper().deleteAll();
		details.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertEquals("설정 정보를 삭제 할 수 없습니다.", shadowOf(latest()).getMessage().toString());
	}

	@Test
	public void addUserRefusesShortNumbersAndAddsToEachChosenDevice() throws Exception {
		Phone.store("0000100101", "1234", "행복상가");
		Phone.store("0000200101", "5678", "냉동창고");
		ConnectionList screen = Robolectric.buildActivity(ConnectionList.class).setup().get();
		screen.findViewById(kr.co.lorbero.fs.R.id.btnAddUser).performClick();
		ListView devices = latest().getListView();
		// Both stored devices are checked before confirming, which opens the user form.
		devices.performItemClick(null, 0, 0);
		devices.performItemClick(null, 1, 1);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();

		LinearLayout form = (LinearLayout) shadowOf(latest()).getView();
		((EditText) form.getChildAt(0)).setText("0105555");
		// The first form field holds the phone number; seven digits are refused with a length
		// toast, and AuthUser's 1 shows the number was not added.
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("전화번호  길이 오류입니다. [0105555]", ShadowToast.getTextOfLatestToast());
		SecurityEventDao dao = new SecurityEventDao();
		assertEquals(1, dao.AuthUser("0000100101", "0105555", "1234"));

		screen.findViewById(kr.co.lorbero.fs.R.id.btnAddUser).performClick();
		devices = latest().getListView();
		devices.performItemClick(null, 0, 0);
		devices.performItemClick(null, 1, 1);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		form = (LinearLayout) shadowOf(latest()).getView();
		((EditText) form.getChildAt(0)).setText("01055556666");
		((EditText) form.getChildAt(2)).setText("김철수");
		// An eleven-digit number with a name in the third field is added to each chosen device,
		// the toast counting two, and each then accepts it with its own password.
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("01055556666[2]개 사용자를 추가 했습니다", ShadowToast.getTextOfLatestToast());
		assertEquals(99, dao.AuthUser("0000100101", "01055556666", "1234"));
		assertEquals(99, dao.AuthUser("0000200101", "01055556666", "5678"));
	}
}

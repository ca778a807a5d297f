/*
 * Drives CustomerActivity, the screen of one device, under Robolectric with the Phone fixture: the
 * environment table of an it1 device reached by a tap on the main screen, the relay table of an
 * ic5 panel and the device spinner, authentication error dialogs, event search and row colours,
 * the Excel export, and the call and DVR buttons. open builds the screen from the same extras
 * IntroActivity's tap sends. appType is static, so the test that sets it to 0 relies on the
 * teardown putting 13 back before the next test.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dao.SQLITEDBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import kr.co.lorbero.fs.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@After
	public void appTypeBack() {
		IntroActivity.appType = 13;
	}

	/** Opens the device screen as a tap on the main screen does. */
	static CustomerActivity open(String terminalID) {
		// The static list is loaded first, as a pass through the main screen would leave it,
		// because this path skips IntroActivity.
		IntroActivity.alConnectionList = new SQLITEDBHelper().getUserList();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class);
		it.putExtra("TerminalID", terminalID);
		// An empty iotDevice, as IntroActivity sends before the device type is known.
		it.putExtra("iotDevice", "");
		CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class, it).setup().get();
		// Runs pending work so the loaded data is on screen before any assertion.
		Phone.idle();
		return screen;
	}

	static String text(CustomerActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnTheMainScreenShowsAnIt1DevicesEnvironmentTable() {
		Phone.store("0000200101", "5678", "냉동창고");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Phone.idle();
		ListView devices = (ListView) intro.findViewById(R.id.lvCustomerList);
		// The tap carries it1 because the intro screen's status task has filled iotDevice by now;
		// a tap before that would send an empty string.
		devices.performItemClick(null, 0, 0);
		Intent tap = shadowOf(intro).getNextStartedActivity();
		assertEquals("it1", tap.getStringExtra("iotDevice"));
		CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class, tap).setup().get();
		Phone.idle();

		assertEquals("냉동창고[0000200101]", text(screen, R.id.titleTextView));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tbT1Status).getVisibility());
		// An it1 device shows the T1 environment table and hides the ic5 relay table.
		assertEquals(View.GONE, screen.findViewById(R.id.tbC5Status).getVisibility());
		assertEquals("고저온경보", text(screen, R.id.tvOutsideTemperatureUse));
		TextView status = (TextView) screen.findViewById(R.id.tvOutsideTemperatureStatus);
		assertEquals("고온", status.getText().toString());
		// A high status is shown on red, and below, a low humidity status on #33c1ff.
		assertEquals(Color.RED, ((ColorDrawable) status.getBackground()).getColor());
		assertEquals("-18", text(screen, R.id.tvOutsideTemperature));
		assertEquals("10", text(screen, R.id.tvInsideTemperatureHigh));
		assertEquals("고온경보", text(screen, R.id.tvInsideTemperatureUse));
		assertEquals("정상", text(screen, R.id.tvInsideTemperatureStatus));
		assertEquals("저습", text(screen, R.id.tvHumidityStatus));
		assertEquals(Color.parseColor("#33c1ff"),
				((ColorDrawable) screen.findViewById(R.id.tvHumidityStatus).getBackground()).getColor());
		// The camera button is hidden for this device, while the plain panel in the next test
		// shows it.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_camera).getVisibility());
	}

	@Test
	public void ic5RelayTableWithSensorNamesAndSpinnerSwitchesDevice() {
		Phone.store("0000100101", "1234", "행복상가");
		Phone.store("0000300101", "1111", "제어반");
		CustomerActivity screen = open("0000300101");
		// The ic5 panel shows its relay table, with each relay's ON or OFF state and the sensor
		// names as its labels.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tbC5Status).getVisibility());
		assertEquals("OFF", text(screen, R.id.tvR01));
		assertEquals("ON", text(screen, R.id.tvR02));
		assertEquals("조명", text(screen, R.id.tvR01L));
		assertEquals("펌프", text(screen, R.id.tvR05L));

		((Spinner) screen.findViewById(R.id.spTerm)).setSelection(0);
		shadowOf(screen.getMainLooper()).idle();
		Phone.idle();
		assertEquals("행복상가[0000100101]", text(screen, R.id.titleTextView));
		assertEquals(View.GONE, screen.findViewById(R.id.tbC5Status).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_camera).getVisibility());
	}

	@Test
	public void authenticationFailuresShowTheirDialogs() {
		// Each stored device fails authentication in a different way, and each opening leaves an
		// authentication error dialog whose message names the cause.
		Phone.store("0000999901", "1234", "없는장비");
		Phone.store("0000400101", "2222", "이웃상점");
		Phone.store("0000100101", "0000", "행복상가");
		String[][] cases = {{"0000999901", "고객 번호가 존재하지 않습니다"}, {"0000400101", "전화번호가 존재하지 않습니다"},
				{"0000100101", "패스워드가 틀립니다"}};
		for (String[] c : cases) {
			open(c[0]);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("인증오류", shadowOf(dialog).getTitle().toString());
			assertEquals(c[1], shadowOf(dialog).getMessage().toString());
		}
	}

	@Test
	public void searchLoadsTheChosenWindowWithColouredRows() {
		Phone.store("0000100101", "1234", "행복상가");
		CustomerActivity screen = open("0000100101");
		// from five hours ago: the arm event 30 minutes ago and the intrusion 200 minutes ago
		Calendar from = Calendar.getInstance();
		from.add(Calendar.MINUTE, -300);
		screen.findViewById(R.id.btnSearchStartDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		screen.findViewById(R.id.btnSearchStartTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		// The time button shows the chosen time as zero-padded hours and minutes, so 9:05 reads
		// 09:05.
		assertEquals(String.format("%02d:%02d", from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE)),
				text(screen, R.id.btnSearchStartTime));

		screen.findViewById(R.id.btnSearchEvent).performClick();
		Phone.idle();
		// Two events fall in the five-hour window.
		assertEquals("2개의 신호 정보를  가져왔습니다.", ShadowToast.getTextOfLatestToast());
		ListView rows = (ListView) screen.findViewById(R.id.lvUserList);
		View arm = rows.getAdapter().getView(0, null, rows);
		// Row 0 is the newer arm event in blue and row 1 the intrusion in red, so rows run newest
		// first; the second line gives the number in brackets and then the user or zone.
		assertEquals("경계", ((TextView) arm.findViewById(R.id.tvUserInfo2)).getText().toString());
		assertEquals(Color.BLUE, ((TextView) arm.findViewById(R.id.tvUserInfo2)).getCurrentTextColor());
		assertEquals("[01]홍길동", ((TextView) arm.findViewById(R.id.tvDTGInfo1)).getText().toString());
		View intrusion = rows.getAdapter().getView(1, null, rows);
		assertEquals(Color.RED, ((TextView) intrusion.findViewById(R.id.tvUserInfo2)).getCurrentTextColor());
		assertEquals("[01]열선 정문", ((TextView) intrusion.findViewById(R.id.tvDTGInfo1)).getText().toString());
	}

	@Test
	public void aWindowWithNoEventsClearsTheRows() {
		Phone.store("0000100101", "1234", "행복상가");
		CustomerActivity screen = open("0000100101");
		ListView rows = (ListView) screen.findViewById(R.id.lvUserList);
		assertTrue(rows.getAdapter().getCount() > 0);
		Calendar tomorrow = Calendar.getInstance();
		// A start of tomorrow leaves an empty window, and the toast reports zero while the list
		// goes from some rows to none.
		tomorrow.add(Calendar.DATE, 1);
		screen.findViewById(R.id.btnSearchStartDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		screen.findViewById(R.id.btnSearchEvent).performClick();
		Phone.idle();
		assertEquals("0개의 신호 정보를  가져왔습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void excelExportIsSharedThroughTheFileProvider() throws Exception {
		Phone.store("0000100101", "1234", "행복상가");
		CustomerActivity screen = open("0000100101");
		screen.findViewById(R.id.btn_excel_export).performClick();
		// The export is sent as a chooser wrapping ACTION_SEND whose stream is a content URI of
		// the app's file provider rather than a file path.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("kr.co.lorbero.fs.fileprovider", uri.getAuthority());

		// The file is written to the app's external files directory, named after the device's
		// name.
		File file = new File(screen.getExternalFilesDir(null), "행복상가_신호목록.xls");
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
		Sheet sheet = book.getSheetAt(0);
		assertEquals("신호명", sheet.getRow(0).getCell(1).getStringCellValue());
		// A header row plus four event rows; column 1 holds the signal name and column 2 the
		// detail.
		assertEquals(5, sheet.getPhysicalNumberOfRows());
		assertEquals("경계", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("[01]열선 정문", sheet.getRow(2).getCell(2).getStringCellValue());
		assertEquals("앱 원격", sheet.getRow(4).getCell(2).getStringCellValue());
	}

	@Test
	public void callCenterAndDvr() {
		Phone.store("0000100101", "1234", "행복상가");
		CustomerActivity screen = open("0000100101");
		screen.findViewById(R.id.btn_call_center).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:15881234", dial.getData().toString());

		screen.findViewById(R.id.btn_camera).performClick();
		assertEquals("DVR 앱을 시작할 수 없습니다", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// With no DVR app installed the button shows an error dialog and starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		PackageInfo dvr = new PackageInfo();
		dvr.packageName = "com.mcu.iVMS";
		dvr.applicationInfo = new android.content.pm.ApplicationInfo();
		dvr.applicationInfo.packageName = dvr.packageName;
		// Registering the package and a launcher activity for it lets the button find and start
		// that app.
		shadowOf(screen.getPackageManager()).installPackage(dvr);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(dvr.packageName);
		ActivityInfo main = new ActivityInfo();
		main.packageName = dvr.packageName;
		main.name = "com.mcu.iVMS.Main";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(launcher, resolve(main));
		screen.findViewById(R.id.btn_camera).performClick();
		assertEquals("com.mcu.iVMS", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
	}

	/**
	 * Wraps an ActivityInfo in the ResolveInfo that the shadow package manager returns for the
	 * launcher intent.
	 */
	static android.content.pm.ResolveInfo resolve(ActivityInfo info) {
		android.content.pm.ResolveInfo r = new android.content.pm.ResolveInfo();
		r.activityInfo = info;
		return r;
	}

	@Test
	public void appType0DialsTheCustomersPhoneAndTheEmergencyNumber() {
		// appType 0 gives buttons that dial the customer's location and an emergency number, and
		// hides the call-center button.
		IntroActivity.appType = 0;
		Phone.store("0000100101", "1234", "행복상가");
		CustomerActivity screen = open("0000100101");
		screen.findViewById(R.id.btn_call_location).performClick();
		assertEquals("tel:0212345678", shadowOf(screen).getNextStartedActivity().getData().toString());
		screen.findViewById(R.id.btn_call_emergency).performClick();
		assertEquals("tel:0298765432", shadowOf(screen).getNextStartedActivity().getData().toString());
		assertTrue(screen.findViewById(R.id.btn_call_center).getVisibility() == View.GONE);
	}
}

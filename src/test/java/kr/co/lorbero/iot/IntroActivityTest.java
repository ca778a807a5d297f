/*
 * Drives IntroActivity under Robolectric against the fresh database and server stub that
 * Phone.setUp prepares before each test. With nothing stored, it forwards to ConnectionList. On
 * start, it adds the isOn and CompanyName columns that an older UserInfo table lacks. With stored
 * devices, the main screen shows each device's status and recent events once Phone.idle lets the
 * background results reach the looper. The static fields alConnectionList and ShowLast on
 * IntroActivity carry state between the activity and the assertions.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dao.SQLITEDBHelper;

import java.io.File;

import kr.co.lorbero.fs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void noStoredDeviceOpensRegistration() {
		// With no device in the database, setup alone makes the activity start another screen, so
		// the next started intent names ConnectionList.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(ConnectionList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startAddsTheColumnsAnOldDatabaseLacks() {
		// The database file is deleted first so openOrCreateDatabase builds a new one with only
		// the three original columns and one row.
		new File(BaseActivity.DB_PATH + BaseActivity.DB_NAME).delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BaseActivity.DB_PATH + BaseActivity.DB_NAME, null);
		db.execSQL("CREATE TABLE UserInfo (terminalID VARCHAR, customerID VARCHAR, password VARCHAR)");
		db.execSQL("INSERT INTO UserInfo VALUES ('0000100101', '01012345678', '1234')");
		db.close();
		Robolectric.buildActivity(IntroActivity.class).setup();
		SQLITEDBHelper helper = new SQLITEDBHelper();
		assertTrue(helper.CheckField("UserInfo", "isOn"));
		assertTrue(helper.CheckField("UserInfo", "CompanyName"));
		// The old row survives the column upgrade and loads with isOn equal to 1.
		assertEquals(1, IntroActivity.alConnectionList.size());
		assertEquals(1, IntroActivity.alConnectionList.get(0).isOn);
	}

	@Test
	public void storedDevicesShowLiveStatusAndRecentEvents() {
		Phone.store("0000200101", "5678", "냉동창고");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Without idling, the status and event results would not yet be on screen when the text is
		// read.
		Phone.idle();
		String screen = Phone.texts(intro.getWindow().getDecorView());
		assertTrue(screen, screen.contains("[외장고온경보]"));
		assertTrue(screen, screen.contains("[화재정상] 외장 [고온] 내장 [정상] 습도 [저습]"));
		assertTrue(screen, screen.contains("냉동창고\n26-"));
		assertTrue(screen, screen.contains("내장저온경보복구"));
	}

	@Test
	public void rowsWithoutAnEventTypeFallBackAndRecycledRowsClear() {
		Phone.store("0000300101", "1111", "제어반");
		Phone.store("0000400101", "2222", "이웃상점");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Phone.idle();
		ListView list = (ListView) intro.findViewById(R.id.lvCustomerList);
		// Clearing LastEventType and setting the static ShowLast flag makes the first row use its
		// fallback label, here [접점ON]; the finally block resets ShowLast because a static value
		// would leak into later tests.
		IntroActivity.alConnectionList.get(0).LastEventType = null;
		IntroActivity.ShowLast = true;
		try {
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("[접점ON]", ((TextView) row.findViewById(R.id.tvUserInfo2)).getText().toString());
			// the device with no events matches no branch
			list.getAdapter().getView(1, row, list);
			// The first row is passed back as convertView, so these checks prove the adapter
			// clears the text the previous device had set.
			assertEquals("", ((TextView) row.findViewById(R.id.tvUserInfo2)).getText().toString());
			assertEquals("", ((TextView) row.findViewById(R.id.tvDTGInfo1)).getText().toString());
		} finally {
			IntroActivity.ShowLast = false;
		}
	}

	@Test
	public void removingTheLastDeviceClearsTheEvents() {
		Phone.store("0000200101", "5678", "냉동창고");
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		Phone.idle();
		ListView events = (ListView) intro.get().findViewById(R.id.lvEventList);
		// The stored device has two events in the stub's answer.
		assertEquals(2, events.getAdapter().getCount());
		// Deleting the only device and cycling pause and resume makes the activity reload, and the
		// event list must then be empty rather than keep the old entries.
		new SQLITEDBHelper().deleteMember(IntroActivity.alConnectionList.get(0));
		intro.pause().resume();
		Phone.idle();
		assertEquals(0, events.getAdapter().getCount());
	}
}

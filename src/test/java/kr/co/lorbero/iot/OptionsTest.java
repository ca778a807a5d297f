/*
 * Checks the Options screen: vibration and continuous sound are saved to NotiOptionDao as soon as
 * they are clicked. The receive switch is first sent to the server stub for every stored device,
 * and is saved with a confirming toast only when a device accepts. When no device accepts, the
 * switch and the stored option both stay on and a retry toast appears.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import dao.NotiOptionDao;

import kr.co.lorbero.fs.R;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void localOptionsSaveAtOnceAndReceiveIsSentForEveryDevice() {
		Phone.store("0000100101", "1234", "행복상가");
		Phone.store("0000200101", "5678", "냉동창고");
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		CheckBox receive = (CheckBox) options.findViewById(R.id.tbNotiOn);
		CheckBox vibration = (CheckBox) options.findViewById(R.id.tbVibrationOn);
		assertTrue(receive.isChecked());
		assertTrue(vibration.isChecked());
		assertFalse(((CheckBox) options.findViewById(R.id.tbSoundRinging)).isChecked());

		vibration.performClick();
		options.findViewById(R.id.tbSoundRinging).performClick();
		assertFalse(new NotiOptionDao().get().isVibration_on());
		assertTrue(new NotiOptionDao().get().isSount_continue());

		receive.performClick();
		Phone.idle();
		assertEquals("알림 상태가 변경되었습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(new NotiOptionDao().get().isIs_on());
		// The last two commands carry the two terminal IDs in the order they were stored, with
		// status 0 for off.
		JSONObject last = StubServer.commands.get(StubServer.commands.size() - 1);
		assertEquals("0000200101", last.get("term_id"));
		assertEquals("0", last.get("status"));
		assertEquals("0000100101", StubServer.commands.get(StubServer.commands.size() - 2).get("term_id"));
	}

	@Test
	public void receiveStaysWhenNoDeviceAccepts() {
		// This terminal is expected to be unknown to the stub, so no device accepts the change.
		Phone.store("0000999901", "1234", "없는장비");
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		CheckBox receive = (CheckBox) options.findViewById(R.id.tbNotiOn);
		receive.performClick();
		Phone.idle();
		assertEquals("알림 상태를 변경할 수 없습니다. 잠시 후 다시 시도 해 주십시오", ShadowToast.getTextOfLatestToast());
		assertTrue(new NotiOptionDao().get().isIs_on());
		assertTrue(receive.isChecked());
	}
}

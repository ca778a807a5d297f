/*
 * Tests how the Remote screen builds commands and checks input. open stores a device, passes
 * through CustomerActivityTest.open and the remote button to get the Intent that starts Remote,
 * then idles so that the values read from the stub are on screen. Each send is checked by the
 * remoteMsg of the last command the stub recorded, in the form
 * reader;command;password;payload;@terminal. Refused input is checked by its toast and by a
 * command count that does not change.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import kr.co.lorbero.fs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/** Opens Remote from the device screen's remote button, after authentication. */
	static Remote open(String terminalID, String password, String company) {
		Phone.store(terminalID, password, company);
		CustomerActivity device = CustomerActivityTest.open(terminalID);
		device.findViewById(R.id.btn_call_remote).performClick();
		Intent it = shadowOf(device).getNextStartedActivity();
		// Remote is built from the Intent the device screen started, so its extras are the ones
		// CustomerActivity put there.
		Remote remote = Robolectric.buildActivity(Remote.class, it).setup().get();
		Phone.idle();
		return remote;
	}

	static String lastRemoteMessage() {
		return (String) StubServer.commands.get(StubServer.commands.size() - 1).get("remoteMsg");
	}

	@Test
	public void armWithZonesReachesTheServerAndCloses() {
		Remote remote = open("0000100101", "1234", "행복상가");
		Spinner commands = (Spinner) remote.findViewById(R.id.spCommand);
		// This device offers four commands, and index 2 is 경계.
		assertEquals(4, commands.getCount());
		commands.setSelection(2);
		assertEquals("경계", commands.getSelectedItem());
		((CheckBox) remote.findViewById(R.id.cbZone1)).setChecked(true);
		((CheckBox) remote.findViewById(R.id.cbZone4)).setChecked(true);
		((CheckBox) remote.findViewById(R.id.cbZone8)).setChecked(true);
		remote.findViewById(R.id.btnSetRemote).performClick();
		Phone.idle();
		// The stored ID 0000100101 splits into terminal 00001001 and reader 01, the two ends of
		// the message, around command 1, password 1234 and payload 112.
		assertEquals("01;1;1234;112;@00001001", lastRemoteMessage());
		assertEquals("원격명령이 전송되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(remote.isFinishing());
	}

	@Test
	public void environmentLimitsAreCheckedBeforeSending() {
		Remote remote = open("0000200101", "5678", "냉동창고");
		Spinner commands = (Spinner) remote.findViewById(R.id.spCommand);
		commands.setSelection(3); // 내장고온
		Phone.idle();
		EditText value = (EditText) remote.findViewById(R.id.etPicker1);
		// After idling, the field holds the value read for this device, 10.
		assertEquals("10", value.getText().toString());
		// None of the three refused values below may add a command.
		int sent = StubServer.commands.size();
		value.setText("12.5");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("소숫점은 설정 할 수 없습니다", ShadowToast.getTextOfLatestToast());
		value.setText("100");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("상한 값은 99까지 입니다.", ShadowToast.getTextOfLatestToast());
		value.setText("");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("설정값을 숫자로 입력하세요", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StubServer.commands.size());

		value.setText("-5");
		remote.findViewById(R.id.btnSetRemote).performClick();
		Phone.idle();
		// A negative value passes the checks and goes out as 1-05 in the D2 command.
		assertEquals("01;D2;5678;1-05;@00002001", lastRemoteMessage());
	}

	@Test
	public void ic5RelayCommandCarriesDurationAndRelay() {
		Remote remote = open("0000300101", "1111", "제어반");
		Spinner commands = (Spinner) remote.findViewById(R.id.spCommand);
		commands.setSelection(2); // 접점ON
		((Spinner) remote.findViewById(R.id.spRelay)).setSelection(2);
		EditText duration = (EditText) remote.findViewById(R.id.etDuration);
		int sent = StubServer.commands.size();
		// An empty duration is refused before anything is sent.
		duration.setText("");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("설정값을 숫자로 입력하세요", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StubServer.commands.size());
		duration.setText("30");
		remote.findViewById(R.id.btnSetRemote).performClick();
		Phone.idle();
		// Duration 30 and relay selection 2 end up in the payload 003002 of command A2.
		assertEquals("01;A2;1111;003002;@00003001", lastRemoteMessage());
	}

	@Test
	public void aDeviceTheServerCannotFindSendsNothing() {
		Phone.store("0000999901", "1234", "없는장비");
		// Remote is started directly with TerminalID and Title extras, skipping the authentication
		// the other tests pass through.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Remote.class).putExtra("TerminalID", "0000999901")
				.putExtra("Title", "없는장비");
		Remote remote = Robolectric.buildActivity(Remote.class, it).setup().get();
		Phone.idle();
		int sent = StubServer.commands.size();
		remote.findViewById(R.id.btnSetRemote).performClick();
		// The send is refused on the phone, so the stub's command count stays the same.
		assertEquals("원격명령을 전송 할 수 없습니다", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StubServer.commands.size());
	}

	@Test
	public void humiditySettingSendsTheUseFlagItRead() {
		Remote remote = open("0000200101", "5678", "냉동창고");
		((Spinner) remote.findViewById(R.id.spCommand)).setSelection(2); // 습도설정
		Phone.idle();
		assertTrue(((CheckBox) remote.findViewById(R.id.cbOn01)).isChecked()); // HumidityUse 1: 저습사용
		EditText upper = (EditText) remote.findViewById(R.id.etPicker2);
		// An empty or over-limit upper value is refused without sending.
		int sent = StubServer.commands.size();
		upper.setText("");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("설정값을 숫자로 입력하세요", ShadowToast.getTextOfLatestToast());
		upper.setText("100");
		remote.findViewById(R.id.btnSetRemote).performClick();
		assertEquals("상한 값은 99까지 입니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StubServer.commands.size());
		upper.setText("80");
		remote.findViewById(R.id.btnSetRemote).performClick();
		Phone.idle();
		// The payload 18060 begins with the use flag 1 read from the device and carries the upper
		// value 80.
		assertEquals("01;D6;5678;18060;@00002001", lastRemoteMessage());
	}
}

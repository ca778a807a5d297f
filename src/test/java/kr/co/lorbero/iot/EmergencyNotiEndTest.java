/*
 * Opens EmergencyNotiEnd with a USER_NAME extra and checks that the name is shown in
 * notiCustomerInfo and that pressing btnCompleteNoti finishes the activity.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import kr.co.lorbero.fs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmergencyNotiEndTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void showsTheUserAndTheButtonCloses() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), EmergencyNotiEnd.class).putExtra("USER_NAME", "홍길동");
		EmergencyNotiEnd screen = Robolectric.buildActivity(EmergencyNotiEnd.class, it).setup().get();
		assertEquals("홍길동", ((TextView) screen.findViewById(R.id.notiCustomerInfo)).getText().toString());
		screen.findViewById(R.id.btnCompleteNoti).performClick();
		// isFinishing turns true once finish has been called, without the activity having to be
		// destroyed.
		assertTrue(screen.isFinishing());
	}
}

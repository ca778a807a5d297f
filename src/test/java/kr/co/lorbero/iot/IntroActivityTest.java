package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void noStoredDeviceOpensRegistration() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(ConnectionList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storedDevicesShowLiveStatusAndRecentEvents() {
		Phone.store("0000200101", "5678", "냉동창고");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Phone.idle();
		String screen = Phone.texts(intro.getWindow().getDecorView());
		assertTrue(screen, screen.contains("[외장고온경보]"));
		assertTrue(screen, screen.contains("[화재정상] 외장 [고온] 내장 [정상] 습도 [저습]"));
		assertTrue(screen, screen.contains("냉동창고\n26-"));
		assertTrue(screen, screen.contains("내장저온경보복구"));
	}
}

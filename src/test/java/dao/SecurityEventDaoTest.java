/*
 * Calls SecurityEventDao against StubServer, started once per class: AuthUser's result codes, and
 * a keyword with a space matching exactly one event's memo.
 */
package dao;

import static org.junit.Assert.assertEquals;

import java.util.List;

import model.SecurityEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityEventDaoTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void authUserCodesThroughTheEncryptedProtocol() throws Exception {
		SecurityEventDao dao = new SecurityEventDao();
		// Read with the dialogs in CustomerActivityTest, 99 is accepted, 2 a wrong password, 1 a
		// phone unknown to that terminal and 0 an unknown terminal.
		assertEquals(99, dao.AuthUser("0000100101", "01012345678", "1234"));
		assertEquals(2, dao.AuthUser("0000100101", "01012345678", "9999"));
		assertEquals(1, dao.AuthUser("0000400101", "01012345678", "2222"));
		assertEquals(0, dao.AuthUser("0000999901", "01012345678", "1234"));
	}

	@Test
	public void aSearchKeywordReachesTheServerWhole() throws Exception {
		SecurityEventDao dao = new SecurityEventDao();
		List<SecurityEvent> found = dao.getEventByPeriod("00001001", "01", "2000-01-0100:00:00", "2100-01-0100:00:00", 10, "앱 원격", "");
		assertEquals(1, found.size());
		assertEquals("앱 원격", found.get(0).getMemo());
	}
}

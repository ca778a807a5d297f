/*
 * Checks that JdbcContext.existsColumnInTable finds a column and closes its database afterwards.
 * BaseActivity.DB_PATH is pointed at a fresh directory under target, and the UserInfo table is
 * made there with a handle the test closes itself, so only JdbcContext's m_db is judged.
 */
package dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.nio.file.Files;
import java.nio.file.Paths;

import kr.co.lorbero.iot.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JdbcContextTest {

	@Test
	public void theColumnCheckClosesTheDatabase() throws Exception {
		Files.createDirectories(Paths.get("target"));
		BaseActivity.DB_PATH = Files.createTempDirectory(Paths.get("target"), "db").toAbsolutePath() + "/";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BaseActivity.DB_PATH + BaseActivity.DB_NAME, null);
		db.execSQL("CREATE TABLE UserInfo (terminalID VARCHAR)");
		db.close();
		JdbcContext jdbc = new JdbcContext();
		assertTrue(jdbc.existsColumnInTable("UserInfo", "terminalID"));
		assertFalse(jdbc.m_db.isOpen());
	}
}

package kr.co.lorbero.iot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dao.SQLITEDBHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import model.Customer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.StubServer;

/**
 * The device's part of a run: its own database folder under target/, READ_PHONE_NUMBERS granted,
 * the database copied as the start does, a line number, and the server stand-in answering. Background tasks run in line, and their
 * results reach the screen when the main looper idles.
 */
class Phone {
	static final String OWN_NUMBER = "01012345678";

	static void setUp() throws Exception {
		Files.createDirectories(Paths.get("target"));
		// A new folder each run keeps the tests from sharing a database.
		BaseActivity.DB_PATH = Files.createTempDirectory(Paths.get("target"), "db").toAbsolutePath() + "/";
		// This static list would otherwise carry devices over from the previous test.
		IntroActivity.alConnectionList = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
		// The number with +82 in place of its leading 0: 01012345678 gives +821012345678.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82" + OWN_NUMBER.substring(1));
		// Background work runs on the calling thread, and onPostExecute still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new BaseActivity().initialize(app);
		// start() also reloads the seed and empties the command log.
		StubServer.start();
	}

	/** Stores a device as registration does. */
	static void store(String terminalID, String password, String company) {
		Customer c = new Customer();
		c.setTerminalID(terminalID);
		c.setCustomerID(OWN_NUMBER);
		c.setRemotePassword(password);
		c.setCompanyName(company);
		new SQLITEDBHelper().insertMember(c);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible views under v, one a line. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden view adds nothing, and neither does anything below it.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			// Rows come from the adapter, each built fresh, so rows off screen are included too.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				sb.append(texts(list.getAdapter().getView(i, null, list)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}

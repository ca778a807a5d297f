package kr.co.lorbero.iot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches IntroActivity in Robolectric as a phone would, against the
 * server stand-in, and prints what the screen shows. With no device stored yet it registers the
 * phone's devices through ConnectionList as a user would, then shows the main screen again.
 * The phone's database stays in target/phone/ between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.setUp();
		// Replaces the temporary folder that setUp chose, so the database persists between starts.
		BaseActivity.DB_PATH = new java.io.File("target/phone").getAbsolutePath() + "/";
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		Phone.idle();
		Intent next = shadowOf(intro.get()).getNextStartedActivity();
		// A started activity means no device is stored yet, so registration runs as a user would.
		if (next != null) {
			ConnectionList list = Robolectric.buildActivity(ConnectionList.class, next).setup().get();
			AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
			System.out.println("== " + shadowOf(consent).getTitle());
			((CheckBox) shadowOf(consent).getView()).setChecked(true);
			consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			Phone.idle();
			AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView items = picker.getListView();
			for (int i = 0; i < items.getCount(); i++) {
				System.out.println("== pick " + items.getItemAtPosition(i));
				// Every listed device is picked.
				items.performItemClick(null, i, i);
			}
			picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Phone.idle();
			Intent service = shadowOf(list).getNextStartedService();
			// Robolectric only records the started service, so registration is run here by hand.
			Robolectric.buildIntentService(RegistrationIntentService.class, service).create().get().onHandleIntent(service);
			Phone.idle();
			// Pause and resume make the intro reload the devices just stored.
			intro.pause().resume();
			Phone.idle();
		}
		System.out.println("== main screen");
		System.out.print(Phone.texts(intro.get().getWindow().getDecorView()));
	}
}

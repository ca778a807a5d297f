/*
 * Drives EventIOTActivity, the list of link rules that tie an event on one device to a command on
 * a relay of another, reached the way a user gets there: main screen, the first device, then its
 * link button. It covers adding with input checks, editing and deleting a rule, a destination
 * whose name contains brackets, the spinners after a reload, and the zone spinner for intrusion.
 * appType is static, so it is set to 11 before each test and put back to 13 after.
 */
package kr.co.lorbero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import kr.co.lorbero.fs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventIOTActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		IntroActivity.appType = 11;
	}

	@After
	public void appTypeBack() {
		IntroActivity.appType = 13;
	}

	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String row(ListView list, int i) {
		return Phone.texts(list.getAdapter().getView(i, null, list));
	}

	/** Opens the link rules of the plain panel from its device screen, with the ic5 stored too. */
	static ActivityController<EventIOTActivity> open() {
		return open("제어반");
	}

	static ActivityController<EventIOTActivity> open(String controlName) {
		Phone.store("0000100101", "1234", "행복상가");
		// The second stored device is the ic5 panel; its name is the destination the rules show.
		Phone.store("0000300101", "1111", controlName);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Phone.idle();
		((ListView) intro.findViewById(R.id.lvCustomerList)).performItemClick(null, 0, 0);
		CustomerActivity device = Robolectric.buildActivity(CustomerActivity.class, shadowOf(intro).getNextStartedActivity())
				.setup().get();
		Phone.idle();
		View link = device.findViewById(R.id.btn_menu);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent it = shadowOf(device).getNextStartedActivity();
		// Returns the controller rather than the activity so a test can pause and resume it.
		ActivityController<EventIOTActivity> rules = Robolectric.buildActivity(EventIOTActivity.class, it).setup();
		Phone.idle();
		return rules;
	}

	static AlertDialog addDialog(EventIOTActivity rules) {
		rules.findViewById(R.id.btn_menu).performClick();
		Phone.idle();
		return latest();
	}

	@Test
	public void addEditAndDeleteALinkRule() {
		EventIOTActivity rules = open().get();
		ListView list = (ListView) rules.findViewById(R.id.lvUserList);
		// One rule comes from the server; a row reads name, then event and zone, then destination,
		// command, relay number and name, and setting value.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("침입시 경광등\n[침입] 01존 정문\n제어반[접점ON]접점[2]경광등 설정값[10]\n", row(list, 0));

		// add: an empty name is refused and keeps the dialog
		AlertDialog dialog = addDialog(rules);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("명동명이 없습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.etUserDefine1)).setText("정전시 조명");
		((Spinner) dialog.findViewById(R.id.spIOTEvent)).setSelection(4); // 정전
		((Spinner) dialog.findViewById(R.id.spEventCmd)).setSelection(0); // 접점OFF
		((EditText) dialog.findViewById(R.id.etValue0)).setText("");
		((Spinner) dialog.findViewById(R.id.spValue1)).setSelection(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A blank setting value is refused the same way, so the value must parse as a number.
		assertEquals("설정값을 숫자로 입력하세요", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.etValue0)).setText("5");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertTrue(ShadowToast.showedToast("처리 되었습니다"));
		assertEquals(2, list.getAdapter().getCount());
		// The new rule is appended at index 1; a power-failure event shows no zone, and relay
		// position 1 maps to relay 1.
		assertEquals("정전시 조명\n[정전] \n제어반[접점OFF]접점[1]조명 설정값[5]\n", row(list, 1));

		// edit the new rule
		list.performItemClick(null, 1, 1);
		Phone.idle();
		dialog = latest();
		EditText name = (EditText) dialog.findViewById(R.id.etUserDefine1);
		// Tapping a row opens the same dialog filled with that rule; saving keeps the count at
		// two, so it edits instead of adding.
		assertEquals("정전시 조명", name.getText().toString());
		name.setText("정전시 조명 끄기");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(row(list, 1).startsWith("정전시 조명 끄기\n"));

		// delete it
		list.performItemClick(null, 1, 1);
		Phone.idle();
		// In the row dialog the neutral button deletes, and the positive button of the next dialog
		// confirms.
		latest().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aDestinationNamedWithBracketsIsFound() {
		// A destination name with brackets is still matched, so the save succeeds.
		AlertDialog dialog = addDialog(open("제어반(본관)").get());
		((EditText) dialog.findViewById(R.id.etUserDefine1)).setText("정전시 조명");
		((EditText) dialog.findViewById(R.id.etValue0)).setText("5");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertTrue(ShadowToast.showedToast("처리 되었습니다"));
	}

	@Test
	public void zoneAndRelayNamesShowOnceAfterTheListReloads() {
		// Pausing and resuming reloads the list; each spinner's first name still sits at position
		// 1 after the reload.
		EventIOTActivity rules = open().pause().resume().get();
		Phone.idle();
		AlertDialog dialog = addDialog(rules);
		assertEquals("01존 정문", ((Spinner) dialog.findViewById(R.id.spEventZone)).getItemAtPosition(1));
		assertEquals("[01]조명", ((Spinner) dialog.findViewById(R.id.spValue1)).getItemAtPosition(1));
	}

	@Test
	public void intrusionOnAnEightZonePanelOffersTheZones() {
		AlertDialog dialog = addDialog(open().get());
		((Spinner) dialog.findViewById(R.id.spIOTEvent)).setSelection(2); // 침입
		Phone.idle();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.spEventZone).getVisibility());
	}
}

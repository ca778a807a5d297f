/*
 * Runs a screen that sends one remote command to an IoT device, chosen by the terminal ID passed
 * in the launching intent. onCreate binds the views, hides the optional panels, reads the user
 * record from the local helper and starts CheckCustomerInfoTask, which loads the customer off the
 * UI thread and posts message 1 to mHandler. SetRemoteType then fills the command spinner from the
 * customer's device type, and its listener shows the input panels that fit the chosen command. The
 * button calls SetRemoteAction, which checks the input, turns the label into a protocol code,
 * builds msg and starts SetRemoteTask. That task stores the server result in checkResult and posts
 * message 0, so SetRmoteStatus runs on the UI thread, dismisses the dialog and reports the
 * outcome; customer, msg and checkResult are the state shared between the threads.
 */
package kr.co.lorbero.iot;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.lorbero.fs.R;

import logic.util;

import model.Customer;
import model.UserInfo;

/**
 * Activity state: view references plus customer, msg and checkResult, which background tasks write
 * and mHandler callbacks then read on the UI thread.
 */
public class Remote extends BaseActivity {
	/**
	 * Labels backing spCommand; only SetRemoteType adds to it, and SetRemoteAction maps the
	 * selected label to a protocol code.
	 */
	private ArrayList<String> alCommand;
	/**
	 * Relay choices for ic5 devices; index 0 becomes "0F" and any other item sends "0" plus its
	 * first character.
	 */
	private ArrayList<String> alRelay;
	private ArrayAdapter<String> aaCommandAdpater;
	private ArrayAdapter<String> aaRelayAdpater;
	/**
	 * Stays null until CheckCustomerInfoTask returns a record; SetRemoteAction refuses to send
	 * while it is null.
	 */
	private Customer customer;
	private UserInfo userInfo;
	private CheckBox cbZone1, cbZone2, cbZone3, cbZone4, cbZone5, cbZone6, cbZone7, cbZone8;
	private Spinner spCommand;
	private Spinner spRelay;

	/**
	 * Written by SetRemoteAction before SetRemoteTask starts and read by that task on its
	 * background thread.
	 */
	private String msg = "";

	private Button btnSetRemote;
	private LinearLayout llDuration;
	private LinearLayout llRelay;
	private EditText etDuration;
	private LinearLayout llFunctionSetup;
	private CheckBox cbOn01;
	private CheckBox cbOn02;
	private TextView tvR01;
	private ImageView btn_menu;
	private TextView titleTextView;

	private LinearLayout llPicker;

	private LinearLayout llZone1;

	private LinearLayout llZone2;
	private EditText etPicker1;
	private EditText etPicker2;
	private TextView tvPicker1;
	private TextView tvPicker2;

	/**
	 * Result of setRemote; SetRmoteStatus treats any value above zero as success. If setRemote
	 * throws, the field keeps its old value, initially 0.
	 */
	private int checkResult = 0;

	/**
	 * From the intent extra; CheckCustomerInfoTask splits off its last two characters, so it needs
	 * at least two.
	 */
	private String TerminalID = "";
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras must be present, since toString on a missing extra throws before the screen
		// is built.
		TerminalID = intent.getExtras().get("TerminalID").toString();
		title = intent.getExtras().get("Title").toString();
		// Window features must be requested before setContentView and set with setFeatureInt after
		// it; Android rejects the other order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.remote_view);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		LinearLayout infoBG = (LinearLayout) findViewById(R.id.llRemote);
		// Default background; any appType not listed below keeps it.
		infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_basic13));

		if (IntroActivity.appType == 0) {
			infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.homecare_bg));
		} else if (IntroActivity.appType == 5) {
			infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.scop_bg));
		} else if (IntroActivity.appType == 8) {
			infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_basic13));
		} else if (IntroActivity.appType == 10) {
			infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.kms_background_remote));
		} else if (IntroActivity.appType == 13) {
			infoBG.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.firstsystem_bg));
		}
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setVisibility(View.GONE);

		llPicker = (LinearLayout) findViewById(R.id.llPicker);
		llZone1 = (LinearLayout) findViewById(R.id.llZone1);
		llZone2 = (LinearLayout) findViewById(R.id.llZone2);

		// Optional panels start hidden; the spinner listener shows the ones the selected command
		// needs.
		llPicker.setVisibility(View.INVISIBLE);
		llZone1.setVisibility(View.INVISIBLE);
		llZone2.setVisibility(View.INVISIBLE);

		llDuration = (LinearLayout) findViewById(R.id.llDuration);
		llDuration.setVisibility(View.GONE);

		llRelay = (LinearLayout) findViewById(R.id.llRelay);
		llRelay.setVisibility(View.GONE);

		spCommand = (Spinner) findViewById(R.id.spCommand);
		alCommand = new ArrayList<String>();

		tvR01 = (TextView) findViewById(R.id.tvR01);
		etDuration = (EditText) findViewById(R.id.etDuration);

		btnSetRemote = (Button) findViewById(R.id.btnSetRemote);

		btnSetRemote.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SetRemoteAction();

			}
		});

		cbZone1 = (CheckBox) findViewById(R.id.cbZone1);
		cbZone2 = (CheckBox) findViewById(R.id.cbZone2);
		cbZone3 = (CheckBox) findViewById(R.id.cbZone3);
		cbZone4 = (CheckBox) findViewById(R.id.cbZone4);
		cbZone5 = (CheckBox) findViewById(R.id.cbZone5);
		cbZone6 = (CheckBox) findViewById(R.id.cbZone6);
		cbZone7 = (CheckBox) findViewById(R.id.cbZone7);
		cbZone8 = (CheckBox) findViewById(R.id.cbZone8);

		etPicker1 = (EditText) findViewById(R.id.etPicker1);
		etPicker2 = (EditText) findViewById(R.id.etPicker2);
		tvPicker1 = (TextView) findViewById(R.id.tvPicker1);
		tvPicker2 = (TextView) findViewById(R.id.tvPicker2);

		llFunctionSetup = (LinearLayout) findViewById(R.id.llFunctionSetup);
		llFunctionSetup.setVisibility(View.GONE);

		cbOn01 = (CheckBox) findViewById(R.id.cbOn01);
		cbOn02 = (CheckBox) findViewById(R.id.cbOn02);

		// appType 10 uses its own background, so the zone labels are drawn in black for it.
		if (IntroActivity.appType == 10) {
			cbZone1.setTextColor(Color.BLACK);
			cbZone2.setTextColor(Color.BLACK);
			cbZone3.setTextColor(Color.BLACK);
			cbZone4.setTextColor(Color.BLACK);
			cbZone5.setTextColor(Color.BLACK);
			cbZone6.setTextColor(Color.BLACK);
			cbZone7.setTextColor(Color.BLACK);
			cbZone8.setTextColor(Color.BLACK);
		}

		// userInfo supplies the reader ID, terminal ID and password that SetRemoteAction puts into
		// msg.
		userInfo = sqlITEDBHelper.getUserInfoByTerm(TerminalID);
		// The customer lookup runs off the UI thread; its result comes back through mHandler
		// message 1.
		new CheckCustomerInfoTask().execute();
	}

	/**
	 * Sends nothing until SetRemoteType has filled the spinner and set customer.
	 */
	void SetRemoteAction() {

		if (customer == null || spCommand.getSelectedItem() == null) {
			ShowToast(this, "원격명령을 전송 할 수 없습니다");
			return;
		}

		Integer Group1 = 0;
		Integer Group2 = 0;
		Integer Group3 = 0;
		// This local shadows the field and is taken from userInfo; it is the value appended after
		// "@" in msg.
		String TerminalID = userInfo.GetTerm_ID();
		String pswd = userInfo.password;
		String Command = spCommand.getSelectedItem().toString();
		String sendCommand = "";

		if ("내장고온".equals(Command) || "내장저온".equals(Command) || "외장고온".equals(Command)
				|| "외장저온".equals(Command)) {

			// A decimal point and any other text that is not a whole number are rejected up front.
			if (etPicker1.getText().toString().contains(".")) {
				ShowToast(this, "소숫점은 설정 할 수 없습니다");
				return;
			} else if (!etPicker1.getText().toString().matches("-?[0-9]+")) {
				ShowToast(this, "설정값을 숫자로 입력하세요");
				return;
			} else if (Integer.parseInt(etPicker1.getText().toString()) > 99) {
				ShowToast(this, "상한 값은 99까지 입니다.");
				return;
			} else if (Integer.parseInt(etPicker1.getText().toString()) < -99) {
				ShowToast(this, "하한 값은 - 99까지 입니다.");
				return;
			}
			ShowToast(this, "설정 후 상태값이 업데이트 됩니다. 잠시 후 기다리신 후 확인 해 주세요.");
		}

		if ("습도설정".equals(Command)) {
			// Both limits, lower in etPicker1 and upper in etPicker2, go out as two digits.
			if (etPicker1.getText().toString().contains(".") || etPicker2.getText().toString().contains(".")) {
				ShowToast(this, "소숫점은 설정 할 수 없습니다");
				return;
			} else if (!etPicker1.getText().toString().matches("-?[0-9]+") || !etPicker2.getText().toString().matches("-?[0-9]+")) {
				ShowToast(this, "설정값을 숫자로 입력하세요");
				return;
			} else if (Integer.parseInt(etPicker1.getText().toString()) > 99 || Integer.parseInt(etPicker2.getText().toString()) > 99) {
				ShowToast(this, "상한 값은 99까지 입니다.");
				return;
			} else if (Integer.parseInt(etPicker1.getText().toString()) < 0) {
				ShowToast(this, "하한 값은 0까지 입니다.");
				return;
			}
			ShowToast(this, "설정 후 상태값이 업데이트 됩니다. 잠시 후 기다리신 후 확인 해 주세요.");
		}

		// Label to code. Some labels share a code: "접점OFF" and "도어열림" both become "A1", "접점ON" and
		// "도어닫힘" both become "A2".
		if ("해제".equals(Command)) {
			Command = "0";
		} else if ("경계".equals(Command)) {
			Command = "1";
		} else if ("점검".equals(Command)) {
			Command = "2";
		} else if ("부분".equals(Command)) {
			Command = "4";
		} else if ("도어락열림".equals(Command)) {
			Command = "7";
		} else if ("도어락닫힘".equals(Command)) {
			Command = "8";
		} else if ("화재도어열림".equals(Command)) {
			Command = "F";
		} else if ("접점OFF".equals(Command)) {
			Command = "A1";
		} else if ("접점ON".equals(Command)) {
			Command = "A2";
		} else if ("도어열림".equals(Command)) {
			Command = "A1";
		} else if ("도어닫힘".equals(Command)) {
			Command = "A2";
		} else if ("환경읽기".equals(Command)) {
			Command = "C";
		} else if ("내장고온".equals(Command)) {
			Command = "D2";
		} else if ("내장저온".equals(Command)) {
			Command = "D3";
		} else if ("외장고온".equals(Command)) {
			Command = "D4";
		} else if ("외장저온".equals(Command)) {
			Command = "D5";
		} else if ("습도설정".equals(Command)) {
			Command = "D6";
		}

		// Zones 1-3 form Group1, 4-6 Group2 and 7-8 Group3, with weights 1, 2 and 4, so each group
		// is one digit. Zones 1, 3, 5 and 8 give Group1 5, Group2 2 and Group3 2, sent as "522".
		if (cbZone1.isChecked()) {
			Group1 += 1;
		}
		if (cbZone2.isChecked()) {
			Group1 += 2;
		}
		if (cbZone3.isChecked()) {
			Group1 += 4;
		}

		if (cbZone4.isChecked()) {
			Group2 += 1;
		}
		if (cbZone5.isChecked()) {
			Group2 += 2;
		}
		if (cbZone6.isChecked()) {
			Group2 += 4;
		}

		if (cbZone7.isChecked()) {
			Group3 += 1;
		}
		if (cbZone8.isChecked()) {
			Group3 += 2;
		}

		if ("A1".equals(Command) || "A2".equals(Command)) {

			// Duration is zero-padded to four digits, then two relay characters follow. Duration
			// 30 on an ic5 device with relay item "2번 접점" gives "003002"; an empty or non-numeric
			// duration is refused.
			if (!etDuration.getText().toString().matches("[0-9]+")) {
				ShowToast(this, "설정값을 숫자로 입력하세요");
				return;
			}
			sendCommand = String.format("%04d",
					Integer.parseInt(etDuration.getText().toString()));
			// ic1-prefixed devices have no relay spinner, so the two relay characters are always
			// "00".
			if(customer.getIotDevice().startsWith("ic1"))
			{
				sendCommand += "00";
			}
			else
			{
				// For an ArrayAdapter the item ID equals its position, so position 0 ("전체") maps
				// to "0F". "3번 접점" sends "0" plus "3", giving "03".
				if (spRelay.getSelectedItemId() == 0) {
					sendCommand += "0F";
				} else {
					sendCommand += "0"
							+ spRelay.getSelectedItem().toString().substring(0, 1);
				}
			}
		} else if ("D6".equals(Command)) {
			// Use flag: "3" means both checkboxes, "1" only cbOn01, "2" only cbOn02, as the spinner
			// listener reads HumidityUse.
			String strHumidityUse = "0";
			if (cbOn01.isChecked() && cbOn02.isChecked()) {
				strHumidityUse = "3";
			}else if (cbOn01.isChecked()) {
				strHumidityUse = "1";
			} else if (cbOn02.isChecked()) {
				strHumidityUse = "2";
			}

			sendCommand = strHumidityUse;
			// Payload is flag, upper limit, lower limit, each limit two digits. Flag 3, upper 80,
			// lower 30 gives "38030".
			sendCommand += String.format("%02d",
					Integer.parseInt(etPicker2.getText().toString()));// 상한

			sendCommand += String.format("%02d",
					Integer.parseInt(etPicker1.getText().toString()));

		} else if (Command.startsWith("D") && !"D6".equals(Command)) {
			// Alarm flag is "1" only when cbOn01 is checked; the temperature commands hide cbOn02.
			String strAlarmUse = "0";
			if (cbOn01.isChecked()) {
				strAlarmUse = "1";
			}

			sendCommand = strAlarmUse;
			// Zero counts as non-positive and gets "-". Flag 1 with value -5 gives "1-05", and
			// value 7 gives "1+07".
			if(Integer.parseInt(etPicker1.getText().toString()) > 0)
				sendCommand += "+";
			else
				sendCommand += "-";
			sendCommand += String.format("%02d",
					Math.abs(Integer.parseInt(etPicker1.getText().toString())));

		} else {
			// Arm, disarm, check and the other non-payload codes send the three group digits; with
			// no zone checked this is "000".
			sendCommand = Integer.toString(Group1) + Integer.toString(Group2)
					+ Integer.toString(Group3);
		}

		// Layout is reader ID;code;password;payload;@terminal. Code "4" with zones 1 and 4 checked
		// sends payload "110".
		msg = userInfo.GetREADER_ID() + ";" + Command + ";" + pswd + ";"
				+ sendCommand + ";";
		msg += "@" + TerminalID;

		try {
			// The dialog is dismissed in SetRmoteStatus once SetRemoteTask posts message 0.
			dialog = ProgressDialog.show(Remote.this, "", "Wait...", true);
			new SetRemoteTask().execute();

		} catch (Exception e) {
			Log.e("iss", "IOException " + e.toString());
		}

	}

	/**
	 * Builds the command list on the UI thread from the device type string, once the customer is
	 * loaded. It also sets which zone boxes, status text and relay row are visible.
	 */
	private void SetRemoteType() {

		// "점검" is offered to every device type.
		alCommand.add("점검");

		// All zone boxes start hidden. Only devices outside it1, ic1*, ic5 and is1 show them
		// again, and ia1 shows zones 1-2 only.
		cbZone1.setVisibility(View.INVISIBLE);
		cbZone2.setVisibility(View.INVISIBLE);
		cbZone3.setVisibility(View.INVISIBLE);
		cbZone4.setVisibility(View.INVISIBLE);
		cbZone5.setVisibility(View.INVISIBLE);
		cbZone6.setVisibility(View.INVISIBLE);
		cbZone7.setVisibility(View.INVISIBLE);
		cbZone8.setVisibility(View.INVISIBLE);

		Log.d(tag, "Device Type" + customer.getIotDevice());
		Toast.makeText(getApplicationContext(), "원격명령을 선택하세요 ",
				Toast.LENGTH_SHORT).show();
		// it1, any ic1-prefixed device and ic5 get no arm or disarm commands. The others get "해제"
		// and "경계", and all but is1 also get "부분".
		if (!"it1".equals(customer.getIotDevice()) && !customer.getIotDevice().startsWith("ic1")
				&& !"ic5".equals(customer.getIotDevice())) {
			alCommand.add("해제");
			alCommand.add("경계");
			if (!"is1".equals(customer.getIotDevice())) {
				alCommand.add("부분");

				cbZone1.setVisibility(View.VISIBLE);
				cbZone2.setVisibility(View.VISIBLE);
				if (!"ia1".equals(customer.getIotDevice())) {
					cbZone3.setVisibility(View.VISIBLE);
					cbZone4.setVisibility(View.VISIBLE);
					cbZone5.setVisibility(View.VISIBLE);
					cbZone6.setVisibility(View.VISIBLE);
					cbZone7.setVisibility(View.VISIBLE);
					cbZone8.setVisibility(View.VISIBLE);
				}
			}

			if ("ia1".equals(customer.getIotDevice())) {
				alCommand.add("도어락열림");
				alCommand.add("도어락닫힘");
			}
		}

		// ic5 and any device whose type starts with "it" show no status line.
		if (customer.getIotDevice().startsWith("ic5")||customer.getIotDevice().startsWith("it")) {
			tvR01.setVisibility(View.GONE);
		}
		if (customer.getIotDevice().startsWith("ic1") || "ic5".equals(customer.getIotDevice())) {
			if(customer.getIotDevice().startsWith("ic1d"))
			{
			alCommand.add("도어열림");
			alCommand.add("도어닫힘");
			}
			else
			{
				alCommand.add("접점OFF");
				alCommand.add("접점ON");	
			}
			if (customer.getIotDevice().startsWith("ic1")) {
				// C5Status starting with "0" reads as the open or OFF state. ic1d devices word it
				// as a door, other ic1 devices as a contact.
				String Status = customer.getIotDevice().startsWith("ic1d") ? "상태 : " + (customer.getC5Status().startsWith("0") ? "도어열림"
						: "도어닫힘") : "상태 : " + (customer.getC5Status()
						.startsWith("0") ? "접점OFF" : "접점ON");

				tvR01.setText(Status);
			}
		} else if (customer.getIotDevice().startsWith("it")) {
			// "it" devices show no arm/disarm status
		} else {
			// The current event status is looked up in util's arm and disarm lists; when it is in
			// neither, the status line is hidden.
			if (util.indexOfStringArray(util.armEventList,
					customer.getCurrentEventStatus()) > -1) {
				tvR01.setText("현재상태 : 경계");
			} else if (util.indexOfStringArray(util.disarmEventList,
					customer.getCurrentEventStatus()) > -1) {
				tvR01.setText("현재상태 : 해제");
			} else {
				tvR01.setVisibility(View.GONE);
			}
		}

		 // Sensor commands for it1: read environment, humidity limits and the four temperature
		 // alarms.
		 if ("it1".equals(customer.getIotDevice())) {
			alCommand.add("환경읽기");
			alCommand.add("습도설정");
			alCommand.add("내장고온");
			alCommand.add("내장저온");
			alCommand.add("외장고온");
			alCommand.add("외장저온");			
		 }
		
		if ("ic5".equals(customer.getIotDevice())) {
			// spRelay is assigned only here, for ic5. SetRemoteAction reads it only for A1/A2 on
			// devices not starting with "ic1", and only ic1-prefixed and ic5 devices get those
			// labels.
			spRelay = (Spinner) findViewById(R.id.spRelay);
			alRelay = new ArrayList<String>();
			alRelay.add("전체");
			alRelay.add("1번 접점");
			alRelay.add("2번 접점");
			alRelay.add("3번 접점");
			alRelay.add("4번 접점");
			alRelay.add("5번 접점");
			aaRelayAdpater = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, alRelay);
			aaRelayAdpater
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spRelay.setAdapter(aaRelayAdpater);

			llRelay.setVisibility(View.VISIBLE);
		} else {
			llRelay.setVisibility(View.GONE);
		}

		aaCommandAdpater = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, alCommand);
		aaCommandAdpater
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCommand.setAdapter(aaCommandAdpater);

		// Each selection first clears both checkboxes and then re-checks them from the customer's
		// stored settings, so checks from the previous command don't carry over.
		spCommand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cbOn01.setChecked(false);
				cbOn02.setChecked(false);

				String SpinnerText = spCommand.getSelectedItem().toString();
				 // The duration row is shown only for the contact commands; its value is the
				 // four-digit prefix of the A1/A2 payload.
				 if ("접점OFF".equals(SpinnerText) ||
						 "접점ON".equals(SpinnerText)) {

					llDuration.setVisibility(View.VISIBLE);
				} else {
					llDuration.setVisibility(View.GONE);
				}

				if (SpinnerText.startsWith("부분")) {
					llZone1.setVisibility(View.VISIBLE);
					llZone2.setVisibility(View.VISIBLE);
				} else {
					llZone1.setVisibility(View.GONE);
					llZone2.setVisibility(View.GONE);
				}

				if ("습도설정".equals(SpinnerText)) {
					llPicker.setVisibility(View.VISIBLE);

					// The humidity picker uses both fields, lower in etPicker1 and upper in
					// etPicker2. HumidityUse "1", "2" and "3" mirror the flag that SetRemoteAction
					// sends.
					etPicker1.setText(customer.getHumidityLow());
					etPicker2.setText(customer.getHumidityHigh());
					etPicker2.setVisibility(View.VISIBLE);
					tvPicker2.setVisibility(View.VISIBLE);
					tvPicker1.setText("하한");
					tvPicker2.setText("상한");

					llFunctionSetup.setVisibility(View.VISIBLE);
					cbOn01.setText("저습사용");
					cbOn02.setText("고습사용");
					if ("1".equals(customer.getHumidityUse())) {
						cbOn01.setChecked(true);
					} else if ("2".equals(customer.getHumidityUse())) {
						cbOn02.setChecked(true);

					} else if ("3".equals(customer.getHumidityUse())) {
						cbOn01.setChecked(true);
						cbOn02.setChecked(true);
					}
					cbOn02.setVisibility(View.VISIBLE);

					Toast.makeText(getApplicationContext(),
							"왼쪽이 하한, 오른쪽이 상한 입니다(1~99)", Toast.LENGTH_SHORT)
							.show();

				} else if ("내장고온".equals(SpinnerText)) {
					llFunctionSetup.setVisibility(View.VISIBLE);
					cbOn01.setText("경보사용");
					cbOn02.setVisibility(View.INVISIBLE);

					// The stored value's "+" is removed because SetRemoteAction's "-?[0-9]+" check
					// would reject it.
					etPicker1.setText(customer.getInsideTemperatureHigh()
							.replace("+", ""));

					// High-temperature alarms count as on for use flag "2" or "3" and
					// low-temperature alarms for "1" or "3", so "3" means both are on.
					if ("2".equals(customer.getInsideTemperatureUse())
							|| "3".equals(customer.getInsideTemperatureUse())) {
						cbOn01.setChecked(true);
					}

					SetPicker();

				} else if ("내장저온".equals(SpinnerText)) {
					llFunctionSetup.setVisibility(View.VISIBLE);
					cbOn01.setText("경보사용");
					cbOn02.setVisibility(View.INVISIBLE);

					etPicker1.setText(customer.getInsideTemperatureLow()
							.replace("+", ""));

					if ("1".equals(customer.getInsideTemperatureUse())
							|| "3".equals(customer.getInsideTemperatureUse())) {
						cbOn01.setChecked(true);
					}

					SetPicker();

				} else if ("외장고온".equals(SpinnerText)) {
					llFunctionSetup.setVisibility(View.VISIBLE);
					cbOn01.setText("경보사용");
					cbOn02.setVisibility(View.INVISIBLE);

					etPicker1.setText(customer.getOutsideTemperatureHigh()
							.replace("+", ""));

					if ("2".equals(customer.getOutsideTemperatureUse())
							|| "3".equals(customer.getOutsideTemperatureUse())) {
						cbOn01.setChecked(true);
					}

					SetPicker();

				} else if ("외장저온".equals(SpinnerText)) {
					llFunctionSetup.setVisibility(View.VISIBLE);
					cbOn01.setText("경보사용");
					cbOn02.setVisibility(View.INVISIBLE);

					etPicker1.setText(customer.getOutsideTemperatureLow()
							.replace("+", ""));

					if ("1".equals(customer.getOutsideTemperatureUse())
							|| "3".equals(customer.getOutsideTemperatureUse())) {
						cbOn01.setChecked(true);
					}

					SetPicker();

				} else {
					// Commands without a numeric setting hide the picker.
					llPicker.setVisibility(View.GONE);
				}

			}

			// Switches the picker to single-value mode: one labelled field, and the second field
			// and its label hidden.
			private void SetPicker() {
				String TITLE = "설정값";
				tvPicker1.setText(TITLE);
				llPicker.setVisibility(View.VISIBLE);
				etPicker2.setVisibility(View.INVISIBLE);
				tvPicker2.setVisibility(View.INVISIBLE);
			}

			// Focuses etPicker1, forces the soft keyboard open and puts the cursor after the
			// existing text.
			private void SetPickerFocus() {
				etPicker1.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

				etPicker1.setSelection(etPicker1.getText().length());
			}

			public void onNothingSelected(AdapterView<?> adapter) {

			}
		});

	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs on the main looper. what 0
	 * means the send finished and what 1 means the customer is loaded.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					SetRmoteStatus();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				SetRemoteType();
			}

		}
	};

	/**
	 * Dismisses the progress dialog, then reports the outcome stored in checkResult by
	 * SetRemoteTask.
	 */
	private void SetRmoteStatus() throws InterruptedException {

		if (dialog != null) {
			dialog.dismiss();
		}

		if (checkResult > 0) {
			String SpinnerText = spCommand.getSelectedItem().toString();

			if ("내장고온".equals(SpinnerText) || "내장저온".equals(SpinnerText)
					|| "외장고온".equals(SpinnerText) || "외장저온".equals(SpinnerText)
					|| "습도설정".equals(SpinnerText)) {
				ShowToast(this, "설정 후 상태값이 업데이트 됩니다. 잠시 후 기다리신 후 확인 해 주세요.");
				// For setting commands the screen waits 500 ms before finish, and the update toast
				// is shown again.
				Thread.sleep(500);
			} else {
				ShowToast(this, "원격명령이 전송되었습니다.");
			}
			// Success closes the screen; on failure it stays open so the user can resend.
			finish();
		} else {
			ShowToast(this, "원격명령을 전송 할 수 없습니다");
		}
	}

	/**
	 * Sends msg to the server off the UI thread.
	 */
	class SetRemoteTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				checkResult = securityEventDao.setRemote(msg, phoneNumber);
			} catch (Exception e) {
				Log.e("city guardian ",
						"try to get CheckMemberInfoTask" + e.toString());
			}
			// Posted even after an exception, so the progress dialog is still dismissed and the
			// failure toast is shown.
			mHandler.sendEmptyMessage(0);
			return null;
		}
	}

	/**
	 * Loads the customer record for TerminalID off the UI thread.
	 */
	class CheckCustomerInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.i("city guardian ", "CheckCustomerInfoTask " + TerminalID);
				// The ID is split before its last two characters: "ABC0102" gives "ABC01" and
				// "02".
				customer = securityEventDao
						.customerInfo(TerminalID.substring(0,
								TerminalID.length() - 2), TerminalID
								.substring(TerminalID.length() - 2));

				// Sent only once customer is set; SetRemoteType reads customer on the UI thread,
				// so it must not run before this assignment, nor when the lookup found nothing.
				if (customer != null)
					mHandler.sendEmptyMessage(1);

			} catch (Exception e) {
				// On an exception no message is posted, so the spinner stays empty and
				// SetRemoteAction shows the cannot-send toast.
				Log.e(tag, "cit guardian try to get getEventByTypeAndPeriod "
						+ e.toString());
			}
			return null;
		}
	}
}

/*
 * Lets the user view, add, edit and delete IOT linkage rules for the terminal named in the
 * launching intent, where an event on that terminal sets off a command on another connected
 * device. onCreate builds the destination list and picks the event choices from the source device
 * type. onResume starts CheckEventIOTTask, whose result reaches mHandler as message 0; the handler
 * then fills the list view and starts one CheckSensorTask per connection to collect zone names
 * into alZoneList. Tapping a row or the menu icon opens the ShowList dialog. Its save and delete
 * buttons run background tasks that report through updateResult and message 1, and a success
 * reloads the list.
 */
package kr.co.lorbero.iot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.lorbero.fs.R;

import logic.util;

import model.EventIOT;
import model.SelectItem;
import model.Sensor;
import model.UserInfo;

public class EventIOTActivity extends BaseActivity {
	private ListView listView;
	private LinearLayout linear;
	private LinearLayout linearLayout1;
	private TextView titleTextView;
	private ImageView btn_menu;
	private String TerminalID;
	private String title;
	private EditText etUserDefine1;
	private Spinner spEventZone;
	/**
	 * Names of IOTEvent in the same order, so a position in spIOTEvent is also an index into
	 * IOTEvent.
	 */
	private ArrayList<String> ItemIOTEvent;
	private SelectItem[] IOTEvent;
	private Spinner spIOTEvent;
	/**
	 * Rebuilt by SetRemoteCmd from IOTCmdList each time the destination device changes.
	 */
	private ArrayList<String> ItemEventCmd;
	private SelectItem[] IOTCmdList;
	private Spinner spEventCmd;
	private LinearLayout llValue0;
	private LinearLayout llValue1;
	private EditText etValue0;
	private Spinner spValue1;

	private ArrayList<String> ItemIOTEventZone;
	/**
	 * ItemDestTermID and alConnectionList are filled together in onCreate, so position n of the
	 * destination spinner is element n of alConnectionList.
	 */
	private ArrayList<String> ItemDestTermID;
	private Spinner spdestTermID;
	/**
	 * Destination device of the dialog being edited. It persists between dialogs, and SetRemoteCmd
	 * falls back to the first connection while it is null.
	 */
	private UserInfo destUserInfo;
	private ArrayAdapter<String> ItemEventZoneAdapter;

	private Button btnSaveIOTEvent;

	private ArrayAdapter<String> ItemIOTEventAdapter;
	private ArrayList<EventIOT> eventIOTlist;
	/**
	 * Written by the update and delete tasks on a background thread and read by mHandler for
	 * message 1; zero means failure.
	 */
	private int updateResult;
	/**
	 * The edit dialog that is open now, dismissed by mHandler after a successful save or delete.
	 */
	private AlertDialog adg;
	private ArrayList<UserInfo> alConnectionList;
	/**
	 * Relay labels for the destination terminal: "전체" at position 0, then one per relay, so a
	 * position equals the relay number stored in Value1.
	 */
	private ArrayList<String> alRelay = new ArrayList<String>();

	private ArrayAdapter<String> aaRelayAdpater;
	// Filled by CheckSensorTask in the background while the dialogs read it on the main thread.
	private List<Sensor> alZoneList = new CopyOnWriteArrayList<Sensor>();
	/**
	 * Connection entry whose terminalID equals TerminalID; onCreate and ShowList read its device
	 * type, so such an entry has to exist.
	 */
	private UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras must be present; intent is inherited from BaseActivity.
		TerminalID = intent.getExtras().get("TerminalID").toString();
		title = intent.getExtras().get("Title").toString();

		// A custom title feature has to be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.iot_event_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		LinearLayout llIntro = (LinearLayout) findViewById(R.id.llIntro);
		llIntro.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_basic01));

		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setImageResource(R.drawable.link_add);
		btn_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a blank rule for a new linkage; zone "00" stands for all zones, as in
				// ShowList and the save handler.
				EventIOT eventIOT = new EventIOT();
				eventIOT.srcTermID = TerminalID;
				eventIOT.EventType = "";
				eventIOT.EventCmdType = "";
				eventIOT.EventCmd = "01";
				eventIOT.companyName = "";
				eventIOT.UserDefine1 = "";
				eventIOT.Zone = "00";
				ShowList(eventIOT);
			}
		});

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);

		ItemDestTermID = new ArrayList<String>();
		alConnectionList = new ArrayList<UserInfo>();
		// Excludes the own terminal and any "it1" device from the destinations, while still
		// capturing the own terminal's entry into the userInfo field.
		for (UserInfo userInfo : IntroActivity.alConnectionList) {
			
			if(userInfo.terminalID.equals(TerminalID)) {
				this.userInfo  = userInfo;
			}
			
			if (userInfo.terminalID.equals(TerminalID))
				continue;
			if("it1".equals(userInfo.iotDevice))
				continue;
			ItemDestTermID.add(userInfo.CompanyName);
			alConnectionList.add(userInfo);
		}

		// The source device type picks the event choices; "ic1" is a prefix match, the others are
		// exact.
		if (userInfo.iotDevice.equals("it1")) {
			IOTEvent = util.IOTT1Event;
		} else if (userInfo.iotDevice.startsWith("ic1")) {
			IOTEvent = util.IOTC1Event;
		} else if(userInfo.iotDevice.equals("ia1")) {
			IOTEvent = util.IOTIA1Event;
		}else if(userInfo.iotDevice.equals("is1")) {
			IOTEvent = util.IOTIS1Event;
		} else {
			IOTEvent = util.IOTNormalEvent;
		}

		ItemIOTEvent = new ArrayList<String>();
		for (SelectItem selectItem : IOTEvent) {
			ItemIOTEvent.add(selectItem.ItemName);
		}

		ItemIOTEventZone = new ArrayList<String>();

		ItemEventCmd = new ArrayList<String>();
		IOTCmdList = util.IOTNormalCmdList;
		for (SelectItem selectItem : IOTCmdList) {
			ItemEventCmd.add(selectItem.ItemName);
		}

		// With no possible destination the screen closes at once.
		if (alConnectionList.size() == 0) {
			ShowToast(EventIOTActivity.this,
					" 연동 정보 설정 가능한 장비가 없습니다.");
			finish();
		}
	}

	@Override
	public void onResume() {

		try {

			super.onResume();

			// Runs on every resume, so the list is refreshed after returning to this screen.
			LoadInitInfo();
		} catch (Exception ex) {
			Log.e("Control onResume", ex.getMessage());
		}
	}

	private void LoadInitInfo() {
		new CheckEventIOTTask().execute();
	}

	private void ShowIOTEventList() {
		// Skips the list when the DAO returned null; the inherited dialog is dismissed in either
		// case.
		if (eventIOTlist != null) {
			IOTEventListAdapter madapter = new IOTEventListAdapter(
					EventIOTActivity.this, R.layout.event_detail_two_line_row,
					eventIOTlist);
			listView = (ListView) findViewById(R.id.lvUserList);
			listView.setAdapter(madapter);

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					Log.d("Contol LoadEventList04", "select event item");

					// The row's own object is edited in place, so changes made in the dialog stay
					// on it until the next reload replaces the list.
					EventIOT eventIOT = eventIOTlist.get(position);
					eventIOT.srcTermID = TerminalID;
					ShowList(eventIOT);

				}
			});

			ShowToast(EventIOTActivity.this, eventIOTlist.size()
					+ "개의 연동 정보를  가져왔습니다.");
		}

		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Builds a fresh iotevent_setting view on each call and rebinds the dialog widget fields to
	 * it, so the listeners and the save handler read the newest dialog. The spinners are prefilled
	 * from eventIOT, and the command choices follow the destination device through SetRemoteCmd.
	 */
	private void ShowList(final EventIOT eventIOT) {

		Log.d(tag, "ShowList");

		if (alConnectionList.size() == 0) {
			ShowToast(EventIOTActivity.this,
					" 연동 정보 설정 가능한 장비가 없습니다.");
			return;
		}

		linear = (LinearLayout) View.inflate(EventIOTActivity.this,
				R.layout.iotevent_setting, null);

		linearLayout1 = (LinearLayout) linear
				.findViewById(R.id.linearLayout1);
		linearLayout1.setVisibility(View.GONE);

		etUserDefine1 = (EditText) linear.findViewById(R.id.etUserDefine1);
		etUserDefine1.setText(eventIOT.UserDefine1);

		spEventZone = (Spinner) linear.findViewById(R.id.spEventZone);
		spEventZone.setVisibility(View.VISIBLE);
		
		ItemIOTEventZone = new ArrayList<String>();
		
		// Relay count of the source device: 8 by default, 2 for "ia1", and 1 with the zone spinner
		// hidden for single-zone types. "ic5" needs its own check because it does not start with
		// "ic1".
		int RelayCount = 8;

		if(userInfo.iotDevice.equals("ia1")) {
			RelayCount = 2;
		} else if(userInfo.iotDevice.startsWith("ic1") 
				|| userInfo.iotDevice.equals("ic5") 
				|| userInfo.iotDevice.equals("is1") 
				|| userInfo.iotDevice.equals("it1")) {
			RelayCount = 1;
			spEventZone.setVisibility(View.INVISIBLE);
		}

		ItemIOTEventZone.add("전체");

		for (int i = 1; i <= RelayCount; i++) {

			// Two-digit zone code "01" to "08", which is also what substring(0, 2) reads back on
			// save.
			String Zone = "0" + i;
			String RelayName = Zone +"존 ";	

			// alZoneList may still be filling from CheckSensorTask, so a label can lack its
			// location if the dialog opens early. The copy-on-write list iterates over a snapshot,
			// so concurrent appends do not break this loop.
			for (Sensor sensor : alZoneList) {

				if (sensor.getTermID().equals(TerminalID) &&
						sensor.getSensorID().equals(Zone)) {
					RelayName += sensor.getSensorLocation();
				}
			}

			ItemIOTEventZone.add(RelayName);			
		}

		ItemEventZoneAdapter = new ArrayAdapter<String>(
				EventIOTActivity.this,
				android.R.layout.simple_spinner_item, ItemIOTEventZone);
		ItemEventZoneAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spEventZone.setAdapter(ItemEventZoneAdapter);
		
		// Finds the spinner position for a stored zone by its two-digit prefix. Example: Zone "03"
		// fails on "전체", "01존 " and "02존 ", then matches with i = 3, the fourth entry.
		int i = 0;
		if (!eventIOT.Zone.equals("00")) {

			for (String item : ItemIOTEventZone) {

				if (ItemIOTEventZone.equals("전체")) {
					continue;
				}

				if (item.substring(0, 2).matches(eventIOT.Zone)) {
					break;
				}
				i++;
			}
		}

		spEventZone.setSelection(i);
		

		// EventType is used as a regex against each name; when nothing matches, i passes the end
		// and the selection below is skipped.
		i = 0;
		for (SelectItem item : IOTEvent) {

			if (item.ItemName.matches(eventIOT.EventType))
				break;
			i++;
		}

		spIOTEvent = (Spinner) linear.findViewById(R.id.spIOTEvent);
		ItemIOTEventAdapter = new ArrayAdapter<String>(
				EventIOTActivity.this,
				android.R.layout.simple_spinner_item, ItemIOTEvent);

		ItemIOTEventAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spIOTEvent.setAdapter(ItemIOTEventAdapter);

		if (i < ItemIOTEvent.size()) {
			spIOTEvent.setSelection(i);
		}

		spIOTEvent.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View select,
					int seleceted, long id) {

				// Zone choice applies only to the "침입" and "비상" events, and only on device types
				// that have more than one zone.
				String selected = spIOTEvent.getSelectedItem().toString();

				if (selected.equals("침입")
						|| selected.equals("비상")) {
					
					if(userInfo.iotDevice.startsWith("ic1") 
							|| userInfo.iotDevice.equals("ic5")
							|| userInfo.iotDevice.equals("is1") 
							|| userInfo.iotDevice.equals("it1")) {
						spEventZone.setVisibility(View.INVISIBLE);
					} else {
						spEventZone.setVisibility(View.VISIBLE);
					}
				} else {
					spEventZone.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Finds the destination by company name; the index fits the spinner because ItemDestTermID
		// parallels alConnectionList. When nothing matches, no selection is made and destUserInfo
		// keeps its earlier value.
		i = 0;
		for (UserInfo userinfo : alConnectionList) {
			if (userinfo.CompanyName.equals(eventIOT.companyName)) {
				destUserInfo = userinfo;
				break;
			}
			i++;
		}

		spdestTermID = (Spinner) linear.findViewById(R.id.spdestTermID);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ItemDestTermID);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spdestTermID.setAdapter(adapter);

		if (i < ItemDestTermID.size()) {
			spdestTermID.setSelection(i);
		}

		// Android spinners also call this after their first layout, so opening the dialog
		// recomputes destTermID, the relay labels and the command spinner for the destination
		// shown.
		spdestTermID.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View select,
					int seleceted, long id) {

				// Searches every connection, including the excluded ones, by company name; the
				// first entry with that name wins.
				for (UserInfo userinfo : IntroActivity.alConnectionList) {
					if (userinfo.CompanyName.equals(spdestTermID
							.getSelectedItem().toString())) {
						eventIOT.destTermID = userinfo.terminalID;
						destUserInfo = userinfo;

						SetDestZoneList(eventIOT.destTermID);
						break;
					}
				}

				// Rebuilds the command spinner for the new destination, and runs even when no name
				// matched.
				SetRemoteCmd(eventIOT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Initial command setup, so spEventCmd, etValue0 and spValue1 exist before the dialog is
		// shown and saved.
		SetRemoteCmd(eventIOT);

		// The second setPositiveButton replaces the first. The real save handler is attached in
		// onShow so that a failed check keeps the dialog open, which a builder listener would not
		// do.
		adg = new AlertDialog.Builder(this)
				.setTitle("연동설정").setView(linear)
				.setPositiveButton("저장", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("저장", null)
				.setNeutralButton("삭제", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// Only rules with a positive idx can be deleted; the confirmation shows
					// EventCmdType.
					if (eventIOT.idx > 0) {
						// 삭제 로직
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EventIOTActivity.this);
						builder.setTitle(eventIOT.UserDefine1 + "삭제");
						builder.setMessage("[" + eventIOT.EventCmdType
								+ "] 선택 된 항목이 삭제됩니다.");

						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										new DeleteEventIOTTask()
												.execute(eventIOT);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					} else {
						Toast.makeText(EventIOTActivity.this, "삭제 할 수 없습니다",
								Toast.LENGTH_SHORT).show();
					}
				}
				})
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		// getButton returns the button only once the dialog is shown, hence the listener is set
		// here.
		adg.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button buttonAdd = adg.getButton(AlertDialog.BUTTON_POSITIVE);
				buttonAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (etUserDefine1.getText().toString().trim()
								.length() == 0) {
							Toast.makeText(EventIOTActivity.this,
									"명동명이 없습니다.", Toast.LENGTH_SHORT).show();
							return;
						}

						// Value0 must be digits before the parseInt below.
						if (!etValue0.getText().toString().matches("[0-9]+")) {
							Toast.makeText(EventIOTActivity.this,
									"설정값을 숫자로 입력하세요", Toast.LENGTH_SHORT).show();
							return;
						}

						eventIOT.UserDefine1 = etUserDefine1.getText()
								.toString().trim();

						// Maps the selected event name back to its code through util.IOTEvent.
						for (SelectItem selectItem : util.IOTEvent) {
							if (selectItem.ItemName.matches(spIOTEvent
									.getSelectedItem().toString())) {
			
								eventIOT.EventCode = selectItem.ItemValue;
								break;
							}
						}

						// For an ArrayAdapter the item id equals the position, so 0 is "전체" and is
						// stored as zone "00". Otherwise the label prefix is stored, e.g. "03존
						// ..." gives "03".
						if (spEventZone.getSelectedItemId() == 0)
							eventIOT.Zone = "00";
						else {
							eventIOT.Zone = spEventZone.getSelectedItem()
									.toString().substring(0, 2);
						}

						// Resolves destTermID from the selected company name at save time.
						for (UserInfo userinfo : IntroActivity.alConnectionList) {
							if (userinfo.CompanyName.equals(spdestTermID
									.getSelectedItem().toString())) {
								eventIOT.destTermID = userinfo.terminalID;
								break;
							}
						}

						// Maps the selected command name to its code through util.IOTCmdList.
						for (SelectItem selectItem : util.IOTCmdList) {
							if (selectItem.ItemName.matches(spEventCmd
									.getSelectedItem().toString())) {
								eventIOT.EventCmd = selectItem.ItemValue;
								break;
							}
						}

						eventIOT.Value0 = Integer.parseInt(etValue0.getText()
								.toString());

						// Position 0 is "전체" and is stored as 0. Otherwise the digit inside the
						// label is stored: "[03]...".substring(2, 3) is "3", so Value1 becomes 3.
						// One digit fits the five relays built by SetDestZoneList.
						if (spValue1.getSelectedItemId() == 0)
							eventIOT.Value1 = 0;
						else
							eventIOT.Value1 = Integer.parseInt(spValue1
									.getSelectedItem().toString()
									.substring(2, 3));

						// The task reports through mHandler message 1, which closes the dialog
						// only on success.
						new UpdateEventIOTTask().execute(eventIOT);
					}
				});
			}
		});

		adg.show();
	}

	/**
	 * Rebuilds the shared alRelay in place: "전체", then "[01]" to "[05]", each followed by the
	 * location of the matching zone on destTermID. SetRemoteCmd then wraps the list in a new
	 * adapter.
	 */
	private void SetDestZoneList(String destTermID) {

		alRelay.clear();

		alRelay.add("전체");

		for (int i = 1; i <= 5; i++) {

			String Zone = Integer.toString(i);
			Zone = "0" + Zone;

			String RelayName = "[" + Zone + "]";

			for (Sensor sensor : alZoneList) {

				if (sensor.getTermID().equals(destTermID)
						&& sensor.getSensorID().equals(Zone)) {
					RelayName += sensor.getSensorLocation();
				}
			}

			alRelay.add(RelayName);			
		}
	}

	/**
	 * Sets up the command spinner and the value rows for the current destination device. It must
	 * run after ShowList has inflated linear.
	 */
	private void SetRemoteCmd(final EventIOT eventIOT) {

		if (destUserInfo == null) {
			destUserInfo = alConnectionList.get(0);
		}

		// the command listener keeps the device selected at this point
		final UserInfo destLocalUserInfo = destUserInfo;

		// Command list chosen by destination type; the "ic" prefix covers both "ic1" and "ic5".
		if (destLocalUserInfo.iotDevice.equals("ia1")) {
			IOTCmdList = util.IOTIA1CmdList;
		} else if (destUserInfo.iotDevice.startsWith("ic")) {
			IOTCmdList = util.IOTIC1CmdList;
		} else if(destUserInfo.iotDevice.equals("is1")) {
			IOTCmdList = util.IOTIS1CmdList;
		} else {
			IOTCmdList = util.IOTNormalCmdList;
		}

		ItemEventCmd.clear();
		for (SelectItem selectItem : IOTCmdList) {
			ItemEventCmd.add(selectItem.ItemName);
		}

		// Preselects the stored EventCmdType by regex match on the names; with no match the
		// spinner keeps its default position.
		int i = 0;
		for (SelectItem selectItem : IOTCmdList) {
			if (selectItem.ItemName.matches(eventIOT.EventCmdType))
				break;
			i++;
		}

		spEventCmd = (Spinner) linear.findViewById(R.id.spEventCmd);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ItemEventCmd);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spEventCmd.setAdapter(adapter);

		if (i < ItemEventCmd.size()) {
			spEventCmd.setSelection(i);
		}

		llValue0 = (LinearLayout) linear.findViewById(R.id.llValue0);
		llValue1 = (LinearLayout) linear.findViewById(R.id.llValue1);

		etValue0 = (EditText) linear.findViewById(R.id.etValue0);
		etValue0.setText(Integer.toString(eventIOT.Value0));

		spValue1 = (Spinner) linear.findViewById(R.id.spValue1);

		// Fills the relay labels only when there are none yet; otherwise the earlier labels stay
		// until the destination listener rebuilds them.
		if (alRelay.size() == 0) {
			SetDestZoneList(eventIOT.destTermID);
		}

		aaRelayAdpater = new ArrayAdapter<String>(EventIOTActivity.this,
				android.R.layout.simple_spinner_item, alRelay);
		aaRelayAdpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spValue1.setAdapter(aaRelayAdpater);
		// Value1 is used directly as the position, since position n is relay n.
		spValue1.setSelection(eventIOT.Value1);

		// The value rows apply only to commands "B0" and "B1", and the relay row only to an "ic5"
		// destination.
		if (eventIOT.EventCmd.equals("B0") || eventIOT.EventCmd.equals("B1")) {

			llValue0.setVisibility(View.VISIBLE);
			if (destUserInfo.iotDevice.equals("ic5")) {
				llValue1.setVisibility(View.VISIBLE);
			} else
				llValue1.setVisibility(View.GONE);
		} else {
			llValue0.setVisibility(View.GONE);
			llValue1.setVisibility(View.GONE);
		}

		// Uses destLocalUserInfo captured for this setup rather than the field, which the
		// destination listener may change later.
		spEventCmd.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				for (SelectItem cmdItem : util.IOTCmdList) {

					if (cmdItem.ItemName.matches(spEventCmd
							.getSelectedItem().toString())) {
						eventIOT.EventCmd = cmdItem.ItemValue;

						if (eventIOT.EventCmd.equals("B0")
								|| eventIOT.EventCmd.equals("B1")) {

							llValue0.setVisibility(View.VISIBLE);

							if (destLocalUserInfo.iotDevice.equals("ic5")) {
								llValue1.setVisibility(View.VISIBLE);
							} else
								llValue1.setVisibility(View.GONE);

						} else {
							llValue0.setVisibility(View.GONE);
							llValue1.setVisibility(View.GONE);
						}
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * The handler message is sent even after an exception. In that case updateResult is 0, so a
	 * failure is reported.
	 */
	class DeleteEventIOTTask extends AsyncTask<EventIOT, Void, Void> {

		@Override
		protected Void doInBackground(EventIOT... params) {
			try {
				EventIOT param = params[0];
				updateResult = securityEventDao.DeleteEventIOT(param);
			} catch (Exception ex) {
				updateResult = 0;
				Log.e("city guardian ",
						"try to get DeleteEventIOTTask" + ex.toString());
			}
			mHandler.sendEmptyMessage(1);
			return null;
		}
	}

	/**
	 * Appends one terminal's sensors to the shared alZoneList. One task runs per connected
	 * terminal, and mHandler clears the list before starting them.
	 */
	class CheckSensorTask extends AsyncTask<UserInfo, Void, Void> {

		@Override
		protected Void doInBackground(UserInfo... params) {
			try {
				UserInfo param = params[0];

				Log.d(tag, "Load CheckSensorTask list ");

				// Appends rather than replaces, so the tasks for several terminals add to the same
				// list. A failure for one terminal only leaves its zones out.
				for (Sensor sensor : securityEventDao.GetSensorList(param.terminalID)) {
					alZoneList.add(sensor);
				}

			} catch (Exception ex) {
				Log.e(tag, "getEventByTypeAndPeriod" + ex.toString());
			}
			return null;
		}
	}

	class CheckEventIOTTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d(tag, "Load EventIOT list ");
				// eventIOTlist is written here and read on the main thread once message 0 arrives.
				// On an exception no message is sent, so neither the list nor the progress dialog
				// is updated.
				eventIOTlist = securityEventDao.getEventIOT(TerminalID);
				mHandler.sendEmptyMessage(0);
			} catch (Exception ex) {
				Log.e(tag, "getEventByTypeAndPeriod" + ex.toString());
			}
			return null;
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from the tasks are handled there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ShowIOTEventList();

				// Clears and reloads the zone names after every list load, including the own
				// terminal, so the source zone labels get locations too.
				alZoneList.clear();
				for (UserInfo userInfo : IntroActivity.alConnectionList) {
					new CheckSensorTask().execute(userInfo);
				}

			} else if (msg.what == 1) {// 연동 정보 저장/삭제 결과 처리

				// A nonzero updateResult counts as success for both save and delete. Success
				// closes the edit dialog and reloads the list, which also restarts the sensor
				// loads.
				if (updateResult == 0) {
					Log.e(tag, "UpdateEventIOT Error ");
					Toast.makeText(EventIOTActivity.this, "처리 할 수 없습니다",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.e(tag, "UpdateEventIOT OK");
					Toast.makeText(EventIOTActivity.this, "처리 되었습니다",
							Toast.LENGTH_SHORT).show();
					adg.dismiss();
					LoadInitInfo();
				}
			}
		}
	};

	class UpdateEventIOTTask extends AsyncTask<EventIOT, Void, Void> {

		@Override
		protected Void doInBackground(EventIOT... params) {
			try {
				EventIOT param = params[0];
				updateResult = securityEventDao.UpdateEventIOT(param);
			} catch (Exception ex) {
				updateResult = 0;
				Log.e("city guardian ",
						"try to get UpdateEventIOTTask" + ex.toString());
			}
			mHandler.sendEmptyMessage(1);
			return null;
		}
	}

	/**
	 * Shows each rule as its name, its event with a zone for event code "20", and its destination
	 * with the command, plus relay and setting value for "B0" and "B1".
	 */
	private class IOTEventListAdapter extends BaseAdapter {

		Context maincon;
		LayoutInflater Inflater;
		ArrayList<EventIOT> arSrc;
		int layout;

		public IOTEventListAdapter(Context context, int alayout,
				ArrayList<EventIOT> aarSrc) {
			maincon = context;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		@Override
		public int getCount() {
			return arSrc != null ? arSrc.size() : 0;
		}

		@Override
		public EventIOT getItem(int position) {
			return arSrc.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses recycled row views; all three texts are set again below, so no old text
			// remains.
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
			}

			EventIOT event = arSrc.get(position);

			TextView tvUserInfo1 = (TextView) convertView
					.findViewById(R.id.tvUserInfo1);
			tvUserInfo1.setTypeface(Typeface.DEFAULT_BOLD);
			TextView tvUserInfo2 = (TextView) convertView
					.findViewById(R.id.tvUserInfo2);
			TextView tvDTGInfo1 = (TextView) convertView
					.findViewById(R.id.tvDTGInfo1);

			tvUserInfo1.setText(event.UserDefine1);

			String EventTitle = "[" + event.EventType + "] ";

			// Only rules with event code "20" show a zone, and "00" reads as "전체".
			if (event.EventCode.equals("20")) {

				if (event.Zone.equals("00"))
					EventTitle += "전체";
				else
					EventTitle += event.Zone + "존 " + event.sensorLocation;
			}

			tvUserInfo2.setText(EventTitle);

			String CmdValue = event.companyName + "[" + event.EventCmdType
					+ "]";

			String cmd = "";
			if (event.EventCmd.equals("B0") ||
					event.EventCmd.equals("B1")) {

				// Example: Value1 2 and Value0 30 give "접점[2]" plus destSensorLocation, then "
				// 설정값[30]"; with Value1 0 only the setting part is shown.
				if (event.Value1 > 0) {
					cmd = "접점[" + event.Value1 + "]" + event.destSensorLocation;					
				}

				cmd += " " + "설정값[" + event.Value0 + "]"; 
			}

			tvDTGInfo1.setText(CmdValue + cmd);

			return convertView;
		}
	}
}

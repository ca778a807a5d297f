/*
 * Runs the start screen: onCreate adds missing UserInfo columns, creates the alarm notification
 * channel, wires the buttons and device taps, and opens ConnectionList when nothing is stored.
 * Each onResume reloads the stored devices into the static alConnectionList, draws both lists from
 * what is on hand and, if any device exists, starts CheckStatusTask. The task writes server status
 * into those same UserInfo objects, fetches the link banner and recent events, then posts message
 * 0 so mHandler redraws on the main thread.
 */
package kr.co.lorbero.iot;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.lorbero.fs.R;

import logic.util;

import model.Customer;
import model.SMSServerInfo;
import model.SecurityEvent;
import model.UserInfo;

/**
 * Start screen: prepares the database, lists the stored devices with their live status and the
 * recent events of all of them.
 */
public class IntroActivity extends BaseActivity {

	/**
	 * Static, so other classes can switch it; the tests set 0 or 11 and put back 13.
	 */
	public static int appType = 13;
	/**
	 * Row positions of lvCustomerList index this list, and CheckStatusTask updates its entries in
	 * place; it is replaced on each onCreate and onResume.
	 */
	public static ArrayList<UserInfo> alConnectionList;
	public static String adLink;
	/**
	 * Set by CheckStatusTask; adLink is written before the image download, so a failed download
	 * leaves a new link with the old bitmap.
	 */
	public static Bitmap bmLogo;
	public static final String CHANNEL_ID = "guardian_alarm";
	public static boolean ShowLast = false;

	private ArrayList<SecurityEvent> eventList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		initialize(this);
		// Each ALTER runs only when its column is missing, so a current database is left alone.
		if (checkDataBase()) {
			if (!sqlITEDBHelper.CheckField("UserInfo", "isOn")) {
				sqlITEDBHelper.AlterMember();
			}
			if (!sqlITEDBHelper.CheckField("UserInfo", "CompanyName")) {
				sqlITEDBHelper.AlterMemberCompanyName();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.intro_name),
					NotificationManager.IMPORTANCE_HIGH);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}

		findViewById(R.id.btnConnection).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(IntroActivity.this, ConnectionList.class));
			}
		});
		findViewById(R.id.btnOptions).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(IntroActivity.this, Options.class));
			}
		});

		ListView lvCustomerList = (ListView) findViewById(R.id.lvCustomerList);
		lvCustomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// pos indexes alConnectionList directly, which works because ShowList builds the
				// adapter from this same list.
				UserInfo info = alConnectionList.get(pos);
				Intent it = new Intent(IntroActivity.this, CustomerActivity.class);
				it.putExtra("TerminalID", info.terminalID);
				// iotDevice stays null until CheckStatusTask fills it, so a tap before that sends
				// an empty string.
				it.putExtra("iotDevice", info.iotDevice == null ? "" : info.iotDevice);
				startActivity(it);
			}
		});

		alConnectionList = sqlITEDBHelper.getUserList();
		if (alConnectionList == null || alConnectionList.size() == 0) {
			startActivity(new Intent(this, ConnectionList.class));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		alConnectionList = sqlITEDBHelper.getUserList();
		if (alConnectionList == null) {
			alConnectionList = new ArrayList<UserInfo>();
		}
		if (alConnectionList.size() > 0) {
			new CheckStatusTask().execute();
		} else {
			eventList = null;
		}
		ShowList();
	}

	private void ShowList() {
		((ListView) findViewById(R.id.lvCustomerList)).setAdapter(new CustomerListAdapter(this,
				R.layout.event_detail_two_line_row, alConnectionList, this));
		((ListView) findViewById(R.id.lvEventList)).setAdapter(new AllEventListAdapter(this,
				R.layout.event_detail_two_line_row, eventList, alConnectionList));
	}

	/**
	 * Created with the activity on the main thread, so ShowList runs there even though the task
	 * posts from a background thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ShowList();
			}
		}
	};

	/**
	 * Live status of each stored device, the link banner and the events of the last two days.
	 */
	class CheckStatusTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			List<String> termList = new ArrayList<String>();
			for (UserInfo info : alConnectionList) {
				termList.add(info.terminalID);
				try {
					// One failing terminal is logged and skipped; the others are still updated.
					Customer c = securityEventDao.customerInfo(info.GetTerm_ID(), info.GetREADER_ID());
					if (c != null) {
						info.iotDevice = c.getIotDevice();
						info.LastEvent = c.getLastEvent();
						info.LastEventType = c.getLastEventType();
						info.LastUpdateTime = c.getLastUpdateTime();
						info.C5Status = c.getC5Status();
						// UserInfo reads status codes here ("1" high, "2" low), not the readings.
						info.temperature = c.getOutsideTemperatureStatus();
						info.temperatureInside = c.getInsideTemperatureStatus();
						info.humidity = c.getHumidityStatus();
						info.fire = c.getFireStatus();
						info.currentEventStatus = c.getCurrentEventStatus();
						info.currentEventType = c.getCurrentEventType();
						info.currentEventStatusUpdate = c.getCurrentEventStatusUpdate();
					}
				} catch (Exception e) {
					Log.e(tag, "CheckStatusTask " + e.toString());
				}
			}
			try {
				SMSServerInfo link = securityEventDao.GetLinkInfo();
				if (link != null) {
					adLink = link.adLink;
					InputStream in = new URL(link.adImage).openStream();
					bmLogo = BitmapFactory.decodeStream(in);
					in.close();
				}
			} catch (Exception e) {
				Log.e(tag, "GetLinkInfo " + e.toString());
			}
			try {
				Calendar start = Calendar.getInstance();
				// Two days back from now, cut to midnight by the date-only format plus the fixed
				// time: run at 14:00 on the 10th, the window starts at 00:00 on the 8th and ends
				// now.
				start.add(Calendar.DATE, -2);
				eventList = securityEventDao.getEventListByTermList(termList, util.df4.format(start.getTime()) + "00:00:00",
						util.df3.format(new Date()), 30, "");
			} catch (Exception e) {
				Log.e(tag, "getEventListByTermList " + e.toString());
			}
			// Sent even when the steps above failed, so the screen is redrawn with whatever was
			// loaded.
			mHandler.sendEmptyMessage(0);
			return null;
		}
	}
}

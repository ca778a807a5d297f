/*
 * Feeds a customer list in which each row shows the company name in large text, with the latest
 * event and its time below it. These are chosen from the UserInfo fields according to the device
 * kind and the static IntroActivity.ShowLast flag. The route icon is hidden on every row. Any
 * exception while binding is logged, and the row is still returned.
 */
package kr.co.lorbero.iot;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import kr.co.lorbero.fs.R;

import model.UserInfo;

class CustomerListAdapter extends BaseAdapter {

	ArrayList<UserInfo> alConnectionList;
	LayoutInflater Inflater;
	Context maincon;

	int layout;
	DateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
	IntroActivity cl;

	public CustomerListAdapter(Context con,
							   int alayout, ArrayList<UserInfo> cl_adapter, IntroActivity cl_real) {
		maincon = con;
		Inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		alConnectionList = cl_adapter;
		layout = alayout;
		cl = cl_real;
	}

	public int getCount() {
		if (alConnectionList != null) {
			return alConnectionList.size();
		} else {
			return 0;
		}
	}

	public UserInfo getItem(int position) {
		return alConnectionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null)
				convertView = Inflater.inflate(layout, parent, false);

			final UserInfo theInfo = alConnectionList.get(position);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.ivShowRouteImage);
			// Hidden on every bind, so recycled rows never show it either.
			view.setVisibility(View.GONE);

			TextView txt1 = (TextView) convertView.findViewById(R.id.tvUserInfo1);// 회원사명
			txt1.setText(theInfo.CompanyName);
			// setTextSize with a float sets scaled pixels, so 20 follows the user's font scale.
			txt1.setTextSize(20f);

			TextView txt2 = (TextView) convertView.findViewById(R.id.tvUserInfo2);// 이벤트내용
			TextView txt3 = (TextView) convertView.findViewById(R.id.tvDTGInfo1);// 이벤트 시간


			// Branches are tried in order and only the first match fills the texts. If none match,
			// the event texts are cleared, so a recycled row shows no old values.
			if ("it1".equals(theInfo.iotDevice) && (theInfo.LastUpdateTime != null) && (theInfo.LastEventType != null) && (theInfo.LastEventType.length() > 0)) {

				// An "it1" row shows the raw LastEventType. Unlike the later branches, this one
				// does not require LastEvent to be set.
				txt2.setText("[" + theInfo.LastEventType + "]");

				txt2.setTextSize(20f);

				// Status line: the time, the fire status, then the outside temperature, inside
				// temperature and humidity, each in brackets.
				txt3.setText("[" + BaseActivity.df3.format(theInfo.LastUpdateTime) + "] [" +
						theInfo.getFireStatus() +  "] 외장 [" +

						theInfo.getTemperature() + "] 내장 [" +
						theInfo.getTemperatureInside() + "] 습도 [" +
						theInfo.getHumidity() + "]");

				txt3.setTextSize(20f);

			} else if ("ic5".equals(theInfo.iotDevice) && (theInfo.LastUpdateTime != null) && (theInfo.LastEvent != null) && (theInfo.LastEventType != null) && (theInfo.LastEventType.length() > 0)) {

				// An "ic5" row shows the formatted event type, and its status line adds the relay
				// state from C5Status.
				txt2.setText("[" + theInfo.LastEventTypeFormated() + "]");

				txt2.setTextSize(20f);

				txt3.setText("[" +
						BaseActivity.df3.format(theInfo.LastUpdateTime) + "] 릴레이[" +
						theInfo.C5Status + "]");

				txt3.setTextSize(20f);

			} else if ( (IntroActivity.ShowLast) && (theInfo.LastUpdateTime != null) && (theInfo.LastEvent != null) && (theInfo.LastEventType != null) && (theInfo.LastEventType.length() > 0)) {

				txt2.setText("[" + theInfo.LastEventTypeFormated() + "]");

				txt2.setTextSize(20f);

				txt3.setText("[" + BaseActivity.df3.format(theInfo.LastUpdateTime) + "]");

				txt3.setTextSize(20f);


			} else if ( (theInfo.currentEventStatusUpdate != null) && (theInfo.currentEventStatus != null) && (theInfo.currentEventStatus.length() > 0)) {

				txt2.setText("[" + theInfo.currentEventType + "]");

				txt2.setTextSize(20f);

				txt3.setText("[" + BaseActivity.df3.format(theInfo.currentEventStatusUpdate) + "]");

				txt3.setTextSize(20f);
			} else {
				txt2.setText("");
				txt3.setText("");
			}

		} catch (Exception e) {
			Log.e("CustomerListAdapter ", "LoadConnectionList "+e.toString() );
		}
		return convertView;
	}

}

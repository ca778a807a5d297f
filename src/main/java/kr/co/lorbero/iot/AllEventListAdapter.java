/*
 * Feeds a ListView of security events. Each row shows a company name, the event time and a
 * description built from the event type plus user or zone detail. The company name comes from
 * matching the event's device ID against the terminal IDs in the connection list, and it is
 * written back into the event. Any exception while binding a row is logged, and the row is
 * returned as far as it was filled.
 */
package kr.co.lorbero.iot;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.lorbero.fs.R;

import model.SecurityEvent;
import model.UserInfo;

class AllEventListAdapter extends BaseAdapter {

	ArrayList<UserInfo> alConnectionList;
	ArrayList<SecurityEvent> eventList;
	LayoutInflater Inflater;
	Context maincon;
	int layout;

	public AllEventListAdapter(Context con,
			int alayout, ArrayList<SecurityEvent> eventList, ArrayList<UserInfo> uiInfo) {
		maincon = con;
		Inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.eventList = eventList;
		this.alConnectionList = uiInfo;
		layout = alayout;
	}

	public int getCount() {
		if (eventList != null) {
			return eventList.size();
		} else {
			return 0;
		}
	}

	public SecurityEvent getItem(int position) {
		return eventList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row if one is given; otherwise it inflates the configured layout
		// without attaching it to the parent.
		if (convertView == null)
			convertView = Inflater.inflate(layout, parent, false);

		try {

			SecurityEvent theInfo = eventList.get(position);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.ivDetailCarImage);
			ImageView view2 = (ImageView) convertView
					.findViewById(R.id.ivShowRouteImage);

			TextView txt2 = (TextView) convertView.findViewById(R.id.tvUserInfo1);// 회원사명
			txt2.setTypeface(Typeface.DEFAULT_BOLD);

			TextView txt3 = (TextView) convertView.findViewById(R.id.tvUserInfo2);// 이벤트 시간
			TextView txt4 = (TextView) convertView.findViewById(R.id.tvDTGInfo1);// 이벤트내용

			// String.matches treats the event's device ID as a regular expression that must match
			// the whole terminalID; for plain IDs this acts as equality. The first hit wins and
			// its name is stored on the event, so it stays after the row scrolls away. With no
			// hit, the event keeps its previous company name.
			for (UserInfo theuser : alConnectionList) {
				if (theuser.terminalID.matches(theInfo.getDevice_id())) {
					theInfo.setCompany_name(theuser.CompanyName);
					break;
				}
			}

			txt2.setText(theInfo.getCompany_name());
			// The shared static df2 prints a two-digit year to seconds, separated by dashes, a
			// space and colons.
			txt3.setText(BaseActivity.df2.format(theInfo.getEvent_date()));

			// "00" marks an absent user or zone. User detail takes priority over zone detail, and
			// only the event type shows when both are "00". Example: user "00" and zone "03" give
			// the type plus zone info.
			if (!theInfo.getUser_id().matches("00")) {
				// 사용자 값이 있다
				txt4.setText(theInfo.getEvent_type() + " "
						+ theInfo.getUserFormattedInfo());
			} else {
				if (!theInfo.getZone_id().matches("00")) {
					// 사용자 값은 없고 Zone값이 있다.
					txt4.setText(theInfo.getEvent_type() + " "
							+ theInfo.getZoneFormattedInfo());
				} else {
					// 사용자 Zone값 모두 없다.
					txt4.setText(theInfo.getEvent_type());
				}
			}

		} catch (Exception e) {
			Log.e("AllEventListAdapter ", "LoadConnectionList "+e.toString() );
		}

		return convertView;
	}

}

/*
 * Feeds a connection list in which each row shows a link icon, the terminal ID and the company
 * name. Tapping the icon passes that row's UserInfo to the owning ConnectionList through
 * SetConnectionStatus, but only when the list holds two or more entries. With exactly one entry, a
 * dialog explains that at least two connections are needed and nothing changes.
 */
package kr.co.lorbero.iot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

class ConnectionListAdapter extends BaseAdapter {

	ArrayList<UserInfo> alConnectionList;
	LayoutInflater Inflater;
	Context maincon;

	int layout;
	DateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
	/**
	 * The owning list screen, called back when a row's icon is tapped.
	 */
	ConnectionList cl;

	public ConnectionListAdapter(Context con,
			int alayout, ArrayList<UserInfo> cl_adapter, ConnectionList cl_real) {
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
		if (convertView == null)
			convertView = Inflater.inflate(layout, parent, false);

		// Declared final so the click listener below can capture it. Each bind of a recycled row
		// installs a fresh listener, so a tap always acts on the item currently shown.
		final UserInfo theInfo = alConnectionList.get(position);
		ImageView view = (ImageView) convertView
				.findViewById(R.id.ivShowRouteImage);
		view.setImageResource(R.drawable.link);
		TextView txt1 = (TextView) convertView.findViewById(R.id.tvUserInfo1);// 단말ID
		txt1.setText(theInfo.terminalID);
		TextView txt2 = (TextView) convertView.findViewById(R.id.tvUserInfo2);// 회원사명
		txt2.setText(theInfo.CompanyName);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// getCount reads the list when the tap happens, so the check reflects the list
				// size at click time, not at bind time.
				if (getCount() == 1) {
					Log.e("city.guardian ConnectionList", " Contol 연결상태 변경 정보 1");
					new AlertDialog.Builder(maincon)
							.setTitle("연결상태 변경")
							.setMessage("최소 2개 이상의 연결정보가 있을 경우 가능합니다")
							.setNegativeButton("닫기",
									new DialogInterface.OnClickListener() {
										// Empty handler: the dialog closes itself when the button
										// is pressed.
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).show();

				} else {
					// The owner turns this connection on and the others off, then reloads the list.
					cl.SetConnectionStatus(theInfo);
				}
			}
		});

		return convertView;
	}

}

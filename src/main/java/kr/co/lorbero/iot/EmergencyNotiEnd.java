/*
 * Shows a screen with the customer name passed in the launching intent's USER_NAME extra; its
 * complete button simply finishes the activity.
 */
package kr.co.lorbero.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.lorbero.fs.R;

public class EmergencyNotiEnd extends BaseActivity {
	private Button btnCompleteNoti;
	private TextView notiCustomerInfo;
	private String USER_NAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notiend);
		
		btnCompleteNoti = (Button) findViewById(R.id.btnCompleteNoti);
		btnCompleteNoti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// intent is set in BaseActivity.onCreate, which is why super.onCreate runs first; the
		// caller must supply USER_NAME, because toString is called on it directly.
		USER_NAME = intent.getExtras().get("USER_NAME").toString();
		notiCustomerInfo = (TextView) findViewById(R.id.notiCustomerInfo);
		notiCustomerInfo.setText(USER_NAME);
		
	}

}

/*
 * Reads and writes the notification settings in the noti_opt table through JdbcContext. update
 * overwrites the six settings columns on every row, because it passes an empty condition. get
 * reads all rows and builds a NotiOption from the last one. It returns null when the table is
 * empty or the query fails. Flags are written as booleans and read back as text checked for the
 * character 1.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import model.NotiOption;

public class NotiOptionDao extends sqliteDao {
	
	/**
	 * tableName, jdbcContext, cv and sb are fields inherited from sqliteDao; this constructor
	 * fixes them for the noti_opt table.
	 */
	public NotiOptionDao(){
		tableName = "noti_opt";
		jdbcContext = new JdbcContext();
	}
	
	public int update(NotiOption notiOption) {
		Log.i("iss", "Start NotiOptionDao update ");
		cv = new ContentValues();
		cv.put("is_on", notiOption.isIs_on());
		cv.put("sound_on", notiOption.isSound_on());
		cv.put("vibration_on",notiOption.isVibration_on());
		cv.put("sound_continue", notiOption.isSount_continue());
		cv.put("sound_type", notiOption.getSound_type());
		cv.put("light_on", notiOption.isLight_on());

		return jdbcContext.workUpdate(tableName, cv ,"", new String[]{});
	}
	
	public NotiOption get(){
		Log.e("iss", "Start ConnInfoDao get");
		// The query text is kept in the inherited sb field and read later inside the callback, so
		// it must be set before workSelect runs.
		sb = new StringBuffer() ;
		sb.append("SELECT is_on, sound_on, vibration_on, sound_continue, sound_type, light_on  FROM noti_opt " );
		return (NotiOption) jdbcContext.workSelect(new StatementStrategy() {
					
			@Override
			public Object makeCursorStatement(SQLiteDatabase db) throws Exception {
					
				Cursor cursor = null;
				NotiOption notiOption = null ;				
				cursor = db.rawQuery(sb.toString(), null);
				
				// Each row replaces notiOption, so with several rows only the values from the last
				// row are returned.
				while (cursor.moveToNext()) {
						
					notiOption = new NotiOption();
					String isOn = cursor.getString(0);
					String soundOn = cursor.getString(1);
					String virOn = cursor.getString(2);
					String sountCon = cursor.getString(3);
					String soundType = cursor.getString(4);
					String lightOn = cursor.getString(5);

					// Any stored text containing 1 counts as on: "1" gives true and "0" gives
					// false. The same rule applies to the other flags below.
					if(isOn.contains("1")){
						notiOption.setIs_on(true);
					}else{
						notiOption.setIs_on(false);						
					}					
					
					if(soundOn.contains("1")){
						notiOption.setSound_on(true);
					}else{
						notiOption.setSound_on(false);						
					}						
					
					if(virOn.contains("1")){
						notiOption.setVibration_on(true);						
					}else{
						notiOption.setVibration_on(false);						
					}							
					
					if(sountCon.contains("1")){
						notiOption.setSount_continue(true);
					}else{
						notiOption.setSount_continue(false);						
					}							
					
					// sound_type is copied as raw text without any conversion.
					notiOption.setSound_type(soundType);
					
					if(lightOn.contains("1")){
						notiOption.setLight_on(true);						
					}else{
						notiOption.setLight_on(false);						
					}							
					Log.i("iss", "Loading Data ");
				}
					
				cursor.close();
					
				return notiOption;
			}
		});

	}
}

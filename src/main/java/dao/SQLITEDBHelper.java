/*
 * Data access for the NotificationList and UserInfo tables, built on JdbcContext. Inserts use
 * workInsert, and updates and deletes use workUpdate or workDelete with a terminalID = ?
 * condition. Lookups pass an anonymous StatementStrategy to workSelect, which maps cursor rows to
 * NotificationInfo or UserInfo objects. Each insert, update and delete method first sets the
 * inherited tableName field for its table. CheckField can test for a column before an Alter method
 * adds it, because ALTER TABLE fails on a column that already exists.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import kr.co.lorbero.iot.BaseActivity;
import kr.co.lorbero.iot.IntroActivity;

import model.Customer;
import model.NotificationInfo;
import model.UserInfo;

public class SQLITEDBHelper extends sqliteDao {

	public SQLITEDBHelper(){
		tableName = "";
		jdbcContext = new JdbcContext();
	}
	
	public int insertNotificationInfo(NotificationInfo ni) {
		
		tableName = "NotificationList";
		Log.i(BaseActivity.tag, "NotificationInfo insert [" + ni.SMSID+ "]");
		
		cv = new ContentValues();
		
		cv.put("SMSID", ni.SMSID);
		// The event date is stored as text formatted with BaseActivity.df. Every inserted
		// notification is marked as received with IsReceived set to 1.
		cv.put("EventDate", BaseActivity.df.format(ni.event_date));
		cv.put("Message", ni.Message);
		cv.put("IsReceived", 1);
	
		return jdbcContext.workInsert(tableName, cv);
	}		
	
	
	/**
	 * Only SMSID is read, so the returned objects carry nothing else. The list is empty when no
	 * row matches, and the method returns null if the query throws.
	 */
	public ArrayList<NotificationInfo> getNotificationList(final String SMSID){
		Log.e("dtg", "Start ConnInfoDao get");
		ArrayList<NotificationInfo> ar = new ArrayList<NotificationInfo>();
		sb = new StringBuffer();
		sb.append("SELECT SMSID FROM NotificationList where SMSID = ? ");
		return (ArrayList<NotificationInfo>) jdbcContext.workSelect(new StatementStrategy() {
			
			@Override
			public Object makeCursorStatement(SQLiteDatabase db) throws Exception {
				
				Cursor cursor = null;
				ArrayList<NotificationInfo> ar = new ArrayList<NotificationInfo>();
				// SMSID is bound as a query argument rather than concatenated into the SQL text.
				cursor = db.rawQuery(sb.toString(), new String[]{ String.valueOf(SMSID) });
				
				while (cursor.moveToNext()) {
					
					NotificationInfo ni = new NotificationInfo();
					ni.SMSID = cursor.getString(0);
	
					
					Log.i("city guarndian", "getNotificationList Loading Data " + ni.SMSID);
					ar.add(ni);
				}
				
				cursor.close();
				
				return ar;
			}
		});

	}	
	
	public UserInfo getUserInfo(){
		Log.e("dtg", "Start ConnInfoDao get");
		sb = new StringBuffer();
		// Filters on isOn = 1. If several users are on, the loop keeps the last row read. The
		// method returns null when no user is on.
		sb.append("SELECT terminalID, customerID, password, isOn FROM UserInfo where isOn = 1  " );
		return (UserInfo) jdbcContext.workSelect(new StatementStrategy() {
			
			@Override
			public Object makeCursorStatement(SQLiteDatabase db) throws Exception {
				
				Cursor cursor = null;
				UserInfo userinfo = null;
				cursor = db.rawQuery(sb.toString(), null);
				
				while (cursor.moveToNext()) {
					
					userinfo = new UserInfo();
					userinfo.terminalID = cursor.getString(0);
					userinfo.customerID = cursor.getString(1);
					userinfo.password = cursor.getString(2);
					userinfo.isOn = cursor.getInt(3);
					
					Log.i("city guarndian", "UserInfo Loading Data " + userinfo.terminalID);
				}
				
				cursor.close();
				
				return userinfo;
			}
		});

	}
	
	/**
	 * Same row mapping as getUserInfo, but the row is selected by terminal ID; returns null when
	 * no row matches.
	 */
	public UserInfo getUserInfoByTerm(final String term_id){
		Log.e("dtg", "Start ConnInfoDao get");
		sb = new StringBuffer();
		sb.append("SELECT terminalID, customerID, password, isOn FROM UserInfo where terminalID = ? " );
		
		return (UserInfo) jdbcContext.workSelect(new StatementStrategy() {
			
			@Override
			public Object makeCursorStatement(SQLiteDatabase db) throws Exception {
				
				Cursor cursor = null;
				UserInfo userinfo = null;
				cursor = db.rawQuery(sb.toString(), new String[]{ String.valueOf(term_id) });
				
				while (cursor.moveToNext()) {
					
					userinfo = new UserInfo();
					userinfo.terminalID = cursor.getString(0);
					userinfo.customerID = cursor.getString(1);
					userinfo.password = cursor.getString(2);
					userinfo.isOn = cursor.getInt(3);
					
					Log.i("city guarndian", "UserInfo Loading Data " + userinfo.terminalID);
				}
				
				cursor.close();
				
				return userinfo;
			}
		});

	}	
	
	
	public ArrayList<UserInfo> getUserList(){
		Log.e("dtg", "Start ConnInfoDao get");		
		ArrayList<UserInfo> ar = new ArrayList<UserInfo>();
		sb = new StringBuffer();
		// Unlike the single-user lookups, this also reads CompanyName, so that column must exist.
		// Otherwise the query throws and workSelect returns null.
		sb.append("SELECT terminalID, customerID, password, isOn, CompanyName FROM UserInfo order by terminalID " );
		
		return (ArrayList<UserInfo>) jdbcContext.workSelect(new StatementStrategy() {
			
			@Override
			public Object makeCursorStatement(SQLiteDatabase db) throws Exception {
				
				Cursor cursor = null;
				cursor = db.rawQuery(sb.toString(), null);
				ArrayList<UserInfo> ar = new ArrayList<UserInfo>();
				
				while (cursor.moveToNext()) {
					
					UserInfo userinfo = new UserInfo();
					userinfo.terminalID = cursor.getString(0);
					userinfo.customerID = cursor.getString(1);
					userinfo.password = cursor.getString(2);
					userinfo.isOn = cursor.getInt(3);
					userinfo.CompanyName = cursor.getString(4);
					
					Log.i("city guarndian", "UserInfo Loading Data " + userinfo.terminalID);
					ar.add(userinfo);
				}
				
				cursor.close();
				
				return ar;
			}
		});

	}	
	
	public int updateMemberStatus(UserInfo customer) {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "ConnInfoDao updateMemberOn ");
		cv = new ContentValues();
		// Only isOn changes. The row is matched by the user's terminalID, and the result is the
		// number of rows updated.
		cv.put("isOn", customer.isOn);
		
		String strArr[] = new String[]{customer.terminalID};
		
		return jdbcContext.workUpdate(tableName, cv , " terminalID = ? ", strArr );
	}
	
	public int deleteAll() {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "Start delete UserInfo" );
		
		// An empty condition removes every UserInfo row; the result is the number of rows deleted.
		return jdbcContext.workDelete(tableName, "", new String[] {} );
	}		
	
	
	public int deleteMember(UserInfo customer) {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "ConnInfoDao updateMemberOn ");
		
		String strArr[] = new String[]{customer.terminalID};
		
		return jdbcContext.workDelete(tableName, " terminalID = ? ", strArr );
	}		
	
	public int insertMember(Customer ci) {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "ConnInfoDao insert [" + ci.getTerminalID()+ "]" + ci.getCustomerID());
		
		cv = new ContentValues();
		cv.put("terminalID", ci.getTerminalID());
		cv.put("customerID", ci.getCustomerID());
		cv.put("password", ci.getRemotePassword());
		cv.put("CompanyName", ci.getCompanyName());
		// New members start with isOn set to 0. getUserInfo does not return them until
		// updateMemberStatus or updateMember sets isOn to 1.
		cv.put("isOn", 0);
	
		return jdbcContext.workInsert(tableName, cv);
	}
	
	public int updateMember(Customer ci) {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "ConnInfoDao updateMemberOn ");
		cv = new ContentValues();
		// Rewrites password, isOn and CompanyName, and leaves terminalID and customerID unchanged.
		cv.put("password", ci.getRemotePassword());
		cv.put("isOn", ci.getIsOn());
		cv.put("CompanyName", ci.getCompanyName());
		
		String strArr[] = new String[]{ci.getTerminalID()};
		
		return jdbcContext.workUpdate(tableName, cv , " terminalID = ? ", strArr );
	}		
	
	public int updateMemberCompanyName(Customer ci) {
		tableName = "UserInfo";
		
		Log.i(BaseActivity.tag, "ConnInfoDao updateMemberOn ");
		cv = new ContentValues();
		// A null company name is stored as an empty string, which matches the column default added
		// by AlterMemberCompanyName.
		cv.put("CompanyName", ci.getCompanyName() ==null? "" : ci.getCompanyName() );
		
		String strArr[] ;
		// When appType is 4, the customer ID is matched against the terminalID column. For
		// example, appType 4 with customerID "C1" updates the row whose terminalID is "C1".
		if(IntroActivity.appType == 4){
			strArr = new String[]{ ci.getCustomerID() };
		} else {
			strArr = new String[]{ ci.getTerminalID() };
		}
		
		return jdbcContext.workUpdate(tableName, cv , " terminalID = ? ", strArr );
	}		
	
	public void AlterMember(){
		// Existing rows take isOn 1 from the default, so they count as on for getUserInfo. Rows
		// added later by insertMember start at 0.
		String sql = " alter table UserInfo add column isOn integer default 1; ";
		
		jdbcContext.AlterTable(sql);
	}
	
	public void AlterMemberCompanyName(){
		String sql = " alter table UserInfo add column CompanyName VARCHAR default ''; ";
		
		jdbcContext.AlterTable(sql);
	}	
	
	public boolean CheckField(String table, String field){
		
		// True only when the column is present. A missing table or any query error also gives
		// false.
		return jdbcContext.existsColumnInTable(table, field);
	}
	
	
}

/*
 * Opens the app's SQLite file for each operation, runs one select, update, insert, delete or
 * schema statement, and closes it again. Every method goes through getMdb, which reopens the file
 * and stores the handle in the shared m_db field. Overlapping calls on one instance therefore
 * replace each other's handle. Selects are delegated to a StatementStrategy that receives the open
 * database. It must finish reading its cursor before returning, because the database is closed
 * right afterwards.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import kr.co.lorbero.iot.BaseActivity;

public class JdbcContext {
	
	private String tag = "Security Guardian";
	/**
	 * Computed once when the instance is created from BaseActivity's static values, so later
	 * changes to those values don't reach an existing instance.
	 */
	String myPath = BaseActivity.DB_PATH + BaseActivity.DB_NAME;
	SQLiteDatabase m_db;
	
	public SQLiteDatabase getMdb(){
		// Opens read-write without the create flag, so a missing file makes openDatabase throw
		// instead of creating an empty database.
		m_db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return m_db;
	}
	
	/********************************************************
	 * SELECT 구문 수행  
	 * @param stmt Callback Statement Interface  Instance
	 *        result Cursored Class의 Instance.  
	 * @return results.
	 ********************************************************			
	*/
	public Object workSelect(StatementStrategy stmt){
		
		Object ojb = null;
		
		Log.e(tag, "Start JdbcContext workSelect");
		m_db = getMdb();

		if (m_db.isOpen() != true) {
			Log.e(tag, "openOrCreateDatabase ... Fail");
			return null;
		}		

		
		try {
			// Exceptions from the callback are logged and swallowed, so a failed query returns
			// null and the database still gets closed.
			ojb = stmt.makeCursorStatement(m_db);
		} catch (Exception e1) {
			Log.e(tag, e1.toString());
			e1.printStackTrace();
		}
		
		m_db.close();
		Log.i(tag, "Database Close ... OK ");
		
		return ojb;
	}
	
	/********************************************************
	 * UPDATE 구문 수행  
	 * @return results.
	 ********************************************************			
	*/
	public int workUpdate(String tableName, ContentValues cv, String condition, String[] values){
		
		int ojb = 0;
		
		m_db = getMdb();

		if (m_db.isOpen() != true) {
			Log.e(tag, "openOrCreateDatabase ... Fail");
			return 0;
		}	
		
		try {
			// Returns the number of rows changed. An empty condition string adds no WHERE clause
			// and updates every row, as NotiOptionDao.update does.
			ojb = m_db.update(tableName, cv , condition, values);
		} finally {
			m_db.close();
		}
		Log.i(tag, "Database Close ... OK");
		
		return ojb;
	}
	
	/********************************************************
	 * INSERT 구문 수행  
	 * @return results.
	 ********************************************************			
	*/	
	
	public int workInsert(String tableName, ContentValues cv){
		
		int ojb = 0;
		
		m_db = getMdb();
		
		if (m_db.isOpen() != true) {
			Log.e(tag, "openOrCreateDatabase ... Fail");
			return 0;
		}		
		
		// insert returns the new row id, or -1 when it fails. The long is narrowed to int, so
		// callers see -1 for a failed insert.
		ojb = (int)m_db.insert(tableName, null , cv);
		
		m_db.close();
		Log.i(tag, "Database Close ... OK");
		
		return ojb;
	}
	
	/********************************************************
	 * DELETE 구문 수행  
	 * @return results.
	 ********************************************************			
	*/		
	
	public int workDelete(String tableName, String condition, String[] values){
		
		int ojb = 0;
		
		m_db = getMdb();
		
		if (m_db.isOpen() != true) {
			Log.e(tag, "openOrCreateDatabase ... Fail");
			return 0;
		}		
		
		try {
			// Returns the number of rows deleted. An empty condition deletes every row, which is
			// how SQLITEDBHelper.deleteAll works.
			ojb = m_db.delete(tableName, condition , values);
		} finally {
			m_db.close();
		}
		Log.i(tag, "Database Close ... OK");
		
		return ojb;
	}		
	
	/********************************************************
	 * ALTER TABLE 구문 수행  
	 ********************************************************			
	*/		
	
	public void AlterTable(String sql){
		
		m_db = getMdb();
		
		if (m_db.isOpen() != true) {
			Log.e(tag, "openOrCreateDatabase ... Fail");
			return;
		}		
		
		try {
			// Runs the given statement as is and returns nothing. Errors propagate to the caller
			// after the close.
			m_db.execSQL(sql);
		} finally {
			m_db.close();
		}
		Log.i(tag, "Database Close ... OK");
		
		
	}			
	
	/**
	 * Method checks to see if column "name" exists in this table
	 * @param table
	 * @param field
	 * @return true if the column exists
	 */	
	
	public  boolean existsColumnInTable(String table, String field) {
		
        boolean exists = false;
        Cursor cursor = null;
        int index;
        
		m_db = getMdb();        
        try {
            // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex can
            // check the schema. The table name is concatenated directly into the SQL.
            cursor = m_db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            index = cursor.getColumnIndex(field);
            if (index != -1) {
                exists = true;
            }
        } catch (Exception e) {
            // A missing table or any other query error is logged and reported as false.
            Log.d("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            m_db.close();
        }
        return exists;
    }
	
}

/*
 * Callback that receives JdbcContext's open database and turns a query into a result object.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Callback Statement interface  
 */
public interface StatementStrategy {
	
	public Object makeCursorStatement(SQLiteDatabase cursor)  throws Exception ;
	
}

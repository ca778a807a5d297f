/*
 * Holds protected SQLite access state: a string buffer, JdbcContext, content values and table
 * name.
 */
package dao;

import android.content.ContentValues;

public class sqliteDao {

	protected StringBuffer sb;
	protected JdbcContext jdbcContext;
	protected ContentValues cv;
	protected String tableName = "";
	/**
	 * constructor
	 */
	public sqliteDao() {
	}
}

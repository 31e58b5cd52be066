/*
 * Names the vertical table, where StockDao keeps one row per LabelRecord and account: name stored
 * as code, title stored as date, and selection as a 0/1 isSelect.
 */
package com.he.hswinner.database;

import android.provider.BaseColumns;

public interface VerticalSchema {
	String TABLE_NAME = "vertical";
	
	String code = "code";
	
	String account = "account";
	
	String date = "date";

	String isSelect = "isSelect";
	
	String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
			+ account + " TEXT,"
			+ code + " TEXT,"
			+ date + " TEXT,"	
			+ isSelect + " INTEGER"
			+ ");";
	
}

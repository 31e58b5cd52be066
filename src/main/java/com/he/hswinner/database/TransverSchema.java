/*
 * Names the transver table, where StockDao keeps one row per VolumeRecord and account: the code,
 * count stored as flag, volume stored as price, and validity as a 0/1 isSelect.
 */
package com.he.hswinner.database;

import android.provider.BaseColumns;

public interface TransverSchema {
	String TABLE_NAME = "transver";
	
	String code = "code";
	
	String account = "account";

	String price = "price";

	String flag = "flag";

	String isSelect = "isSelect";
	
	String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
			+ account + " TEXT,"
			+ code + " TEXT,"
			+ flag + " INTEGER,"
			+ price + " DOUBLE,"			
			+ isSelect + " INTEGER"
			+ ");";
}

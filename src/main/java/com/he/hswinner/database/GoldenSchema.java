/*
 * Names the golden table and its columns, and holds the statement that creates it. StockDao keeps
 * one row per PriceRecord per account here; the column names are the same strings as
 * ObliqueSchema's, and loadMarks relies on that when it reads this table.
 */
package com.he.hswinner.database;

import android.provider.BaseColumns;

public interface GoldenSchema {
	String TABLE_NAME = "golden";

	String code = "code";

	String account = "account";

	String flag = "flag";

	String startDate = "startDate";

	String startPrice = "startPrice";

	String endDate = "endDate";

	String endPrice = "endPrice";

	String isSelect = "isSelect";
	
	String selectPoint = "selectPoint";

	String createSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY," + account + " TEXT,"
			+ code + " TEXT," + flag + " INTEGER," + startDate + " TEXT,"
			+ startPrice + " DOUBLE," + endDate + " TEXT," + endPrice
			+ " DOUBLE," + isSelect + " INTEGER," + selectPoint + " INTEGER"
			+ ");";
}

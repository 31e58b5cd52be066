/*
 * Names the oblique table and its columns and builds the CREATE statement that StockDbHelper runs.
 * StockDao keeps one row per QuoteRecord per account: a start and an end date with a price for
 * each, a 0/1 selection flag and an integer select point.
 */
package com.he.hswinner.database;

import android.provider.BaseColumns;

public interface ObliqueSchema {
	String TABLE_NAME = "oblique";
	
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
			+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
			+ account + " TEXT,"
			+ code + " TEXT,"
			+ flag + " INTEGER,"
			+ startDate + " TEXT,"			
			+ startPrice + " DOUBLE,"
			+ endDate + " TEXT,"
			+ endPrice + " DOUBLE,"
			+ isSelect + " INTEGER,"
			+ selectPoint + " INTEGER"
			+ ");";
}

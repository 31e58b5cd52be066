/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its tables: DataVaiety
 * caches quotes keyed by marketCode, and the four schema interfaces give the per-account mark
 * tables. onCreate runs when no database exists yet. onUpgrade runs when the file has an older
 * version number, and it only makes sure DataVaiety has marketCode.
 */
package com.he.hswinner.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StockDbHelper extends SQLiteOpenHelper {

	public StockDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("", "数据库建表");
		// StockDao.queryByType reads columns by position (_id is 0, name 1, code 2, … marketCode
		// 46), so any column added, removed or reordered here breaks that mapping.
		db.execSQL("create table if not exists DataVaiety(_id integer primary key autoincrement,"
				+ "name varchar,"
				+ "code varchar,"
				+ "time varchar,"
				+ "newst double,"
				+ "increaseRatio float,"
				+ "increase double,"
				+ "upDown double,"
				+ "lastClose double,"
				+ "lastSettle double,"
				+ "amount double,"
				+ "volume double,"
				+ "high_price double,"
				+ "low_price double,"
				+ "amplitude double,"
				+ "upSpeed double,"
				+ "turnOver double,"
				+ "amount_rate double,"
				+ "commit_rate double,"
				+ "profit double,"
				+ "netValue double,"
				+ "starLevl double,"
				+ "cirMarket double,"
				+ "sumMarket double,"
				+ "money double,"
				+ "sumOrder double,"
				+ "presentOrder double,"
				+ "settlePrice double,"
				+ "buyPrice float,"
				+ "salePrice float,"
				+ "buyAmount double,"
				+ "saleAmount double,"
				+ "bargainAmount double,"
				+ "positionAmount double,"
				+ "dayAddition double,"
				+ "openPrice double,"
				+ "speed60 double,"
				+ "nowRise double,"
				+ "nowAddition double,"
				+ "trends double,"
				+ "sedimentMoney double,"
				+ "moneyFlow double,"
				+ "tendency double,"
				+ "speculate double,"
				+ "offerUnit double,"
				+ "tradeUnit double," + "marketCode integer" + ")");
		// The four mark tables use IF NOT EXISTS, as DataVaiety does, so running these statements
		// against tables that already exist does nothing.
		db.execSQL(ObliqueSchema.createSql);
		db.execSQL(GoldenSchema.createSql);
		db.execSQL(VerticalSchema.createSql);
		db.execSQL(TransverSchema.createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// A query with limit 0 returns no rows but still reports the table's column names, so
			// the column can be checked without reading data. If the table is missing, the
			// SQLException is caught and printed.
			Cursor c = db.rawQuery("select * from DataVaiety limit 0", null);
			if (c != null) {
				int columnIndex = c.getColumnIndex("marketCode");
				c.close();
				// getColumnIndex returns -1 for a column that is not there. ALTER TABLE appends
				// the column after the existing ones, and rows saved before the upgrade get a null
				// marketCode, which no queryByType filter matches.
				if (columnIndex == -1) {
					db.execSQL("alter table DataVaiety add marketCode integer");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

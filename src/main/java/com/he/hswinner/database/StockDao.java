/*
 * Moves app data between SQLite and in-memory lists. Quote rows (IndicatorPoint) are cached in
 * DataVaiety by marketCode: saveQuotes replaces one market's rows, and queryByType reads them back
 * by column position. Chart marks are kept per account in four tables: saveMarks writes
 * AppConfig's customerList, returnList, productList and printQueue to vertical, transver, oblique
 * and golden, and loadMarks refills those same static lists from them. Every method opens its own
 * database handle from the helper and closes it before it returns.
 */
package com.he.hswinner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.data.VolumeRecord;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;

import java.util.ArrayList;
import java.util.List;

public class StockDao {
	private StockDbHelper dbHelper;

	public StockDao(Context ctx) {

		// Version 2 makes SQLiteOpenHelper call onUpgrade for a database last opened at version 1,
		// and that step adds marketCode to DataVaiety if the column is missing.
		dbHelper = new StockDbHelper(ctx, "my_database", null, 2);

	}

	/*
	 * 从数据库中查询当前类型数据
	 */
	public synchronized List queryByType(int MarketCode) {

		List quotes = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Only rows whose marketCode equals the argument come back; for example, 3 is passed as
		// the string "3". They come oldest _id first, which is the order in which saveQuotes
		// inserted them.
		Cursor cursor = db.query("DataVaiety", null, "marketCode=?",
				new String[] { MarketCode + "" }, null, null, "_id asc");
		// Columns are read by position, and each setter mirrors a getter in saveQuotes. For
		// example, column 4 (newst) goes to setValue41, and saveQuotes fills newst from
		// getValue41.
		while (cursor.moveToNext()) {
			IndicatorPoint quote = new IndicatorPoint();
			quote.setText1(cursor.getString(1));
			quote.setText2(cursor.getString(2));
			quote.setText3(cursor.getString(3));
			quote.setValue41(cursor.getDouble(4));
			quote.setRatio(cursor.getFloat(5));
			quote.setValue20(cursor.getDouble(6));
			quote.setValue21(cursor.getDouble(7));
			quote.setValue22(cursor.getDouble(8));
			quote.setValue23(cursor.getDouble(9));
			quote.setValue24(cursor.getDouble(10));
			quote.setValue25(cursor.getDouble(11));
			quote.setValue26(cursor.getDouble(12));
			quote.setValue27(cursor.getDouble(13));
			quote.setValue28(cursor.getDouble(14));
			quote.setValue29(cursor.getDouble(15));
			quote.setValue30(cursor.getDouble(16));
			quote.setValue31(cursor.getDouble(17));
			quote.setValue32(cursor.getDouble(18));
			quote.setValue33(cursor.getDouble(19));
			quote.setValue34(cursor.getDouble(20));
			quote.setValue35(cursor.getDouble(21));
			quote.setValue36(cursor.getDouble(22));
			quote.setValue37(cursor.getDouble(23));
			quote.setValue38(cursor.getDouble(24));
			quote.setValue39(cursor.getDouble(25));
			quote.setValue40(cursor.getDouble(26));
			quote.setValue1(cursor.getDouble(27));
			// buyPrice and salePrice are float columns, so they are read with getFloat into the
			// two weight fields that saveQuotes writes them from.
			quote.setWeight1(cursor.getFloat(28));
			quote.setWeight2(cursor.getFloat(29));
			quote.setValue2(cursor.getDouble(30));
			quote.setValue3(cursor.getDouble(31));
			quote.setValue4(cursor.getDouble(32));
			quote.setValue5(cursor.getDouble(33));
			quote.setValue6(cursor.getDouble(34));
			quote.setValue7(cursor.getDouble(35));
			quote.setValue8(cursor.getDouble(36));
			quote.setValue9(cursor.getDouble(37));
			quote.setValue10(cursor.getDouble(38));
			quote.setValue11(cursor.getDouble(39));
			quote.setValue12(cursor.getDouble(40));
			quote.setValue13(cursor.getDouble(41));
			quote.setValue14(cursor.getDouble(42));
			quote.setValue15(cursor.getDouble(43));
			quote.setValue16(cursor.getDouble(44));
			quote.setValue17(cursor.getDouble(45));
			// Column 46 is marketCode, and it goes back into index2, so each loaded point carries
			// the market code it was saved under.
			quote.setIndex2(cursor.getInt(46));
			quotes.add(quote);
		}
		cursor.close();
		// synchronized keeps queryByType and saveQuotes on this instance from closing the database
		// under each other. The mark methods are not synchronized.
		db.close();
		return quotes;
	}

	/*
	 * 存储标记信息
	 */
	public void saveMarks() {
		// There is no transaction, so each delete and each insert commits on its own.
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, so a row that fails is
		// skipped and the loop goes on.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With no session, the literal string "null" is the account. Marks saved while logged out
		// are stored under that key, and loadMarks finds them again while there is still no
		// session.
		String account = SocketManager.getInstance().getSessionId() == null ? "null"
				: SocketManager.getInstance().getSessionId();
		// 清除该账号下的数据
		db.delete(VerticalSchema.TABLE_NAME, VerticalSchema.account + "=?",
				new String[] { account });
		// 存储纵标线
		for (int i = 0; i < AppConfig.customerList.size(); i++) {
			// The account's rows were deleted just before this loop, so each save is a full
			// replacement: a list of 2 entries leaves exactly 2 vertical rows for that account,
			// and an empty list leaves none.
			ContentValues values = new ContentValues();
			values.put(VerticalSchema.account, account);
			values.put(VerticalSchema.code, AppConfig.customerList.get(i)
					.getName());
			values.put(VerticalSchema.date, AppConfig.customerList.get(i)
					.getTitle());
			// Booleans are stored as 1 or 0, and loadMarks turns only 1 back into true.
			values.put(VerticalSchema.isSelect,
					AppConfig.customerList.get(i).getSelected() == true ? 1 : 0);
			db.insert(VerticalSchema.TABLE_NAME, null, values);
		}
		// 清除该账号下的数据
		db.delete(TransverSchema.TABLE_NAME, TransverSchema.account + "=?",
				new String[] { account });
		// 存储横标线
		for (int i = 0; i < AppConfig.returnList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(TransverSchema.account, account);
			values.put(TransverSchema.code, AppConfig.returnList.get(i)
					.getCode());
			// The transver columns are reused: count is stored in flag and volume in price, the
			// same pairing loadMarks reads back into VolumeRecord.
			values.put(TransverSchema.flag, AppConfig.returnList.get(i)
					.getCount());
			values.put(TransverSchema.price, AppConfig.returnList.get(i)
					.getVolume());
			values.put(TransverSchema.isSelect,
					AppConfig.returnList.get(i).getValid() == true ? 1 : 0);
			db.insert(TransverSchema.TABLE_NAME, null, values);
		}
		// 清除该账号下的数据
		db.delete(ObliqueSchema.TABLE_NAME, ObliqueSchema.account + "=?",
				new String[] { account });
		// 存储斜线
		for (int i = 0; i < AppConfig.productList.size(); i++) {
			// productList entries go to the oblique table and come back as QuoteRecord. tag and
			// note are stored as the start and end dates, high and low as the start and end
			// prices.
			ContentValues values = new ContentValues();
			values.put(ObliqueSchema.account, account);
			values.put(ObliqueSchema.code, AppConfig.productList.get(i)
					.getLabel());
			values.put(ObliqueSchema.flag, AppConfig.productList.get(i)
					.getIndex());
			values.put(ObliqueSchema.startDate, AppConfig.productList.get(i)
					.getTag());
			values.put(ObliqueSchema.startPrice, AppConfig.productList.get(i)
					.getHigh());
			values.put(ObliqueSchema.endDate, AppConfig.productList.get(i)
					.getNote());
			values.put(ObliqueSchema.endPrice, AppConfig.productList.get(i)
					.getLow());
			values.put(ObliqueSchema.isSelect,
					AppConfig.productList.get(i).getFlag() == true ? 1 : 0);
			// selectPoint holds getStatus in an integer column, and setStatus restores it on load.
			values.put(ObliqueSchema.selectPoint, AppConfig.productList.get(i).getStatus());
			db.insert(ObliqueSchema.TABLE_NAME, null, values);
		}
		// 清除该账号下的数据
		db.delete(GoldenSchema.TABLE_NAME, GoldenSchema.account + "=?",
				new String[] { account });
		// 存储黄金线
		for (int i = 0; i < AppConfig.printQueue.size(); i++) {
			// printQueue goes to the golden table with the same field mapping as productList, and
			// loadMarks rebuilds it as PriceRecord objects.
			ContentValues values = new ContentValues();
			values.put(GoldenSchema.account, account);
			values.put(GoldenSchema.code, AppConfig.printQueue.get(i)
					.getLabel());
			values.put(GoldenSchema.flag, AppConfig.printQueue.get(i)
					.getIndex());
			values.put(GoldenSchema.startDate, AppConfig.printQueue.get(i)
					.getTag());
			values.put(GoldenSchema.startPrice, AppConfig.printQueue.get(i)
					.getHigh());
			values.put(GoldenSchema.endDate, AppConfig.printQueue.get(i)
					.getNote());
			values.put(GoldenSchema.endPrice, AppConfig.printQueue.get(i)
					.getLow());
			values.put(GoldenSchema.isSelect,
					AppConfig.printQueue.get(i).getFlag() == true ? 1 : 0);
			values.put(GoldenSchema.selectPoint, AppConfig.printQueue.get(i).getStatus());
			db.insert(GoldenSchema.TABLE_NAME, null, values);
		}
		db.close();
	}

	/**
	 * Replaces the cached rows of one market with the given quotes. The list is copied first, so
	 * the loop runs over a snapshot even if the caller's list changes later. An empty list returns
	 * before the database is opened and leaves the existing rows in place. The first element must
	 * be a non-null IndicatorPoint, since its index2 picks the marketCode whose rows are deleted.
	 * Each quote is written with its own index2, so all of them are expected to share that value.
	 */
	synchronized public void saveQuotes(List quotes) {
		List tempQuotes = new ArrayList(quotes);
		if (tempQuotes == null || tempQuotes.size() == 0)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// For example, if the first quote's index2 is 3, every row with marketCode "3" is removed
		// before the inserts, so a save of 20 non-null quotes leaves those 20 rows for market 3.
		db.delete("DataVaiety", "marketCode=?",
				new String[] { ((IndicatorPoint) tempQuotes.get(0)).getIndex2()
						+ "" });
		// 逐条写入行情数据，跳过空项
		for (Object obj : tempQuotes) {
			if (obj == null)
				continue;
			IndicatorPoint quote = (IndicatorPoint) obj;
			ContentValues values = new ContentValues();
			// The keys must match the DataVaiety create statement. The time column is not written,
			// so it stays null and queryByType passes null to setText3.
			values.put("name", quote.getText1());
			values.put("code", quote.getText2());
			values.put("newst", quote.getValue41());
			values.put("increaseRatio", quote.getRatio());
			values.put("increase", quote.getValue20());
			values.put("upDown", quote.getValue21());
			values.put("lastClose", quote.getValue22());
			values.put("lastSettle", quote.getValue23());
			values.put("amount", quote.getValue24());
			values.put("volume", quote.getValue25());
			values.put("high_price", quote.getValue26());
			values.put("low_price", quote.getValue27());
			values.put("amplitude", quote.getValue28());
			values.put("upSpeed", quote.getValue29());
			values.put("turnOver", quote.getValue30());
			values.put("amount_rate", quote.getValue31());
			values.put("commit_rate", quote.getValue32());
			values.put("profit", quote.getValue33());
			values.put("netValue", quote.getValue34());
			values.put("starLevl", quote.getValue35());
			values.put("cirMarket", quote.getValue36());
			values.put("sumMarket", quote.getValue37());
			values.put("money", quote.getValue38());
			values.put("sumOrder", quote.getValue39());
			values.put("presentOrder", quote.getValue40());
			values.put("settlePrice", quote.getValue1());
			values.put("buyPrice", quote.getWeight1());
			values.put("salePrice", quote.getWeight2());
			values.put("buyAmount", quote.getValue2());
			values.put("saleAmount", quote.getValue3());
			values.put("bargainAmount", quote.getValue4());
			values.put("positionAmount", quote.getValue5());
			values.put("dayAddition", quote.getValue6());
			values.put("openPrice", quote.getValue7());
			values.put("speed60", quote.getValue8());
			values.put("nowRise", quote.getValue9());
			values.put("nowAddition", quote.getValue10());
			values.put("trends", quote.getValue11());
			values.put("sedimentMoney", quote.getValue12());
			values.put("moneyFlow", quote.getValue13());
			values.put("tendency", quote.getValue14());
			values.put("speculate", quote.getValue15());
			values.put("offerUnit", quote.getValue16());
			values.put("tradeUnit", quote.getValue17());
			// Must match the queryByType filter, or these rows are never read back.
			values.put("marketCode", quote.getIndex2());

			db.insert("DataVaiety", null, values);
		}
		db.close();
	}

	// 从数据库中查询标线信息
	public void loadMarks() {
		// Each table is read in full and filtered by account in Java rather than with a WHERE
		// clause. Each list is cleared just before its table is read, so afterwards it holds only
		// the current account's marks, or nothing if none were saved.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// This uses the same "null" fallback as saveMarks, so the two methods agree on the key
		// when there is no session.
		String account = SocketManager.getInstance().getSessionId() == null ? "null"
				: SocketManager.getInstance().getSessionId();
		AppConfig.customerList.clear();
		Cursor c1 = db.query(VerticalSchema.TABLE_NAME, null, null, null, null,
				null, null);
		// If moveToFirst finds no row, the table is empty and the list stays cleared.
		if (c1 != null) {
			if (c1.moveToFirst()) {
				do {
					String Taccount = c1.getString(c1
							.getColumnIndex(VerticalSchema.account));
					String code = c1.getString(c1
							.getColumnIndex(VerticalSchema.code));
					String date = c1.getString(c1
							.getColumnIndex(VerticalSchema.date));
					boolean isSelect = c1.getInt(c1
							.getColumnIndex(VerticalSchema.isSelect)) == 1 ? true
							: false;
					// 只保留该账户下的纵标线
					if (Taccount.equals(account)) {
						LabelRecord l = new LabelRecord();
						l.setName(code);
						l.setTitle(date);
						l.setSelected(isSelect);
						AppConfig.customerList.add(l);
					}
				} while (c1.moveToNext());
			}
		}
		c1.close();
		AppConfig.returnList.clear();
		Cursor c2 = db.query(TransverSchema.TABLE_NAME, null, null, null, null,
				null, null);
		if (c2 != null) {
			if (c2.moveToFirst()) {
				do {
					String Taccount = c2.getString(c2
							.getColumnIndex(TransverSchema.account));
					String code = c2.getString(c2
							.getColumnIndex(TransverSchema.code));
					// flag goes back into count and price into volume, which reverses the mapping
					// saveMarks used.
					int flag = c2.getInt(c2.getColumnIndex(TransverSchema.flag));
					double price = c2.getDouble(c2
							.getColumnIndex(TransverSchema.price));
					boolean isSelect = c2.getInt(c2
							.getColumnIndex(TransverSchema.isSelect)) == 1 ? true
							: false;
					// 只保留该账户下的横标线
					if (Taccount.equals(account)) {
						VolumeRecord v = new VolumeRecord();
						v.setCode(code);
						v.setCount(flag);
						v.setVolume(price);
						v.setValid(isSelect);
						AppConfig.returnList.add(v);
					}
				} while (c2.moveToNext());
			}
		}
		c2.close();
		AppConfig.printQueue.clear();
		// The golden table is read with ObliqueSchema's column names. This works because both
		// schemas use identical column strings, and the rows are rebuilt as PriceRecord objects in
		// printQueue.
		Cursor c3 = db.query(GoldenSchema.TABLE_NAME, null, null, null, null,
				null, null);
		if (c3 != null) {
			if (c3.moveToFirst()) {
				do {
					String Taccount = c3.getString(c3
							.getColumnIndex(ObliqueSchema.account));
					String code = c3.getString(c3
							.getColumnIndex(ObliqueSchema.code));
					int flag = c3.getInt(c3.getColumnIndex(ObliqueSchema.flag));
					String startDate = c3.getString(c3
							.getColumnIndex(ObliqueSchema.startDate));
					double startPrice = c3.getDouble(c3
							.getColumnIndex(ObliqueSchema.startPrice));
					String endDate = c3.getString(c3
							.getColumnIndex(ObliqueSchema.endDate));
					double endPrice = c3.getDouble(c3
							.getColumnIndex(ObliqueSchema.endPrice));
					int selectPoint = c3.getInt(c3
							.getColumnIndex(ObliqueSchema.selectPoint));
					boolean isSelect = c3.getInt(c3
							.getColumnIndex(ObliqueSchema.isSelect)) == 1 ? true
							: false;
					// 只保留该账户下的黄金线
					if (Taccount.equals(account)) {
						PriceRecord g = new PriceRecord();
						g.setLabel(code);
						g.setIndex(flag);
						g.setTag(startDate);
						g.setHigh(startPrice);
						g.setNote(endDate);
						g.setLow(endPrice);
						g.setFlag(isSelect);
						g.setStatus(selectPoint);
						AppConfig.printQueue.add(g);
					}
				} while (c3.moveToNext());
			}
		}
		c3.close();
		AppConfig.productList.clear();
		Cursor c4 = db.query(ObliqueSchema.TABLE_NAME, null, null, null, null,
				null, null);
		if (c4 != null) {
			if (c4.moveToFirst()) {
				do {
					String Taccount = c4.getString(c4
							.getColumnIndex(ObliqueSchema.account));
					String code = c4.getString(c4
							.getColumnIndex(ObliqueSchema.code));
					int flag = c4.getInt(c4.getColumnIndex(ObliqueSchema.flag));
					String startDate = c4.getString(c4
							.getColumnIndex(ObliqueSchema.startDate));
					double startPrice = c4.getDouble(c4
							.getColumnIndex(ObliqueSchema.startPrice));
					String endDate = c4.getString(c4
							.getColumnIndex(ObliqueSchema.endDate));
					double endPrice = c4.getDouble(c4
							.getColumnIndex(ObliqueSchema.endPrice));
					int selectPoint = c4.getInt(c4
							.getColumnIndex(ObliqueSchema.selectPoint));
					boolean isSelect = c4.getInt(c4
							.getColumnIndex(ObliqueSchema.isSelect)) == 1 ? true
							: false;
					// These logs run for every oblique row and print only two booleans: whether
					// the account is non-null, and whether the row's account matches it.
					Log.e("", "登录账户：" + (account != null));
					Log.e("", "数据库存储账户：" + Taccount.equals(account));
					// 只保留该账户下的斜线
					if (Taccount.equals(account)) {
						// Oblique rows become QuoteRecord objects in productList, the counterpart
						// of the oblique writes in saveMarks.
						QuoteRecord q = new QuoteRecord();
						q.setLabel(code);
						q.setIndex(flag);
						q.setTag(startDate);
						q.setHigh(startPrice);
						q.setNote(endDate);
						q.setLow(endPrice);
						q.setFlag(isSelect);
						q.setStatus(selectPoint);
						AppConfig.productList.add(q);
					}
				} while (c4.moveToNext());
			}
		}
		c4.close();
		// The handle is closed here, so the next call on this DAO opens it again through the
		// helper.
		db.close();
	}
}

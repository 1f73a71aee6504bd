/*
 * Stores coins in the SQLite table "coins", each as a head title, a tail title and two image file
 * paths. The constructor builds the helper, which runs the create statement, and then opens a
 * writable handle. That handle is kept in database for every later query, insert and delete until
 * close.
 */
package com.brarito.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CoinDatabase {

	private SQLiteDatabase database;
	private CoinDbHelper helper;
	private Context context;

	/**
	 * c_id autoincrements, so insertCoin leaves it out and SQLite assigns each id.
	 */
	private static final String TABLE_SQL = "create table if not exists coins ("
			+
			// basic info
			"c_id integer primary key autoincrement, head_name"
			+ " VARCHAR," + "head_bitmap VARCHAR, " + "tail_name VARCHAR, "
			+ "tail_bitmap VARCHAR);";

	/**
	 * Order matters: insertCoin and the cursor readers address columns by these positions, with
	 * index 0 being c_id.
	 */
	public static final String[] COLUMNS = { "c_id", "head_name",
			"head_bitmap", "tail_name", "tail_bitmap" };

	/**
	 * The default constructor for the coin database class
	 */
	public CoinDatabase(Context c) {
		try {
			context = c;
			helper = new CoinDbHelper(this, context, TABLE_SQL);
			open();
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the coin row with the given id, or null if there is none
	 */
	public Cursor getCoin(String id) {
		Cursor cursor = database.query("coins", COLUMNS, "c_id =?", new String[] { id }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		// The cursor is handed back open on its first row, and the caller must close it. For an
		// unknown id it is closed here and null is returned.
		if (cursor.getCount() > 0)
			return cursor;
		cursor.close();
		return null;
	}

	/**
	 * Opens the database for writing
	 * 
	 * @throws SQLException
	 */
	public void open() {
		database = helper.getWritableDatabase();
	}

	public void insertCoin(String head_title, String head_bitmap, String tail_title, String tail_bitmap) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMNS[1], head_title);
		contentValues.put(COLUMNS[2], head_bitmap);
		contentValues.put(COLUMNS[3], tail_title);
		contentValues.put(COLUMNS[4], tail_bitmap);
		database.insert("coins", COLUMNS[1], contentValues);
	}

	/**
	 * Closes the data source
	 */
	public void close() {
		try {
			database.close();
			helper.close();
		} catch (Exception ex) {
		}
	}

	// Deleting single coin
	public void deleteCoin(String id) {
		try {
			database.delete("coins", "c_id=?", new String[] { id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getLastCoinId() {
		Cursor cursor = database.query("coins", COLUMNS, null, null, null, null, null);
		if (cursor != null) {
			// With no rows this moves to position -1, and the count check below then returns null
			// instead of reading a column.
			cursor.moveToPosition(cursor.getCount() - 1);
		}
		String id = cursor.getCount() > 0 ? cursor.getString(0) : null;
		cursor.close();
		return id;
	}

	public ArrayList getAllCoins() {
		ArrayList array_list = new ArrayList();
		Cursor res = database.rawQuery("select * from coins " + ";", null);
		if (res != null)
			res.moveToFirst();

		for (int i = 0; i < res.getCount(); i++) {
			// Rows whose head or tail image path is null, or whose file no longer exists, are
			// skipped, so the list can be shorter than the table.
			if (res.getString(2) != null && res.getString(4) != null) {
				if (new File(res.getString(2)).exists() && new File(res.getString(4)).exists()) {
					HashMap item = new HashMap();
					item.put("coin_id", res.getString(0));
					item.put("head_title", res.getString(1));
					item.put("head_bitmap", res.getString(2));
					item.put("tail_title", res.getString(3));
					item.put("tail_bitmap", res.getString(4));
					array_list.add(item);
				}
			}
			res.moveToNext();
		}
		res.close();
		// Reversed so the rows the query returned last come first; for example, rows returned with
		// ids 1, 2, 3 come out as 3, 2, 1.
		Collections.reverse(array_list);
		return array_list;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Clone is not allowed.");
	}

}

package com.brarito.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CoinDbHelper extends SQLiteOpenHelper {
	final CoinDatabase coinDatabase;
	Context context;

	/**
	 * Opens the database and runs the given schema statement
	 * 
	 * @param context
	 */
	public CoinDbHelper(CoinDatabase database, Context context, String sqlStmt) {
		super(context, "coins_db", null, 1);
		coinDatabase = database;
		this.context = context;
		// Force creation if a schema is given
		if (sqlStmt != null) {
			// The schema uses "if not exists", so running it on every construction leaves an
			// existing table untouched. onCreate and onUpgrade do nothing, so this is the only
			// place the table is made.
			SQLiteDatabase db = this.getReadableDatabase();
			db.execSQL(sqlStmt);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Since we're handling the schema directly,
		//we don't need anything here at the moment
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to do here yet, however this would be where a conversion
		// script would go
	}
}

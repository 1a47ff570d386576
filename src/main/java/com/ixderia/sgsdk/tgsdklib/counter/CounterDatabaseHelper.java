/*
 * Opens the SQLite file tgsdk_counter.db at schema version 1. onCreate and onUpgrade are both
 * empty, so this helper itself creates and migrates nothing.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CounterDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tgsdk_counter.db";
	private static final int DATABASE_VERSION = 1;

	public CounterDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CounterQueue creates its table when it opens the database
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

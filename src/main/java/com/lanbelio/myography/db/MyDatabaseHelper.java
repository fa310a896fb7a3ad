/*
 * Opens the Biography SQLite database at schema version 3 and hands table creation and every
 * upgrade to EntriesDb, so a version-2 database gains the other column the first time it is
 * opened.
 */
package com.lanbelio.myography.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "Biography";
	private static final int DATABASE_VERSION = 3;

	public MyDatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EntriesDb.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EntriesDb.onUpgrade(db, oldVersion, newVersion);
	}
}

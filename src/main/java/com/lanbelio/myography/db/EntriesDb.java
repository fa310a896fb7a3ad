/*
 * Defines the Entry table's column names and the SQL that creates and upgrades it, for use by the
 * database open helper. onCreate builds the table only if it is missing. onUpgrade logs every call
 * but changes the schema only for the step from version 2 to 3, adding the other column.
 */
package com.lanbelio.myography.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EntriesDb {

	public static final String KEY_DAY = "day";
	public static final String KEY_MONTH = "month";
	public static final String KEY_YEAR = "year";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_DETAILS = "details";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_OTHER = "other";

	private static final String LOG_TAG = "EntriesDB";
	public static final String SQLITE_TABLE = "Entry";

	/**
	 * Only the id, day, month and year columns declare a type; subject, details, category, photo
	 * and other have none, so SQLite stores each value in whatever form it is given.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
			+ SQLITE_TABLE + " (" + KEY_ROWID + " integer PRIMARY KEY autoincrement," + KEY_DAY
			+ " integer," + KEY_MONTH + " integer," + KEY_YEAR + " integer,"
			+ KEY_SUBJECT + "," + KEY_DETAILS + "," + KEY_CATEGORY + ","
			+ KEY_PHOTO + "," + KEY_OTHER + ");";

	public static void onCreate(SQLiteDatabase db) {
		Log.w(LOG_TAG, DATABASE_CREATE);
		db.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will add the column Other");
		// Any other pair of versions, including a jump such as 1 to 3, leaves the schema as it was
		// and only writes the log line.
		if (oldVersion == 2 && newVersion == 3) {
			String script = "ALTER TABLE Entry ADD other";
			db.execSQL(script);
		}
	}

}

package com.lanbelio.myography.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Gives the entries of the Entry table to the screens: all of them at CONTENT_URI, one at
 * CONTENT_URI/_id. Every change is told to the observers of CONTENT_URI.
 */
public class MyContentProvider extends ContentProvider {

	private static final String AUTHORITY = "com.lanbelio.myography.provider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/entries");

	private static final int ENTRIES = 1;
	private static final int ENTRY_ID = 2;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
		uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
	}

	private MyDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new MyDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor;
		if (match(uri) == ENTRY_ID) {
			cursor = db.query(EntriesDb.SQLITE_TABLE, projection, EntriesDb.KEY_ROWID + "=?",
					new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
		} else {
			cursor = db.query(EntriesDb.SQLITE_TABLE, projection, selection, selectionArgs, null,
					null, sortOrder);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		if (match(uri) == ENTRY_ID)
			return "vnd.android.cursor.item/vnd.com.lanbelio.myography.entry";
		return "vnd.android.cursor.dir/vnd.com.lanbelio.myography.entry";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(EntriesDb.SQLITE_TABLE, null, values);
		notifyChange();
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(EntriesDb.SQLITE_TABLE, values,
				EntriesDb.KEY_ROWID + "=?", new String[] { idOf(uri) });
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(EntriesDb.SQLITE_TABLE,
				EntriesDb.KEY_ROWID + "=?", new String[] { idOf(uri) });
		notifyChange();
		return count;
	}

	private static int match(Uri uri) {
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	/** Update and delete work on one entry, named by the id at the end of the Uri. */
	private static String idOf(Uri uri) {
		if (match(uri) != ENTRY_ID)
			throw new IllegalArgumentException("No entry id in " + uri);
		return uri.getLastPathSegment();
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
	}
}

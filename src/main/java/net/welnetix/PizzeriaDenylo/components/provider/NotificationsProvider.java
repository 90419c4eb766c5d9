/*
 * Serves three SQLite tables through one content provider. A static UriMatcher maps each table's
 * path to its index in TABLES, and table() turns an incoming URI back into the table name. Every
 * query, insert, update and delete then runs on that table through the helper's database.
 */
package net.welnetix.PizzeriaDenylo.components.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the notifications and their images and videos in SQLite. Each table is reached by its
 * NotificationsContract address; selection, arguments and sort order pass through as given.
 */
public class NotificationsProvider extends ContentProvider {
	/**
	 * Each name's position is its UriMatcher code, so this order and the lookup in table() must
	 * stay in step.
	 */
	private static final String[] TABLES = { "notifications", "images", "videos" };

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Only the bare table path matches. A URI with an id appended, like the ones insert
		// returns, is rejected by table().
		for (int i = 0; i < TABLES.length; i++)
			sUriMatcher.addURI(NotificationsContract.AUTHORITY, TABLES[i], i);
	}

	private DatabaseHelper mDatabaseHelper;

	@Override
	public boolean onCreate() {
		// The helper opens or creates the database file lazily, on the first getReadableDatabase
		// or getWritableDatabase call.
		mDatabaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	private String table(Uri uri) {
		int match = sUriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return mDatabaseHelper.getReadableDatabase().query(table(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.welnetix." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = mDatabaseHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLite's insert returns -1 when the row can't be added, for example a duplicate _id in
		// notifications, and the caller then gets null.
		return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDatabaseHelper.getWritableDatabase().update(table(uri), values, selection,
				selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDatabaseHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// onUpgrade does nothing, so raising this version keeps the existing tables unchanged.
			super(context, "notifications.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id holds the server's string id, not a row number. is_new starts at 1 unless the
			// insert sets it.
			db.execSQL("CREATE TABLE notifications (_id TEXT PRIMARY KEY, version INTEGER, "
					+ "id_category INTEGER, created_at INTEGER, start_date INTEGER, "
					+ "end_date INTEGER, cover_image TEXT, title TEXT, description TEXT, "
					+ "is_new INTEGER DEFAULT 1)");
			// Images and videos point to their notification through id_notification.
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_notification TEXT)");
			db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_notification TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

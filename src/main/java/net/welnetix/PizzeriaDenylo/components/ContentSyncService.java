/*
 * Fetches the server's notification list on a worker thread, reconciles the local notifications
 * table with it, and broadcasts the outcome before stopping. onStartCommand starts the thread. The
 * thread calls downloadNotifications, passes the parsed array to syncNotifications, and puts the
 * resulting SyncResult into one result Intent, with the number of inserted rows when the sync
 * succeeds. Any failure in either step is caught in the thread and reported as INFO_NOT_AVAILABLE.
 */
package net.welnetix.PizzeriaDenylo.components;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.util.Debug;

public class ContentSyncService extends Service {
	/**
	 * NEW_NOTIFICATIONS means at least one row was inserted. NO_UPDATES means none was, even if
	 * rows were updated or deleted. INFO_NOT_AVAILABLE means the download or the sync threw.
	 */
	public enum SyncResult { NEW_NOTIFICATIONS, NO_UPDATES, INFO_NOT_AVAILABLE }

	@Override
	public IBinder onBind(Intent intent) { return null; }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand is called on the main thread, so the network request and the provider
		// calls run here instead. Each start spawns its own thread.
		new Thread(new Runnable() {
			public void run() {
				Intent result = new Intent("com.welnetix.puublix.action.ACTION_SYNC_RESULT");
				SyncResult syncResult;
				try {
					int added = syncNotifications(downloadNotifications());
					syncResult = added > 0 ? SyncResult.NEW_NOTIFICATIONS : SyncResult.NO_UPDATES;
					// Only set on success, so receivers see no count after a failure.
					result.putExtra("com.welnetix.puublix.extra.num_notifications", added);
				} catch (Exception ex) {
					Debug.LogError(ex);
					// Rows written before the exception stay in the table; nothing is rolled back.
					syncResult = SyncResult.INFO_NOT_AVAILABLE;
				}
				result.putExtra("com.welnetix.puublix.extra.sync_service_result", syncResult);
				sendBroadcast(result);
				stopSelf();
			}
		}, "ContentSyncThread").start();
		// If the process is killed, the service is not restarted, so a new sync needs a new start.
		return START_NOT_STICKY;
	}

	// GET <preferences_server_url>notifications, a JSON array of notifications
	private JSONArray downloadNotifications() throws Exception {
		String server = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("preferences_server_url", "http://localhost:8080/");
		HttpURLConnection connection = (HttpURLConnection) new URL(server + "notifications").openConnection();
		try {
			// The \A delimiter makes the whole response one token. An empty body makes next()
			// throw and malformed JSON makes JSONArray throw; both end as INFO_NOT_AVAILABLE.
			return new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}

	// Inserts the new ids as unread, updates those with a higher version and deletes the rows
	// the server no longer lists. Returns how many were inserted.
	private int syncNotifications(JSONArray notifications) throws Exception {
		ContentResolver resolver = getContentResolver();
		// Maps each local _id to its version. Ids the server lists are removed as they are seen,
		// so whatever is left afterwards is deleted.
		HashMap<String, Integer> localVersions = new HashMap<String, Integer>();
		Cursor cursor = resolver.query(NotificationsContract.Notifications.CONTENT_URI,
				new String[] { "_id", "version" }, null, null, null);
		while (cursor.moveToNext()) {
			localVersions.put(cursor.getString(0), cursor.getInt(1));
		}
		cursor.close();

		int added = 0;
		for (int i = 0; i < notifications.length(); i++) {
			JSONObject json = notifications.getJSONObject(i);
			String id = json.getString("id");
			ContentValues values = new ContentValues();
			values.put("version", json.getInt("version"));
			values.put("id_category", json.getInt("id_category"));
			values.put("created_at", json.getLong("created_at"));
			values.put("start_date", json.getLong("start_date"));
			values.put("end_date", json.getLong("end_date"));
			values.put("cover_image", json.getString("cover_image"));
			values.put("title", json.getString("title"));
			values.put("description", json.getString("description"));
			Integer localVersion = localVersions.remove(id);
			if (localVersion == null) {
				values.put("_id", id);
				values.put("is_new", 1);
				resolver.insert(NotificationsContract.Notifications.CONTENT_URI, values);
				added++;
			} else if (json.getInt("version") > localVersion) {
				resolver.update(NotificationsContract.Notifications.CONTENT_URI, values,
						"_id = ?", new String[] { id });
			}
		}
		// An empty server list leaves every local id in the map, which deletes the whole table.
		for (String id : localVersions.keySet()) {
			resolver.delete(NotificationsContract.Notifications.CONTENT_URI, "_id = ?", new String[] { id });
		}
		return added;
	}
}

/*
 * Runs the whole sync path against a local HTTP server. PrincipalActivity, launched with the
 * force_sync extra, starts ContentSyncService and SyncDialog; the service's broadcast ends the
 * dialog, and its result goes back to PrincipalActivity, whose toast is checked. The server
 * answers /notifications with whatever JSON is in mJson, and the server URL preference points the
 * app at it.
 */
package net.welnetix.PizzeriaDenylo.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.ui.PrincipalActivity;
import net.welnetix.PizzeriaDenylo.ui.SyncDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncServiceTest {
	private Application mApp;
	private HttpServer mServer;
	/**
	 * Written by the test thread and read on the server's handler thread, hence volatile.
	 */
	private volatile String mJson;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/notifications", ex -> {
			byte[] body = mJson.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		mServer.start();
		// commit writes synchronously, so the preference is in place before any activity or
		// service reads it.
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("preferences_server_url",
				"http://127.0.0.1:" + mServer.getAddress().getPort() + "/").commit();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	/**
	 * Builds one notification as JSON. The title carries the version, so an update from version 1
	 * to 2 shows as title T1 becoming T2.
	 */
	private static String n(String id, int version) {
		return "{\"id\":\"" + id + "\",\"version\":" + version + ",\"id_category\":2,\"created_at\":"
				+ System.currentTimeMillis() + ",\"start_date\":" + System.currentTimeMillis()
				+ ",\"end_date\":0,\"cover_image\":\"x.png\",\"title\":\"T" + version + "\",\"description\":\"D\"}";
	}

	private ActivityController<PrincipalActivity> launch() {
		// Cleared first so the latest toast can only come from this launch.
		ShadowToast.reset();
		return Robolectric.buildActivity(PrincipalActivity.class, new Intent(mApp, PrincipalActivity.class)
				.putExtra("com.welnetix.puublix.extra.force_sync", true)).setup();
	}

	// Launches with force_sync and follows the sync through the service and SyncDialog back to
	// PrincipalActivity; returns the toast it shows.
	private String sync() throws Exception {
		ActivityController<PrincipalActivity> principal = launch();
		Intent service = shadowOf(principal.get()).getNextStartedService();
		Intent dialogIntent = shadowOf(principal.get()).getNextStartedActivityForResult().intent;
		assertEquals(SyncDialog.class.getName(), dialogIntent.getComponent().getClassName());
		// The caller is paused while the dialog is on top, as it would be on a device.
		principal.pause();
		ActivityController<SyncDialog> controller = Robolectric.buildActivity(SyncDialog.class, dialogIntent).setup();
		SyncDialog dialog = controller.get();
		// Cleared so the later count of exactly one broadcast covers only this sync.
		shadowOf(mApp).clearBroadcastIntents();
		Robolectric.buildService(ContentSyncService.class, service).create().startCommand(0, 1);
		// The broadcast is recorded before it is posted to the main looper: wait for its delivery.
		for (int i = 0; i < 200 && !dialog.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(mApp).getBroadcastIntents().size());
		assertTrue(dialog.isFinishing());
		// Hands the dialog's result code and the broadcast intent to PrincipalActivity as its
		// activity result.
		shadowOf(principal.get()).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(),
				shadowOf(dialog).getResultIntent());
		controller.pause().stop().destroy();
		principal.resume().pause().stop().destroy();
		return ShadowToast.getTextOfLatestToast();
	}

	private Cursor rows() {
		return mApp.getContentResolver().query(NotificationsContract.Notifications.CONTENT_URI,
				new String[] { "_id", "version", "title", "is_new" }, null, null, "_id");
	}

	@Test
	public void noNetworkOnlyToasts() {
		// A null active network makes the activity toast an error and start neither the service
		// nor the dialog.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity activity = launch().get();
		assertEquals(mApp.getString(R.string.error_network_not_available),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedService());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void syncInsertsUpdatesAndDeletes() throws Exception {
		mJson = "[" + n("a", 1) + "," + n("b", 1) + "," + n("c", 1) + "]";
		assertEquals("3 notificaciones nuevas", sync());
		Cursor c = rows();
		assertEquals(3, c.getCount());
		while (c.moveToNext()) {
			// Column 3 is is_new in the projection order, so every freshly inserted row must be
			// flagged new.
			assertEquals(1, c.getInt(3));
		}
		// The same three items again bring nothing new, so the no-updates toast is shown.
		assertEquals(mApp.getString(R.string.no_updates), sync());
		// a goes to version 2, b stays and c disappears. a is updated and c deleted, and since no
		// id is new the toast is still no-updates.
		mJson = "[" + n("a", 2) + "," + n("b", 1) + "]";
		assertEquals(mApp.getString(R.string.no_updates), sync());
		c = rows();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// Rows are sorted by _id, so the first is a, now titled T2.
		assertEquals("a", c.getString(0));
		assertEquals("T2", c.getString(2));
	}

	@Test
	public void serverDownGivesInfoNotAvailable() throws Exception {
		// With the server stopped the download fails and the info-not-available toast is shown.
		mServer.stop(0);
		assertEquals(mApp.getString(R.string.info_not_available), sync());
	}
}

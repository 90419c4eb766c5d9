/*
 * Checks NotificationsListActivity on rows written straight into the provider. The screen lists
 * only rows matching the filter in its intent, shows a no-data text for an empty result, downloads
 * cover images once and then uses a cache, and deletes the rows ticked in edit mode. start builds
 * the filter and launches the screen, and the helpers run the main looper afterwards so queued
 * work has finished before views are read.
 */
package net.welnetix.PizzeriaDenylo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsListActivityTest {
	/**
	 * Fixed start date in milliseconds, so the expected date text can be formatted the same way as
	 * the row's.
	 */
	private static final long DATE = 1700000000000L;
	private ContentResolver mResolver;
	private NotificationsListActivity mActivity;
	private ListView mList;

	@Before
	public void setUp() {
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Category 1 gets rows 1, 2 and 3, of which only row 2 is already read; category 2 gets
		// row 4. No row has a cover image.
		insert("1", 1, 1, null);
		insert("2", 1, 0, null);
		insert("3", 1, 1, null);
		insert("4", 2, 1, null);
	}

	private void insert(String id, int category, int isNew, String cover) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("id_category", category);
		values.put("start_date", DATE);
		values.put("title", "T" + id);
		values.put("description", "D" + id);
		values.put("is_new", isNew);
		values.put("cover_image", cover);
		mResolver.insert(NotificationsContract.Notifications.CONTENT_URI, values);
	}

	/**
	 * The category is matched as a string argument to id_category = ?, and the screen title is
	 * always the pizza menu string.
	 */
	private void start(String category) {
		NotificationFilter filter = new NotificationFilter();
		filter.setSelection("id_category = ?");
		filter.setSelectionArgs(new String[] { category });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsListActivity.class);
		intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
		intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_pizza);
		mActivity = Robolectric.buildActivity(NotificationsListActivity.class, intent).setup().get();
		mList = (ListView) mActivity.findViewById(R.id.notificationsList);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int i) {
		return mList.getChildAt(i);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Bitmap bitmap(View v, int id) {
		// Works only while the ImageView holds a plain BitmapDrawable; a downloaded cover is held
		// in a TransitionDrawable instead.
		return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
	}

	private void click(int id) {
		mActivity.findViewById(id).performClick();
		idle();
	}

	@Test
	public void listsFilteredNotifications() {
		start("1");
		assertEquals(mActivity.getString(R.string.menu_pizza), text(mActivity.getWindow().getDecorView(), R.id.titleScreen));
		// Row 4, in category 2, is left out. The row at position 1 is notification 2; it shows the
		// overlapping-frames image and, having no cover, the advertiser logo.
		assertEquals(3, mList.getChildCount());
		View row = row(1);
		assertEquals("T2", text(row, R.id.title));
		assertEquals("D2", text(row, R.id.description));
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(DATE)),
				text(row, R.id.creation_date));
		assertTrue(bitmap(row, R.id.imgAux).sameAs(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.overlapping_frames)));
		assertTrue(bitmap(row, R.id.imgCoverNotification)
				.sameAs(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.logo_advertiser)));
		// The logo closes the screen with the activity_open_exit animation.
		click(R.id.logoEmpresa);
		assertTrue(mActivity.isFinishing());
		assertEquals(R.anim.activity_open_exit, shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void downloadsCoverOnceThenUsesCache() throws Exception {
		// A 6 by 4 blue PNG is served for every path. hits counts requests made on the server
		// thread, hence the AtomicInteger.
		Bitmap png = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		png.eraseColor(Color.BLUE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		final byte[] body = bytes.toByteArray();
		final AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				hits.incrementAndGet();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			// Category 3 holds only this row, so it is row 0 of the list.
			insert("5", 3, 1, "http://127.0.0.1:" + server.getAddress().getPort() + "/c.png");
			start("3");
			ImageView cover = (ImageView) row(0).findViewById(R.id.imgCoverNotification);
			// Waits up to 500 rounds of 10 ms for the cover to become a TransitionDrawable, whose
			// second layer is the downloaded image.
			for (int i = 0; i < 500 && !(cover.getDrawable() instanceof TransitionDrawable); i++) {
				Thread.sleep(10);
				idle();
			}
			Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) cover.getDrawable()).getDrawable(1)).getBitmap();
			// Width 6 and a blue pixel show that the served bytes were decoded.
			assertEquals(6, shown.getWidth());
			assertEquals(Color.BLUE, shown.getPixel(2, 2));
			// A new row view for the same item gets the very same Bitmap object, and the server
			// still counts one request, so the second load came from the cache.
			View again = mList.getAdapter().getView(0, null, mList);
			assertSame(shown, bitmap(again, R.id.imgCoverNotification));
			assertEquals(1, hits.get());
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			server.stop(0);
		}
	}

	@Test
	public void showsNoDataWhenNothingSelected() {
		// No row has category 9, so the list is hidden and the no-data text is shown.
		start("9");
		TextView noData = (TextView) mActivity.findViewById(R.id.txtNoData);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals(mActivity.getString(R.string.no_data), noData.getText().toString());
		assertEquals(View.GONE, mList.getVisibility());
	}

	@Test
	public void editModeDeletesCheckedAndCancelKeepsAll() {
		start("1");
		click(R.id.delete_view);
		row(0).findViewById(R.id.chkDeleteItem).performClick();
		// Cancel leaves all three rows in place and hides the checkboxes again.
		click(R.id.btnCancelEdit);
		assertEquals(3, mList.getChildCount());
		assertEquals(View.GONE, row(0).findViewById(R.id.chkDeleteItem).getVisibility());

		click(R.id.delete_view);
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.editControlsContainer).getVisibility());
		// Ticks the first and last rows, notifications 1 and 3, leaving only 2.
		row(0).findViewById(R.id.chkDeleteItem).performClick();
		row(2).findViewById(R.id.chkDeleteItem).performClick();
		click(R.id.btnDelete);
		assertEquals(mActivity.getResources().getQuantityString(R.plurals.deletedNotifications, 2, 2),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, mList.getChildCount());
		assertEquals("T2", text(row(0), R.id.title));
		assertEquals(View.GONE, mActivity.findViewById(R.id.editControlsContainer).getVisibility());
		// The rows are gone from the provider too, not just from the list.
		Cursor cursor = mResolver.query(NotificationsContract.Notifications.CONTENT_URI, null, "id_category = 1", null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();

		// A row inflated while in edit mode keeps its tick too.
		click(R.id.delete_view);
		mList.getAdapter().getView(0, null, mList).findViewById(R.id.chkDeleteItem).performClick();
		click(R.id.btnDelete);
		assertEquals(mActivity.getResources().getQuantityString(R.plurals.deletedNotifications, 1, 1),
				ShadowToast.getTextOfLatestToast());
	}
}

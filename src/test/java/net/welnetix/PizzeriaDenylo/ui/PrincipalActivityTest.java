/*
 * Checks PrincipalActivity's side menu: its seven rows, and opening and closing the sliding panel
 * by button, swipe and back. It also covers the spinning marker on the unread row, the screen each
 * row opens, the social drawer with its WebView, and the toasts for remote notification
 * broadcasts.
 */
package net.welnetix.PizzeriaDenylo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract.Notifications;
import net.welnetix.PizzeriaDenylo.customcontrols.MultiDirectionSlidingDrawer;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A screen 800 dp tall, so all seven menu rows are laid out as list children at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PrincipalActivityTest {
	private ActivityController<PrincipalActivity> mController;
	private PrincipalActivity mActivity;
	private ListView mList;
	private View mPanel;

	@Before
	public void setUp() {
		mController = Robolectric.buildActivity(PrincipalActivity.class).setup();
		mActivity = mController.get();
		mList = (ListView) mActivity.findViewById(R.id.listMenu);
		mPanel = mActivity.findViewById(R.id.layoutToMove);
		idle();
	}

	private void idle() {
		// Advances the main looper by one second, past the 300 ms slide, so animations have ended
		// when values are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private View row(int i) {
		return mList.getChildAt(i);
	}

	@Test
	public void showsTheSevenMenuRows() {
		int[] titles = { R.string.menu_unread_notifications, R.string.menu_pizza, R.string.menu_bocats,
				R.string.menu_sanwichs, R.string.menu_salads, R.string.menu_menus, R.string.menu_settings };
		int[] icons = { R.drawable.nuevas, R.drawable.pizza, R.drawable.rosca, R.drawable.hamburguesa,
				R.drawable.aperitivos, R.drawable.menupizza, R.drawable.ajustes };
		assertEquals(7, mList.getChildCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(mActivity.getString(titles[i]),
					((TextView) row(i).findViewById(R.id.txtCategoryName)).getText().toString());
			TextView summary = (TextView) row(i).findViewById(R.id.txtCategorySurname);
			// Only the unread row and the settings row hide their summary line.
			assertEquals(i == 0 || i == 6, summary.getVisibility() == View.GONE);
			ImageView icon = (ImageView) row(i).findViewById(R.id.ic_item_menu);
			// The icon is set as a background, so the resource its drawable was created from is
			// compared.
			assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
		assertEquals(mActivity.getString(R.string.menu_pizza_summary),
				((TextView) row(1).findViewById(R.id.txtCategorySurname)).getText().toString());
	}

	/**
	 * Sends down, move and up events over 100 ms at a fixed height. Going from 20 to 280 is a 260
	 * px horizontal fling with no vertical travel, past the listener's 100 px distance threshold.
	 */
	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		mPanel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		mPanel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		mPanel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	@Test
	public void menuOpensAndClosesByButtonSwipeAndBack() {
		mActivity.findViewById(R.id.btnMore).performClick();
		idle();
		// Opening slides the panel by 0.8 of its width, within a 1 px tolerance.
		assertEquals(mPanel.getWidth() * 0.8f, mPanel.getTranslationX(), 1);
		mActivity.findViewById(R.id.btnMore).performClick();
		idle();
		assertEquals(0, mPanel.getTranslationX(), 0);
		swipe(20, 280);
		// Swiping right opens the menu and swiping left closes it.
		assertTrue(mPanel.getTranslationX() > 0);
		swipe(280, 20);
		assertEquals(0, mPanel.getTranslationX(), 0);
		swipe(20, 280);
		// The first back closes the open menu without leaving; only the second back finishes the
		// activity.
		mActivity.onBackPressed();
		idle();
		assertEquals(0, mPanel.getTranslationX(), 0);
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}

	private ContentValues notification(String id, long startDate) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("start_date", startDate);
		v.put("is_new", 1);
		return v;
	}

	/**
	 * The unread row is row 0; its icon carries an animation while it spins.
	 */
	private boolean spins() {
		return row(0).findViewById(R.id.ic_item_menu).getAnimation() != null;
	}

	private void waitForSpin(boolean spin) throws InterruptedException {
		// Polls up to 100 rounds, each a one-second looper advance and a 20 ms sleep, before
		// asserting the final state.
		for (int i = 0; i < 100 && spins() != spin; i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals(spin, spins());
	}

	@Test
	public void unreadMarkerSpinsWhileFreshUnreadExist() throws Exception {
		ContentResolver cr = mActivity.getContentResolver();
		long now = System.currentTimeMillis();
		// One notification is an hour old and the other 49 hours old.
		cr.insert(Notifications.CONTENT_URI, notification("fresh", now - 3600000L));
		cr.insert(Notifications.CONTENT_URI, notification("old", now - 49 * 3600000L));
		// Pausing and resuming makes the activity recount. Afterwards only the fresh row is still
		// new, as the query below checks, and that is enough to make the marker spin.
		mController.pause().resume();
		waitForSpin(true);
		Cursor c = cr.query(Notifications.CONTENT_URI, null, "is_new = 1", null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("fresh", c.getString(c.getColumnIndex("_id")));
		c.close();
		ContentValues read = new ContentValues();
		read.put("is_new", 0);
		// Once the last new row is marked read, the next resume stops the spin.
		cr.update(Notifications.CONTENT_URI, read, "_id = ?", new String[] { "fresh" });
		mController.pause().resume();
		waitForSpin(false);
	}

	@Test
	public void rowsOpenTheirLists() {
		// Rows 0 to 5 open NotificationsListActivity, each with its own title. Row 0 filters on
		// is_new = 1, and row i filters on category i.
		int[] titles = { R.string.unread_notifications, R.string.menu_pizza, R.string.menu_bocats,
				R.string.menu_sanwichs, R.string.menu_salads, R.string.menu_menus };
		for (int i = 0; i < 6; i++) {
			row(i).performClick();
			Intent intent = shadowOf(mActivity).getNextStartedActivity();
			assertEquals(NotificationsListActivity.class.getName(), intent.getComponent().getClassName());
			NotificationFilter filter = (NotificationFilter) intent
					.getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
			assertEquals(i == 0 ? "is_new = ?" : "id_category = ?", filter.getSelection());
			assertEquals(i == 0 ? "1" : String.valueOf(i), filter.getSelectionArgs()[0]);
			assertEquals(titles[i], intent.getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", 0));
		}
		// The seventh row opens settings instead.
		row(6).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoButtonOpensContact() {
		mActivity.findViewById(R.id.menuAdvertiserInfoButton).performClick();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		// The contact title is passed as a string resource id.
		assertEquals(R.string.contact, intent.getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", 0));
	}

	@Test
	public void socialDrawerLoadsPagesAndBackWalksHistory() {
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) mActivity.findViewById(R.id.SocialFrame);
		WebView web = (WebView) mActivity.findViewById(R.id.webView);
		// The bar opens the drawer, and the Twitter and Facebook buttons then load their pages
		// into the WebView.
		mActivity.findViewById(R.id.imgBarSocial).performClick();
		idle();
		assertTrue(drawer.isOpened());
		mActivity.findViewById(R.id.btnTwitter).performClick();
		assertEquals("https://twitter.com/examplepizzeria", shadowOf(web).getLastLoadedUrl());
		mActivity.findViewById(R.id.btnFacebook).performClick();
		assertEquals("https://www.facebook.com/ExamplePizzeria", shadowOf(web).getLastLoadedUrl());
		// Two history entries make going back possible, so the first back walks the WebView back
		// and keeps the drawer open.
		shadowOf(web).pushEntryToHistory("https://www.facebook.com/ExamplePizzeria");
		shadowOf(web).pushEntryToHistory("https://www.facebook.com/ExamplePizzeria/photos");
		mActivity.onBackPressed();
		idle();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(drawer.isOpened());
		// The next back closes the drawer instead of finishing the activity.
		mActivity.onBackPressed();
		idle();
		assertFalse(drawer.isOpened());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void remoteBroadcastsShowToastsAndRecount() throws Exception {
		ContentResolver cr = mActivity.getContentResolver();
		ContentValues v = notification("n1", System.currentTimeMillis());
		String[] actions = { "add", "update", "delete" };
		int[] toasts = { R.string.notify_added_notifications, R.string.notify_updated_notifications,
				R.string.notify_deleted_notifications };
		for (int i = 0; i < 3; i++) {
			// is_new goes 1, 0, 1 over the loop: one insert, then two updates of every row. The
			// marker should therefore spin after add and delete and be still after update.
			v.put("is_new", 1 - i % 2);
			if (i == 0) {
				cr.insert(Notifications.CONTENT_URI, v);
			} else {
				cr.update(Notifications.CONTENT_URI, v, null, null);
			}
			// Each remote action broadcast makes the activity show that action's toast and recount
			// the unread rows.
			mActivity.sendBroadcast(new Intent("com.welnetix.puublix.action.remote_" + actions[i] + "_notification"));
			waitForSpin(i != 1);
			assertEquals(mActivity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
	}
}

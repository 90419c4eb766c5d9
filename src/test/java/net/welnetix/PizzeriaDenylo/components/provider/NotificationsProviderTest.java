/*
 * Checks the notifications content provider through a ContentResolver. It covers queries with a
 * selection and a sort order, updates and deletes that touch only matching rows, and
 * Notification.markAsRead clearing is_new for its own row alone. setUp writes three new rows: id 1
 * in category 1, and ids 2 and 3 in category 2.
 */
package net.welnetix.PizzeriaDenylo.components.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import net.welnetix.PizzeriaDenylo.model.Notification;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsProviderTest {
	private ContentResolver mResolver;

	@Before
	public void setUp() {
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
		insert("1", 1);
		insert("2", 2);
		insert("3", 2);
	}

	private void insert(String id, int category) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("id_category", category);
		values.put("title", "title " + id);
		values.put("is_new", 1);
		mResolver.insert(NotificationsContract.Notifications.CONTENT_URI, values);
	}

	/**
	 * Joins the matching ids in _id order into one string, so rows 1 and 3 give "13"; a null
	 * selection matches every row.
	 */
	private String ids(String selection, String... args) {
		Cursor cursor = mResolver.query(NotificationsContract.Notifications.CONTENT_URI,
				new String[] { "_id" }, selection, args, "_id");
		StringBuilder ids = new StringBuilder();
		while (cursor.moveToNext())
			ids.append(cursor.getString(0));
		cursor.close();
		return ids.toString();
	}

	@Test
	public void filterSelectsAndUpdateAndDeleteTouchOnlySelectedRows() {
		NotificationFilter filter = new NotificationFilter();
		filter.setSelection("id_category = ?");
		filter.setSelectionArgs(new String[] { "2" });
		filter.setSortOrder("_id DESC");
		// Category 2 sorted by _id descending gives two rows, the first being 3.
		Cursor cursor = mResolver.query(NotificationsContract.Notifications.CONTENT_URI,
				new String[] { "_id" }, filter.getSelection(), filter.getSelectionArgs(),
				filter.getSortOrder());
		cursor.moveToFirst();
		assertEquals("3", cursor.getString(0));
		assertEquals(2, cursor.getCount());
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("title", "changed");
		// An update by id changes exactly one row, and only row 2 then has the new title.
		assertEquals(1, mResolver.update(NotificationsContract.Notifications.CONTENT_URI, values,
				"_id = ?", new String[] { "2" }));
		assertEquals("2", ids("title = ?", "changed"));

		// Deleting with the same filter removes both category 2 rows, leaving only row 1.
		assertEquals(2, mResolver.delete(NotificationsContract.Notifications.CONTENT_URI,
				filter.getSelection(), filter.getSelectionArgs()));
		assertEquals("1", ids(null));
	}

	@Test
	public void markAsReadClearsOnlyItsOwnRow() {
		Notification notification = new Notification();
		notification.set_id("2");
		notification.setContext(RuntimeEnvironment.getApplication());
		notification.markAsRead();
		// Only row 2 is now read; rows 1 and 3 stay new.
		assertEquals("13", ids("is_new = ?", "1"));
		assertEquals("2", ids("is_new = ?", "0"));
	}
}

/*
 * Shows the notifications selected by the NotificationFilter in its Intent. loadNotifications
 * queries the provider with that filter and refills the list the adapter holds; every change ends
 * with notifyDataSetChanged. The delete view switches the adapter to edit mode. The delete button
 * then removes the checked rows one by one, reports the count, leaves edit mode and reloads, while
 * cancel only leaves edit mode. A scroll listener tells the adapter when a fling is running.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.adapters.NotificationsAdapter;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.model.Notification;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

/**
 * Lists the notifications selected by the filter it is started with. In edit mode the checked
 * ones can be deleted.
 */
public class NotificationsListActivity extends Activity implements OnClickListener {
	private NotificationFilter mFilter;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place, never replaced.
	 */
	private final ArrayList<Notification> mNotifications = new ArrayList<Notification>();
	private NotificationsAdapter mAdapter;

	private ListView mNotificationsList;
	private View mLogoView;
	private View mDeleteView;
	private View mEditControlsContainer;
	private View mDeleteButton;
	private View mCancelEditButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);

		// The caller must put a NotificationFilter under this key; loadNotifications uses it
		// without a null check.
		mFilter = (NotificationFilter) getIntent().getSerializableExtra("com.welnetix.puublix.extra.notification_filter");
		((TextView) findViewById(R.id.titleScreen)).setText(getIntent().getIntExtra("com.welnetix.puublix.extra.title_screen_res_id", 0));

		mLogoView = findViewById(R.id.logoEmpresa);
		mDeleteView = findViewById(R.id.delete_view);
		mEditControlsContainer = findViewById(R.id.editControlsContainer);
		mDeleteButton = findViewById(R.id.btnDelete);
		mCancelEditButton = findViewById(R.id.btnCancelEdit);
		mLogoView.setOnClickListener(this);
		mDeleteView.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mCancelEditButton.setOnClickListener(this);

		mNotificationsList = (ListView) findViewById(R.id.notificationsList);
		// Shown instead of the list when the adapter has no rows.
		mNotificationsList.setEmptyView(findViewById(R.id.txtNoData));
		mAdapter = new NotificationsAdapter(this, mNotifications);
		mNotificationsList.setAdapter(mAdapter);
		// While the list flings only cached covers are shown; the rest load once it stops.
		mNotificationsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a fling sets the flag. The next other state, for example IDLE after the
				// fling, clears it and redraws so rows load the covers they skipped.
				if (scrollState == SCROLL_STATE_FLING) {
					mAdapter.isScrolling = true;
				} else if (mAdapter.isScrolling) {
					mAdapter.isScrolling = false;
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		FontUtils.setAnomolyTypeFace(this, (ViewGroup) findViewById(R.id.rootNode));
		loadNotifications();
	}

	/**
	 * Refills the adapter's list with the rows the filter selects.
	 */
	private void loadNotifications() {
		// Cleared first so a reload after deleting doesn't duplicate rows.
		mNotifications.clear();
		String[] projection = { "_id", "version", "id_category",
				"created_at", "start_date", "end_date", "cover_image",
				"title", "description", "is_new" };
		Cursor cursor = getContentResolver().query(NotificationsContract.Notifications.CONTENT_URI, projection,
				mFilter.getSelection(), mFilter.getSelectionArgs(), mFilter.getSortOrder());
		// A null cursor leaves the list empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Notification notification = new Notification();
				// Columns are found by name, so the projection's order can change freely.
				notification.set_id(cursor.getString(cursor.getColumnIndex("_id")));
				notification.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
				notification.setCategory(cursor.getInt(cursor.getColumnIndex("id_category")));
				notification.setCreationDate(cursor.getLong(cursor.getColumnIndex("created_at")));
				notification.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
				notification.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
				notification.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
				notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notification.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// Any positive is_new counts as new.
				notification.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);
				mNotifications.add(notification);
			}
			cursor.close();
		}
		// Called even with no cursor, so the empty view appears.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view == mLogoView) {
			closeActivity();
		} else if (view == mDeleteView) {
			mAdapter.activateEditMode();
			mEditControlsContainer.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		} else if (view == mDeleteButton) {
			// Adds up the rows the provider deleted. _id is the table's primary key, so each
			// checked notification counts at most once, and with none checked the toast reports
			// zero.
			int deleted = 0;
			for (Notification notification : mNotifications) {
				if (notification.isSelected())
					deleted += getContentResolver().delete(NotificationsContract.Notifications.CONTENT_URI,
							"_id = ?", new String[] { notification.get_id() });
			}
			// deleted both picks the plural form and fills in the number.
			Toast.makeText(this, getResources().getQuantityString(R.plurals.deletedNotifications, deleted, deleted),
					Toast.LENGTH_SHORT).show();
			leaveEditMode();
			// Reloading builds new Notification objects, so no row stays checked.
			loadNotifications();
		} else if (view == mCancelEditButton) {
			leaveEditMode();
			// The list isn't reloaded, so the existing objects keep their selected flags.
			mAdapter.notifyDataSetChanged();
		}
	}

	private void leaveEditMode() {
		mAdapter.deactivateEditMode();
		mEditControlsContainer.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		finish();
		// Applied right after finish so the close uses these animations.
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
}

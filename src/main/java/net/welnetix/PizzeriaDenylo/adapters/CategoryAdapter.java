/*
 * Fills the category menu list and turns a tap on a row into navigation. getView binds each
 * Category's name, optional surname and icon into a recycled or newly inflated row, and spins the
 * icon of row 0 when the adapter was built with new notifications pending. The click listener
 * matches the category's name against localized string resources. For list categories it packs a
 * NotificationFilter (a SQL selection with its arguments) and a title resource into an Intent for
 * NotificationsListActivity. Settings opens SettingsActivity instead. Every launch goes through
 * startActivityWithTransition, which starts the activity, sets the transition and vibrates.
 */
package net.welnetix.PizzeriaDenylo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.model.Category;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;
import net.welnetix.PizzeriaDenylo.ui.NotificationsListActivity;
import net.welnetix.PizzeriaDenylo.ui.SettingsActivity;
import net.welnetix.PizzeriaDenylo.util.Utils;

public class CategoryAdapter extends BaseAdapter {
	private Activity mActivity;
	private Context mContext;
	
	/**
	 * Held by reference and read by position, so getCount and getView follow whatever the caller's
	 * list holds when the list redraws.
	 */
	private ArrayList<Category> mCategories;

	private LayoutInflater inflater = null;
	
	/**
	 * Fixed at construction and read only for the first row, so refreshing the animation needs a
	 * new adapter.
	 */
	private boolean hayNuevasNots = false; 
	
	public CategoryAdapter(Context context, Activity activity,
			ArrayList<Category> categories, boolean hayNuevasNots) {

		mActivity = activity;
		mContext = context;
		mCategories = categories;
		// The inflater comes from the Activity rather than the Context, so the Activity must be
		// the one hosting the list.
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Option to show the new icon animation on notification unread item
		this.hayNuevasNots = hayNuevasNots;
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself as an Integer, not the Category, so any caller of getItem
		// receives an index.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflates only when the list offers no recycled row, so all fields below must be reset on
		// every bind.
		if (convertView == null)
			vi = inflater.inflate(R.layout.category_list_item, null);
		
		LinearLayout layout = (LinearLayout)vi.findViewById(R.id.inner_content_category);

		final Category mCategory = mCategories.get(position);

		final TextView mName = (TextView) vi.findViewById(R.id.txtCategoryName);
		final ImageView imageView = ((ImageView) vi
				.findViewById(R.id.ic_item_menu));
		final TextView mSurname = (TextView) vi
				.findViewById(R.id.txtCategorySurname);

		mName.setText(mCategory.getName());
		// An empty surname hides the second line with GONE so the row collapses. Both branches set
		// visibility, so a recycled row never keeps the previous category's state.
		if (!mCategory.getSurname().equals("")) {
			mSurname.setText(mCategory.getSurname());
			mSurname.setVisibility(View.VISIBLE);
		} else {
			mSurname.setVisibility(View.GONE);
		}
		
		// The else branch matters because a recycled row that once showed row 0 would otherwise
		// keep spinning at another position.
		if (position == 0 && hayNuevasNots) {
			// add animation
			Animation turn = AnimationUtils.loadAnimation(mContext,
					R.anim.rotation_refresh);
			imageView.startAnimation(turn);
		} else {
			imageView.clearAnimation();
		}

		// A new listener is attached on every bind so it captures this row's final mCategory
		// rather than the category the recycled view first showed.
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Categories are told apart by their displayed name against localized strings,
				// checked in this order. A name matching none of them builds an Intent that is
				// never started, so the tap does nothing.
				if ( mCategory.getName().equals(mContext.getString(R.string.menu_unread_notifications)) ) {
					NotificationFilter filter = new NotificationFilter();
					// Unread rows are chosen with is_new = 1, passed as a bound argument rather
					// than concatenated into the selection.
					filter.setSelection("is_new = ?");
					filter.setSelectionArgs(new String[]{"1"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.unread_notifications);
					// CLEAR_TOP reuses an existing NotificationsListActivity in the task and drops
					// the activities above it, instead of stacking another list.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_pizza))) {
					NotificationFilter filter = new NotificationFilter();
					// Each menu entry maps to a fixed category id: pizza 1, bocats 2, sandwiches
					// 3, salads 4, menus 5. For example, salads builds "id_category = ?" with the
					// argument "4".
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"1"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_pizza);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_bocats))) {
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"2"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_bocats);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_sanwichs))) {
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"3"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_sanwichs);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_salads))) {
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"4"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_salads);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_menus))) {
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"5"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_menus);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				} else if ( mCategory.getName().equals(mContext.getString(R.string.menu_settings))) {
					// Settings gets no filter, title extra or flags, only the shared transition
					// and vibration.
					intent.setClass(mContext, SettingsActivity.class);
					startActivityWithTransition(intent);
				}
			}
		});


		// The background is set on every bind so that recycled rows show their own category icon.
		imageView.setBackgroundResource(mCategory.getImage());

		return vi;
	}
	
	/**
	 * overridePendingTransition takes effect only when called right after startActivity, so these
	 * two calls must stay in this order. The vibration follows as tap feedback.
	 */
	private void startActivityWithTransition(Intent intent) {
		mContext.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_close_exit);
		Utils.vibrate(mContext);
	}
}

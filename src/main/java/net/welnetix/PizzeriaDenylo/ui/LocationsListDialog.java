/*
 * Shows a list of locations passed in through the launching Intent and, when one is tapped, hands
 * its latitude/longitude string to a navigation app through a google.navigation URI. onCreate
 * reads the extra before setupWidgets builds the adapter, so the list exists by the time the
 * adapter is built. The cancel button and the back key both go through closeActivity, which
 * finishes with a slide-out animation to mirror the slide-in played on creation.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.adapters.LocationsAdapter;
import net.welnetix.PizzeriaDenylo.model.NotificationLocation;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

public class LocationsListDialog extends Activity implements OnClickListener {

	/**
	 * Filled from the launching Intent's parcelable extra; the adapter and the click handler both
	 * read this same list, so a row position maps directly to an element.
	 */
	private ArrayList<NotificationLocation> mLocationsAvailable;

	private ViewGroup mLayoutRootNode;
	private ListView mLocationsListView;
	private LocationsAdapter mLocationsAdapter;
	private View mCancelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locations_list);
		overridePendingTransition(R.anim.slidein_bottom_to_up,0);
		// Must run before setupWidgets, because the adapter is built from this list; if the extra
		// is absent the list is null.
		mLocationsAvailable = getIntent().getParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations");
		setupWidgets();
	}

	private void setupWidgets() {
		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode);
		mLocationsListView = (ListView) findViewById(R.id.locationsList);
		mCancelView = findViewById(R.id.btnCancel);
		
		mCancelView.setOnClickListener(this);

		mLocationsAdapter = new LocationsAdapter(this, R.layout.location_list_item, mLocationsAvailable);
		mLocationsListView.setAdapter(mLocationsAdapter);
		mLocationsListView.setOnItemClickListener(notificationClickListener);
		
		FontUtils.setAnomolyTypeFace(this, mLayoutRootNode);
	}

	@Override
	public void onClick(View view) {
		if (view == mCancelView)
			closeActivity();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	private void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
	
	private OnItemClickListener notificationClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position reported by the ListView is used as an index into mLocationsAvailable,
			// which matches only while the adapter shows that list unfiltered and in order.
			String coordinates = mLocationsAvailable.get(position).getStringLatLon();
			Intent intentMaps = new Intent(
	            Intent.ACTION_VIEW, 
	            Uri.parse("google.navigation:q=" + coordinates));
	        // If no installed app can handle the navigation URI, a short toast tells the user
	        // instead of the exception ending the activity.
	        try {
	            startActivity(intentMaps);
	        } catch(ActivityNotFoundException e) {
	        	Toast.makeText(LocationsListDialog.this, R.string.error_not_gps_app_available, Toast.LENGTH_SHORT).show();
				return;
	        } finally {
	        	// The dialog closes whether or not navigation could be started
	        	finish();
	        }
		}
    };
}

/*
 * Shows NotificationLocation entries as rows with an address line and a "city, country" line. The
 * ViewHolder pattern keeps the two TextViews in the row's tag, so recycled rows skip the lookups,
 * and the custom font is applied only when a row is first inflated.
 */
package net.welnetix.PizzeriaDenylo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.model.NotificationLocation;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

public class LocationsAdapter extends ArrayAdapter<NotificationLocation> {
	private Context mContext;
	private int mLayoutResourceId;
	
	private List<NotificationLocation> mLocations;
	
	public LocationsAdapter(Context context,int layoutResourceId,
			List<NotificationLocation> locations) {
		super(context, layoutResourceId, locations);
		
		this.mContext = context;
		this.mLayoutResourceId = layoutResourceId;
		this.mLocations = locations;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		LocationItemHolder itemHolder;
		
		//Reuse de cached view a recycled one
		if (row != null) {
			itemHolder = (LocationItemHolder) row.getTag();
		} else {
			// Casts the Context to Activity to get its inflater, so the adapter must be built with
			// an Activity or this throws ClassCastException.
			Activity mActivity = (Activity) mContext;
			LayoutInflater inflater = mActivity.getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			ViewGroup mLayoutRootNode = ((ViewGroup)row.findViewById(R.id.rootNode));
			
			//Now save the row item into the row view tag 
			itemHolder = new LocationItemHolder(); 
			
			itemHolder.txtAddress = (TextView) row.findViewById(R.id.txtAddress);
			itemHolder.txtRegion = (TextView) row.findViewById(R.id.txtRegion);
			
			row.setTag(itemHolder);
			
			// Fonts are set only on new rows. Recycled rows already carry the typeface, so it is
			// not applied again on each bind.
			FontUtils.setAnomolyTypeFace(mContext,mLayoutRootNode);
		}
		
		//Ok, right now the row / row view holder is set.
		//Lets populate row data
		NotificationLocation mLocation = mLocations.get(position);
		
		itemHolder.txtAddress.setText(mLocation.getAddress());
		// Builds the region line, for example city "Lyon" and country "France" give "Lyon,
		// France". A null part is appended as the text "null".
		StringBuilder regionBuilder = new StringBuilder();
		regionBuilder.append(mLocation.getCity());
		regionBuilder.append(", ");
		regionBuilder.append(mLocation.getCountry());
		itemHolder.txtRegion.setText(regionBuilder);
		
		return row;
	}
	
	class LocationItemHolder {
		TextView txtAddress;
		TextView txtRegion;
	}
}

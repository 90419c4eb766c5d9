/*
 * Lists Notification items as rows with a cover image, title, description, start date and either a
 * status icon or a delete checkbox. Cover images go through an ImageFetcher with a named disk and
 * memory cache. The caller sets isScrolling so that, while the list moves, only cached images are
 * shown and no new loads start. Edit mode, switched by activateEditMode and deactivateEditMode,
 * swaps the icon for a checkbox whose tag points at the row's Notification, so checking writes the
 * selection straight into the model. Fallback icons are decoded once and shared across rows, and a
 * helper counts images and videos off the UI thread, caching the result as text.
 */
package net.welnetix.PizzeriaDenylo.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.imageutilities.ImageCache;
import net.welnetix.PizzeriaDenylo.imageutilities.ImageFetcher;
import net.welnetix.PizzeriaDenylo.imageutilities.ImageResizer;
import net.welnetix.PizzeriaDenylo.imageutilities.ImageWorker;
import net.welnetix.PizzeriaDenylo.model.Notification;
import net.welnetix.PizzeriaDenylo.util.FontUtils;
import net.welnetix.PizzeriaDenylo.util.Utils;

/* 
 * Class that loads Advertising notifications & offers in a ListView.
 * 
 */
public class NotificationsAdapter extends ArrayAdapter<Notification> {
	/**
	 * Used as the source of the inflater, resources and ContentResolver, so it must stay the
	 * hosting Activity.
	 */
	private final Activity mContext;
	private final List<Notification> mNotifications;
	
	/*
	 * Cache over images.
	 */
	private ImageResizer mImageWorker;

	boolean editModeActivated;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread building the adapter, so posted UI
	 * updates run there, normally the main thread.
	 */
	private Handler mHandler = new Handler();
	 
	/**
	 * Public and set from outside. getView reads it on each bind to choose between fetching and
	 * showing only cached images.
	 */
	public boolean isScrolling;
	    
	public NotificationsAdapter(Activity context, List<Notification> notifications) {
		super(context, R.layout.list_row, R.id.title, notifications);
		this.mContext = context;
		this.mNotifications = notifications;
		
		//Now I initialize the ImageWorker and assing an Adapter
		mImageWorker = new ImageFetcher(mContext,Utils.getLongestScreenDimension(mContext));
		// imageWorkerUrlsAdapter is a field initializer, which runs before this constructor body,
		// so it is already non-null here.
		mImageWorker.setAdapter(imageWorkerUrlsAdapter);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(mContext, "puublixCache"));
		mImageWorker.setImageFadeIn(true);
	}
	
	//Cache for loading images
	private final ImageWorker.ImageWorkerAdapter imageWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Maps a list position to the thumbnail URI of that notification's cover.
			// Position-based loadImage and imageInCache use this mapping.
			return Utils.getUriForImageThumb(mNotifications.get(num).getCoverImage());
		}
		
		@Override
		public int getSize() {
			return mNotifications.size();
		}
	};
	 
	@Override
	public Filter getFilter() {
		//Just use the parent one as we look to use default implementation.
		return super.getFilter(); 
	} 
	 
	@Override
	public int getItemViewType(int position) { 
		return super.getItemViewType(position);
	}
	 
	/**
	 * Maps a notification id to "images:videos" counts, for example "3:1". SoftReference lets the
	 * collector drop entries under memory pressure, and the lookup below handles that case.
	 */
	private HashMap<String, SoftReference<String>> thumbTextCache = new HashMap<String, SoftReference<String>>();
	   
	/*
	 * Sobreescribo el método getView(position, convertView, parent) como food ninja <3
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Notification mNotification = getItem(position);
		
		View rowView = null;
		final NotificationHolder viewHolder;
		
		// The instanceof check accepts only rows inflated by this adapter, which always carry a
		// NotificationHolder.
		if(convertView != null && convertView.getTag() instanceof NotificationHolder) {
			rowView = convertView;
			viewHolder = (NotificationHolder)rowView.getTag();
			// The tag is moved to the current item before setChecked runs below. Otherwise the
			// listener would write this row's state into the notification the recycled row showed
			// before.
			viewHolder.checkbox.setTag(mNotification);
		} else {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.list_row, parent, false);
			
			// Using the ViewHolder pattern here
			viewHolder = new NotificationHolder();
			ViewGroup mLayoutRootNode = ((ViewGroup)rowView.findViewById(R.id.rootNode));
			viewHolder.title = ((TextView)rowView.findViewById(R.id.title));
			viewHolder.description = ((TextView) rowView.findViewById(R.id.description));
			viewHolder.coverImage = ((ImageView) rowView.findViewById(R.id.imgCoverNotification));
			viewHolder.imageAux = ((ImageView) rowView.findViewById(R.id.imgAux));
			viewHolder.creationDate = ((TextView) rowView.findViewById(R.id.creation_date));
			viewHolder.checkbox = (CheckBox)rowView.findViewById(R.id.chkDeleteItem);
			
			// The checkbox tag holds the notification shown in the row
			viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Notification element = (Notification)viewHolder.checkbox.getTag();
					if (element != null)
						element.setSelected(isChecked);
				} 
			});
			viewHolder.checkbox.setTag(mNotification);
			
			rowView.setTag(viewHolder);
			
			// Set all fonts on all views as ""anomoly"
			FontUtils.setAnomolyTypeFace(mContext,mLayoutRootNode);
		} 

		if (mNotification.getCoverImage() != null) {
			// Scrolling shows a cover only if the cache already holds it, and uses INVISIBLE
			// rather than GONE so rows keep their height.
			if (!isScrolling) {
				viewHolder.coverImage.setVisibility(View.VISIBLE);
				mImageWorker.loadImage(mNotification.getCoverImage(),viewHolder.coverImage);
			} else {
				if (mImageWorker.imageInCache(position)) { 
					viewHolder.coverImage.setVisibility(View.VISIBLE);
					mImageWorker.loadImage(position, viewHolder.coverImage); 
				} else {
					viewHolder.coverImage.setVisibility(View.INVISIBLE);
				} 
			}
		} else {
			// A notification with no cover gets the shared advertiser logo.
			viewHolder.coverImage.setVisibility(View.VISIBLE);
			viewHolder.coverImage.setImageBitmap(getDefaultCoverBitmap());
		}
		
		//Loading title
		viewHolder.title.setText(mNotification.getTitle());
		
		//Loading description
		viewHolder.description.setText(mNotification.getDescription());
		
		//Loading creation date
		viewHolder.creationDate.setText(Utils.formatTimeString(mNotification.getStartDate()));
		
		if (editModeActivated) {
			viewHolder.imageAux.setVisibility(View.GONE);
			viewHolder.checkbox.setVisibility(View.VISIBLE);
			// Restores the checkbox from the model, which is correct because the tag was updated
			// first.
			viewHolder.checkbox.setChecked(mNotification.isSelected());
		} else {
			viewHolder.imageAux.setVisibility(View.VISIBLE);
			viewHolder.checkbox.setVisibility(View.GONE);
			
			// New notifications show the arrow icon. Older ones show overlapping frames.
			if (mNotification.isNew())
				viewHolder.imageAux.setImageBitmap(getIconNewBitmap());
			else
				viewHolder.imageAux.setImageBitmap(getIconOverlappingFramesBitmap());
		}
		
		return rowView;
	}
	
	//**Others bitmaps
		private Bitmap mIconNewBitmap;
		
		/**
		 * Decodes on first use and keeps the bitmap for all rows.
		 */
		private Bitmap getIconNewBitmap() {
			if (mIconNewBitmap == null) {
				mIconNewBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow);
			}
			return mIconNewBitmap;
		}
	    
	private Bitmap mIconFramesBitmap;
	
	private Bitmap getIconOverlappingFramesBitmap() {
		if (mIconFramesBitmap == null) {
			mIconFramesBitmap =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.overlapping_frames);
		}
		return mIconFramesBitmap;
	}
	
	private Bitmap mDefaultCoverBitmap;
	
	private Bitmap getDefaultCoverBitmap() {
		if (mDefaultCoverBitmap == null) {
			mDefaultCoverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_advertiser);
		}
		return mDefaultCoverBitmap;
	}
	
	private void LoadThumbnailsText(final int idNotification,final TextView images,final  TextView videos) {
		// Serves counts from the soft cache when the reference still holds text. A cleared
		// reference is removed and the counts are queried again.
		SoftReference<String> thumbTextReference = thumbTextCache
				.get(String.valueOf(idNotification));
		if (thumbTextReference != null) {
			String thumbText = thumbTextReference.get();
			if (thumbText != null) {
				images.setText(thumbText.substring(0, thumbText.indexOf(':')));
				videos.setText(thumbText.substring(thumbText.indexOf(':') + 1));
				return;
			} else {
				thumbTextCache.remove(String.valueOf(idNotification));
			}
		}
		
		// Queries image and then video rows for the id on a background thread. A null cursor
		// counts as 0, so 3 images and no cursor give "3:0".
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = mContext
						.getContentResolver()
						.query(NotificationsContract.Images.CONTENT_URI,
								new String[] { "_id" },
								"id_notification = ?",
								new String[] { String.valueOf(idNotification) }, null);

				String imagesData = null;
				if (cursor != null)
					imagesData = String.valueOf(cursor.getCount());
				else
					imagesData = "0";
				if (cursor != null)
					cursor.close();

				cursor = mContext
						.getContentResolver()
						.query(NotificationsContract.Videos.CONTENT_URI,
								new String[] { "_id" },
								"id_notification = ?",
								new String[] { String.valueOf(idNotification) }, null);

				if (cursor != null)
					imagesData += ":" + String.valueOf(cursor.getCount());
				else
					imagesData += ":0";
				
				if (cursor != null)
					cursor.close();
				
				thumbTextCache.put(String.valueOf(idNotification), new SoftReference<String>(imagesData));

				final String aux = imagesData;
				// Text is set through the Handler because views may only be touched on their own
				// thread, then the list rebinds.
				mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                	images.setText(aux.substring(0, aux.indexOf(':')));
	    				videos.setText(aux.substring(aux.indexOf(':') + 1));
	    				notifyDataSetChanged();
	                }
	            });
			}
		}, "LoadTextsForThumbsThread").start();
	}
	
	/**
	 * Clears every selection so edit mode starts empty. The flag is read only in getView, so
	 * visible rows change on the next rebind.
	 */
	public void activateEditMode() {
		editModeActivated = true;
		for (Notification mNotification : mNotifications) {
			mNotification.setSelected(false);
		}
	}
	
	
	/**
	 * Leaves each Notification's selected state as it is.
	 */
	public void deactivateEditMode() {
		editModeActivated = false;
	}
	
	/* private view holder class */
	class NotificationHolder {
		TextView title;
		TextView description;
		ImageView coverImage;
		ImageView imageAux;
		TextView creationDate;
		CheckBox checkbox;
		LinearLayout layoutContainer;
	}

}

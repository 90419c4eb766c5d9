/*
 * loadImage first looks in the cache under the data's string. On a miss it tags the view with a
 * new BitmapWorkerTask and runs it on the thread pool. The task calls the subclass's processBitmap
 * in the background and caches the result. Back on the main thread, it sets the bitmap only if the
 * view still carries that task as its tag. The adapter maps list positions to data for the int
 * overloads, and without a cache every call goes to processBitmap.
 */
package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Sets bitmaps on ImageViews: from the cache at once when there, otherwise made by
 * processBitmap in the background and set on the main thread.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;

	protected Context mContext;
	private ImageWorkerAdapter mAdapter;
	private ImageCache mImageCache;
	private boolean mFadeIn;

	protected ImageWorker(Context context) {
		mContext = context;
	}

	/**
	 * Gives the data of each position, for loadImage(int, ImageView) and imageInCache(int).
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);
		public abstract int getSize();
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mAdapter = adapter;
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	/**
	 * The view's tag holds the task loading its image. A view already loading the same data
	 * starts no second task; a task whose view was bound again meanwhile sets nothing.
	 */
	public void loadImage(Object data, ImageView imageView) {
		// Uses the same key form as the put in doInBackground.
		Bitmap bitmap = mImageCache != null ? mImageCache.get(String.valueOf(data)) : null;
		if (bitmap != null) {
			// Clearing the tag makes any task still loading for this view drop its result.
			imageView.setTag(null);
			imageView.setImageBitmap(bitmap);
			return;
		}
		Object tag = imageView.getTag();
		if (tag instanceof BitmapWorkerTask && ((BitmapWorkerTask) tag).mData.equals(data))
			return;
		BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
		imageView.setTag(task);
		// Clears the old picture so a reused view shows nothing while its new image loads.
		imageView.setImageDrawable(null);
		// THREAD_POOL_EXECUTOR lets several loads run at once instead of one after another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void loadImage(int num, ImageView imageView) {
		// Needs setAdapter to have been called.
		loadImage(mAdapter.getItem(num), imageView);
	}

	public boolean imageInCache(int num) {
		return mImageCache != null && mImageCache.get(String.valueOf(mAdapter.getItem(num))) != null;
	}

	/**
	 * Runs on a background thread. Returns null when no bitmap could be made.
	 */
	protected abstract Bitmap processBitmap(Object data);

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final Object mData;
		/**
		 * Weak, so a pending task doesn't keep a discarded view alive.
		 */
		private final WeakReference<ImageView> mImageViewReference;

		BitmapWorkerTask(Object data, ImageView imageView) {
			mData = data;
			mImageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = processBitmap(mData);
			// Cached even when the view is gone, so the next request for the same data hits the
			// cache.
			if (bitmap != null && mImageCache != null)
				mImageCache.put(String.valueOf(mData), bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = mImageViewReference.get();
			if (imageView == null || imageView.getTag() != this)
				return;
			imageView.setTag(null);
			if (bitmap == null)
				return;
			if (mFadeIn) {
				// Fades from transparent to the bitmap over FADE_IN_TIME ms.
				TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(Color.TRANSPARENT),
						new BitmapDrawable(mContext.getResources(), bitmap) });
				imageView.setImageDrawable(fade);
				fade.startTransition(FADE_IN_TIME);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

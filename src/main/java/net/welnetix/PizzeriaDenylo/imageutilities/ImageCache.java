/*
 * Keeps one LruCache of bitmaps for each name in a static map. findOrCreateCache returns the
 * existing cache or makes one under a lock, and get and put go straight to that cache.
 */
package net.welnetix.PizzeriaDenylo.imageutilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;

/**
 * Memory cache of decoded bitmaps, keyed by the string of the data they were loaded from. One
 * cache is kept for each name, so screens asking for the same name share it.
 */
public class ImageCache {
	/**
	 * Caches are never removed, so each one lasts as long as the class stays loaded.
	 */
	private static final HashMap<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private final LruCache<String, Bitmap> mMemoryCache;

	private ImageCache() {
		// An eighth of the heap, counted in kilobytes.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in KB, plus one so that a small bitmap still counts; 40000
				// bytes count as 40.
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
	}

	public static ImageCache findOrCreateCache(Activity activity, String uniqueName) {
		synchronized (sCaches) {
			ImageCache cache = sCaches.get(uniqueName);
			if (cache == null) {
				cache = new ImageCache();
				sCaches.put(uniqueName, cache);
			}
			return cache;
		}
	}

	public Bitmap get(String data) {
		return mMemoryCache.get(data);
	}

	public void put(String data, Bitmap bitmap) {
		mMemoryCache.put(data, bitmap);
	}
}

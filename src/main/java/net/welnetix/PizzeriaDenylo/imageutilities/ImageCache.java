package net.welnetix.PizzeriaDenylo.imageutilities;

import android.app.Activity;

public class ImageCache {
	public static ImageCache findOrCreateCache(Activity activity, String uniqueName) { return new ImageCache(); }
}

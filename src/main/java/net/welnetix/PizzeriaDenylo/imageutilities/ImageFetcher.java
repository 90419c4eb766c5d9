package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;

public class ImageFetcher extends ImageResizer {
	public ImageFetcher(Context context, int imageSize) { }
}

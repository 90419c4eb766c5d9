/*
 * Reads an image's dimensions first, picks a power-of-two sample size from them, then decodes with
 * it.
 */
package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images sampled down so that their longest side is about the size asked for.
 */
public abstract class ImageResizer extends ImageWorker {
	protected int mImageSize;

	public ImageResizer(Context context, int imageSize) {
		super(context);
		mImageSize = imageSize;
	}

	protected Bitmap decodeSampledBitmap(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Fills only outWidth and outHeight; no pixels are decoded.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Halve while the image stays at least the size asked for.
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Example: with longest 2000 and size 300, 1000 and 500 are still at least 300 but 250 is
		// not. So inSampleSize ends at 4, giving about 500 px. Expects mImageSize above zero.
		while (longest / (options.inSampleSize * 2) >= mImageSize)
			options.inSampleSize *= 2;

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}

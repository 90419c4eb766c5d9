package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files sampled down so that their longest side is about the size asked for.
 */
public class ImageResizer extends ImageWorker {
	protected int mImageSize;

	public ImageResizer(Context context, int imageSize) {
		super(context);
		mImageSize = imageSize;
	}

	/**
	 * The data is the path of an image file.
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		String path = String.valueOf(data);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Halve while the image stays at least the size asked for.
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longest / (options.inSampleSize * 2) >= mImageSize)
			options.inSampleSize *= 2;

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

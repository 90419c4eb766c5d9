/*
 * processBitmap treats the data's string as an HTTP address, reads the whole response into memory
 * and hands the bytes to decodeSampledBitmap. Any IOException is logged and yields null, so
 * nothing is cached or shown.
 */
package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.welnetix.PizzeriaDenylo.util.Debug;

/**
 * Downloads the image at an HTTP address into memory, then decodes it sampled down.
 */
public class ImageFetcher extends ImageResizer {
	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		HttpURLConnection connection = null;
		try {
			// Null data becomes "null", which URL rejects with an IOException subclass, so the
			// method returns null.
			connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				in.close();
			}
			// The whole body is kept because decoding reads the bytes twice, once for bounds and
			// once for pixels.
			return decodeSampledBitmap(out.toByteArray());
		} catch (IOException ex) {
			Debug.LogError(ex);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}

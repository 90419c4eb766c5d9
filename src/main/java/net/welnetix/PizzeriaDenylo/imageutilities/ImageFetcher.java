package net.welnetix.PizzeriaDenylo.imageutilities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.welnetix.PizzeriaDenylo.util.Debug;

/**
 * Downloads the image at an HTTP address into a temporary file of the cache dir, then decodes it
 * sampled down.
 */
public class ImageFetcher extends ImageResizer {
	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		File file = null;
		HttpURLConnection connection = null;
		try {
			file = File.createTempFile("image", null, mContext.getCacheDir());
			connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				out.close();
				in.close();
			}
			return super.processBitmap(file.getPath());
		} catch (IOException ex) {
			Debug.LogError(ex);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
			if (file != null)
				file.delete();
		}
	}
}

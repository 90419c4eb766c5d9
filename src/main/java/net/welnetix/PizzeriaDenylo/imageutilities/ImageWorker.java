package net.welnetix.PizzeriaDenylo.imageutilities;

import android.widget.ImageView;

public abstract class ImageWorker {
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);
		public abstract int getSize();
	}
	public void setAdapter(ImageWorkerAdapter adapter) { }
	public void setImageCache(ImageCache cache) { }
	public void setImageFadeIn(boolean fadeIn) { }
	public void loadImage(Object data, ImageView imageView) { }
	public void loadImage(int num, ImageView imageView) { }
	public boolean imageInCache(int num) { return false; }
}

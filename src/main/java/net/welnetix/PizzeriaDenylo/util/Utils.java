package net.welnetix.PizzeriaDenylo.util;

import android.content.Context;
import android.view.View;

public class Utils {
	public static boolean networkAvailable(Context context) { return false; }
	public static void vibrate(Context context) { }
	public static int getLongestScreenDimension(Context context) { return 0; }
	public static String getUriForImageThumb(String uri) { return uri; }
	public static String formatTimeString(long time) { return ""; }
	public static void hideAndAnimateView(Context context, View view) { view.setVisibility(View.GONE); }
}

/*
 * Static helpers for network state, a short vibration, screen size, image URIs, date text and
 * fading a view out.
 */
package net.welnetix.PizzeriaDenylo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.text.DateFormat;
import java.util.Date;

public class Utils {
	public static boolean networkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active network the info is null, so a device with no connection reports false
		// instead of throwing.
		return networkInfo != null && networkInfo.isConnected();
	}

	// Short tap feedback
	public static void vibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}

	public static int getLongestScreenDimension(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Takes the larger of width and height, so the result is the same in either orientation:
		// 1080 by 1920 gives 1920.
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	// The cover images come in one size, so the thumbnail is the image itself
	public static String getUriForImageThumb(String uri) {
		return uri;
	}

	public static String formatTimeString(long time) {
		// time is in milliseconds since the epoch. It is formatted in the default locale with a
		// medium date and a short time.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
	}

	// The fade-out still plays on a GONE view, since its parent draws animated children
	public static void hideAndAnimateView(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		view.setVisibility(View.GONE);
	}
}

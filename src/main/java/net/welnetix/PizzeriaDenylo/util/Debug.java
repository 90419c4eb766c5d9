/*
 * Logs an exception with its stack trace under one shared tag; String.valueOf turns a null message
 * into the text "null".
 */
package net.welnetix.PizzeriaDenylo.util;

import android.util.Log;

public class Debug {
	private static final String TAG = "PizzeriaDenylo";

	public static void LogError(Exception ex) {
		Log.e(TAG, String.valueOf(ex.getMessage()), ex);
	}
}

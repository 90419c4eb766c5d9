/*
 * Saves an editor's changes with apply, which updates memory at once and writes to disk in the
 * background.
 */
package net.welnetix.PizzeriaDenylo.util;

import android.content.SharedPreferences;

public class SharedPreferencesCompat {
	/**
	 * Saves the edit without blocking the caller.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}

package net.welnetix.PizzeriaDenylo.util;

import android.content.Context;
import android.view.View;

public class MenuEventController {
	public static void open(Context context, View layout, Object unused) { }
	public static void close(Context context, View layout, Object unused) { }
	public static void closeKeyboard(Context context, View view) { }
}

package net.welnetix.PizzeriaDenylo.util;

import android.content.Context;
import android.view.ViewGroup;

public class FontUtils {
	public static void setAnomolyTypeFace(Context context, ViewGroup root) { }
}

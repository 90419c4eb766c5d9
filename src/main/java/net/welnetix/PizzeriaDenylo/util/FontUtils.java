/*
 * Applies one typeface to a whole view tree by walking it recursively; the typeface is cached in a
 * static field after the first load.
 */
package net.welnetix.PizzeriaDenylo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {
	private static Typeface sAnomolyTypeface;

	/**
	 * Gives every TextView under the group, buttons included, the Anomoly typeface, loaded once
	 * from the assets.
	 */
	public static void setAnomolyTypeFace(Context context, ViewGroup root) {
		if (sAnomolyTypeface == null)
			sAnomolyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anomoly.ttf");
		// Nested groups are walked depth first, so TextViews at any depth are reached; views that
		// are neither groups nor TextViews are skipped.
		for (int i = 0; i < root.getChildCount(); i++) {
			View view = root.getChildAt(i);
			if (view instanceof ViewGroup)
				setAnomolyTypeFace(context, (ViewGroup) view);
			else if (view instanceof TextView)
				((TextView) view).setTypeface(sAnomolyTypeface);
		}
	}
}

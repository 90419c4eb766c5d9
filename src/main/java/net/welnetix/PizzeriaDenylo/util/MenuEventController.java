/*
 * Animates the main panel's horizontal offset to reveal or hide the side menu behind it, and can
 * hide the soft keyboard.
 */
package net.welnetix.PizzeriaDenylo.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Desliza el panel principal para descubrir el menú lateral que tiene detrás.
 */
public class MenuEventController {
	// Parte del ancho del panel que se desplaza al abrir el menú
	private static final float MENU_WIDTH_FACTOR = 0.8f;
	private static final int DURATION = 300;

	public static void open(Context context, View layoutToMove, Object unused) {
		// The target comes from the panel's current width: a panel 400 px wide slides to 320 px.
		slide(layoutToMove, layoutToMove.getWidth() * MENU_WIDTH_FACTOR);
	}

	public static void close(Context context, View layoutToMove, Object unused) {
		slide(layoutToMove, 0);
	}

	public static void closeKeyboard(Context context, View view) {
		// A null view does nothing; otherwise the keyboard attached to that view's window is
		// hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private static void slide(View layoutToMove, float toX) {
		// With a single value the animation starts from the panel's current translationX, so open
		// and close both run over 300 ms from whatever position the panel is in.
		ObjectAnimator animator = ObjectAnimator.ofFloat(layoutToMove,
				"translationX", toX);
		animator.setDuration(DURATION);
		animator.start();
	}
}

package net.welnetix.PizzeriaDenylo.util;

import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
	@Override public boolean onTouch(View v, MotionEvent e) { return false; }
	public void onSwipeLeft() { }
	public void onSwipeRight() { }
}

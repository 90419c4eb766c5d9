package net.welnetix.PizzeriaDenylo.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MultiDirectionSlidingDrawer extends ViewGroup {
	public interface OnDrawerOpenListener { void onDrawerOpened(); }
	public interface OnDrawerCloseListener { void onDrawerClosed(); }

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) { super(context, attrs); }
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }
	public void setOnDrawerOpenListener(OnDrawerOpenListener l) { }
	public void setOnDrawerCloseListener(OnDrawerCloseListener l) { }
	public void animateClose() { }
}

/*
 * Lays out a handle and a content view along one axis and moves both by a single offset, mPos. The
 * direction attribute fixes the axis (mVertical) and whether the content sits before the handle
 * (mMirrored). onMeasure gives the content all of the axis except the handle and topOffset, and
 * placeChildren turns mPos into both children's bounds. moveTo jumps to the open or closed offset
 * through a layout pass, while animateTo drives mPos with a ValueAnimator and places the children
 * each frame. Both end in finish, which sets the content's visibility and calls the listener.
 */
package net.welnetix.PizzeriaDenylo.customcontrols;

import net.welnetix.PizzeriaDenylo.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawer whose handle sits at one edge (given by the direction attribute) and whose content slides in from that
 * edge when opened. Closed, only the handle shows; open, the handle moves to the far edge (less topOffset) and the
 * content fills the space behind it. A tap on the handle opens or closes it.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	/**
	 * Values of the direction attribute. BTT and TTB give a vertical drawer, and LTR and TTB put
	 * the content before the handle.
	 */
	private static final int ORIENTATION_RTL = 0;
	private static final int ORIENTATION_BTT = 1;
	private static final int ORIENTATION_LTR = 2;
	private static final int ORIENTATION_TTB = 3;

	private static final int ANIMATION_DURATION = 300;

	public interface OnDrawerOpenListener { void onDrawerOpened(); }
	public interface OnDrawerCloseListener { void onDrawerClosed(); }

	private final int mHandleId;
	private final int mContentId;
	private final boolean mVertical;
	private final boolean mMirrored;
	/**
	 * Added to the closed position, so a positive value pushes the closed handle that many pixels
	 * past the near edge.
	 */
	private final int mBottomOffset;
	/**
	 * Gap left at the far edge when open; the content is measured that much shorter.
	 */
	private final int mTopOffset;
	private final boolean mAllowSingleTap;
	private final boolean mAnimateOnClick;

	private View mHandle;
	private View mContent;
	/**
	 * Set at the start of a move, so during an animation it already reports the target state.
	 */
	private boolean mOpened = false;
	// Distance from the far edge (the one the drawer opens towards) to the handle's nearer side.
	private int mPos;
	/**
	 * Non-null only while a slide runs; onLayout then leaves mPos to the animator.
	 */
	private ValueAnimator mAnimator;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
		mVertical = direction == ORIENTATION_BTT || direction == ORIENTATION_TTB;
		mMirrored = direction == ORIENTATION_LTR || direction == ORIENTATION_TTB;
		mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		mBottomOffset = a.getDimensionPixelSize(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		mTopOffset = a.getDimensionPixelSize(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		mAnimateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		a.recycle();
		// Checked after recycle, so the TypedArray is always released.
		if (mHandleId == 0 || mContentId == 0) {
			throw new IllegalArgumentException("The handle and content attributes are required");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		if (mHandle == null || mContent == null) {
			throw new IllegalArgumentException("The handle and content attributes must name children of the drawer");
		}
		// Starts closed, matching mOpened.
		mContent.setVisibility(View.GONE);
		if (mAllowSingleTap) {
			mHandle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAnimateOnClick) {
						animateToggle();
					} else {
						toggle();
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The handle's own LayoutParams decide its size within the drawer's specs.
		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		if (mVertical) {
			// Never negative. Example: height 800, handle 50 and topOffset 20 give content exactly
			// 730 px high.
			int h = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		} else {
			int w = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mAnimator == null) {
			// Outside an animation, every layout pass snaps mPos to the resting position for the
			// current state.
			mPos = mOpened ? openedPos() : closedPos();
		}
		placeChildren();
	}

	private int size() {
		return mVertical ? getHeight() : getWidth();
	}

	private int handleSize() {
		return mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
	}

	private int openedPos() {
		return mTopOffset;
	}

	private int closedPos() {
		// Example: size 800, handle 50 and bottomOffset 0 give 750, which puts the handle flush
		// with the near edge.
		return size() - handleSize() + mBottomOffset;
	}

	private void placeChildren() {
		int size = size();
		int cross = mVertical ? getWidth() : getHeight();
		int hs = handleSize();
		int hc = mVertical ? mHandle.getMeasuredWidth() : mHandle.getMeasuredHeight();
		int cs = mVertical ? mContent.getMeasuredHeight() : mContent.getMeasuredWidth();
		// Example with size 800 and handle 50, at mPos 750. Unmirrored, the handle sits at
		// 750..800 with the content after it. Mirrored, the handle sits at 0..50 with the content
		// before it, off-screen.
		int hStart = mMirrored ? size - mPos - hs : mPos;
		int cStart = mMirrored ? hStart - cs : hStart + hs;
		// Centres the handle across the axis; the content spans the full cross size.
		int hCross = (cross - hc) / 2;
		if (mVertical) {
			mHandle.layout(hCross, hStart, hCross + hc, hStart + hs);
			mContent.layout(0, cStart, cross, cStart + cs);
		} else {
			mHandle.layout(hStart, hCross, hStart + hs, hCross + hc);
			mContent.layout(cStart, 0, cStart + cs, cross);
		}
		invalidate();
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void toggle() {
		moveTo(!mOpened);
	}

	public void animateClose() {
		animateTo(false);
	}

	public void animateToggle() {
		animateTo(!mOpened);
	}

	/**
	 * Listeners are removed first because cancel reports the end to them. Otherwise that report
	 * would run finish for the abandoned target and clear mAnimator.
	 */
	private void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	private void moveTo(boolean open) {
		stopAnimation();
		mOpened = open;
		// Set before requestLayout; onLayout then recomputes the same value, since no animator is
		// running.
		mPos = open ? openedPos() : closedPos();
		requestLayout();
		finish(open);
	}

	private void animateTo(final boolean open) {
		stopAnimation();
		mOpened = open;
		// Visible for the whole slide in both directions; finish hides it again after a close.
		mContent.setVisibility(View.VISIBLE);
		// Starts from the current mPos, so reversing mid-slide continues from where the handle is,
		// still over the full duration.
		mAnimator = ValueAnimator.ofInt(mPos, open ? openedPos() : closedPos());
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPos = (Integer) animation.getAnimatedValue();
				// Lays the children out at the new offset without a measure pass.
				placeChildren();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared before finish so that later layout passes snap to the resting position.
				mAnimator = null;
				finish(open);
			}
		});
		mAnimator.start();
	}

	private void finish(boolean open) {
		// Runs after every move, so a listener fires even when the drawer was already in that
		// state.
		mContent.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open && mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		} else if (!open && mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}
}

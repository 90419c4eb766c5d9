/*
 * Shows tutorial pages in a swipeable ViewPager; which pages exist and how many come entirely from
 * TutorialPageAdapter, which gets this activity as its context.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.adapters.TutorialPageAdapter;

public class WalkthroughActivity extends Activity {
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkthrough);

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new TutorialPageAdapter(this));
	}
}

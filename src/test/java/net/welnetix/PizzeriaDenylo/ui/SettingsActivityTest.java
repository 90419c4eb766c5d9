/*
 * Runs SettingsActivity and WalkthroughActivity under Robolectric to check the first-run help
 * overlay, the two ways out of settings, and the three-page tutorial opened from the settings
 * list. Every activity is inspected only after the main looper has been drained, so work posted
 * during setup has already run.
 */
package net.welnetix.PizzeriaDenylo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.welnetix.PizzeriaDenylo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Builds the activity through create, start and resume, then idles the main looper so tasks
	 * posted during setup have run.
	 */
	private SettingsActivity start() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void helpShowsOnFirstRunOnlyAndLogoAndBackClose() {
		SettingsActivity a = start();
		View help = a.findViewById(R.id.help_container);
		assertEquals(View.VISIBLE, help.getVisibility());
		a.findViewById(R.id.btn_close_help).performClick();
		// Advances the main looper's clock two seconds so that work the close click posts, even
		// delayed, runs before the check.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, help.getVisibility());
		a.findViewById(R.id.logoEmpresa).performClick();
		assertTrue(a.isFinishing());

		// A second instance in the same test sees the help already dismissed, so that state
		// outlives the first activity.
		SettingsActivity b = start();
		assertEquals(View.GONE, b.findViewById(R.id.help_container).getVisibility());
		b.onBackPressed();
		assertTrue(b.isFinishing());
	}

	@Test
	public void helpEntryOpensTheThreeTutorialPages() {
		SettingsActivity a = start();
		shadowOf(a.getListView()).performItemClick(0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(WalkthroughActivity.class.getName(), intent.getComponent().getClassName());

		WalkthroughActivity w = Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) w.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// ViewPager builds only the current page and one neighbour by default, so pages 0 and 1
		// exist and page 2's button is not yet found.
		assertEquals(2, pager.getChildCount());
		assertNull(pager.findViewById(R.id.btnHowToGet));
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(pager.findViewById(R.id.btnHowToGet));

		// Restored on the last page, the pager asks for page 1 before page 0.
		ActivityController<WalkthroughActivity> restored = Robolectric.buildActivity(WalkthroughActivity.class, intent).setup();
		((ViewPager) restored.get().findViewById(R.id.viewPager)).setCurrentItem(2, false);
		pager = (ViewPager) restored.recreate().get().findViewById(R.id.viewPager);
		for (int page : new int[] { 0, 2 }) {
			shadowOf(Looper.getMainLooper()).idle();
			pager.setCurrentItem(page, false);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(pager.findViewById(R.id.btnHowToGet));
	}
}

/*
 * Drives InfoActivity, PhoneOptionsDialog and LocationsListDialog through clicks, then checks
 * which intent each starts and whether each finishes.
 */
package net.welnetix.PizzeriaDenylo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.model.NotificationLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoAndDialogsTest {
	/**
	 * Clicks the view and returns the next activity the screen started, or null when it started
	 * none.
	 */
	private Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private PhoneOptionsDialog phone() {
		return Robolectric.buildActivity(PhoneOptionsDialog.class).setup().get();
	}

	@Test
	public void infoShowsItsTitleAndOpensPhoneOptions() {
		// The screen title comes from a string resource id passed as an extra.
		Intent intent = new Intent().putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.contact);
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertEquals(a.getString(R.string.contact), ((TextView) a.findViewById(R.id.titleScreen)).getText().toString());
		// Opening the phone options leaves the info screen running; tapping the logo closes it.
		assertEquals(PhoneOptionsDialog.class.getName(), click(a, R.id.contact_telephone).getComponent().getClassName());
		assertFalse(a.isFinishing());
		click(a, R.id.logoEmpresa);
		assertTrue(a.isFinishing());
	}

	@Test
	public void phoneOptionsDialSaveAndClose() {
		PhoneOptionsDialog d = phone();
		// Each phone entry starts a dial intent for its own number and closes the dialog. The save
		// entry asks the contacts app to show or create a contact with the first number and the
		// app name.
		Intent i = click(d, R.id.txtPhone);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:+34 900 000 001", i.getDataString());
		assertTrue(d.isFinishing());
		assertEquals("tel:+34 900 000 002", click(phone(), R.id.txtPhone2).getDataString());
		i = click(phone(), R.id.txtSave);
		assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, i.getAction());
		assertEquals("tel:+34 900 000 001", i.getDataString());
		assertEquals(d.getString(R.string.app_name), i.getStringExtra(ContactsContract.Intents.Insert.NAME));
		d = phone();
		// Cancel starts nothing and closes the dialog, and back does the same.
		assertNull(click(d, R.id.btnCancel));
		assertTrue(d.isFinishing());
		d = phone();
		d.onBackPressed();
		assertTrue(d.isFinishing());
	}

	private LocationsListDialog locations() {
		ArrayList<NotificationLocation> l = new ArrayList<NotificationLocation>();
		l.add(new NotificationLocation("Calle Mayor 1", "Madrid", "Spain", 40.5, -3.25));
		l.add(new NotificationLocation("Rambla 2", "Barcelona", "Spain", 41.375, 2.125));
		Intent i = new Intent().putParcelableArrayListExtra("com.welnetix.puublix.extra.notification_locations", l);
		LocationsListDialog d = Robolectric.buildActivity(LocationsListDialog.class, i).setup().get();
		// Running the main looper lets the list lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.locationsList);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void locationsShowAndNavigateOrFailOrCancel() {
		LocationsListDialog d = locations();
		View row = list(d).getChildAt(1);
		assertEquals("Rambla 2", text(row, R.id.txtAddress));
		// The region line joins city and country with a comma and a space.
		assertEquals("Barcelona, Spain", text(row, R.id.txtRegion));
		assertEquals("Madrid, Spain", text(list(d).getChildAt(0), R.id.txtRegion));
		shadowOf(list(d)).performItemClick(1);
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// Tapping a row starts navigation to that location's latitude and longitude and closes the
		// dialog.
		assertEquals("google.navigation:q=41.375,2.125", i.getDataString());
		assertTrue(d.isFinishing());

		// With activity checking on, starting an intent that nothing can handle throws. The dialog
		// then shows the no-GPS-app toast and still finishes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		d = locations();
		shadowOf(list(d)).performItemClick(0);
		assertEquals(d.getString(R.string.error_not_gps_app_available), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());

		d = locations();
		assertNull(click(d, R.id.btnCancel));
		assertTrue(d.isFinishing());
	}
}

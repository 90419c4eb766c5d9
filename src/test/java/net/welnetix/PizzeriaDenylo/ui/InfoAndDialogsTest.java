package net.welnetix.PizzeriaDenylo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import net.welnetix.PizzeriaDenylo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoAndDialogsTest {
	private Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private PhoneOptionsDialog phone() {
		return Robolectric.buildActivity(PhoneOptionsDialog.class).setup().get();
	}

	@Test
	public void infoShowsItsTitleAndOpensPhoneOptions() {
		Intent intent = new Intent().putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.contact);
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		assertEquals(a.getString(R.string.contact), ((TextView) a.findViewById(R.id.titleScreen)).getText().toString());
		assertEquals(PhoneOptionsDialog.class.getName(), click(a, R.id.contact_telephone).getComponent().getClassName());
		assertFalse(a.isFinishing());
		click(a, R.id.logoEmpresa);
		assertTrue(a.isFinishing());
	}

	@Test
	public void phoneOptionsDialSaveAndClose() {
		PhoneOptionsDialog d = phone();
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
		assertNull(click(d, R.id.btnCancel));
		assertTrue(d.isFinishing());
		d = phone();
		d.onBackPressed();
		assertTrue(d.isFinishing());
	}
}

/*
 * Presents a small menu to dial one of two fixed numbers, save the first number as a work contact
 * named after the app, or cancel. Every click goes through onClick, which compares the view
 * against the stored references, starts the matching Intent and then closes with the slide-out
 * animation. The back key takes the same close path.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

public class PhoneOptionsDialog extends Activity implements OnClickListener {

	private ViewGroup mLayoutRootNode;
	private View mCancelButton, mCallPhone2TextView, mCallPhoneTextView, mSaveTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_options);
		overridePendingTransition(R.anim.slidein_bottom_to_up,0);
		setupWidgets();
	}

	private void setupWidgets() {
		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode);
		mCancelButton = findViewById(R.id.btnCancel);
		mCallPhone2TextView = findViewById(R.id.txtPhone2);
		mCallPhoneTextView = findViewById(R.id.txtPhone);
		mSaveTextView = findViewById(R.id.txtSave);
		
		mCancelButton.setOnClickListener(this);
		mCallPhone2TextView.setOnClickListener(this);
		mCallPhoneTextView.setOnClickListener(this);
		mSaveTextView.setOnClickListener(this);
		
		FontUtils.setAnomolyTypeFace(this, mLayoutRootNode);
	}

	@Override
	public void onClick(View view) {
		if (view == mCancelButton) {
			closeActivity();
		} else if (view == mCallPhone2TextView) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call,
			// so no call permission is needed and the user still confirms.
			Intent intentRequestCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+34 900 000 002"));
			startActivity(intentRequestCall);
			closeActivity();
		} else if (view == mCallPhoneTextView) {
			Intent intentRequestCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+34 900 000 001"));
			startActivity(intentRequestCall);
			closeActivity();
		} else if (view == mSaveTextView) {
			// With a tel: URI this opens the contact matching that number if one exists, otherwise
			// the contact-creation flow prefilled with the app name and a work phone type.
			Intent newContactIntent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:+34 900 000 001"));
			newContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			newContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, getResources().getString(R.string.app_name));
			newContactIntent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
			newContactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newContactIntent);
			closeActivity();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	/**
	 * finish() comes first so that overridePendingTransition replaces the default exit animation
	 * for this closing transition with the slide-out.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
}

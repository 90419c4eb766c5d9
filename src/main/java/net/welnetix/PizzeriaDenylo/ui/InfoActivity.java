/*
 * Contact screen whose title comes from an Intent extra. Tapping the logo or pressing back closes
 * it with the app's close animation, and tapping the telephone view opens PhoneOptionsDialog.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

public class InfoActivity extends Activity implements View.OnClickListener {
	private View mHeadBarLogoView;
	private View mTelephoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		mHeadBarLogoView = findViewById(R.id.logoEmpresa);
		mTelephoneView = findViewById(R.id.contact_telephone);
		TextView titleTextView = (TextView) findViewById(R.id.titleScreen);

		// The extra is a string resource id; without it, the title is R.string.contact.
		titleTextView.setText(getIntent().getIntExtra(
				"com.welnetix.puublix.extra.title_screen_res_id", R.string.contact));

		mHeadBarLogoView.setOnClickListener(this);
		mTelephoneView.setOnClickListener(this);

		// Runs after the views are set up, applying the typeface to the tree under rootNode.
		FontUtils.setAnomolyTypeFace(this, (ViewGroup) findViewById(R.id.rootNode));
	}

	@Override
	public void onClick(View view) {
		if (view == mHeadBarLogoView) {
			closeActivity();
		} else if (view == mTelephoneView) {
			startActivity(new Intent(this, PhoneOptionsDialog.class));
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		finish();
		// Called right after finish so these animations replace the default close transition.
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}
}

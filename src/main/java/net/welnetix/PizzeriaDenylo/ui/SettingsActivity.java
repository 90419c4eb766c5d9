/*
 * Shows the app's preference list under a custom header with a title and a help panel. The help
 * panel becomes visible only on the first run, and that run is recorded at once by storing
 * preferences_first_run as false. Tapping the header logo or pressing back finishes the screen
 * with the close animation, while the close-help button hides the panel with an animation.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.util.SharedPreferencesCompat;
import net.welnetix.PizzeriaDenylo.util.Utils;

public class SettingsActivity extends PreferenceActivity implements
		View.OnClickListener {
	private SharedPreferences mPreferences;
	private View mHeadBarLogoView;
	private TextView mTitleTextView;
	private TextView mHelpTextView;
	private View mHelpContainerView;
	private View mCloseHelpView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set; the layout supplies its own
		// title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The preferences are added before setContentView, and PreferenceActivity needs the
		// activity_settings layout to contain a ListView with id android:id/list.
		addPreferencesFromResource(R.xml.preferences_options);
		setContentView(R.layout.activity_settings);
		// A transparent cache color hint lets the layout background show through while the list
		// scrolls.
		getListView().setCacheColorHint(Color.TRANSPARENT);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		setupWidgets();
	}

	private void setupWidgets() {
		mHeadBarLogoView = findViewById(R.id.logoEmpresa);
		mTitleTextView = (TextView) findViewById(R.id.titleScreen);
		mHelpTextView = (TextView) findViewById(R.id.txt_help);
		mHelpContainerView = findViewById(R.id.help_container);
		mCloseHelpView = findViewById(R.id.btn_close_help);		
		
		// Check the value of the key "preferences_first_run".
		if (mPreferences.getBoolean("preferences_first_run", true)) {
			mHelpContainerView.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("preferences_first_run", false);
			SharedPreferencesCompat.apply(editor);
		}
		

		mTitleTextView.setText(R.string.menu_settings);

		mHelpTextView.setText(R.string.preferences_help);

		mHeadBarLogoView.setOnClickListener(this);
		mCloseHelpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == mHeadBarLogoView) {
			closeActivity();
		}else if (view == mCloseHelpView) {
			Utils.hideAndAnimateView(this, mHelpContainerView);
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * Shared by the logo tap and the back key so both exits play the same animation, which must
	 * follow finish directly to apply.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}
}

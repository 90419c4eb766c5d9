/*
 * Shows a progress layout until a sync-result broadcast arrives, then finishes with that broadcast
 * as its result. The receiver is registered in onResume and removed in onPause, so only a
 * broadcast sent while the dialog is in the foreground ends it.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import net.welnetix.PizzeriaDenylo.R;

// Shows the progress of ContentSyncService and hands its result broadcast back to the caller
// as the activity result.
public class SyncDialog extends Activity {
	private BroadcastReceiver mSyncResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast intent itself becomes the result data, so every extra the sender put
			// on it reaches the caller's onActivityResult.
			SyncDialog.this.setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sync);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mSyncResultReceiver, new IntentFilter(
				"com.welnetix.puublix.action.ACTION_SYNC_RESULT"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mSyncResultReceiver);
	}
}

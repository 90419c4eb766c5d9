package net.welnetix.PizzeriaDenylo.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContentSyncService extends Service {
	public enum SyncResult { NEW_NOTIFICATIONS, NO_UPDATES, INFO_NOT_AVAILABLE }

	@Override
	public IBinder onBind(Intent intent) { return null; }
}

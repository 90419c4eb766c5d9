package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;

public class NotificationsListActivity extends Activity {
}

package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;

public class SyncDialog extends Activity {
}

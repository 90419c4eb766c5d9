package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;

public class WalkthroughActivity extends Activity {
}

package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;

public class InfoActivity extends Activity {
}

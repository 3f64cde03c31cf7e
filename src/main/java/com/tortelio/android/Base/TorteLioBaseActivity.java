package com.tortelio.android.Base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's plain activities (splash and the like). The window look comes from the
 * manifest theme; subclasses may still request window features before setContentView.
 */
public class TorteLioBaseActivity extends FragmentActivity {
}

/*
 * Screen activity whose creation step only runs the shared base activity's onCreate.
 */
package com.tortelio.android.DiscoverPage;

import android.os.Bundle;

import com.tortelio.android.Base.TorteLioBaseActivity;

public class DiscoverActivity extends TorteLioBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

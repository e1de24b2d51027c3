/*
 * Hosts one fragment in a fixed layout container and leaves the choice of fragment to each
 * subclass.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_common.R;

/**
 * Shows the web fragment that createFragment builds from the intent's extras.
 */
public abstract class BaseWebViewActivity extends AppCompatActivity {
    protected BaseFragment baseAppWebViewFragment;

    public abstract BaseFragment createFragment(Bundle extras);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web_view);
        // An intent without extras yields an empty Bundle, so createFragment never receives null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        baseAppWebViewFragment = createFragment(extras);
        // commitNow runs the replace synchronously, so the fragment is in place when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_web_container, baseAppWebViewFragment).commitNow();
    }
}

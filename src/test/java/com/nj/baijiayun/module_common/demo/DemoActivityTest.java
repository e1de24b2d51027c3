/*
 * Launches DemoActivity through Robolectric and checks that setup ends with the presenter
 * injected, the title and subtitle set, the loading status view gone and the content status view
 * visible.
 */
package com.nj.baijiayun.module_common.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.nj.baijiayun.module_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void injectedPresenterShowsTheDemoInfo() {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        // Read directly from this package, so mPresenter must stay visible to it.
        assertNotNull(activity.mPresenter);
        assertEquals("Demo", activity.getTitle().toString());
        assertEquals("Injected by Dagger", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.common_status_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_status_content).getVisibility());
    }
}

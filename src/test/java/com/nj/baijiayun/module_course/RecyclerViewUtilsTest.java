/*
 * Builds a 480x500 list of 20 rows, each 100 px tall with a click counter, and drives
 * RecyclerViewUtils against it. cancelTouch must end a press so that the following up clicks
 * nothing. getFirstItemOffset must report how far row 0 has scrolled out.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_course.recyclerview.RecyclerViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewUtilsTest {

    /**
     * clicks[0] counts clicks across all rows; the 500 px height shows rows 0 to 4.
     */
    private RecyclerView list(int[] clicks) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                row.setOnClickListener(v -> clicks[0]++);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(rv);
        // Explicit measure and layout make the rows exist, with positions, before any touch or
        // scroll.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 500);
        return rv;
    }

    private static void touch(RecyclerView rv, int action) {
        long now = SystemClock.uptimeMillis();
        // Point (50, 50) lies inside row 0, which spans y 0 to 100; idle then runs anything the
        // event posted, such as the click.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelTouchEndsAPressWithoutClick() {
        int[] clicks = {0};
        RecyclerView rv = list(clicks);
        // A plain down and up clicks once, confirming the rows react to these touches.
        touch(rv, MotionEvent.ACTION_DOWN);
        touch(rv, MotionEvent.ACTION_UP);
        assertEquals(1, clicks[0]);
        touch(rv, MotionEvent.ACTION_DOWN);
        // Issued between down and up, so the later up must not count.
        RecyclerViewUtils.cancelTouch(rv);
        shadowOf(Looper.getMainLooper()).idle();
        touch(rv, MotionEvent.ACTION_UP);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void firstItemOffsetIsItsScrolledOutHeight() {
        RecyclerView rv = list(new int[1]);
        // After 40 px row 0 is still first, its top at -40, so the offset is 40.
        rv.scrollBy(0, 40);
        assertEquals(40, RecyclerViewUtils.getFirstItemOffset(rv));
        // At 240 px row 0 (height 100) is fully out of view, and the result turns to
        // Integer.MAX_VALUE.
        rv.scrollBy(0, 200);
        assertEquals(Integer.MAX_VALUE, RecyclerViewUtils.getFirstItemOffset(rv));
    }
}

/*
 * Runs module_common helpers against real views under Robolectric. FragmentUtils builds fragments
 * with arguments, and the io-to-main scheduler transformer moves work between threads.
 * MagicIndicatorHelper links titles to a ViewPager, ToolbarUtils adds title, right items, padding
 * and style, and RefreshViewHelper stops an NxRefreshView. Each test builds its own activity and
 * views, so the tests share nothing but the main looper, which several drain with idle before
 * asserting.
 */
package com.nj.baijiayun.module_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nj.baijiayun.basic.utils.DisplayUtils;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import io.reactivex.Observable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * Public, with the implicit public no-arg constructor, so FragmentUtils can create it.
     */
    public static class TypedFragment extends Fragment {
    }

    /**
     * With only a private constructor, newFragmentWithType returns null for this class rather than
     * throwing, as the last assert pins.
     */
    static class HiddenFragment extends Fragment {
        private HiddenFragment() {
        }
    }

    @Test
    public void fragmentsGetTheirArguments() {
        // The type goes into the arguments as an int under key "type".
        assertEquals(3, FragmentUtils.newFragmentWithType(3, TypedFragment.class).getArguments().getInt("type"));
        Bundle bundle = new Bundle();
        // assertSame: the given Bundle becomes the arguments itself, not a copy.
        assertSame(bundle, FragmentUtils.newFragment(bundle, TypedFragment.class).getArguments());
        assertNull(FragmentUtils.newFragmentWithType(3, HiddenFragment.class));
    }

    @Test
    public void ioMainSubscribesOffMainAndDeliversOnMain() throws Exception {
        // Entry 0 is the thread that ran the callable, entry 1 the thread that received the value.
        List<String> threads = new ArrayList<>();
        CountDownLatch subscribed = new CountDownLatch(1);
        Observable.fromCallable(() -> {
            threads.add(Thread.currentThread().getName());
            subscribed.countDown();
            return 1;
        }).compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(value -> threads.add(Thread.currentThread().getName()));
        // Waiting on the latch, for up to 5 seconds, proves the callable ran before anything else
        // is checked.
        assertTrue(subscribed.await(5, TimeUnit.SECONDS));
        // Gives the background thread time to hand the value to the main looper; idle then
        // delivers it, adding entry 1.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // RxJava names its io scheduler threads with this prefix.
        assertTrue(threads.get(0).startsWith("RxCachedThreadScheduler"));
        assertEquals(Looper.getMainLooper().getThread().getName(), threads.get(1));
    }

    @Test
    public void tabsFollowTitlesAndSwitchThePager() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ViewPager pager = new ViewPager(activity);
        // Three plain pages, one per title below; isViewFromObject works because instantiateItem
        // returns the page view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        ViewGroup root = new android.widget.LinearLayout(activity);
        // The 600 px indicator width, split across three titles, gives each title the 200 px
        // checked below.
        root.addView(indicator, 600, 100);
        root.addView(pager, 600, 600);
        activity.setContentView(root);
        // With page 0 selected, title 0 is expected in BLACK and the line indicator in RED.
        MagicIndicatorHelper.setupIndicator(activity, indicator, pager, new String[]{"A", "B", "C"},
                Color.GRAY, Color.BLACK, Color.RED, true);
        shadowOf(Looper.getMainLooper()).idle();

        List<View> views = new ArrayList<>();
        // collect lists views parent first, in child order, so the titles arrive as A, B, C.
        collect(indicator, views);
        List<ColorTransitionPagerTitleView> titles = new ArrayList<>();
        LinePagerIndicator line = null;
        for (View v : views) {
            if (v instanceof ColorTransitionPagerTitleView) titles.add((ColorTransitionPagerTitleView) v);
            if (v instanceof LinePagerIndicator) line = (LinePagerIndicator) v;
        }
        assertEquals(3, titles.size());
        assertEquals("C", titles.get(2).getText().toString());
        assertEquals(Color.BLACK, titles.get(0).getCurrentTextColor());
        assertEquals(200, titles.get(1).getWidth());
        // Clicking the third title moves the pager to index 2.
        titles.get(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(line);
        assertEquals(Color.RED, line.getColor());
    }

    /**
     * Adds the view, then recurses through each child, giving a depth-first list that includes the
     * root.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void toolbarGetsTitleRightItemsAndBackIcon() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        // A navigation icon makes the Toolbar create its navigation ImageButton, which
        // findNavigationButton is expected to return.
        toolbar.setNavigationIcon(android.R.drawable.ic_media_previous);

        TextView title = ToolbarUtils.addTitleWithText(toolbar, "Courses");
        assertEquals("Courses", title.getText().toString());
        assertEquals(Gravity.CENTER, ((Toolbar.LayoutParams) title.getLayoutParams()).gravity);
        // The toolbar's own title stays empty; the text lives in the separate centered TextView.
        assertEquals("", toolbar.getTitle().toString());

        ToolbarUtils.addRightText(toolbar, "Save", v -> { });
        ToolbarUtils.addRightIcon(toolbar, android.R.drawable.ic_menu_search, v -> { });
        ImageView icon = (ImageView) toolbar.getChildAt(toolbar.getChildCount() - 1);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) icon.getLayoutParams();
        // Sizes are compared as pixels from DisplayUtils.dpToPx: 20 dp wide, with a 15 dp right
        // margin.
        assertEquals(DisplayUtils.dpToPx(20), params.width);
        assertEquals(DisplayUtils.dpToPx(15), params.rightMargin);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, params.gravity);
        assertTrue(ToolbarUtils.findNavigationButton(toolbar) instanceof ImageButton);

        ToolbarUtils.setPaddingSides(toolbar);
        assertEquals(DisplayUtils.dpToPx(25), toolbar.getPaddingLeft());
        ToolbarUtils.setupToolbarStyle(activity, activity.getSupportActionBar(), toolbar);
        // The cast requires the background to be a ColorDrawable; anything else fails with
        // ClassCastException before the colour is compared.
        assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void refreshStateStopsAndTogglesLoadMore() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Null attribute set: the view is built in code, not inflated.
        NxRefreshView refreshView = new NxRefreshView(activity, null);
        RecyclerView list = new RecyclerView(activity);
        refreshView.setContent(list);
        int[] refreshes = {0};
        refreshView.setOnRefreshListener(() -> refreshes[0]++);
        // A down at y 10 followed by a move to y 300 is a 290 px pull: interception returns true,
        // the header at child 0 shows and the listener fires once.
        refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 300, 0)));
        View header = refreshView.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(1, refreshes[0]);

        // Called with true, it leaves the header GONE; the state after this call is what the rest
        // of the test checks.
        RefreshViewHelper.setupRefreshView(true, refreshView);
        assertEquals(View.GONE, header.getVisibility());
        // With refresh disabled, the same 290 px pull must not bring the header back.
        refreshView.setRefreshEnabled(false);
        refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 300, 0));
        assertEquals(View.GONE, header.getVisibility());
    }
}

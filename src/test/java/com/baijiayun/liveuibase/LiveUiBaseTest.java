/*
 * Robolectric tests for the base UI classes. Each test builds an activity in the simulated runtime
 * and drives one class through its public or reflected methods: the screen activity, the
 * view-model factory, the click observable, the state drawable builder, the report dialog, the
 * select popup or the generated view bindings. It then checks the views, toasts, fragments or
 * state that result. The Screen subclass reads a shared static orientation flag, so any test that
 * changes the flag must set it back to true. Reflected fragment helpers go through call(), which
 * idles the main looper so committed transactions have run before the test asserts.
 */
package com.baijiayun.liveuibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.base.BaseScreenActivity;
import com.baijiayun.liveuibase.base.BaseViewModelFactory;
import com.baijiayun.liveuibase.base.RxClickKt;
import com.baijiayun.liveuibase.databinding.*;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder;
import com.baijiayun.liveuibase.widgets.dialog.ReportDialog;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseSelectWindow;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveUiBaseTest {

    /**
     * A minimal concrete BaseScreenActivity. Its layout holds the container that the fragment
     * tests use as host, and it reads its orientation wish from a static flag so that each launch
     * can ask for a different one.
     */
    public static class Screen extends BaseScreenActivity {
        /**
         * Read when each Screen is created. Because it is static, it outlives a test, and a value
         * left at false would carry into later launches in the same class loader.
         */
        static boolean defaultOrientation = true;

        @Override
        public int getLayoutId() {
            return R.layout.common_activity_web_view;
        }

        @Override
        public boolean isDefaultOrientation() {
            return defaultOrientation;
        }
    }

    /**
     * Returns a plain AppCompatActivity that has been taken through create, start and resume, for
     * use as a context or a ViewModelStore owner.
     */
    private static AppCompatActivity activity() {
        return Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void screenIsPortraitOnPhoneAndKeepsOwnWhenAsked() {
        // With the flag true on the default phone-sized configuration, the expected request is
        // portrait; with it false, the expected request is unspecified.
        Screen.defaultOrientation = true;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.setupActivity(Screen.class).getRequestedOrientation());
        Screen.defaultOrientation = false;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, Robolectric.setupActivity(Screen.class).getRequestedOrientation());
        // Restored so that tests run after this one see the default again.
        Screen.defaultOrientation = true;
    }

    /**
     * These qualifiers make the simulated device a smallest-width 720dp screen in landscape, and
     * the expected request is landscape even though the flag is true.
     */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void screenIsLandscapeOnTablet() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.setupActivity(Screen.class).getRequestedOrientation());
    }

    @Test
    public void screenToastsAndFragmentHelpers() throws Exception {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // An empty message is expected to produce no toast at all, so the shown-toast count stays
        // at zero.
        call(screen, "showToastMessage", new Class<?>[]{String.class}, "");
        assertEquals(0, ShadowToast.shownToastCount());
        call(screen, "showToastMessage", new Class<?>[]{String.class}, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // Arguments are the container id, the fragment and its tag, and the tag must then find the
        // same instance.
        call(screen, "addFragment", new Class<?>[]{int.class, Fragment.class, String.class}, R.id.common_web_container, first, "first");
        assertSame(first, screen.getSupportFragmentManager().findFragmentByTag("first"));
        // Switching from first to second leaves first added but hidden and second added.
        call(screen, "switchFragment", new Class<?>[]{Fragment.class, Fragment.class, int.class}, first, second, R.id.common_web_container);
        assertTrue(first.isHidden());
        assertTrue(second.isAdded());
        call(screen, "showFragment", new Class<?>[]{Fragment.class}, first);
        assertFalse(first.isHidden());
        call(screen, "hideFragment", new Class<?>[]{Fragment.class}, second);
        assertTrue(second.isHidden());
        call(screen, "removeFragment", new Class<?>[]{Fragment.class}, first);
        assertFalse(first.isAdded());
        Fragment third = new Fragment();
        // After a replace, only the third fragment is expected to remain in the manager.
        call(screen, "replaceFragment", new Class<?>[]{int.class, Fragment.class}, R.id.common_web_container, third);
        assertEquals(Arrays.asList(third), screen.getSupportFragmentManager().getFragments());
        call(screen, "removeAllFragment", new Class<?>[0]);
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * Looks the method up on BaseScreenActivity itself rather than on the subclass, so the
     * parameter types must match that class's declaration exactly. setAccessible allows non-public
     * helpers to be called. A failure inside the helper surfaces as an InvocationTargetException.
     * Idling the main looper afterwards runs any posted fragment commits, so the caller's
     * assertions see their effect.
     */
    private static void call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        java.lang.reflect.Method method = BaseScreenActivity.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(target, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty ViewModel, used only so that instances can be compared by identity.
     */
    public static class Counter extends ViewModel {
    }

    @Test
    public void viewModelFactoryGivesTheCreatorsInstance() {
        Counter made = new Counter();
        AppCompatActivity activity = activity();
        // The provider asks the factory for a Counter, the factory returns what its lambda
        // supplies, and the provider keeps that instance in the activity's store under the class
        // key.
        Counter got = new ViewModelProvider(activity, new BaseViewModelFactory<>(() -> made)).get(Counter.class);
        assertSame(made, got);
        // A second provider on the default factory finds the stored instance under the same key
        // instead of creating a new one.
        assertSame(made, new ViewModelProvider(activity).get(Counter.class));
    }

    @Test
    public void clicksEmitUntilDisposedAndFailOffMainThread() throws Exception {
        View view = new View(activity());
        List<Object> clicks = new ArrayList<>();
        Disposable disposable = RxClickKt.clicks(view).subscribe(clicks::add);
        view.performClick();
        view.performClick();
        // After dispose, the third click must not be recorded, and the view must be left without
        // any click listener.
        disposable.dispose();
        view.performClick();
        assertEquals(2, clicks.size());
        assertFalse(view.hasOnClickListeners());

        AtomicReference<Throwable> error = new AtomicReference<>();
        // Subscribing from a non-main thread is expected to report IllegalStateException through
        // onError rather than throw it. join() makes sure the error has been set before the check.
        Thread thread = new Thread(() -> RxClickKt.clicks(view).subscribe(c -> { }, error::set));
        thread.start();
        thread.join();
        assertTrue(error.get() instanceof IllegalStateException);
    }

    @Test
    public void stateDrawablesKeepPressedFirstAndNormalLast() {
        // Entries are added in the order normal, selected, pressed, yet the built drawable puts
        // pressed at index 0 and normal last with an empty state set. An empty set matches any
        // state, so it must come last or it would hide the other entries.
        StateListDrawable built = new StateListDrawableBuilder().normal(new ColorDrawable(1))
                .selected(new ColorDrawable(2)).pressed(new ColorDrawable(3)).build();
        assertEquals(3, built.getStateCount());
        assertEquals(android.R.attr.state_pressed, built.getStateSet(0)[0]);
        assertEquals(0, built.getStateSet(2).length);

        // multiState takes parallel arrays: state sets and the drawables for them, one per index.
        StateListDrawableBuilder multi = new StateListDrawableBuilder()
                .multiState(new int[][]{{android.R.attr.state_checked}, {}}, new android.graphics.drawable.Drawable[]{new ColorDrawable(1), new ColorDrawable(2)});
        // This second call passes one state set and no drawables. The expected build keeps only
        // the first call's two entries, with the checked state first.
        multi.multiState(new int[][]{{android.R.attr.state_pressed}}, new android.graphics.drawable.Drawable[0]);
        StateListDrawable multiBuilt = multi.multiBuild();
        assertEquals(2, multiBuilt.getStateCount());
        assertEquals(android.R.attr.state_checked, multiBuilt.getStateSet(0)[0]);
        // A builder given nothing builds a drawable with zero states.
        assertEquals(0, new StateListDrawableBuilder().multiBuild().getStateCount());
    }

    @Test
    public void reportDialogHandsTheTickedReasonsInOrder() {
        AppCompatActivity activity = activity();
        ReportDialog dialog = new ReportDialog(activity);
        List<List<String>> submitted = new ArrayList<>();
        dialog.setSubmitListener(reasons -> submitted.add(new ArrayList<>(reasons)));
        dialog.show();
        // The dialog title is expected to show the report-reason string.
        assertEquals(activity.getString(R.string.bjy_base_report_reason),
                ((TextView) dialog.findViewById(R.id.base_dialog_title_text)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.report_rv);
        // Measuring and laying out by hand makes the RecyclerView create its rows. At 1000 px
        // tall, every reason in the array is expected to get a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        String[] reasons = activity.getResources().getStringArray(R.array.bjy_base_report_array);
        assertEquals(reasons.length, list.getChildCount());

        // Submitting with nothing ticked shows the report-reason string as a toast and never calls
        // the listener.
        dialog.findViewById(R.id.report_btn).performClick();
        assertEquals(activity.getString(R.string.bjy_base_report_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(submitted.isEmpty());
        ((CheckBox) list.getChildAt(2).findViewById(R.id.report_item_checkbox)).setChecked(true);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.report_item_checkbox)).setChecked(true);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.report_item_checkbox)).setChecked(true);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.report_item_checkbox)).setChecked(false);
        dialog.findViewById(R.id.report_btn).performClick();
        // The listener gets the reasons in the order they were ticked, 2 then 0. Reason 1 was
        // ticked and then unticked, so it is left out. The listener copies the list into a new
        // ArrayList so that later changes to the passed list do not alter what was recorded.
        assertEquals(Arrays.asList(Arrays.asList(reasons[2], reasons[0])), submitted);
        // This holder shows reason 2, whose checkbox is currently ticked.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(2));
        list.getAdapter().bindViewHolder(row, 1); // a ticked row reused for an unticked reason
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.report_item_checkbox)).isChecked());
    }

    @Test
    public void selectWindowShowsRowsSelectionDividersAndClicks() {
        AppCompatActivity activity = activity();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Three items with index 1 selected, under this pair of flags. The content is expected to
        // hold five children: rows at 0, 2 and 4 with dividers at 1 and 3.
        BaseSelectWindow window = new BaseSelectWindow(activity, Arrays.asList("A", "B", "C"), 1, true, false);
        List<Integer> clicked = new ArrayList<>();
        window.setItemClickListener((v, position) -> clicked.add(position));
        window.show(anchor);
        assertTrue(window.isShowing());
        LinearLayout rows = (LinearLayout) window.getContentView();
        assertEquals(5, rows.getChildCount());
        TextView selected = (TextView) rows.getChildAt(2);
        assertEquals("B", selected.getText().toString());
        // The selected row takes the product colour from the theme, and the unselected rows take
        // the main text colour.
        assertEquals(ThemeDataUtil.getColorFromThemeConfigByAttrId(activity, R.attr.base_theme_live_product_color), selected.getCurrentTextColor());
        assertEquals(ThemeDataUtil.getColorFromThemeConfigByAttrId(activity, R.attr.base_theme_window_main_text_color),
                ((TextView) rows.getChildAt(0)).getCurrentTextColor());
        // Child 4 is the third row, so the listener receives item position 2, not the child index.
        rows.getChildAt(4).performClick();
        assertEquals(Arrays.asList(2), clicked);

        // With the flags swapped, two items give exactly two children and no dividers. The rows
        // are start-aligned and vertically centred, in the assistant text colour.
        LinearLayout read = (LinearLayout) new BaseSelectWindow(activity, Arrays.asList("A", "B"), 0, false, true).getContentView();
        assertEquals(2, read.getChildCount());
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, ((TextView) read.getChildAt(0)).getGravity());
        assertEquals(ThemeDataUtil.getColorFromThemeConfigByAttrId(activity, R.attr.base_theme_window_assistant_text_color),
                ((TextView) read.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void bindingsInflateEveryFieldAndReportAMissingView() {
        LayoutInflater inflater = LayoutInflater.from(activity());
        // Each generated binding is expected to inflate its layout and fill every sampled field.
        assertNotNull(UibaseAnswererLayoutOptionsBinding.inflate(inflater).ivSub);
        assertNotNull(UibaseAnswererWindowAnsweringBinding.inflate(inflater).tvEnd);
        assertNotNull(UibaseAnswererWindowDetailBinding.inflate(inflater).listView);
        assertNotNull(UibaseAnswererWindowQuestionBinding.inflate(inflater).swShowAnswer);
        assertNotNull(UibaseAnswererWindowResultBinding.inflate(inflater).barChart);
        assertNotNull(UibaseAnswererWindowStudentBinding.inflate(inflater).tvSubmit);
        assertNotNull(UibaseControllerWebviewBinding.inflate(inflater).uibaseControllerWebviewMain);
        assertNotNull(UibaseCoursewareFileItemLayoutBinding.inflate(inflater).baseCourseFileItemDownloadProgress);
        try {
            // Binding an empty layout must fail with a NullPointerException whose message ends
            // with the id name of a view that could not be found.
            UibaseAnswererWindowStudentBinding.bind(new LinearLayout(inflater.getContext()));
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("id/ll_options_container"));
        }
    }
}

/*
 * Hosts two fragments built on the module_public temple bases inside a plain AppCompatActivity
 * through host. RowListFragment checks that the list base wires its adapter into a vertical
 * RecyclerView whose rows bind through RowHolder. NoteFragment checks that the delegate base puts
 * the delegate's view inside the refresh view and calls processLogic once on creation. It also
 * checks that a pull-down drag starts no further load.
 */
package com.nj.baijiayun.module_common.temple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.model.BaseItemModel;
import com.nj.baijiayun.module_public.temple.BaseDelegateFragment;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.refresh.recycleview.BaseModelViewHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempleFragmentTest {

    public static class Row extends BaseItemModel {
        final String name;

        Row(String name) {
            this.name = name;
        }
    }

    public static class RowHolder extends BaseModelViewHolder<Row> {
        public RowHolder(ViewGroup parent) {
            super(parent);
        }

        /**
         * bindData assumes this layout's root is a ViewGroup whose first child is a TextView;
         * another layout would fail with ClassCastException.
         */
        @Override
        public int bindLayout() {
            return R.layout.common_layout_title;
        }

        @Override
        public void bindData(Row model, int position, BaseRecyclerAdapter adapter) {
            ((TextView) ((ViewGroup) getConvertView()).getChildAt(0)).setText(model.name);
        }
    }

    public static class RowListFragment extends BaseListFragment<Row> {
        @Override
        public BaseRecyclerAdapter createAdapter() {
            // register maps the Row class to RowHolder, so both rows get that holder.
            BaseRecyclerAdapter<Row> adapter = new BaseRecyclerAdapter<Row>().register(Row.class, RowHolder.class);
            adapter.addAll(Arrays.asList(new Row("one"), new Row("two")));
            return adapter;
        }
    }

    public static class NoteFragment extends BaseDelegateFragment {
        /**
         * Counts processLogic calls, so the test can tell a reload from the initial load.
         */
        int loads;

        @Override
        protected TempleContent createDelegate() {
            // Only createView matters here: its TextView "note" is what the test expects at child
            // 1 of the refresh view.
            return new TempleContent(null) {
                @Override
                public View createView(ViewGroup parent) {
                    TextView note = new TextView(parent.getContext());
                    note.setText("note");
                    return note;
                }
            };
        }

        @Override
        public void processLogic() {
            loads++;
        }

        /**
         * Null adapter and empty convert/initListener: this fragment is checked only for its
         * delegate view and its load count.
         */
        @Override
        public BaseRecyclerAdapter createAdapter() {
            return null;
        }

        @Override
        protected void convert(BaseViewHolder holder, int position, View itemView, Object item) {
        }

        @Override
        public void initListener() {
        }
    }

    private static AppCompatActivity host(androidx.fragment.app.Fragment fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow runs the transaction at once, so the fragment's view exists when host returns;
        // idle then runs work posted during creation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listFragmentShowsItsAdapterRows() {
        RowListFragment fragment = new RowListFragment();
        host(fragment);
        RecyclerView rv = fragment.getRecyclerView();
        assertSame(fragment.getAdapter(), rv.getAdapter());
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        // Measure and layout by hand so the RecyclerView creates its child rows; both must fit in
        // the 800 px height for the count below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(2, rv.getChildCount());
        // Child 1 is the second row, bound from Row("two").
        assertEquals("two", ((TextView) ((ViewGroup) rv.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void delegateFragmentShowsItsContentWithRefreshOff() {
        NoteFragment fragment = new NoteFragment();
        host(fragment);
        NxRefreshView refreshView = fragment.getView().findViewById(R.id.common_refresh_view);
        assertEquals("note", ((TextView) refreshView.getChildAt(1)).getText().toString());
        assertEquals(1, fragment.loads);
        // A 290 px downward drag (y 10 to 300); with loads still 1 afterwards, the drag started no
        // reload.
        refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshView.onInterceptTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 300, 0));
        assertEquals(1, fragment.loads);
    }
}

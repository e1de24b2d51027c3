/*
 * Static helpers for a RecyclerView: one ends any touch gesture in progress by dispatching a
 * synthetic cancel event, the other measures how far the first item has scrolled.
 */
package com.nj.baijiayun.module_course.recyclerview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
    //取消 RecyclerView 点击事件
    public static void cancelTouch(RecyclerView recyclerView) {
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);

    }

    //获取recyclerView第一个item滑动出的距离
    public static int getFirstItemOffset(RecyclerView recyclerView) {
        // The cast requires the RecyclerView to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);

        // While item 0 is the first visible one, its negated top is returned (top -40 gives 40);
        // otherwise Integer.MAX_VALUE is returned.
        return firstVisibleItemPosition == 0 ? -firstVisibleItem.getTop() : Integer.MAX_VALUE;
    }

}

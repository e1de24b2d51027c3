/*
 * Lays out a header, the content and a footer in one vertical column. Touches pass through to the
 * content until the user drags down past the touch slop while the content cannot scroll up. Then
 * the header shows, the refresh listener runs, and this view takes over the gesture. A
 * RecyclerView content shows the footer when it is scrolled down to its end and loading more is
 * enabled.
 */
package com.nj.baijiayun.refresh.smartrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A content view between a "refreshing" header and a "loading more" footer. Pulling down while the
 * content is at its top starts a refresh; scrolling a list to its end starts loading more when
 * that is enabled. Both show until stopped.
 */
public class NxRefreshView extends LinearLayout {
    private final TextView header;
    private final TextView footer;
    /**
     * The smallest drag, in pixels, that counts as a pull, so small finger jitter does not start a
     * refresh.
     */
    private final int touchSlop;
    private View content;
    private boolean refreshEnabled = true;
    /**
     * Off by default, while refreshing starts on.
     */
    private boolean loadMoreEnabled;
    private float downY;
    private Runnable onRefreshListener;

    public NxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both are added in the constructor, so the header is child 0 and the footer child 1 until
        // content is inserted between them.
        header = addState("Refreshing…");
        footer = addState("Loading more…");
    }

    private TextView addState(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setVisibility(GONE);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    public void setContent(View view) {
        if (content != null) removeView(content);
        content = view;
        // Index 1 puts the content after the header and before the footer. A height of 0 with
        // weight 1 makes it fill the space they leave.
        addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Only RecyclerView content gets the load-more check; other content never shows the
        // footer.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 limits this to scrolling down, and canScrollVertically(1) being false
                    // means the list has reached its end.
                    if (loadMoreEnabled && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        footer.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOnRefreshListener(Runnable listener) {
        onRefreshListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Where each gesture starts; later moves are measured from here.
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && refreshEnabled
                && header.getVisibility() != VISIBLE && event.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1))) {
            // With a slop of 8px, a press at y=100 moved to y=110 starts a refresh, provided the
            // content cannot scroll up. Null content counts as being at the top. While the header
            // is visible, no second refresh can start until stopRefresh.
            header.setVisibility(VISIBLE);
            if (onRefreshListener != null) onRefreshListener.run();
            // Returning true takes over the rest of the gesture: the content gets a cancel, and
            // later events go to onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that reaches this view, including those that follow the takeover.
        return true;
    }
}

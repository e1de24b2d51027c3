/*
 * Subclasses build their content and pass it to createView. show() or showWithViewOfDirection()
 * then measures that content, reads the anchor's position on screen and computes a top-left point.
 * The chosen side flips once if the content would cross the screen edge there, and the popup is
 * centred on the anchor along the other axis. The final point is clamped into the screen.
 * initViewDataHashMap runs inside this constructor, before the subclass's own field initialisers.
 */
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup placed beside an anchor: direction 0 above, 1 below (the default), 2 left, 3 right. When
 * the screen has no room on that side it goes to the opposite one; it stays within the screen
 * edges.
 */
public abstract class BaseAutoArrangePopupWindow extends PopupWindow {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    protected final Context context;
    private int directionMode = DIRECTION_BOTTOM;

    public BaseAutoArrangePopupWindow(Context context) {
        super(context);
        this.context = context;
        // Called from the superclass constructor, so subclass fields still hold their defaults
        // here and their initialisers run afterwards.
        initViewDataHashMap();
    }

    /**
     * Prepares what the subclass's views show, before they are built.
     */
    public abstract void initViewDataHashMap();

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    /**
     * Installs the content: as wide as the screen when fullWidth, else as wide as it needs.
     */
    public void createView(View contentView, boolean fullWidth) {
        setContentView(contentView);
        setWidth(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        // Uses the direction last given to setDirectionMode, which is bottom by default.
        showWithViewOfDirection(anchor, directionMode);
    }

    public void showWithViewOfDirection(View anchor, int direction) {
        View content = getContentView();
        // Measured with no constraints to get the content's natural size, since the content has
        // not been laid out before the popup is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int left = location[0];
        int top = location[1];
        int right = left + anchor.getWidth();
        int bottom = top + anchor.getHeight();
        // Only one flip is tried. Example: anchor bottom 1800, content height 300, screen 2000;
        // 2100 exceeds 2000, so the popup goes above. The clamping below keeps it on screen either
        // way.
        if (direction == DIRECTION_BOTTOM && bottom + height > screen.heightPixels) {
            direction = DIRECTION_TOP;
        } else if (direction == DIRECTION_TOP && top - height < 0) {
            direction = DIRECTION_BOTTOM;
        } else if (direction == DIRECTION_LEFT && left - width < 0) {
            direction = DIRECTION_RIGHT;
        } else if (direction == DIRECTION_RIGHT && right + width > screen.widthPixels) {
            direction = DIRECTION_LEFT;
        }
        int x;
        int y;
        if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
            // Centred on the anchor: for an anchor at left 100 that is 50 wide, with content 150
            // wide, x = 100 + (50 - 150) / 2 = 50.
            x = left + (anchor.getWidth() - width) / 2;
            y = direction == DIRECTION_TOP ? top - height : bottom;
        } else {
            x = direction == DIRECTION_LEFT ? left - width : right;
            y = top + (anchor.getHeight() - height) / 2;
        }
        // Clamped into the range 0 to screen size minus content size; when the content is larger
        // than the screen, the max with 0 wins and the popup starts at the edge.
        x = Math.max(0, Math.min(x, screen.widthPixels - width));
        y = Math.max(0, Math.min(y, screen.heightPixels - height));
        // With NO_GRAVITY the offsets are the screen coordinates of the popup's top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}

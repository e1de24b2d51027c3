/*
 * Adds custom views to an AppCompat Toolbar and positions them: centred views and titles,
 * right-aligned icons, text or any view, plus a tinted back arrow. Each helper adds the view first
 * and only then edits the Toolbar.LayoutParams it was given, so gravity and margins are set on
 * params the toolbar already owns. The title helpers clear the toolbar's built-in title so that it
 * does not appear next to the centred one.
 */
package com.nj.baijiayun.module_common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.utils.DisplayUtils;
import com.nj.baijiayun.module_common.R;

public class ToolbarUtils {

    public static View inflateToolbarView(Toolbar toolbar, int resourceId) {
        // Inflating with a null parent drops the layout params from the XML root, so the view gets
        // the toolbar's default params when it is added.
        View view = LayoutInflater.from(toolbar.getContext()).inflate(resourceId, null);
        addCenteredView(toolbar, view);
        return view;
    }

    public static void addCenteredView(Toolbar toolbar, View view) {
        toolbar.addView(view);
        // Toolbar.addView leaves the child holding Toolbar.LayoutParams, and this cast relies on
        // that.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    public static void addRightIcon(Toolbar toolbar, int resId, View.OnClickListener clickListener) {
        ImageView imageView = new ImageView(toolbar.getContext());
        imageView.setImageResource(resId);
        toolbar.addView(imageView);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) imageView.getLayoutParams();
        // The icon is fixed at 20dp square and inset 15dp from the toolbar's end edge.
        params.width = DisplayUtils.dpToPx(20.0F);
        params.height = DisplayUtils.dpToPx(20.0F);
        params.rightMargin = DisplayUtils.dpToPx(15.0F);
        // END combined with CENTER_VERTICAL places the view on the end side, which is the right
        // side in left-to-right layouts, and centres it vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(clickListener);
    }

    public static void addRightText(Toolbar toolbar, String text, View.OnClickListener clickListener) {
        // The look of the text view comes from common_layout_right_text; only its position, text
        // and click handler are set here.
        TextView textView = (TextView) LayoutInflater.from(toolbar.getContext()).inflate(R.layout.common_layout_right_text, null);
        toolbar.addView(textView);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) textView.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = DisplayUtils.dpToPx(15.0F);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setOnClickListener(clickListener);
    }

    public static void addRightView(Toolbar toolbar, View rightView) {
        // Unlike the icon and text helpers, this one adds no margin or fixed size, so rightView
        // keeps the size its params already carry.
        toolbar.addView(rightView);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) rightView.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightView.setLayoutParams(params);
    }

    /**
     * Returns the first ImageButton among the toolbar's children, whatever added it. With no
     * ImageButton it returns the first child, and with no children at all it returns null.
     */
    public static View findNavigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                return toolbar.getChildAt(i);
        }
        return toolbar.getChildAt(0);
    }

    public static void setPaddingSides(View view) {
        // Sets 25dp of padding on the left and right and sets the top and bottom padding to 0.
        view.setPadding(DisplayUtils.dpToPx(25.0F), 0, DisplayUtils.dpToPx(25.0F), 0);
    }

    public static TextView addTitleView(Toolbar toolbar) {
        // Clearing the built-in title keeps it from showing beside the centred TextView.
        toolbar.setTitle("");
        TextView textView = (TextView) LayoutInflater.from(toolbar.getContext()).inflate(R.layout.common_layout_title, null);
        addCenteredView(toolbar, textView);
        return textView;
    }

    public static TextView addTitleWithText(Toolbar toolbar, String title) {
        toolbar.setTitle("");
        TextView textView = (TextView) LayoutInflater.from(toolbar.getContext()).inflate(R.layout.common_layout_title, null);
        addCenteredView(toolbar, textView);
        // Follows the same steps as addTitleView, then fills in the text.
        textView.setText(title);
        return textView;
    }

    public static void setupToolbarStyle(Context context, ActionBar actionBar, Toolbar toolbar) {
        // Gives the toolbar a white background and a black back arrow.
        toolbar.setBackgroundColor(Color.WHITE);
        setBackIcon(actionBar, context, Color.BLACK);
    }

    private static void setBackIcon(ActionBar actionBar, Context context, int color) {
        Drawable backIcon = ContextCompat.getDrawable(context, R.drawable.common_back_icon);
        // If the drawable cannot be loaded, or actionBar is null, the current back indicator is
        // left unchanged.
        if (backIcon != null) {
            // SRC_ATOP paints the colour only over the icon's opaque pixels, so the arrow is
            // tinted and keeps its shape.
            backIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(backIcon);
            }
        }
    }


}

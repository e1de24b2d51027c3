/*
 * Builds one TextView per label in a horizontal row and keeps the checked index in
 * checkedPosition. setOptions rebuilds every child and then reapplies the index, clamped into
 * range. setCheckedPosition restyles all children by comparing indices: the checked one is
 * selected and takes the product colour, and the others take the assistant text colour. A tap goes
 * through setCheckedPosition first and then reaches the listener.
 */
package com.baijiayun.liveuibase.widgets.SwitchCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of options of which one is checked (in the product colour). A tap checks an option and
 * tells the listener its position; setting the position from code does not. The options come from
 * the string array bjy_options, by default on and off.
 */
public class MultiSwitchCompat extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, int position);
    }

    /**
     * Index of the checked child. It starts at 0, and setCheckedPosition does not range-check it,
     * so an index past the end leaves no option selected.
     */
    private int checkedPosition;
    private OnCheckedChangeListener listener;

    public MultiSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiSwitchCompat);
        CharSequence[] options = array.getTextArray(R.styleable.MultiSwitchCompat_bjy_options);
        // The attributes are read into a local array before recycle(), because a TypedArray must
        // not be used once it is recycled.
        array.recycle();
        List<String> labels = new ArrayList<>();
        for (CharSequence option : options == null ? context.getResources().getTextArray(R.array.bjy_base_switch_on_off) : options) {
            labels.add(option.toString());
        }
        setOptions(labels);
    }

    protected void setOptions(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView option = new TextView(getContext());
            option.setText(labels.get(i));
            option.setGravity(Gravity.CENTER);
            // 8dp of horizontal and 4dp of vertical padding, converted with the display density;
            // for example, density 2 gives 16px and 8px.
            int padding = Math.round(8 * getResources().getDisplayMetrics().density);
            option.setPadding(padding, padding / 2, padding, padding / 2);
            // Copied into an effectively final local so that each click lambda captures its own
            // index.
            int position = i;
            option.setOnClickListener(v -> {
                setCheckedPosition(position);
                if (listener != null) listener.onCheckedChanged(this, position);
            });
            addView(option);
        }
        // Keeps the old position while it is still valid, and otherwise moves to the last option.
        // For example, position 3 with two labels becomes 1, and an empty list gives 0.
        setCheckedPosition(Math.min(checkedPosition, Math.max(labels.size() - 1, 0)));
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Relies on every child being a TextView, as setOptions adds.
            TextView option = (TextView) getChildAt(i);
            option.setSelected(i == position);
            // The colour is resolved from the theme again for each child on every call.
            option.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), i == position
                    ? R.attr.base_theme_live_product_color : R.attr.base_theme_window_assistant_text_color));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

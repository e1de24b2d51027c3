// Stand-in for MagicIndicator's CommonNavigator: lays out the adapter's title views in a row (equal
// widths in adjust mode, else natural widths in a horizontal scroller) with its indicator under
// them. The first tab starts selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void build() {
        removeAllViews();
        LinearLayout titles = new LinearLayout(getContext());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Only the first title is ever shown selected here, while the library's navigator
            // moves the selection as the pager changes page.
            title.onSelected(i == 0);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titles.addView((View) title, params);
        }
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        FrameLayout row = new FrameLayout(getContext());
        row.addView(titles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        row.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (count > 0) {
            View first = titles.getChildAt(0);
            // The indicator follows only the first title's bounds, while the library's moves it
            // under the current page's title as pages scroll.
            first.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> indicator.onTitleLaidOut(l, r));
        }
        if (adjustMode) {
            addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.addView(row, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(scroller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}

/*
 * Connects a MagicIndicator tab bar to a ViewPager. setupIndicator installs a CommonNavigator
 * whose adapter creates one colour-changing title per entry of tabTitles, plus a single rounded
 * line indicator in the theme colour. The adapter answers its count from tabTitles.length, so the
 * array fixes how many tabs exist. Each title's click handler holds its own index and moves the
 * pager to that page.
 */
package com.nj.baijiayun.module_common.util;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.nj.baijiayun.basic.utils.DisplayUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MagicIndicatorHelper {

    /**
     * Builds the underline for the selected tab: a line of fixed 20dp width with 2dp rounded ends,
     * drawn in one colour.
     */
    private static LinePagerIndicator createLineIndicator(Context context, int color) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // fixed line width mode
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(DisplayUtils.dpToPx(20.0F));
        indicator.setRoundRadius(DisplayUtils.dpToPx(2.0F));
        indicator.setColors(color);
        // Separate start and end interpolators control how the line's two edges move while it
        // slides between tabs, so the edges do not travel in step.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return indicator;
    }

    private static ColorTransitionPagerTitleView createTitleView(
            Context context, int index, int normalColor, int selectedColor, String title, ViewPager viewPager) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // The title view shifts between these two colours as it becomes selected or deselected.
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setTextSize(13);
        titleView.setText(title);
        // Multi-line text is allowed, so long titles can wrap instead of being kept to one line.
        titleView.setSingleLine(false);
        // The lambda captures this title's own index, so a tap always jumps the pager to the
        // matching page.
        titleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
        return titleView;
    }

    public static void setupIndicator(Context context, MagicIndicator magicIndicator,
                                     ViewPager viewPager, String[] tabTitles, int normalColor,
                                     int selectedColor, int appThemeColor, boolean adjustEqually) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // When adjustEqually is true, the navigator spreads the tabs across its width; when false,
        // the tabs keep their own widths.
        commonNavigator.setAdjustMode(adjustEqually);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The navigator asks for indices from 0 to getCount()-1, which keeps
                // tabTitles[index] inside the array.
                return createTitleView(context, index, normalColor, selectedColor, tabTitles[index], viewPager);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createLineIndicator(context, appThemeColor);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }
}

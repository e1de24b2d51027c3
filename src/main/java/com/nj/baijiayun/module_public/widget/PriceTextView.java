/*
 * Shows prices read by PriceUtil.parsePrice with two decimals, an optional ¥ prefix and an
 * optional strikethrough.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nj.baijiayun.module_public.helper.PriceUtil;

import java.util.Locale;

/**
 * A price with two decimals, after a ¥ when the symbol is shown.
 */
public class PriceTextView extends AppCompatTextView {
    /**
     * Read each time a price is set, so it must be set first; changing it later does not redraw
     * the current text.
     */
    private boolean showSymbol;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowSymbol(boolean showSymbol) {
        this.showSymbol = showSymbol;
    }

    /**
     * A price of 0 (or none) shows as free.
     */
    public void setDefaultPrice(String price) {
        double value = PriceUtil.parsePrice(price);
        setText(value == 0 ? "免费" : format(value));
    }

    /**
     * Unlike setDefaultPrice, a zero price shows as "0.00".
     */
    public void setPriceWithFmtTxt(String price) {
        setText(format(PriceUtil.parsePrice(price)));
    }

    public void showMiddleLine() {
        // ORing keeps the paint flags already set and adds the strikethrough.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private String format(double value) {
        // Locale.US keeps a dot as the decimal mark on any device: 12.5 with the symbol gives
        // "¥12.50".
        return (showSymbol ? "¥" : "") + String.format(Locale.US, "%.2f", value);
    }
}

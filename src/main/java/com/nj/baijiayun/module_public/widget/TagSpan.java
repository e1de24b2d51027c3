/*
 * Draws a tag in place of the characters it covers: a rounded rectangle in one colour with the
 * text on it in another. Both colours come from resources that build() resolves. The padding
 * scales with the text size of the paint the line is drawn with.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A tag drawn in place of its text: the text on a rounded background, in colours set by build().
 */
public class TagSpan extends ReplacementSpan {
    /**
     * Used only by build() to resolve the colour resources.
     */
    private final Context context;
    private final String text;
    private int bgColorRes;
    private int textColorRes;
    /**
     * Stays 0 until build() runs, and the ARGB value 0 draws as transparent, so build() has to
     * follow both setters.
     */
    private int bgColor;
    private int textColor;

    public TagSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public TagSpan setBgColorRes(int bgColorRes) {
        this.bgColorRes = bgColorRes;
        return this;
    }

    public TagSpan setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    /**
     * Resolves the colour resources set so far.
     */
    public TagSpan build() {
        bgColor = ContextCompat.getColor(context, bgColorRes);
        textColor = ContextCompat.getColor(context, textColorRes);
        return this;
    }

    private float padding(Paint paint) {
        // A quarter of the text size, so 40px text gives 10px padding.
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the text plus three paddings: two inside the background and one left as a
        // gap after it. For example, 60px of text at 10px padding takes 90px. The font metrics are
        // left alone, so the line height does not change.
        return Math.round(paint.measureText(text) + 3 * padding(paint));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float pad = padding(paint);
        int color = paint.getColor();
        paint.setColor(bgColor);
        // The background runs from x to x plus the text width plus two paddings (80px in the
        // example), from the line's top to its bottom, with corners rounded by one padding.
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text) + 2 * pad, bottom), pad, pad, paint);
        paint.setColor(textColor);
        // Draws the tag's own text, not the characters it replaces, on the line's baseline y.
        canvas.drawText(text, x + pad, y, paint);
        // Puts the colour back because the same Paint goes on to draw the rest of the line.
        paint.setColor(color);
    }
}

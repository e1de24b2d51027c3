/*
 * Fluent builder that keeps shape, fill, corner radius and stroke in fields and turns them into a
 * new GradientDrawable on each build(). Because the fields persist, one builder can make several
 * drawables that share settings. Rectangle is the only shape it offers.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a GradientDrawable; with nothing set it is a transparent rectangle. Sizes are in pixels.
 */
public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor = Color.TRANSPARENT;
    private int cornerRadius;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    /**
     * Each call makes a fresh drawable from the current fields, so later setter calls do not
     * change drawables that were already built.
     */
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        // A single radius rounds all four corners alike.
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}

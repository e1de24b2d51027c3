/*
 * Paints nothing but one grey horizontal line across the full width, on the bottom pixel row.
 */
package com.baijiayun.liveuibase.toolbox.answerer.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar chart of answers per option: its axis line.
 */
public class AnswererBarChart extends View {
    private final Paint paint = new Paint();

    public AnswererBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height minus one puts the line on the last row inside the bounds; drawing at
        // getHeight() itself would fall just outside and be clipped.
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }
}

// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line at the bottom, centred under the
// selected title, lineWidth wide in mode 2 (exactly) or as wide as the title otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int titleLeft;
    private int titleRight;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used, while the library blends between the listed colours as
        // the page changes.
        paint.setColor(colors[0]);
    }

    public int getColor() {
        return paint.getColor();
    }

    /**
     * Both interpolators are ignored here, while the library uses them to ease the line's two ends
     * as pages scroll.
     */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }

    @Override
    public void onTitleLaidOut(int left, int right) {
        titleLeft = left;
        titleRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = mode == MODE_EXACTLY ? lineWidth : titleRight - titleLeft;
        float center = (titleLeft + titleRight) / 2f;
        line.set(center - width / 2, getHeight() - lineHeight, center + width / 2, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}

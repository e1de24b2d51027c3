package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public class ThemeDataUtil {

    /**
     * The colour that the context's theme gives the attribute (a colour or a colour resource).
     */
    @ColorInt
    public static int getColorFromThemeConfigByAttrId(Context context, @AttrRes int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        // A colour resource leaves resourceId set; a literal colour leaves it 0 with the ARGB
        // value in data. An attribute the theme lacks returns 0, which is transparent.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}

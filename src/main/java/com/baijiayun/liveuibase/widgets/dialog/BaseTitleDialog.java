/*
 * Subclasses supply a layout id. onCreate inflates the shared title layout, gives its frame a
 * rounded background taken from a theme colour and a dimension, and then inflates the subclass
 * layout into that frame. The window's own background is made transparent so that only the rounded
 * card shows.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

/**
 * A dialog with a title line (base_dialog_title_text) over the subclass's content layout, on a
 * rounded card in the theme's window colour.
 */
public abstract class BaseTitleDialog extends Dialog {

    public BaseTitleDialog(Context context) {
        super(context);
    }

    public abstract int getContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bjy_base_title_dialog);
        ViewGroup frame = findViewById(R.id.base_dialog_frame);
        frame.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_bg_color))
                .cornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
        // With attachToRoot set to true, the content is added as the frame's last child, using
        // layout params made by the frame.
        LayoutInflater.from(getContext()).inflate(getContentLayout(), frame, true);
        // The window can be null, so it is checked before the transparent background is set.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

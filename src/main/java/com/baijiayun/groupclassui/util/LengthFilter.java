/*
 * Cuts typed or pasted text at a maximum length like the platform filter and, when a tip is set,
 * toasts it whenever input is cut or refused.
 */
package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.text.InputFilter;
import android.widget.Toast;

/**
 * Keeps a text within max characters, and shows the tip when input is cut.
 */
public class LengthFilter extends InputFilter.LengthFilter {
    private final Context context;
    private String tip;

    public LengthFilter(Context context, int max) {
        super(max);
        this.context = context;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
        CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
        // The parent returns null when it keeps the whole input and a shorter or empty text when
        // it cuts, so the tip shows only on cuts.
        if (kept != null && tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        return kept;
    }
}

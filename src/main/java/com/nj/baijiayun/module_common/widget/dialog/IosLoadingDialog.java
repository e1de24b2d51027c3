/*
 * Loading dialog the user cannot close with the back button or an outside tap, so only code can
 * dismiss it.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.module_common.R;

/**
 * A small dialog with a spinner and an optional line of text under it.
 */
public class IosLoadingDialog extends Dialog {
    private final TextView textView;

    public IosLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog_loading);
        setCancelable(false);
        textView = findViewById(R.id.common_loading_text);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
        // Null or empty text hides the line, so no blank gap is left under the spinner.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

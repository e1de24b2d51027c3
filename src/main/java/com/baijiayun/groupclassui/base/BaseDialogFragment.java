/*
 * Shows a dialog whose body is the layout a subclass names, with no window title, a transparent
 * background and nothing dimmed behind it. onCreateView inflates getLayout() and passes the root
 * to initView. Once the dialog window exists, onStart runs its attributes through setWindowParams
 * and applies them back. Subclasses size the window by overriding setWindowParams, calling super
 * to keep the dim at zero.
 */
package com.baijiayun.groupclassui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog of one layout, untitled on a clear, undimmed window whose size the subclass sets in
 * setWindowParams.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayout();

    public abstract void initView(View rootView);

    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.dimAmount = 0f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Must be requested before the dialog gets its content view, which DialogFragment sets
            // from the view returned here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(getLayout(), container, false);
        initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Transparent, so only the layout's own background shows around its content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }
}

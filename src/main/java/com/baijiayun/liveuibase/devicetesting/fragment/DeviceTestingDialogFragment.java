/*
 * Builds an AlertDialog from the title, message and button texts set on the fragment, and forwards
 * a click to the listener's onNegative or onPositive. The setters must run before the dialog is
 * created, since onCreateDialog reads those fields only then. A listener set later is still used,
 * as the click handlers read the field at click time.
 */
package com.baijiayun.liveuibase.devicetesting.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A question with two answers; the listener gets the answer and the caller dismisses.
 */
public class DeviceTestingDialogFragment extends DialogFragment {
    private String title;
    private String content;
    private String negativeButtonText;
    private String positiveButtonText;
    private OnButtonClickedListener buttonClickedListener;

    /**
     * Exactly one of these runs per button click.
     */
    public interface OnButtonClickedListener {
        void onNegative();

        void onPositive();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // AlertDialog buttons close the dialog after their click handler runs.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(negativeButtonText, (dialog, which) -> {
                    // With no listener a click only closes the dialog.
                    if (buttonClickedListener != null) buttonClickedListener.onNegative();
                })
                .setPositiveButton(positiveButtonText, (dialog, which) -> {
                    if (buttonClickedListener != null) buttonClickedListener.onPositive();
                })
                .create();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setButtonClickedListener(OnButtonClickedListener buttonClickedListener) {
        this.buttonClickedListener = buttonClickedListener;
    }
}

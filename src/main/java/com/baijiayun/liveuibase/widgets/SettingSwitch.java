package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.liveuibase.widgets.SwitchCompat.MultiSwitchCompat;

import java.util.List;

/**
 * A settings row's switch, whose options can be set from code.
 */
public class SettingSwitch extends MultiSwitchCompat {

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all options; the checked position is kept, clamped to the new last option.
     */
    public void setSubOptionList(List<String> options) {
        setOptions(options);
    }
}

package com.baijiayun.liveuibase.base;

import android.view.View;

/**
 * A list row's view, kept with the row for reuse.
 */
public class ViewHolder {
    private final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        // BaseAdapter reads the holder back from this tag, so the tag must not be used for
        // anything else.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }
}

package org.jaltavia.sdk.model.input;

import android.view.View;

/**
 * Screen sharing: the view floated over other apps while sharing, if any.
 */
public class BRTCScreenShareConfig {
    /**
     * Null unless the caller sets one.
     */
    public View floatingView;
}

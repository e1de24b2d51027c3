/*
 * Base for views inside the class screen. The constructor takes the router from the host context,
 * which must implement RouterListener, then builds the view through onCreateView and wraps it in a
 * ViewQuery.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.utils.ViewQuery;

/**
 * A window of the class screen: its view is made at construction, with the host's router.
 */
public abstract class InteractiveBaseWindow {
    protected Context context;
    protected ViewQuery $;
    protected IRouter iRouter;
    private final View view;

    public InteractiveBaseWindow(Context context) {
        this.context = context;
        this.iRouter = ((RouterListener) context).getRouter();
        // Runs inside the base constructor, so subclass fields are not yet initialised and $ is
        // still null.
        this.view = onCreateView(context);
        this.$ = ViewQuery.with(view);
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    public void onDestroy() {
    }
}

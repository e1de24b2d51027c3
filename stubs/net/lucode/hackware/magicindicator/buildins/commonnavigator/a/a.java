// Stand-in for MagicIndicator's navigator adapter, under the names the app calls: a() is the tab
// count, b(Context) the indicator, c(Context, int) the title view of one tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a {
    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);
}

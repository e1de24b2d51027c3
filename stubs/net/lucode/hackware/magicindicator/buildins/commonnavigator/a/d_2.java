// Stand-in for MagicIndicator's pager title type: a View that is shown selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface d_2 {
    void onSelected(boolean selected);
}

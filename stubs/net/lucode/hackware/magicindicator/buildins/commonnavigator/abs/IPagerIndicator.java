// Stand-in for MagicIndicator's pager indicator type: a View drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** Places the indicator under the title that spans left..right. */
    void onTitleLaidOut(int left, int right);
}

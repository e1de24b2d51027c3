// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a centred title in the normal or
// the selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean selected;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        onSelected(selected);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        onSelected(selected);
    }

    @Override
    public void onSelected(boolean selected) {
        this.selected = selected;
        // The colour switches at once, while the library's view fades between the two colours as
        // pages scroll.
        setTextColor(selected ? selectedColor : normalColor);
    }
}

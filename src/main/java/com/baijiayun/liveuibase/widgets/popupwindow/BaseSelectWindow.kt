/*
 * Popup window that shows a vertical list of text options, built once in init from source, with
 * one row per string and optional 1dp dividers. The isRead flag switches between a selectable look
 * (centred text, pressed highlight, selected row in the product colour) and a read-only look with
 * start-aligned secondary text. In both modes, clicks report the row index to itemClickListener.
 * Each show call turns on focus and outside touch, then places the window beside an anchor, below
 * it unless another direction is given.
 */
package com.baijiayun.liveuibase.widgets.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.BaseUIUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder

class BaseSelectWindow(
    context: Context,
    private val source: List<String>,
    private val selectedIndex: Int? = -1,
    private val isShowDiv: Boolean? = false,
    private val isRead: Boolean? = false
) : BaseAutoArrangePopupWindow(context) {

    init {

        val viewGroup = LinearLayout(context)
        viewGroup.orientation = LinearLayout.VERTICAL
        // Below is also the default used by both show overloads.
        setDirectionMode(DIRECTION_BOTTOM)
        viewGroup.background = DrawableBuilder()
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
            .strokeWidth(1)
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, if (isRead == true) R.attr.base_theme_window_bg_color else R.attr.base_theme_brand_container_color)).build()
        BaseUIUtils.setRoundCorner(viewGroup, context.resources.getDimension(R.dimen.bjy_base_common_bg_radius))
        generateViews(viewGroup)
        this.createView(viewGroup, false)
    }

    /**
     * Declared after init, but it is read only inside the click lambdas. A listener assigned after
     * construction is therefore used from the next click on.
     */
    var itemClickListener: OnItemClickListener? = null

    private fun generateViews(viewGroup: LinearLayout) {
        source.forEachIndexed { index, it ->
            val textView = TextView(context)
            textView.id = View.generateViewId()
            // isRead is nullable, and null is treated like false, so those rows get the selectable
            // style.
            if (isRead != true) {
                if (selectedIndex != null && index == selectedIndex) {
                    textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                } else {
                    textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                }
                // Only normal and pressed are set, so the row shows a tint only while pressed and
                // the default DrawableBuilder drawable otherwise.
                textView.background = StateListDrawableBuilder()
                    .normal(DrawableBuilder().build())
                    .pressed(DrawableBuilder().solidColor(ContextCompat.getColor(context, R.color.base_main_color_layer_20)).build())
                    .build()
                textView.gravity = Gravity.CENTER
            } else {
                textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
                textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            val paddingY = DisplayUtils.dip2px(context, 4f)
            // Horizontal padding is always twice the vertical padding of 4dp.
            val paddingX = paddingY * 2
            textView.setPadding(paddingX, paddingY, paddingX, paddingY)
            textView.text = it
            // Each lambda captures its own index, so a click reports that row's position in source
            // along with the clicked TextView. Rows in read-only mode still get this listener.
            textView.setOnClickListener { view ->
                itemClickListener?.onItemClick(view, index)
            }
            viewGroup.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Dividers go only between rows. Three strings give text, divider, text, divider,
            // text: five children in all.
            if (isShowDiv == true && index < source.size - 1) {
                val view = View(context)
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
                viewGroup.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1f)))
            }
        }
    }

    override fun initViewDataHashMap() {}

    /**
     * Focusable and outside-touchable are set again on every show, before the window is placed, so
     * each showing uses these flags.
     */
    override fun show(view: View) {
        isFocusable = true
        isOutsideTouchable = true
        showWithViewOfDirection(view, DIRECTION_BOTTOM)
    }

    fun show(anchor: View, direction: Int = DIRECTION_BOTTOM) {
        isFocusable = true
        isOutsideTouchable = true
        showWithViewOfDirection(anchor, direction)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}

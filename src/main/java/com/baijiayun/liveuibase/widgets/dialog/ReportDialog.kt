/*
 * Dialog that lists report reasons from a string-array resource as checkbox rows and hands the
 * checked ones to a listener on submit. onCreate sizes and centres the window, then initView wires
 * the list, its adapter and the submit button. The adapter and the button share reportReasonList:
 * checkbox changes add or remove entries, and the button reads the list when clicked.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.ToastUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class ReportDialog(context: Context) : BaseTitleDialog(context) {
    /**
     * Loaded on first use, which is the adapter's first item count. Rows are indexed by position
     * in this array, and the same strings are what get stored in reportReasonList.
     */
    val reportArray by lazy {
        context.resources.getStringArray(R.array.bjy_base_report_array)
    }
    /**
     * Holds the checked reasons in the order they were checked, each at most once. The same list
     * object is passed to onSubmit, not a snapshot.
     */
    val reportReasonList = mutableListOf<String>()
    var submitListener: IReportSubmitListener? = null

    private fun initView() {
        findViewById<TextView>(R.id.base_dialog_title_text).text =
            context.getString(R.string.bjy_base_report_reason)
        findViewById<RecyclerView>(R.id.report_rv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.report_rv).adapter = ReportAdapter()
        val buttonBg = DrawableBuilder()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build()

        findViewById<TextView>(R.id.report_btn).background = buttonBg
        // With nothing checked, the toast repeats the title prompt and no callback runs. With a
        // null submitListener, a click with reasons checked does nothing.
        findViewById<TextView>(R.id.report_btn).setOnClickListener {
            if (reportReasonList.isEmpty()) {
                ToastUtil(context).setText(context.getString(R.string.bjy_base_report_reason)).create().show()
            } else {
                submitListener?.onSubmit(reportReasonList)
            }
        }
    }

    override fun getContentLayout() = R.layout.bjy_base_report_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            val layoutParams = attributes
            // getDimension returns pixels as a float and toInt truncates it, so 300.6 becomes 300.
            layoutParams.width = context.resources.getDimension(R.dimen.bjy_base_live_report_dialog_width).toInt()
            layoutParams.height = context.resources.getDimension(R.dimen.bjy_base_live_report_dialog_height).toInt()
            attributes = layoutParams
            setGravity(Gravity.CENTER)
        }
        // Runs last, after super.onCreate and the window sizing, so all of its findViewById
        // lookups happen here.
        initView()
    }

    class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var checkBox: AppCompatCheckBox = view.findViewById(R.id.report_item_checkbox)
        var textView: TextView = view.findViewById(R.id.report_item_reason)
    }

    inner class ReportAdapter : RecyclerView.Adapter<ReportViewHolder>() {
        override fun getItemCount() = reportArray.size

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            holder.textView.text = reportArray[position]
            // Rows are recycled, so the listener is replaced on every bind and the checkbox then
            // takes its state from reportReasonList.
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // This check matters during binding: setting isChecked to true for a row
                    // already in the list fires this listener, and without the check the reason
                    // would be added a second time.
                    if (reportReasonList.contains(reportArray[position]).not()) {
                        reportReasonList.add(reportArray[position])
                    }
                } else {
                    reportReasonList.remove(reportArray[position])
                }
            }
            // Set after the new listener is attached. If it were set first, the old listener,
            // which still holds the previous position, would fire and could change that other
            // row's entry. For example, a view rebound from checked row 0 to unchecked row 5 would
            // remove reason 0.
            holder.checkBox.isChecked = reportReasonList.contains(reportArray[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReportViewHolder(
                LayoutInflater.from(context).inflate(R.layout.bjy_base_report_item, parent, false)
            )
    }

    interface IReportSubmitListener {
        fun onSubmit(reason: List<String>)
    }
}

/*
 * A note dialog 360 dp wide that shows the title and content set on it and can hide the negative
 * button or the no-remind box. Either button closes it. The four properties are read only in
 * onViewCreated, so they must be set before the dialog is shown. initView stays empty because the
 * views are filled in onViewCreated instead.
 */
package com.baijiayun.groupclassui.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseDialogFragment
import com.baijiayun.livecore.utils.DisplayUtils

/**
 * A note: title, content, a "don't remind me again" box and two buttons that close it; the
 * negative button and the box can be hidden.
 */
open class NoteDialog : BaseDialogFragment() {
    var title: String? = null
    var content: String? = null
    var hideNegativeButton = false
    var hideCheckBox = false

    override fun getLayout() = R.layout.bjysc_dialog_note

    override fun initView(rootView: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvNoteTitle).text = title
        view.findViewById<TextView>(R.id.tvNoteContent).text = content
        view.findViewById<View>(R.id.tvNegative).visibility = if (hideNegativeButton) View.GONE else View.VISIBLE
        view.findViewById<CheckBox>(R.id.cbNoRemind).visibility = if (hideCheckBox) View.GONE else View.VISIBLE
        // dismissAllowingStateLoss still closes the dialog when clicked after the host has saved
        // its state, where plain dismiss would throw.
        view.findViewById<View>(R.id.tvNegative).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tvPositive).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // Calling super keeps the window undimmed; 360 dp is converted to pixels for this screen's
        // density.
        windowParams.width = DisplayUtils.dip2px(context, 360f)
    }
}

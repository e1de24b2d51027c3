/*
 * Shows a study-room note in a centred 500×340 dp dialog. The caller sets studyRoomNote before the
 * view is created, and onViewCreated copies its title and content into the layout. onStart gives
 * the window a themed background with rounded corners. The confirm button is the only control that
 * closes the dialog.
 */
package com.baijiayun.groupclassui.dialog

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseDialogFragment
import com.baijiayun.livecore.models.LPStudyRoomNote
import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class StudyNoteDialog : BaseDialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the view exists; later changes are not
     * shown. When it is null, the title and content keep whatever the layout defines.
     */
    var studyRoomNote: LPStudyRoomNote? = null

    override fun getLayout(): Int {
        return R.layout.bjysc_dialog_study_note
    }

    override fun onStart() {
        super.onStart()
        // Touching outside does not close the dialog, so tvConfirm is the only way to close it.
        dialog?.setCanceledOnTouchOutside(false)
        // context!! throws if the fragment is detached; onStart only runs while the fragment is
        // attached.
        dialog?.window?.setBackgroundDrawable(DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_window_bg_color))
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvConfirm).background = DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build()
        // letterSpacing exists only from API 21 (Lollipop), so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById<TextView>(R.id.tvContent).letterSpacing = 0.05f
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            // dismissAllowingStateLoss still dismisses when the host's state has already been
            // saved, instead of throwing.
            dismissAllowingStateLoss()
        }
        studyRoomNote?.let {
            view.findViewById<TextView>(R.id.tvTitle).text = it.title
            view.findViewById<TextView>(R.id.tvContent).text = it.content
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // dip2px turns the fixed dp size into pixels for the current screen density.
        windowParams.width = DisplayUtils.dip2px(context, 500f)
        windowParams.height = DisplayUtils.dip2px(context, 340f)
        windowParams.gravity = Gravity.CENTER
    }

    override fun initView(rootView: View) {

    }
}

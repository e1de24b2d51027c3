/*
 * Shows study-room users ranked in a dialog, fed in two ways. Before the view is created, a caller
 * may seed a list through setStudyRankList. If the host context is a RouterListener, later lists
 * also arrive from the router's StudyRankList subject. Both paths store the list in
 * lpStudyTimeRanks and pass it to StudyRankAdapter, which draws each user's status, name, duration
 * and rank. A null or empty list shows the empty layout instead. The router subscription lives
 * from onViewCreated until onDestroyView.
 */
package com.baijiayun.groupclassui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseDialogFragment
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.util.InteractiveUtils
import com.baijiayun.groupclassui.util.convertTime
import com.baijiayun.livecore.models.LPStudyUserStatus
import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.base.BaseAdapter
import com.baijiayun.liveuibase.base.ViewHolder
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StudyRankDialog : BaseDialogFragment() {

    /**
     * Disposed in onDestroyView so router updates stop reaching this dialog's views once they are
     * torn down.
     */
    private var disposableOfTimeRank: Disposable? = null
    /**
     * Holds the latest list: the seeded one, or else the last non-empty list from the router.
     * Empty router updates do not overwrite it.
     */
    private var lpStudyTimeRanks: List<LPStudyUserStatus>? = null
    /**
     * Created after the router subscription is set up. The safe call on it skips any refresh while
     * it is still null.
     */
    private var studyRankAdapter: StudyRankAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        LPRxUtils.dispose(disposableOfTimeRank)
    }

    override fun getLayout(): Int {
        return R.layout.bjysc_dialog_study_rank
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        view?.let {
            // The root view gets 4 dp rounded corners. This runs on every onStart, not only once.
            InteractiveUtils.setRoundCorner(it, DisplayUtils.dip2px(it.context, 4f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Live updates exist only when the host context implements RouterListener. Otherwise the
        // dialog shows just the seeded list.
        if (context is RouterListener) {
            val router = (context as RouterListener).router
            disposableOfTimeRank = router.getSubjectByKey(EventKey.StudyRankList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A null or empty update only shows the empty layout. The adapter keeps
                        // its previous rows, and lpStudyTimeRanks is left unchanged.
                        if (it == null || it.isEmpty()) {
                            getView()!!.findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
                        } else {
                            getView()!!.findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
                            // Stores the update first, because the next line passes the field, not
                            // the lambda argument, to the adapter.
                            setStudyRankList(it)
                            studyRankAdapter?.setNewData(lpStudyTimeRanks)
                        }
                    }
        }
        view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The empty layout shows until a non-empty list was seeded; the adapter and divider are
        // set up either way, so a later update from the router fills the list.
        lpStudyTimeRanks.let {
            if (it == null || it.isEmpty()) {
                getView()!!.findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
            } else {
                getView()!!.findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
            }
        }
        // Colours the divider. Its 1 dp thickness is set separately on the following line.
        view.findViewById<ListView>(R.id.listView).setDivider(DrawableBuilder()
                .solidColor(ContextCompat.getColor(view.context, R.color.base_divider_line_other))
                .build())
        view.findViewById<ListView>(R.id.listView).dividerHeight = DisplayUtils.dip2px(context, 1f)
        studyRankAdapter = StudyRankAdapter(context)
        view.findViewById<ListView>(R.id.listView).adapter = studyRankAdapter
        // Fills the adapter with the seeded list.
        studyRankAdapter?.setNewData(lpStudyTimeRanks)
    }

    /**
     * Only stores the list. Before onViewCreated, this seeds the first display; afterwards the
     * caller must refresh the adapter itself, as the router handler does.
     */
    fun setStudyRankList(lpStudyTimeRanks: List<LPStudyUserStatus>) {
        this.lpStudyTimeRanks = lpStudyTimeRanks
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        val screenHeight = DisplayUtils.getScreenHeightPixels(context)
        // Height scales with the screen while width stays at 320 dp. For example, a 1080 px tall
        // screen gives 1080 × 330 / 376 = 947.87, truncated to 947 px.
        windowParams.height = (screenHeight * 330f / 376).toInt()
        windowParams.width = DisplayUtils.dip2px(context, 320f)
        windowParams.gravity = Gravity.CENTER
    }

    override fun initView(rootView: View) {
    }

    /**
     * Starts with no data and gets rows through setNewData, one LPStudyUserStatus per row.
     */
    class StudyRankAdapter
    constructor(context: Context?) : BaseAdapter<LPStudyUserStatus>(context, R.layout.bjysc_item_study_rank, null) {
        override fun convert(helper: ViewHolder, item: LPStudyUserStatus, position: Int) {
            // Picks the status text. Leave or hang-up shows the leave text and disables both state
            // views. Otherwise, an active tutor shows helping, an active non-tutor shows seat up,
            // and an inactive user shows seat down. For example, isLeave 0, isHangUp 0, isActive 1
            // and isTutor 0 give the seat-up text with enabled views.
            val status = if (item.isLeave == 1 || item.isHangUp == 1) {
                // Both branches set isEnabled because rows are reused, so a disabled state would
                // otherwise carry over to the next item.
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = false
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = false
                mContext.getString(R.string.bjysc_study_room_study_seat_leave)
            } else {
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = true
                helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = true
                if (item.isActive == 1) {
                    if (item.isTutor == 1) {
                        mContext.getString(R.string.bjysc_study_room_tutor_status_helping)
                    } else {
                        mContext.getString(R.string.bjysc_study_room_study_seat_up)
                    }
                } else {
                    mContext.getString(R.string.bjysc_study_room_study_seat_down)
                }
            }

            helper.convertView.findViewById<StateTextView>(R.id.tvStudyStatus).setText(status)
            helper.convertView.findViewById<TextView>(R.id.tvStudyUserName).text = item.userName
            helper.convertView.findViewById<StateTextView>(R.id.tvStudyDuration).text = item.duration.convertTime()
            // Ranks 1 to 3 show a medal background with empty text. Any other rank clears the
            // background and shows the number. Every branch resets both the background and the
            // text, because a reused row may hold the other look.
            when (item.rank) {
                1 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_1)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setText("")
                }
                2 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_2)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setText("")
                }
                3 -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_3)
                    helper.convertView.findViewById<TextView>(R.id.tvRank).setText("")
                }
                else -> {
                    helper.convertView.findViewById<TextView>(R.id.tvRank).background = null
                    helper.convertView.findViewById<TextView>(R.id.tvRank).text = item.rank.toString()
                }
            }
        }
    }
}

/*
 * Extends NoteDialog with an optional countdown. With the negative button and checkbox hidden from
 * construction, it sets the positive button's width from positiveTextWidth or from whether a timer
 * runs. If hasTimer is set, a once-per-second interval reports each tick to countDownListener on
 * the main thread and calls onTimeOut on the last tick. All fields are read only in onViewCreated,
 * so they must be set before the view is created.
 */
package com.baijiayun.groupclassui.dialog

import android.os.Bundle
import android.view.View

import com.baijiayun.groupclassui.R
import com.baijiayun.livecore.listener.OnCountDownListener
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.widgets.common.StateTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class TimerNoteDialog : NoteDialog() {

    /**
     * Countdown length in seconds. It is read when the timer starts, so later changes do not
     * affect a running timer.
     */
    var counter: Long = 5
    var countDownListener: OnCountDownListener? = null
    /**
     * The value -1 means no explicit width, so onViewCreated chooses one.
     */
    var positiveTextWidth: Int = -1
    var hasTimer = false

    private var disposableOfTimer: Disposable? = null

    init {
        hideNegativeButton = true
        hideCheckBox = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the ticks, so the listener is not called after the view is gone.
        LPRxUtils.dispose(disposableOfTimer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An explicit width wins. Otherwise the button is 140 dp with a timer and 120 dp without
        // one.
        if (positiveTextWidth != -1) {
            getView()!!.findViewById<StateTextView>(R.id.tvPositive).width = positiveTextWidth
        } else if (hasTimer) {
            getView()!!.findViewById<StateTextView>(R.id.tvPositive).width = DisplayUtils.dip2px(view.context, 140f)
        } else {
            getView()!!.findViewById<StateTextView>(R.id.tvPositive).width = DisplayUtils.dip2px(view.context, 120f)
        }
        if (hasTimer) {
            // The first tick fires at once, and take(counter + 1) gives ticks 0 through counter.
            // For example, counter 5 gives ticks 0 to 5 over five seconds, with onTimeOut on tick
            // 5.
            disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(counter + 1)
                    .subscribe { tick: Long? ->
                        countDownListener?.onTimeCountDown(tick!!.toInt(), counter.toInt())
                        if (tick != null && tick == counter) {
                            countDownListener?.onTimeOut()
                        }
                    }
        }
    }

    fun setTimerCount(counter: Long) {
        this.counter = counter
    }
}

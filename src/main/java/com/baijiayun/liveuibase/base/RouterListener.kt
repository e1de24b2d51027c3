/*
 * Contract a host screen provides to tool components. It exposes the LiveRoom, getter and setter
 * pairs for responder records, answer customer types and roll-call status, and dismissal
 * callbacks. As a LifecycleOwner, the host's lifecycle can scope observers.
 */
package com.baijiayun.liveuibase.base

import androidx.lifecycle.LifecycleOwner

import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPUserModel
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus

interface RouterListener : LifecycleOwner {
    fun getLiveRoom(): LiveRoom
    fun getResponderRecord(): MutableList<ResponderRecordModel>
    fun setResponderRecord(responderRecord: MutableList<ResponderRecordModel>)
    fun getAnswerCustomerType(): MutableList<String>
    fun setAnswerCustomerType(answerCustomerType: MutableList<String>)
    fun getRollCallStatus(): RollCallStatus
    fun setRollCallStatus(rollCallStatus: RollCallStatus)
    fun onDismissRollCall()
    /**
     * 上台
     *
     * @param user 用户
     */
    fun inviteToSpeak(user: LPUserModel)

    fun onDismissRedPacketPublish()
    fun onDismissAnswerer()
}

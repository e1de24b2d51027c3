/*
 * Callbacks for clearing or showing a room error, re-entering the room, and reading reconnect
 * state, an error suggestion and a tech-support flag.
 */
package com.baijiayun.liveuibase.ascamera

import com.baijiayun.livecore.context.LPError

interface AsCameraListener {
    fun dismissErrorDlg()
    fun showError(error: LPError)
    fun reEnterRoom(withAnimation: Boolean, rotate: Boolean)
    fun isReconnect(): Boolean
    fun getErrorSuggestion(): String
    var showTechSupport: Boolean
}

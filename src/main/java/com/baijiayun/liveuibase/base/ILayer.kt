/*
 * A container that hosts IWindow views, with overloads for adding them with or without layout
 * params.
 */
package com.baijiayun.liveuibase.base

import android.view.ViewGroup
import android.widget.FrameLayout

interface ILayer {
    fun addWindow(window: IWindow)

    fun addWindow(window: IWindow, lp: ViewGroup.LayoutParams)

    fun addWindow(window: IWindow, lp: FrameLayout.LayoutParams)

    fun removeWindow(window: IWindow)

    fun getViewGroup(): ViewGroup
}

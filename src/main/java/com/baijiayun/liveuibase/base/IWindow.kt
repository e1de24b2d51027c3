/*
 * A view that can be resized, moved within or between ILayer containers, and maximized.
 */
package com.baijiayun.liveuibase.base

import android.view.View

interface IWindow {
    fun scaleTo(width: Int, height: Int)

    fun moveTo(layer: ILayer)

    fun moveTo(layer: ILayer, x: Int, y: Int)

    fun moveTo(x: Int, y: Int, z: Int)

    fun moveTo(x: Int, y: Int)

    fun maximize()

    fun getView(): View

    fun getOrderInLayer(): Int

    fun controllable(): Boolean
}

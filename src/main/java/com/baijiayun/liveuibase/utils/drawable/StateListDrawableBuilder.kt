/*
 * Builds StateListDrawable backgrounds in two separate ways. build() turns the single-state
 * setters into one drawable, adding states in a fixed priority order and ending with normal as the
 * catch-all. multiBuild() copies only the arrays given to multiState and ignores the single-state
 * setters. Each setter returns the builder, so calls chain in any order before the build call.
 */
package com.baijiayun.liveuibase.utils.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {

    /**
     * Transparent by default, so a builder with no normal drawable still has a catch-all entry
     * that draws nothing.
     */
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)
    private var pressed: Drawable? = null
    private var disabled: Drawable? = null
    private var selected: Drawable? = null
    private var checked: Drawable? = null

    private var states: Array<IntArray>? = null
    private var stateDrawables: Array<Drawable?>? = null

    /**
     * StateListDrawable picks the first entry whose state set matches, so order is priority: a
     * view that is both pressed and selected shows pressed. The wild card goes last because it
     * matches every state; added first, it would hide all the others.
     */
    private fun setupStateListDrawable(drawable: StateListDrawable): StateListDrawable {
        pressed?.let { drawable.addState(intArrayOf(android.R.attr.state_pressed), it) }
        disabled?.let { drawable.addState(intArrayOf(-android.R.attr.state_enabled), it) }
        selected?.let { drawable.addState(intArrayOf(android.R.attr.state_selected), it) }
        checked?.let { drawable.addState(intArrayOf(android.R.attr.state_checked), it) }
        drawable.addState(StateSet.WILD_CARD, normal)
        return drawable
    }

    fun build(): StateListDrawable {
        return setupStateListDrawable(StateListDrawable())
    }

    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }

    fun checked(checked: Drawable?): StateListDrawableBuilder {
        this.checked = checked
        return this
    }

    /**
     * Mismatched lengths are dropped silently and any earlier arrays are kept, so multiBuild then
     * uses the old pair or returns an empty drawable.
     */
    fun multiState(states: Array<IntArray>, drawables: Array<Drawable?>): StateListDrawableBuilder {
        if (states.size == drawables.size) {
            this.states = states
            this.stateDrawables = drawables
        }
        return this
    }

    fun multiBuild(): StateListDrawable {
        val drawable = StateListDrawable()
        states?.let { stateSets ->
            for (i in stateSets.indices) {
                drawable.addState(stateSets[i], stateDrawables?.get(i))
            }
        }
        return drawable
    }

}

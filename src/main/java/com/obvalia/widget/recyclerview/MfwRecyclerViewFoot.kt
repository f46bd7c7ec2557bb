/*
 * A TextView showing a loading message, whose height can be changed through layoutHeight.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import lib.widget.common.R

/**
 * The load-more foot, shown while more items load.
 */
class MfwRecyclerViewFoot(context: Context) : TextView(context) {
    companion object {
        /** Full height in px. */
        const val FOOT_HEIGHT = 120
    }

    var layoutHeight: Int
        get() = layoutParams?.height ?: 0
        set(value) {
            // Without layout params nothing changes and the getter reads 0; reassigning the params
            // makes the view lay out again.
            layoutParams?.let {
                it.height = value
                layoutParams = it
            }
        }

    init {
        gravity = Gravity.CENTER
        setText(R.string.mfw_loading)
    }
}

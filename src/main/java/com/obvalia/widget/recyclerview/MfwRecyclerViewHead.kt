/*
 * A TextView whose height is changed through layoutHeight and whose text is chosen by state.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.obvalia.utils.DensityUtils
import lib.widget.common.R

/**
 * The pull-to-refresh head. state: 0 idle, 1 pulling, 2 past defaultHeight (release to refresh),
 * 3 refreshing; its text follows the state.
 */
class MfwRecyclerViewHead(context: Context) : TextView(context) {
    /**
     * Computed once when the view is made: 60dp at density 3 gives 180 px.
     */
    val defaultHeight = DensityUtils.dpToPx(60f, context)

    var state = 0
        set(value) {
            field = value
            // States 0 and 1, and any value outside 0 to 3, share the pull text.
            setText(when (value) {
                2 -> R.string.mfw_release_refresh
                3 -> R.string.mfw_refreshing
                else -> R.string.mfw_pull_refresh
            })
        }

    var layoutHeight: Int
        get() = layoutParams?.height ?: 0
        set(value) {
            layoutParams?.let {
                it.height = value
                layoutParams = it
            }
        }

    init {
        gravity = Gravity.CENTER
        // Assigning here runs the setter, which sets the first text; the initializer of state does
        // not.
        state = 0
    }
}

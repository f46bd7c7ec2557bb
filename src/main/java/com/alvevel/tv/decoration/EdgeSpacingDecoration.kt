/*
 * Pads only the first and last items of a RecyclerView, taking values in dp and converting them to
 * pixels once.
 */
package com.alvevel.tv.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvalia.utils.AppContext
import com.obvalia.utils.DensityUtils

class EdgeSpacingDecoration(
    private var left: Int, private var right: Int,
    private var top: Int, private var bottom: Int
)
    : RecyclerView.ItemDecoration() {

    /**
     * After this block the fields hold pixels, not the dp values passed to the constructor.
     */
    init {
        top = DensityUtils.dpToPx(top.toFloat(), AppContext.getContext())
        bottom = DensityUtils.dpToPx(bottom.toFloat(), AppContext.getContext())
        left = DensityUtils.dpToPx(left.toFloat(), AppContext.getContext())
        right = DensityUtils.dpToPx(right.toFloat(), AppContext.getContext())
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Because of the else-if, a one-item list gets only the top and left padding, and in a
        // three-item list position 2 gets the bottom and right padding.
        if (position == 0) {
            outRect.top = top
            outRect.left = left
        } else if (position + 1 == parent.adapter?.itemCount) {
            outRect.bottom = bottom
            outRect.right = right
        }
    }
}

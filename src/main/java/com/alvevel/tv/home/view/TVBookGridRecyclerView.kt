/*
 * Six-column vertical book grid with pull-to-refresh turned off. Cells are spaced by an item
 * decoration that is added once the recycler view is ready.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.recycler.PageOffsetTVRefreshRecyclerView
import com.obvalia.utils.DensityUtils

class TVBookGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageOffsetTVRefreshRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Converted from dp to pixels once, at construction. The decoration reads these fields on
     * every layout, so a change takes effect on the next layout pass.
     */
    var marginTop: Int = DensityUtils.dpToPx(30f, context)
    var centerLR: Int = DensityUtils.dpToPx(9f, context)

    init {
        setPullToRefresh(false)
    }

    override fun onRecyclerViewReady(recView: RecyclerView?) {
        setVerNumColumns(6)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets centerLR on both sides, so neighbouring cells sit two times
                // centerLR apart (18dp by default). Every cell also gets marginTop above it,
                // including cells in the first row.
                outRect.right = centerLR
                outRect.left = centerLR
                outRect.top = marginTop
            }
        })
    }

    override fun isHorizontalLayout(): Boolean {
        return false
    }
}

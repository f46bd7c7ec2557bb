/*
 * Vertical single-column list built on the paging recycler base, with pull-to-refresh turned off
 * at construction.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.recycler.PageOffsetTVRefreshRecyclerView
import com.obvalia.utils.DensityUtils

class TVHomeCardRecyclerView @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0)
    : PageOffsetTVRefreshRecyclerView(context, attrs, defStyleAttr) {

    /**
     * marginTop and centerLR are set once in init from 30dp and 9dp converted with the context's
     * density, for example about 60 and 18 px at 2x.
     */
    var marginTop = 0
    var centerLR = 0

    init {
        marginTop = DensityUtils.dpToPx(30f, context)
        centerLR = DensityUtils.dpToPx(9f, context)
        setPullToRefresh(false)
    }

    /**
     * Fixes the vertical column count at one whenever the base class calls this.
     */
    override fun onRecyclerViewReady(recyclerView: RecyclerView?) {
        setVerNumColumns(1)
    }

    /**
     * Always reports a vertical layout to the base class.
     */
    override fun isHorizontalLayout(): Boolean {
        return false
    }
}

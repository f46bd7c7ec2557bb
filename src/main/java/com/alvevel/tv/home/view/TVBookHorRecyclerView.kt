/*
 * Horizontal book row with pull-to-refresh turned off that adds edge spacing once its recycler
 * view is ready. The key and touch overrides only pass the event on to the parent class and change
 * nothing.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.alvevel.business.recycler.PageOffsetTVRefreshRecyclerView
import com.alvevel.reading.tv.R
import com.alvevel.tv.decoration.EdgeSpacingDecoration

class TVBookHorRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageOffsetTVRefreshRecyclerView(context, attrs, defStyleAttr) {
    init {
        setPullToRefresh(false)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * View.findViewById checks this view's own id before searching its children, so the decoration
     * is added to this view itself.
     */
    override fun onRecyclerViewReady(recView: RecyclerView?) {
        // In the card layout this view itself carries the recView id
        findViewById<TVBookHorRecyclerView>(R.id.recView).addItemDecoration(
            EdgeSpacingDecoration(22, 22, 0, 0)
        )
    }
}

/*
 * Tab button whose inner root layout is sized to a fifth of the screen width on creation.
 * setItemWidth can later override that width.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alvevel.reading.tv.R.id.root
import com.alvevel.reading.tv.R

/**
 * tab按钮
 */
class TVHomeTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.tv_home_tab_item, this)

        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        val rootLayout = findViewById<RelativeLayout>(root)
        val params = rootLayout.layoutParams
        // Edits the inflated root's existing params in place. For example, a 1920 px wide screen
        // gives 1920 / 5 = 384 px.
        params.width = resources.displayMetrics.widthPixels / 5
    }

    fun setItemWidth(itemWidth: Int) {
        findViewById<RelativeLayout>(root).apply {
            layoutParams.width = itemWidth
        }
        // The width is changed by mutating the params directly, so a layout pass must be requested
        // for it to take effect.
        requestLayout()
    }
}

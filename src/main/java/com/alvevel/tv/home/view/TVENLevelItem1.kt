/*
 * Compound view filled from one inflated layout; apart from the focus rule below, it adds nothing
 * of its own.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alvevel.reading.tv.R

/***
 * 英文分级
 */
class TVENLevelItem1 @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.tv_en_level_item1, this)

        // Focus is offered to child views first; this view takes focus only when none of its
        // descendants can.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }
}

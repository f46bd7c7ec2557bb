/*
 * Compound view whose whole content comes from one inflated layout; it adds no state or methods of
 * its own.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.alvevel.reading.tv.R

/***
 * 中文分级
 */
class TVCNLevelItem @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views directly as its children.
        inflate(context, R.layout.tv_cn_level_item, this)
    }
}

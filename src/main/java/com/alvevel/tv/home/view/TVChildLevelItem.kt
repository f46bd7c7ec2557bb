/*
 * Grid cell showing a book cover and a title. Init inflates the layout, rounds the cover and sets
 * up clipping, focus and background. Callers then fill the cell through setBookCover and setTitle,
 * which look up their child view by id on each call.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevel.reading.tv.R.id.ivBook
import com.alvevel.reading.tv.R.id.tvTitle
import com.alvevel.reading.tv.R
import app.image.ImageLoader
import com.alvevel.business.widget.CornerImageView

/**
 * 分级网格中的子条目
 */
open class TVChildLevelItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.tv_grid_child_level_item, this)

        // The dimension is rounded to whole pixels, and the same value is passed for all four
        // arguments.
        val corner = resources.getDimensionPixelOffset(R.dimen.dp_18).toFloat()
        findViewById<CornerImageView>(ivBook).setCornerRadius(corner, corner, corner, corner)

        // With clipping off, children can draw past this view's bounds and padding without being
        // cut off.
        clipChildren = false
        clipToPadding = false
        // Pressing up from this cell moves focus to the view with id tablayout.
        nextFocusUpId = R.id.tablayout
        setBackgroundResource(R.drawable.tv_selector_book_bg)
    }

    fun setBookCover(resId: Int) {
        ImageLoader.getInstance().loadDrawable(resId, findViewById<CornerImageView>(ivBook))
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(tvTitle).text = title
    }
}

/*
 * Horizontal card-list item that wraps one TVBookItem and exposes it through tvBookItem for
 * callers to fill.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.alvevel.reading.tv.R.id.vBookView
import com.alvevel.reading.tv.R

class TvBookHorItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.tv_item_book_card_list, this)
        // With clipping off, children can draw past the bounds; pressing up moves focus to the
        // view with id clMore.
        clipChildren = false
        clipToPadding = false
        nextFocusUpId = R.id.clMore
    }

    /**
     * The book view is found by id on every read.
     */
    val tvBookItem: TVBookItem get() {
        return findViewById(vBookView)
    }
}

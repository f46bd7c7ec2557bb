/*
 * Builds a white, vertically stacked error panel. Each constructor applies 16 dp padding on all
 * sides, inflates widget_view_err into itself and centres children horizontally. The three
 * constructors repeat the same setup, so creation from code or XML, with or without a default
 * style attribute, gives the same look.
 */
package com.obvalia.widget.errview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import ui.kit.common.Layouts
import com.obvalia.utils.DensityUtils

class ErrView : LinearLayout {
    constructor(context: Context) : super(context) {
        // DensityUtils converts 16 dp to pixels once, and that single value is used for all four
        // sides.
        DensityUtils.dpToPx(16f, context).let { setPadding(it, it, it, it) }
        setBackgroundColor(Color.WHITE)
        inflate(context, Layouts.widget_view_err, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        DensityUtils.dpToPx(16f, context).let { setPadding(it, it, it, it) }
        setBackgroundColor(Color.WHITE)
        inflate(context, Layouts.widget_view_err, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        DensityUtils.dpToPx(16f, context).let { setPadding(it, it, it, it) }
        setBackgroundColor(Color.WHITE)
        inflate(context, Layouts.widget_view_err, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

}

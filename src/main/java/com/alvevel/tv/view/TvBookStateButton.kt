/*
 * Text button that, while selected, draws an extra drawable pinned to its top-right corner at the
 * drawable's intrinsic size. A default completed icon is loaded at construction and can be
 * swapped.
 */
package com.alvevel.tv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alvevel.reading.tv.R

class TvBookStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var selectedDrawable: Drawable? = null

    init {
        setSelectedDrawable(R.drawable.tv_ic_book_detail_tutor_completed)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Drawn after the text, so the icon sits above it. Bounds are recomputed on each draw, so
        // they follow width changes.
        if (isSelected) {
            selectedDrawable?.let { selectedDrawable ->
                canvas?.let { canvas ->
                    selectedDrawable.setBounds(
                        width - selectedDrawable.intrinsicWidth,
                        0,
                        width,
                        selectedDrawable.intrinsicHeight
                    )
                    selectedDrawable.draw(canvas)
                }
            }
        }
    }

    /**
     * Keeps the current drawable if resources or the loaded drawable are null; a new drawable
     * appears on the next draw.
     */
    fun setSelectedDrawable(resId: Int) {
        context?.let { context ->
            context.resources?.let { resources ->
                resources.getDrawable(resId)?.let { drawable ->
                    selectedDrawable = drawable
                }
            }
        }
    }

}

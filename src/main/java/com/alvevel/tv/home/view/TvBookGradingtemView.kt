/*
 * Book-grading grid item that wraps a TVBookItem together with a current-position marker. Its root
 * is fixed at a fifth of the screen width. Callers reach the book view through tvBookItem to fill
 * it, ask isBookLocked for its lock state, and toggle the marker with setCurrentVisible.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.reading.tv.R.id.gradingRoot
import com.alvevel.reading.tv.R.id.imgCur
import com.alvevel.reading.tv.R.id.vBookView
import com.alvevel.reading.tv.R

class TvBookGradingtemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.tv_item_book_grading_item, this)
        clipChildren = false
        clipToPadding = false
        // Pressing up from this item moves focus to the view with id clLevelSwitch.
        nextFocusUpId = R.id.clLevelSwitch

        findViewById<ConstraintLayout>(gradingRoot).let {
            val params = it.layoutParams
            // For example, a 1280 px screen gives 1280 × 0.2 = 256 px; toInt drops any fraction.
            params.width = (context.resources.displayMetrics.widthPixels * 0.2f).toInt()
        }
    }

    fun isBookLocked(): Boolean {
        return findViewById<TVBookItem>(vBookView).isLocked()
    }

    fun setCurrentVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the marker's space, so hiding it does not shift the
        // layout.
        findViewById<ImageView>(imgCur).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The book view is looked up by id on each access, not cached.
     */
    val tvBookItem: TVBookItem get() {
        return findViewById(vBookView)
    }
}

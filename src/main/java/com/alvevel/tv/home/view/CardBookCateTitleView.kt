/*
 * Header for a book category card with a title row and optional description, a focusable "more"
 * control, and separate theme title, level and description labels. Each setter looks its views up
 * by id on every call. Labels are hidden when their text is null or empty, so callers may pass
 * null. Assign moreOnClick before calling setMoreFoucsable(true), because that call reads the
 * listener at that moment and later changes are not seen until it is called again.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.reading.tv.R

class CardBookCateTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    var moreOnClick: OnClickListener? = null

    init {
        inflate(context, com.alvevel.reading.tv.R.layout.tv_view_card_book_cate_title, this)
    }

    /**
     * A null or empty title hides the whole title row, and desc is then ignored. Otherwise desc
     * shows only when it is non-empty.
     */
    fun setTitleAndDesc(title: String?, desc: String?) {
        if (title.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.titleRoot).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.titleRoot).visibility = View.VISIBLE
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = title
            val tvDesc = findViewById<TextView>(R.id.tvDesc)
            tvDesc.text = desc
            findViewById<TextView>(R.id.tvDesc).visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
        }
    }

    fun setMoreFoucsable(foucsable: Boolean) {
        findViewById<ConstraintLayout>(R.id.clMore).isFocusable = foucsable
        // Set in both branches, so pressing up from the more control moves focus to the view with
        // the tablayout id.
        findViewById<ConstraintLayout>(R.id.clMore).nextFocusUpId = com.alvevel.reading.tv.R.id.tablayout
        if (foucsable) {
            // Focus is mirrored into the selected state, which selector drawables on the control
            // can react to.
            findViewById<ConstraintLayout>(R.id.clMore).setOnFocusChangeListener { v, hasFocus ->
                findViewById<ConstraintLayout>(R.id.clMore).isSelected = hasFocus
            }
            findViewById<ConstraintLayout>(R.id.clMore).setOnClickListener(moreOnClick)
        } else {
            // Both listeners are removed, so the control no longer tracks focus or reacts to
            // clicks. isSelected keeps whatever value it last had.
            findViewById<ConstraintLayout>(R.id.clMore).onFocusChangeListener = null
            findViewById<ConstraintLayout>(R.id.clMore).setOnClickListener(null)
        }
    }

    fun setThemeDesc(desc: String?) {
        findViewById<TextView>(R.id.tvThemeDesc).text = desc
        findViewById<TextView>(R.id.tvThemeDesc).visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
    }

    fun setThemeLevel(level: String?) {
        findViewById<TextView>(R.id.tvLevel).text = level
        findViewById<TextView>(R.id.tvLevel).visibility = if (TextUtils.isEmpty(level)) View.GONE else View.VISIBLE
    }

    fun setThemeTitle(title: String?) {
        findViewById<TextView>(R.id.tvThemeTitle).text = title
        findViewById<TextView>(R.id.tvThemeTitle).visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }
}

/*
 * Sets a TextView's text and visibility together through one shared instance: null or empty text
 * hides the view as GONE, and any other text shows it.
 */
package com.alvevel.tv

import android.text.TextUtils
import android.view.View
import android.widget.TextView

internal class TagTextBinder {
    fun bindTag(text: String?, tv: TextView) {
        tv.text = text

        if (TextUtils.isEmpty(text)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
        }
    }

    companion object {
        val instance = TagTextBinder()
    }
}

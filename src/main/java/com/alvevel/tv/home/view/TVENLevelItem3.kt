/*
 * Compound view from one inflated layout whose tvLevel text view reacts to focus alone. When that
 * view gains focus, its click handling runs, so moving onto it with a remote behaves like pressing
 * it.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevel.reading.tv.R.id.tvLevel
import com.alvevel.reading.tv.R

/***
 * 英文分级
 */
class TVENLevelItem3 @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.tv_en_level_item3, this)

        findViewById<TextView>(tvLevel).onFocusChangeListener = FocusClick()

        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Listener that turns focus gain into a click; losing focus and a null view are ignored.
     * performClick runs whatever click listener the view has, if any.
     */
    class FocusClick : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus && v != null) {
                v.performClick()
            }
        }
    }
}

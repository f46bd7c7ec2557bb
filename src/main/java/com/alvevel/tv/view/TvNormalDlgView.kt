/*
 * Dialog body with a title and two buttons, each given a label and a click listener. Children are
 * looked up through a lazily created id-to-view cache.
 */
package com.alvevel.tv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alvevel.reading.tv.R

class TvNormalDlgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_tv_normal_dlg, this)
    }

    /**
     * Both buttons follow the same pattern: a null label empties the text, and the listener
     * replaces any set before.
     */
    fun setNegationButton(label: String?,clickListener: View.OnClickListener?){
        (findCachedView(R.id.tvNegationBtn) as TextView).text = label
        (findCachedView(R.id.tvNegationBtn) as TextView).setOnClickListener(clickListener)
    }

    fun setPositionButton(label: String?,clickListener: View.OnClickListener?){
        (findCachedView(R.id.tvPositionBtn) as TextView).text = label
        (findCachedView(R.id.tvPositionBtn) as TextView).setOnClickListener(clickListener)
    }

    fun setTitle(title: String?){
        (findCachedView(R.id.tvTitle) as TextView).text = title
    }
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first lookup of an id searches the inflated layout and stores the view. An id absent
     * from it makes the !! below throw.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView!!
    }
}

/*
 * Settings row view that inflates its own layout and caches child lookups by id.
 */
package com.alvevel.tv.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.alvevel.reading.tv.R

class TVSettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0): RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.tv_item_setting, this)
        // Focusable so remote navigation can select the row; with clipping off, children can draw
        // past its bounds.
        setFocusable(true)
        setClipChildren(false)
        setClipToPadding(false)
    }

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The first lookup of an id walks the view tree and stores the result. An id absent from
        // the layout makes the !! below throw.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView!!
    }
}

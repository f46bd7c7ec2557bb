/*
 * No-network view that inflates its layout into itself and exposes the refresh text view only
 * through a click listener setter. Every constructor chains to the three-argument one, so the
 * layout is inflated exactly once.
 */
package com.alvevel.business.errorui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.RecyclerLayoutRes
import app.res.RecyclerResIds

/**
 * 无网络视图
 */
class EngNoNetworkView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    /**
     * Has no initializer; initView assigns it during construction, before any caller can set a
     * listener.
     */
    private lateinit var refresh: AppCompatTextView

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The layout becomes this view's children, which lets the lookup below find the refresh
        // view.
        ViewGroup.inflate(context, RecyclerLayoutRes.eng_error_no_network_view, this)
        refresh = findViewById(RecyclerResIds.eng_no_net_refresh)
    }

    /**
     * A new listener replaces any earlier one on the refresh view.
     */
    fun setRefreshClickListener(listener: View.OnClickListener) {
        refresh.setOnClickListener(listener)
    }
}

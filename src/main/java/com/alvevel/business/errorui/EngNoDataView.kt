/*
 * Empty-state view that inflates its layout into itself and lets callers set the message text. All
 * three constructors chain to the three-argument one, so initView runs exactly once whichever one
 * is used.
 */
package com.alvevel.business.errorui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.RecyclerLayoutRes
import app.res.RecyclerResIds

/**
 * 空视图
 */
class EngNoDataView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    /**
     * Has no initializer, so it is assigned only in initView; calling setContent before that would
     * throw.
     */
    private lateinit var noDataTextView: AppCompatTextView

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflating with this as root attaches the layout's views as children, so the following
        // findViewById finds the text view.
        ViewGroup.inflate(context, RecyclerLayoutRes.eng_error_data_view, this)
        noDataTextView = findViewById(RecyclerResIds.eng_no_data_text)
    }

    fun setContent(content: String) {
        noDataTextView.text = content
    }
}

/*
 * Subclasses supply only a layout id; it is inflated once, during construction.
 */
package cn.obvalia.talk.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * A view made from its layout: the constructor inflates getLayout() into it, so subclasses can
 * look their views up right after super.
 */
abstract class DupBaseView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This runs inside the superclass constructor, before the subclass's own properties are
     * initialized, so getLayout must not read them.
     */
    init {
        LayoutInflater.from(context).inflate(getLayout(), this, true)
    }

    /**
     * 获取对话框的布局
     */
    abstract fun getLayout(): Int
}

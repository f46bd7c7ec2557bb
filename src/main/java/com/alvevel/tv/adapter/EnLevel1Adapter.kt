/*
 * Binds one first-tier English level option, with a background, a description line and a
 * selectable description colour. The selected flag is stored apart from the view, so setSelected
 * may be called before or after bind, because bind re-applies the stored flag once the view
 * exists.
 */
package com.alvevel.tv.adapter

import android.view.View
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.alvevel.tv.home.view.TVENLevelItem1
import com.obvalia.utils.ui.setTextColorRes

//英文一级等级选项
class EnLevel1Adapter(private val data: DifficultyInfoV2,
                      private val clickListener: View.OnClickListener,
                      private val background: Int,
                      private val selectedTextColor:Int,
                      private val description:String,
                      private val focusListener: View.OnFocusChangeListener): BaseRecyclerItem<TVENLevelItem1>(TVENLevelItem1::class.java) {
    /**
     * Assigned in bind, and every use checks isInitialized, so calls made before binding change no
     * view.
     */
    lateinit var holder: TVENLevelItem1
    /**
     * Kept so a selection made before bind is not lost.
     */
    private var selected = false
    override fun bind(holder: TVENLevelItem1?, position: Int, totalSize: Int) {
        holder?.apply {
            findViewById<TextView>(R.id.tvLevel).text =data.name
            findViewById<TextView>(R.id.tvLevel).tag = position
            findViewById<TextView>(R.id.tvLevel).setOnClickListener(clickListener)
            findViewById<TextView>(R.id.tvLevel).setBackgroundResource(this@EnLevel1Adapter.background)
            findViewById<TextView>(R.id.tvDes).text = description
            this@EnLevel1Adapter.holder = this
            // Re-applies the stored flag. For example, setSelected(true) before binding only
            // records the flag, and this call then colours tvDes with selectedTextColor.
            this@EnLevel1Adapter.setSelected(selected)
            findViewById<TextView>(R.id.tvLevel).onFocusChangeListener = focusListener
        }
    }

    fun applyTextColor() {
        if (::holder.isInitialized) {
            holder.findViewById<TextView>(R.id.tvLevel).setTextColorRes(R.color.tv_en_level1_text_color )
        }
    }

    private var textColor = R.color.white_50
    fun setSelected(selected: Boolean) {
        this.selected = selected
        // selectedTextColor is a colour resource id, like the white_50 fallback.
        textColor = if (selected) selectedTextColor else R.color.white_50
        if (::holder.isInitialized) {
            holder.findViewById<TextView>(R.id.tvDes).setTextColorRes(textColor)
        }
    }
}

/*
 * Binds one Chinese level option to its item view and keeps that view, so the selected text colour
 * can be applied after binding.
 */
package com.alvevel.tv.adapter

import android.view.View
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.alvevel.tv.home.view.TVCNLevelItem
import com.obvalia.utils.ui.setTextColorRes

//中文等级选项
class CnLevelAdapter(private val data: DifficultyInfoV2,
                     private val clickListener: View.OnClickListener,
                     private val focusListener: View.OnFocusChangeListener): BaseRecyclerItem<TVCNLevelItem>(TVCNLevelItem::class.java) {
    /**
     * Set on each bind and null until then, so applySelectedStyle does nothing before the first
     * bind.
     */
    private var holder: TVCNLevelItem? = null
    override fun bind(holder: TVCNLevelItem?, position: Int, totalSize: Int) {
        holder?.apply {
            findViewById<TextView>(R.id.tvLevel).text = data.name
            // The position in the tag lets the shared click and focus listeners tell which option
            // fired.
            findViewById<TextView>(R.id.tvLevel).tag = position
            findViewById<TextView>(R.id.tvLevel).setOnClickListener(clickListener)
            findViewById<TextView>(R.id.tvLevel).onFocusChangeListener = focusListener
            this@CnLevelAdapter.holder = this
        }
    }

    /**
     * Recolours only the most recently bound view, and nothing in this class switches the colour
     * back.
     */
    fun applySelectedStyle() {
        holder?.run {
            findViewById<TextView>(R.id.tvLevel).setTextColorRes(R.color.tv_ch_level_sel_text_color )
        }
    }
}

/*
 * Binds one second-tier English level option: its name, a background resource and the shared click
 * and focus listeners on the level text. No view reference is kept, so nothing can be restyled
 * after binding.
 */
package com.alvevel.tv.adapter

import android.view.View
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.alvevel.tv.home.view.TVENLevelItem2

//英文2级等级选项
class EnLevel2Adapter(private val data: DifficultyInfoV2,
                      private val clickListener: View.OnClickListener,
                      private val background: Int,
                      private val focusListener: View.OnFocusChangeListener): BaseRecyclerItem<TVENLevelItem2>(TVENLevelItem2::class.java) {
    override fun bind(item: TVENLevelItem2?, position: Int, totalSize: Int) {
        item?.apply {
            findViewById<TextView>(R.id.tvLevel).text = data.name
            // Storing the position in the tag lets the shared listeners tell which option was
            // clicked or focused.
            findViewById<TextView>(R.id.tvLevel).tag = position
            findViewById<TextView>(R.id.tvLevel).setOnClickListener(clickListener)
            findViewById<TextView>(R.id.tvLevel).setBackgroundResource(this@EnLevel2Adapter.background)
            findViewById<TextView>(R.id.tvLevel).onFocusChangeListener = focusListener
        }

    }
}

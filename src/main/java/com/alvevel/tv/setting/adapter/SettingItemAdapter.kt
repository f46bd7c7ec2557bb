/*
 * Binds one settings entry to a reusable TVSettingItemView row in a recycler list. bind fills the
 * title and value labels and shows the arrow only for entries that lead somewhere. Clicks go to
 * the shared listener, and the background is picked from the row's position.
 */
package com.alvevel.tv.setting.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.setting.TvSettingActivity
import com.alvevel.tv.setting.view.TVSettingItemView

class SettingItemAdapter(private val data: TvSettingActivity.SettingItem, private val onClick: View.OnClickListener
) : BaseRecyclerItem<TVSettingItemView>(TVSettingItemView::class.java) {
    override fun bind(view: TVSettingItemView?, position: Int, itemCount: Int) {
        view?.apply {
            // The entry is stored as the view's tag so the shared click listener can tell which
            // entry was clicked.
            setTag(data)
            //显示名称
            val tvName: TextView = findCachedView(R.id.tvName) as TextView
            tvName.text = data.title
            //显示值
            val tvValue: TextView = findCachedView(R.id.tvValue) as TextView
            tvValue.text = data.value
            //箭头
            val ivArrow: ImageView = findCachedView(R.id.ivArrow) as ImageView
            // The arrow is hidden only when the entry has neither a url nor an action.
            ivArrow.visibility = if (TextUtils.isEmpty(data.url) && data.action == null) View.GONE else View.VISIBLE
            //点击
            setOnClickListener(onClick)
            //背景
            when (position) {
                0 -> {
                    setBackgroundResource(R.drawable.tv_selector_item_setting_first)
                }
                itemCount - 1 -> {
                    setBackgroundResource(R.drawable.tv_selector_item_setting_last)
                }
                else -> {
                    setBackgroundResource(R.drawable.tv_selector_item_setting_middle)
                }
            }
        }
    }
}

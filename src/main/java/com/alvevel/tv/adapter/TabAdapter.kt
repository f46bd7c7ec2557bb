/*
 * Binds one home tab title to its view and keeps that view, so the down-key focus target can be
 * set later.
 */
package com.alvevel.tv.adapter

import android.view.View
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.TVHomeTabInfo
import com.alvevel.tv.home.view.TVHomeTabView

//首页标签选项
class TabAdapter(private val tabInfo: TVHomeTabInfo,
                 private val clickListener: View.OnClickListener,
                 private val focusListener: View.OnFocusChangeListener,
                 index:Int): BaseRecyclerItem<TVHomeTabView>(TVHomeTabView::class.java) {
    /**
     * Null until bind runs, so setNextFocusDown does nothing before that.
     */
    private var holder: TVHomeTabView?=null
    override fun bind(holder: TVHomeTabView?, position: Int, totalSize: Int) {
        holder?.apply {
            findViewById<TextView>(R.id.tvTabTitle).text = tabInfo.title
            // The position in the tag identifies the tab to the shared click and focus listeners.
            findViewById<TextView>(R.id.tvTabTitle).tag = position
            findViewById<TextView>(R.id.tvTabTitle).setOnClickListener(clickListener)
            findViewById<TextView>(R.id.tvTabTitle).setOnFocusChangeListener(focusListener)
            this@TabAdapter.holder = this
        }
    }

    /**
     * nextId is a view id. Pressing down on this tab then moves focus to that view instead of the
     * one the default focus search would pick.
     */
    fun setNextFocusDown(nextId: Int) {
        holder?.run {
            findViewById<TextView>(R.id.tvTabTitle).nextFocusDownId=nextId
        }
    }
}

/*
 * GroupItem wraps one Group, and LoadingItem carries nothing. Each binder inflates its own row
 * layout and returns a holder typed to its row class.
 */
package com.alvevel.business.share.card.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import base.app.common.R
import cn.ipalfish.im.base.Group
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.MultiTypeAdapter

/**
 * Rows of the class share list: one per group, and the loading row shown while a page loads.
 */
interface ListItem

class GroupItem(val group: Group) : ListItem

class LoadingItem : ListItem

/**
 * A group row shows the group's avatar and name; a tap hands the row to the adapter's callback.
 */
class GroupItemBinder : MultiTypeAdapter.ViewHolderFactory<ListItem> {
    /**
     * callback may be null; in that case a tap on the row does nothing.
     */
    override fun createViewHolder(viewGroup: ViewGroup, inflater: LayoutInflater,
                                  callback: MultiTypeAdapter.Callback<ListItem>?): BaseViewHolder<*> {
        val view = inflater.inflate(R.layout.item_share_class_group, viewGroup, false)
        return object : BaseViewHolder<GroupItem>(view) {
            // bindItem takes a GroupItem, so this factory must be used only for GroupItem rows.
            override fun bindItem(data: GroupItem) {
                ImageLoader.getInstance().loadImage(data.group.avatar(), view.findViewById<ImageView>(R.id.ivGroupCover))
                view.findViewById<TextView>(R.id.tvGroupName).text = data.group.name()
                // The listener is set again on each bind, so a reused view reports the row it
                // shows now, not an earlier one.
                view.setOnClickListener { callback?.accept(data) }
            }
        }
    }
}

class LoadingItemBinder : MultiTypeAdapter.ViewHolderFactory<ListItem> {
    override fun createViewHolder(viewGroup: ViewGroup, inflater: LayoutInflater,
                                  callback: MultiTypeAdapter.Callback<ListItem>?): BaseViewHolder<*> {
        return object : BaseViewHolder<LoadingItem>(inflater.inflate(R.layout.item_share_class_loading, viewGroup, false)) {
            /**
             * Nothing to bind; the inflated loading layout is shown as it is.
             */
            override fun bindItem(data: LoadingItem) {
            }
        }
    }
}

/*
 * A Leanback presenter that shows ChildLevelInfo entries as TVChildLevelItem cards with a cover
 * image and a title. Each card is focusable, carries its level as the view tag and shares the
 * click listener given to the constructor. That listener can read the level back from the clicked
 * view.
 */
package com.alvevel.tv.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.ChildLevelInfo
import com.alvevel.tv.home.view.TVChildLevelItem

class ChildLevelPresenter(private val clickListener: View.OnClickListener) : Presenter() {

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val levelinfo = item as ChildLevelInfo?
        val childItemView = viewHolder?.view as TVChildLevelItem
        if (childItemView != null) {
            childItemView.isFocusable = true
            childItemView.tag = levelinfo
            // A null entry sets the tag to null but leaves the cover and title unchanged.
            if (levelinfo != null) {
                childItemView.setBookCover(levelinfo.imgRes)
                childItemView.findViewById<TextView>(R.id.tvTitle).text = levelinfo.title
            }
            childItemView.setOnClickListener(clickListener)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?): ViewHolder {
        // Cards use the parent's context, so viewGroup must not be null.
        val context = viewGroup!!.context
        val childItemView = TVChildLevelItem(context)
        return ViewHolder(childItemView)
    }

}

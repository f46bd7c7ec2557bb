/*
 * A Leanback presenter that shows BookInfo items as TVBookItem cards with a cover, a title and a
 * pay-type tag. Every card shares the one click listener passed to the constructor. The book is
 * stored as the view tag, so the listener can read it back from the clicked view.
 */
package com.alvevel.tv.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.view.TVBookItem

class BookItemPresenter(private val clickListener: View.OnClickListener) : Presenter() {

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val bookInfo = item as BookInfo?
        val tvBookView = viewHolder?.view as TVBookItem
        if (tvBookView != null) {
            tvBookView.isFocusable = true
            tvBookView.tag = bookInfo
            // With a null item only focus, tag and listener are set, so the card keeps its
            // previous cover and title.
            if (bookInfo != null) {
                tvBookView.setBookCover(bookInfo.cover.tiny)
                // The level label is always cleared.
                tvBookView.setLevel("")
                tvBookView.setTagType(bookInfo.paytype)
                tvBookView.findViewById<TextView>(R.id.tvTitle).text = bookInfo.title
            }
            tvBookView.setOnClickListener(clickListener)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?): ViewHolder {
        // Cards use the parent's context, so viewGroup must not be null.
        val context = viewGroup!!.context
        val tvBookView = TVBookItem(context)
        return ViewHolder(tvBookView)
    }

}

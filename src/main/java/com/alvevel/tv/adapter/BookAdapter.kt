/*
 * Fills one horizontal book item from a BookInfo: the outer item view takes focus, clicks and the
 * focus scale effect, while the inner book view shows the cover, title, level and pay-type tag.
 */
package com.alvevel.tv.adapter

import android.view.View
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.reading.tv.R
import com.alvevel.tv.focus.FocusAnimator
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.view.TvBookHorItemView

//书本
class BookAdapter(private val clickListener: View.OnClickListener?,
                  private val info: BookInfo)
    : BaseRecyclerItem<TvBookHorItemView>(TvBookHorItemView::class.java) {
    override fun bind(view: TvBookHorItemView?, position: Int, totalSize: Int) {
        view?.apply {
            isFocusable = true
        }

        view?.apply {
            // The BookInfo is stored on the view tag, so a listener that receives this view can
            // read the book back from it.
            tag = info
        }

        // The inner root is made unfocusable so focus stays on the outer view, which owns the
        // click listener and the scale animation.
        view?.tvBookItem?.findViewById<View>(R.id.root)?.apply {
            isFocusable=false
        }

        view?.setOnClickListener(clickListener)
        FocusAnimator.instance.bindFocusScale(view)

        view?.tvBookItem?.apply {
            // A null cover or null tiny field is passed on as an empty string rather than null.
            setBookCover(info.cover?.tiny ?: "")
        }

        view?.tvBookItem?.apply {
            setTitle(info.title)
        }

        view?.tvBookItem?.apply {
            setLevel(info.levelName)
        }

        view?.tvBookItem?.apply {
            setTagType(info.paytype)
        }
    }
}

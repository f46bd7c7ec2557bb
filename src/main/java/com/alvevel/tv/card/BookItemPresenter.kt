/*
 * Supplies Leanback book cards: each card is a TvBookHorItemView filled from a BookInfo, which is
 * also stored in the view's tag. onClick reads that tag back, opens the detail screen by book id
 * and logs an analytics event whose page label depends on the constructor's type.
 */
package com.alvevel.tv.card

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.alvevel.tv.TvBookDetailActivity
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.view.TvBookHorItemView
import com.obvalia.utils.AppContext
import app.analytics.Analytics

class BookItemPresenter(private val type: Int): Presenter(), View.OnClickListener {

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {

        val bookItem = TvBookHorItemView(AppContext.getContext())
        return Presenter.ViewHolder(bookItem)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {

        // item may be null; then the cover falls back to "", pay type to 0, and title and level
        // are passed on as null.
        val bookInfo =  item as BookInfo?

        val view = viewHolder?.view as TvBookHorItemView
        // 设置获取焦点
        view.setFocusable(true)
        // onClick relies on this tag, and rebinding a recycled view replaces it with the new item.
        view.tag = bookInfo
        view.tvBookItem.apply {
            this.setBookCover(bookInfo?.cover?.tiny ?: "")
            this.setTitle(bookInfo?.title)
            this.setLevel(bookInfo?.getLevelName())
            this.setTagType(bookInfo?.paytype?:0)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    override fun onClick(view: View?) {
        val bookInfo: Any? = view?.tag

        // A view whose tag is not a BookInfo, such as one bound with a null item, does nothing
        // when clicked.
        if (view != null && bookInfo is BookInfo) {
            TvBookDetailActivity.startWithBookId(view.context, bookInfo.bookid)
            val param = mapOf("bookid" to bookInfo.bookid)
            // Only a type equal to HomeCardFragment.defaultBookType gets the first page label;
            // every other type gets the second.
            if(type == HomeCardFragment.defaultBookType){
                Analytics.onEvent(view.context, "首页", "点击选择绘本", param)
            }else{
                Analytics.onEvent(view.context, "精选中文绘本页", "点击选择绘本", param)
            }
        }
    }


}

/*
 * Binds BookInfo items into TvBookGradingtemView cards for a Leanback row. For each card it
 * decides whether the card is locked and whether it is the current book of the selected level. The
 * level comes from selectedPosition, which setSelectedPosition must update before rows are
 * rebound. BookRouteCache maps both the book id and the level to indexes in one shared ordering,
 * so the two can be compared directly.
 */
package com.alvevel.tv.presenter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.view.TvBookGradingtemView
import com.obvalia.utils.AppContext

class BookGradingPresenter(private val clickListener: View.OnClickListener) : Presenter() {

    //选中的位置
    private var selectedPosition =0

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val bookInfo = item as BookInfo?

        val tvBookgradingView = viewHolder?.view as TvBookGradingtemView
        tvBookgradingView.apply {
            isFocusable = true
            tag = bookInfo
            setOnClickListener(clickListener)
            tvBookItem.apply {
                setBookCover(bookInfo?.cover?.tiny ?: "")
                setTitle(bookInfo?.title)
                setLevel("")
                setTagType(bookInfo?.paytype ?: 0)
                // The item must be a non-null BookInfo at this point.
                val bookindex= BookRouteCache.indexOfBook(bookInfo!!.bookid)
                val levelIndex= BookRouteCache.getLevelIndex(selectedPosition)
                val levelUnlockIndex= BookRouteCache.getLevelUnlockIndex(selectedPosition)
                Log.i("zl","="+bookindex+"===onBindViewHolder="+levelIndex+"="+levelUnlockIndex+"=")
                //书的位置超过当前等级的解锁位置时加锁
                setIsLock(bookindex>levelUnlockIndex)
                // The card is marked current only when the book's index equals the level's index.
                tvBookgradingView.setCurrentVisible(bookindex==levelIndex)
            }
        }

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    /**
     * Only cards bound afterwards see the new level; cards already bound keep their lock state
     * until they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup?): ViewHolder {
        // Cards are built with the application context, not the parent's context.
        val context = AppContext.getContext()
        val tvBookgradingView = TvBookGradingtemView(context)
        return ViewHolder(tvBookgradingView)
    }

}

/*
 * Shows the books of one reading level in a grid and loads them page by page as the user scrolls.
 * createFragment stores the book type and difficulty in the arguments, and needEventBus copies
 * them into fields. initListeners binds the Leanback adapter, the optional shared view pool, the
 * GridScrollLoader and the spacing, then shows the progress HUD and asks for the first page. Each
 * onLoadMore call builds a LevelInfo, requests it from BookRouteCache, and hands the returned
 * offset, more-flag and books back to the loader. Clicking a book records the level key and opens
 * the detail screen.
 */
package com.alvevel.tv.book

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ui.widget.XCProgressHUD

import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.reading.tv.R
import com.alvevel.tv.TvBookDetailActivity
import com.alvevel.tv.difficulty.GridScrollLoader
import com.alvevel.tv.presenter.BookItemPresenter
import com.alvevel.tv.bookroute.BookListData
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.bookroute.LevelInfo
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.BookInfo
import com.obvalia.utils.DensityUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil

import kotlinx.android.synthetic.main.tv_frag_pic_book_grid.*

import app.analytics.Analytics

/**
 * 绘本九宫格列表-单个级别RecyclerView
 */
class BookGridFragment : BaseFragment(), GridScrollLoader.OnLoadMoreListener {

    companion object Factory{
        /**
         * The values go into the arguments rather than fields so they survive when the system
         * recreates the fragment.
         */
        fun createFragment(bookType: Int, difficulty: Long): BookGridFragment {
            return BookGridFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_book_type", bookType)
                    putLong("extra_difficulty", difficulty)
                }
            }
        }
    }

    /**
     * Book type 0 maps to stage 0 and any other value maps to stage 3, both for clicks and for
     * page requests.
     */
    private var bookType = 0
    private var difficulty = 0L

    /**
     * Items carry their BookInfo in the view tag, so a click on a view with any other tag does
     * nothing.
     */
    private val bookAdapter = ArrayObjectAdapter(BookItemPresenter(View.OnClickListener { view ->
        val book = view?.tag
        if (book is BookInfo) {
            val levelInfo = LevelInfo().apply {
                this.stage = if (bookType == 0) 0 else 3
                this.levelId = difficulty
            }

            // The level key is stored in the shared cache before the detail screen starts.
            BookRouteCache.instance.setCurPageKey(levelInfo.getKey())

            TvBookDetailActivity.startWithNext(view.context, book.bookid,true)
            val params = mapOf(
                Pair("bookid", book.bookid)
            )
            if (bookType == 0) {
                Analytics.onEvent(view.context, "全部英文绘本页", "点击选择绘本", params)
            } else {
                Analytics.onEvent(view.context, "全部中文绘本页", "点击选择绘本", params)
            }
        }
    }))
    /**
     * The parent sets this before the view is built, and it is applied only when non-null so that
     * sibling grids can reuse item views.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Both spacings stay 0 until initListeners converts them, and the decoration reads them each
     * time it lays out an item.
     */
    var topSpacing = 0
        private set
    var sideSpacing = 0
        private set

    var pageLoader: GridScrollLoader? = null

    /**
     * The loader is released and cleared, so a response that arrives later skips the pageLoader
     * block in onSuccess.
     */
    override fun onDestroyView() {
        bookAdapter.clear()
        if (pageLoader != null) {
            pageLoader?.release()
            pageLoader = null
        }
        recView?.adapter = null

        super.onDestroyView()
    }

    override fun needEventBus(): Boolean {
        // Throws if the fragment was built without the arguments that createFragment supplies.
        bookType = arguments!!.getInt("extra_book_type")
        difficulty = arguments!!.getLong("extra_difficulty")
        return true
    }

    override fun onEventMainThread(event: EventMessage?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.tv_frag_pic_book_grid
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun loadData() {
    }

    override fun initListeners() {
        val adapter = ItemBridgeAdapter(bookAdapter)

        recView.adapter = adapter
        if (recycledViewPool != null) {
            recView.setRecycledViewPool(recycledViewPool)
        }

        Log.i("zl", "$this=pageLoader=====${this::pageLoader} : ${recView.itemDecorationCount}")
        pageLoader = GridScrollLoader(recView, bookAdapter, 6)

        topSpacing = DensityUtils.dpToPx(24f, context)
        sideSpacing = DensityUtils.dpToPx(2f, context)

        FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, 2, false)

        // Every item gets the side spacing on both sides and the top spacing above it, so
        // neighbours sit twice the side spacing apart.
        recView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = sideSpacing
                outRect.left = sideSpacing
                outRect.top = topSpacing
            }
        })

        // The listener must be set before notifyLoadMore so that the first request reaches
        // onLoadMore; the HUD shown here is dismissed by either callback.
        pageLoader?.setListener(this)
        XCProgressHUD.show(activity)
        pageLoader?.notifyLoadMore()
    }


    /**
     * Example: on the first call the adapter is empty, so the index is 0 and the offset is
     * whatever key the loader starts with.
     */
    override fun onLoadMore(loadKey: Long) {
        // The load key is the offset from the previous response. The index comes from the
        // adapter.
        val levelInfo = LevelInfo().apply {
            this.stage = if (bookType == 0) 0 else 3
            this.levelId = difficulty
            this.offset = loadKey
            this.index = bookAdapter.size()
        }

        BookRouteCache.instance.requestLevelList(levelInfo, object : GsonCallback<BookListData>(){
            override fun onFailure(code: Int, msg: String?) {
                ToastUtil.show(msg)
                XCProgressHUD.dismiss(activity)
            }

            override fun onSuccess(result: BookListData) {
                pageLoader?.apply {
                    // The next key is taken from this response, and a false hasMore disables
                    // further loads.
                    setLoadKey(result.offset)
                    setEnabled(result.hasMore)
                    setData(result.books)
                }

                XCProgressHUD.dismiss(activity)
            }

        })
    }
}

/*
 * Shows the books of one theme in a paged leanback grid. The launcher copies the ids and options
 * from a Param into the intent, and initData accepts the launch only when both pid and themeid are
 * non-zero. initViews wires the grid, its spacing decoration and a GridScrollLoader, then starts
 * the first load. Each onLoadMore asks BookRouteCache for a page; the success callback fills the
 * theme header once, gives the loader the next load key and the hasMore flag, and hands the books
 * over. Clicking a book stores the current theme key in BookRouteCache before the detail screen
 * opens.
 */
package com.alvevel.tv

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ui.widget.XCProgressHUD

import com.alvevel.reading.tv.R
import com.alvevel.tv.bookroute.BookListData
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.bookroute.ThemeInfo
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.model.TVThemeBookInfo
import com.alvevel.tv.difficulty.GridScrollLoader
import com.alvevel.tv.presenter.BookItemPresenter

import com.obvalia.utils.AppContext
import com.obvalia.utils.DensityUtils
import com.obvalia.utils.toast.ToastUtil

import app.analytics.Analytics
import app.kit.data.Param
import app.ui.base.BaseActivity

import kotlin.jvm.JvmStatic

/**
 * Implements OnLoadMoreListener so the GridScrollLoader created in initViews can ask this activity
 * for the next page.
 */
class TVThemeAlbumActivity : BaseActivity(), GridScrollLoader.OnLoadMoreListener {

    companion object ThemeAlbumLauncher {
        @JvmStatic
        fun start(activity: Activity?, param: Param?) {
            if (activity == null || param == null) {
                return
            }
            activity.startActivity(Intent(activity, TVThemeAlbumActivity::class.java).apply {
                putExtra("pid", param.getLong("pid"))
                putExtra("themeid", param.getLong("themeid"))
                putExtra("show_type", param.getInt("show_type"))
                putExtra("language_type", param.getInt("language_type"))
            })
        }
    }

    /**
     * 0 marks an absent id; initData rejects the launch while pid or themeId still equals it.
     */
    private val defaultId = 0L
    private var pid: Long = defaultId
    private var themeId: Long = defaultId
    private var languageType: Int = 0
    private var themeBookInfo: TVThemeBookInfo? = null
    /**
     * Set in initViews from dp values and read by the item decoration for every cell.
     */
    var topOffset: Int = 0
        private set
    var itemSpacing: Int = 0
        private set
    var pageLoader: GridScrollLoader? = null
        private set

    /**
     * A click reads the BookInfo from the view's tag, and a view without one is ignored.
     */
    private val bookAdapter = ArrayObjectAdapter(BookItemPresenter(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val bookInfo = v?.tag as? BookInfo ?: return
            // The key combines language stage, pid and themeId, so it identifies this exact theme
            // page.
            BookRouteCache.instance.setCurPageKey(ThemeInfo().apply {
                stage = languageType
                pid = this@TVThemeAlbumActivity.pid
                themeId = this@TVThemeAlbumActivity.themeId
            }.toKey())

            TvBookDetailActivity.startWithNext(v!!.context, bookInfo.bookid, true)
            Analytics.onEvent(v.context, "主题详情页", "点击选择绘本", mapOf("bookid" to bookInfo.bookid))
        }
    }))

    override fun getLayoutResId(): Int {
        return R.layout.tv_act_little_album
    }

    override fun getViews() {
    }

    override fun initData(): Boolean {
        pid = intent.getLongExtra("pid", defaultId)
        themeId = intent.getLongExtra("themeid", defaultId)
        // Both ids are required; language_type falls back to 0 when missing.
        if (pid != defaultId && themeId != defaultId) {
            languageType = intent.getIntExtra("language_type", 0)
            return true
        }

        return false
    }

    override fun initViews() {
        val bridgeAdapter = ItemBridgeAdapter(bookAdapter)
        findViewById<VerticalGridView>(R.id.recView).adapter = bridgeAdapter
        // The loader is built over the same grid and adapter that the bridge adapter above
        // displays.
        pageLoader = GridScrollLoader(findViewById(R.id.recView), bookAdapter, 6)
        topOffset = DensityUtils.dpToPx(24f, AppContext.get())
        itemSpacing = DensityUtils.dpToPx(2f, AppContext.get())
        // 获得焦点的条目放大显示，不加暗化
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 2, false)
        // Each cell gets itemSpacing on both sides and topOffset above, so neighbouring cells end
        // up 4dp apart horizontally, for example.
        findViewById<VerticalGridView>(R.id.recView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = itemSpacing
                outRect.left = itemSpacing
                outRect.top = topOffset
            }

        })
        // The HUD shown here is dismissed by either callback in onLoadMore.
        pageLoader?.apply {
            setListener(this@TVThemeAlbumActivity)
            XCProgressHUD.show(this@TVThemeAlbumActivity)
            notifyLoadMore()
        }
    }

    override fun registerListeners() {
    }

    override fun onLoadMore(loadKey: Long) {
        BookRouteCache.instance.requestThemeBooks(ThemeInfo().apply {
            // The offset is the number of books already loaded. For example, after 12 books the
            // next request sends index 12.
            index = bookAdapter.size()
            stage = languageType
            offset = loadKey
            pid = this@TVThemeAlbumActivity.pid
            themeId = this@TVThemeAlbumActivity.themeId
        }, object : GsonCallback<BookListData>() {
            // On failure the loader keeps its previous key and enabled state.
            override fun onFailure(code: Int, message: String?) {
                ToastUtil.showError(message)
                XCProgressHUD.dismiss(this@TVThemeAlbumActivity)
            }

            override fun onSuccess(data: BookListData) {
                // Only the first page with a theme fills the header; the themeBook of later pages
                // is ignored.
                if (themeBookInfo == null) {
                    themeBookInfo = data.themeBook
                    showThemeInfo()
                }

                pageLoader?.apply {
                    // The response offset becomes the loadKey of the next onLoadMore. hasMore
                    // decides whether more pages are requested.
                    setLoadKey(data.offset)
                    setEnabled(data.hasMore)
                    setData(data.books)
                }
                XCProgressHUD.dismiss(this@TVThemeAlbumActivity)
            }
        })
    }

    /**
     * This runs only while themeBookInfo was still unset, so the header fill and the browse event
     * happen on the first page carrying a theme.
     */
    private fun showThemeInfo() {
        themeBookInfo?.apply {
            findViewById<ConstraintLayout>(R.id.titleRoot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = name
            findViewById<TextView>(R.id.tvDesc).text = introduction
            Analytics.onEvent(AppContext.get(), "主题详情页", "浏览", mapOf("themeid" to themeId, "name" to name))
        }
    }

    /**
     * After pageLoader is nulled, a late onSuccess skips its pageLoader?.apply block, and the grid
     * loses its adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        bookAdapter.clear()
        pageLoader?.apply {
            release()
            pageLoader = null
        }
        findViewById<VerticalGridView>(R.id.recView)?.adapter = null
    }
}

/*
 * Loads a theme's books page by page for the inner horizontal list. Each page becomes BookAdapter
 * items that are appended to items and handed to the list. A request remembers which items list
 * was current when it started. Its callbacks update the list's offset and loaded or failed state
 * only if that same list is still current.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.business.recycler.PageOffsetListener
import com.alvevel.business.recycler.PageOffsetTVRefreshRecyclerView
import com.alvevel.reading.tv.R
import com.alvevel.tv.adapter.BookAdapter
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.GetThemeBookRequest
import com.alvevel.tv.home.model.GetThemeBookResponse
import com.google.gson.Gson
import app.share.ApiHelper
import org.json.JSONObject

/**
 * Row of a theme's books, loaded page by page as the inner list scrolls. Set themeId and items
 * before paging starts.
 */
class CardBookListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PageOffsetListener {
    /**
     * Backing list for the row. Assigning a new list means callbacks from requests started earlier
     * no longer drive the recycler view.
     */
    var items: MutableList<BaseRecyclerItem<*>>? = null
    var themeId: Long = 0
    /**
     * Passed into each BookAdapter when a response arrives, so items already built keep the
     * listener that was set at that time.
     */
    var bookClickedListener:OnClickListener?=null

    init {
        inflate(context, com.alvevel.reading.tv.R.layout.tv_view_card_book_list, this)
        findViewById<TVBookHorRecyclerView>(R.id.recView)?.setOnPageOffsetDataAcquireListener(this)
    }

    override fun onPageOffsetDataAcquire(recView: PageOffsetTVRefreshRecyclerView?, offset: Long) {
        // Captured so the callbacks can tell whether items was replaced while the request was in
        // flight.
        val list = items
        val req = GetThemeBookRequest()
        req.booktype = 1
        // Pages hold at most 10 books. The offset comes from the recycler view, which is fed the
        // list size after each page.
        req.limit = 10
        req.offset = offset
        req.themeid = themeId
        req.pid = 407423839891939L
        ApiHelper.requestWithTag(null, "/ugc/picturebook/library/theme/book/get", JSONObject(Gson().toJson(req)), object : GsonCallback<GetThemeBookResponse>() {
            override fun onSuccess(resp: GetThemeBookResponse) {
                // A missing response, entity or books list gives an empty page instead of an
                // error.
                val page = resp?.ent?.books?.map { BookAdapter(bookClickedListener, it) } ?: emptyList()
                list?.addAll(page)
                // Results of a request for a replaced list are dropped
                if (list === items) {
                    // The next offset is the list size after appending. For example, 10 items plus
                    // a full page of 10 gives offset 20. A missing more flag is treated as no
                    // further pages.
                    findViewById<TVBookHorRecyclerView>(R.id.recView).setPageOffset(
                        items?.size?.toLong() ?: 0L,
                        resp?.ent?.more ?: false
                    )
                    val recView = findViewById<TVBookHorRecyclerView>(R.id.recView)
                    // The host appends what it gets, so it gets this page only.
                    recView?.onPageLoaded(page)
                }
            }

            // Nothing is added and the offset stays; the row shows its error page or retry footer.
            override fun onFailure(errType: Int, errMsg: String?) {
                if (list === items) {
                    findViewById<TVBookHorRecyclerView>(R.id.recView)?.onPageFailed()
                }
            }
        })
    }

    fun setDesc(desc: String?) {
        findViewById<TextView>(R.id.tvDesc).text = desc
        findViewById<TextView>(R.id.tvDesc).visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
    }

    fun setLevel(level: String?) {
        findViewById<TextView>(R.id.tvLevel).text = level
        findViewById<TextView>(R.id.tvLevel).visibility = if (TextUtils.isEmpty(level)) View.GONE else View.VISIBLE
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}

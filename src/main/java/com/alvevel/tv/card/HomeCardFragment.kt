/*
 * Shows the TV home page as vertical rows of books, one row per theme, inside a leanback
 * VerticalGridView. initListeners resets the shared maps, builds the outer GridScrollLoader and
 * starts the first load, which reaches onLoadMore. Each homepage response is parsed card by card
 * in renderCards, and addThemeRow turns every theme into a ListRow and seeds BookRouteCache with
 * that theme's first page. The first item selection in a row creates a per-row GridScrollLoader
 * that pages more books through BookRouteCache. Clicking a book sets the cache's current page key
 * and opens the detail screen.
 */
package com.alvevel.tv.card

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.XCProgressHUD
import com.alvevel.reading.tv.R
import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.business.recycler.RecyclerAdapter
import com.alvevel.business.util.JsonUtil
import com.alvevel.tv.TvBookDetailActivity
import com.alvevel.tv.bookroute.BookListData
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.bookroute.ThemeInfo
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.difficulty.GridScrollLoader
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.model.TvBookThemeInfo
import com.alvevel.tv.home.model.TvCardTitleInfo
import com.alvevel.tv.home.model.TvHomeAwardInfo
import com.alvevel.tv.home.model.TvHomeCNBoutiqueInfo
import com.alvevel.tv.home.model.TvHomeCardEditorChoiceInfo
import com.alvevel.tv.home.model.TvHomeCardRequest
import com.alvevel.tv.home.model.TvHomeCardResponse
import com.alvevel.tv.home.model.TvHomeIpInfo
import com.alvevel.tv.home.model.TvHomePublishInfo
import com.alvevel.tv.home.view.CardBookCateTitleView
import com.obvalia.utils.AppContext
import com.obvalia.utils.DensityUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil
import app.analytics.Analytics
import app.share.ApiHelper
import org.json.JSONObject

class HomeCardFragment : BaseFragment(), GridScrollLoader.OnLoadMoreListener {
    /**
     * Pages the outer grid of rows. It is assigned only in initListeners, so onLoadMore's callback
     * and renderCards must not run before it, or reading the lateinit property throws.
     */
    lateinit var rowsLoader: GridScrollLoader

    init {
        // created but not kept
        RecyclerAdapter<Any>()
    }

    /**
     * One presenter shared by every outer row through rowsAdapter's selector. Its row height and
     * header presenter are set in initListeners.
     */
    val rowPresenter: ListRowPresenter = CardRowPresenter()
    /**
     * Theme id to that theme's book adapter, filled by addThemeRow and read when a row is first
     * selected. A repeated theme id replaces the earlier adapter, so that id's paging then feeds
     * the newer row.
     */
    val rowAdapters: MutableMap<Long, ArrayObjectAdapter> = LinkedHashMap()
    /**
     * Theme id to the paging controller of that row, created lazily on first selection. It is
     * cleared together with rowAdapters in initListeners.
     */
    val rowPageControllers: MutableMap<Long, GridScrollLoader> = LinkedHashMap()
    /**
     * Copied from the arguments in initListeners and used to pick the BookRouteCache stage (0 for
     * defaultBookType, 3 otherwise). Until then it stays 0, which would give stage 0.
     */
    var bookType: Int = 0
        private set
    /**
     * The row whose header currently has focus, so moving the selection can first clear focus on
     * the previous row. It has no value before the first selection, hence the isInitialized check.
     */
    lateinit var selectedViewHolder: ItemBridgeAdapter.ViewHolder

    /**
     * The selector returns rowPresenter for any item, so everything added here is presented as a
     * list row.
     */
    private val rowsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
        override fun getPresenter(item: Any?): Presenter {
            return rowPresenter
        }
    })

    /**
     * Analytics parameters: page_name is filled in initViews and sent with the page-enter event in
     * loadData.
     */
    private val trackParams: HashMap<String, String> = HashMap()

    companion object {
        val fragNameKey = "frag_name"
        val bookTypeKey = "key_home_book"
        val defaultBookType = 0
        val boutiqueBookType = 1

        // Stores the book type and page name in the arguments. Every later read falls back to
        // defaultBookType or "all_book" when the key is missing.
        fun newInstance(bookType: Int, fragName: String): HomeCardFragment {
            val fragment = HomeCardFragment()
            val args = Bundle()
            args.putInt(bookTypeKey, bookType)
            args.putString(fragNameKey, fragName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Adds one row for a theme, or nothing when the theme or its bookinfos is null. An empty
     * bookinfos list still adds an empty row. Only position 0 gets cardTitle, so a card with
     * themes A, B and C shows its title and description once, above A.
     */
    private fun addThemeRow(
        rows: MutableList<ListRow>, bookTheme: TvBookThemeInfo?, position: Int,
        cardTitle: String, cardDesc: String, categoryId: Int
    ) {
        bookTheme?.let { theme ->
            if (theme.bookinfos == null) return
            // The item presenter gets the book type from the arguments, not from the bookType
            // field.
            val listRowAdapter = ArrayObjectAdapter(BookItemPresenter(arguments?.getInt(bookTypeKey, defaultBookType) ?: defaultBookType))

            for (bookInfo in theme.bookinfos) {
                listRowAdapter.add(bookInfo)
            }

            // rowAdapters is keyed by theme.themeid, while the selection listener looks it up by
            // row.headerItem.id. ThemeRow's id must therefore equal the themeid passed here.
            val themeRow = ThemeRow(theme.themeid, theme.name)
            if (position == 0) {
                themeRow.cardTitle = TvCardTitleInfo(cardTitle, cardDesc, categoryId)
            }
            themeRow.bookTheme = theme
            rows.add(ListRow(themeRow, listRowAdapter))
            rowAdapters[theme.themeid] = listRowAdapter

            // Seeds BookRouteCache with this theme's first page. The stage, themeId and pid set
            // here must match those set on click, so toKey() gives the same key both times.
            val bookListData = BookListData()
            // The cached page gets the same offset and hasmore that the row's own paging
            // controller is later seeded with.
            bookListData.offset = themeRow.bookTheme.offset
            bookListData.hasMore = themeRow.bookTheme.hasmore
            // A new list, so adding to the cached books does not change theme.bookinfos.
            bookListData.books = ArrayList()
            bookListData.books.addAll(theme.bookinfos)
            val themeInfo = ThemeInfo(true)
            themeInfo.pid = themeRow.bookTheme.pid
            themeInfo.themeId = themeRow.id
            // Reads the field, not the arguments. For example, bookType 1 gives stage 3, but only
            // once initListeners has set the field.
            themeInfo.stage = if (this.bookType == defaultBookType) 0 else 3
            BookRouteCache.cacheBookList(bookListData, themeInfo.toKey())
        }
    }

    /**
     * Parses each card's info JSON into a model chosen by card.type and turns every theme of that
     * card into a row. Card types other than 3, 6, 7, 8 and 9 give no rows. A null response, ent
     * or items returns without doing anything.
     */
    private fun renderCards(response: TvHomeCardResponse?) {
        if (response == null) return
        val items = response.ent?.items ?: return
        for (card in items) {
            val rows: MutableList<ListRow> = ArrayList()
            when (card.type) {
                // The five branches differ only in model class and list field; each passes
                // card.type as the category id. For example, type 6 reads
                // TvHomeAwardInfo.prizeinfos.
                3 -> {
                    // A null parse result skips the card.
                    JsonUtil.fromJson(
                        card.info.toString(),
                        TvHomePublishInfo::class.java
                    )?.let { cardInfo ->
                        cardInfo.publishinfos?.let { themes ->
                            for ((position, theme) in themes.withIndex()) {
                                addThemeRow(rows, theme, position, cardInfo.name, cardInfo.descr, card.type)
                            }
                        }
                    }
                }
                6 -> {
                    JsonUtil.fromJson(
                        card.info.toString(),
                        TvHomeAwardInfo::class.java
                    )?.let { cardInfo ->
                        cardInfo.prizeinfos?.let { themes ->
                            for ((position, theme) in themes.withIndex()) {
                                addThemeRow(rows, theme, position, cardInfo.name, cardInfo.descr, card.type)
                            }
                        }
                    }
                }
                7 -> {
                    JsonUtil.fromJson(
                        card.info.toString(),
                        TvHomeIpInfo::class.java
                    )?.let { cardInfo ->
                        cardInfo.ipinfos?.let { themes ->
                            for ((position, theme) in themes.withIndex()) {
                                addThemeRow(rows, theme, position, cardInfo.name, cardInfo.descr, card.type)
                            }
                        }
                    }
                }
                8 -> {
                    JsonUtil.fromJson(
                        card.info.toString(),
                        TvHomeCardEditorChoiceInfo::class.java
                    )?.let { cardInfo ->
                        cardInfo.choiceinfos?.let { themes ->
                            for ((position, theme) in themes.withIndex()) {
                                addThemeRow(rows, theme, position, cardInfo.name, cardInfo.descr, card.type)
                            }
                        }
                    }
                }
                9 -> {
                    JsonUtil.fromJson(
                        card.info.toString(),
                        TvHomeCNBoutiqueInfo::class.java
                    )?.let { cardInfo ->
                        cardInfo.boutiqueinfos?.let { themes ->
                            for ((position, theme) in themes.withIndex()) {
                                addThemeRow(rows, theme, position, cardInfo.name, cardInfo.descr, card.type)
                            }
                        }
                    }
                }
            }
            // Rows are handed to rowsLoader one card at a time. A card that yields no rows makes
            // no setData call.
            if (rows.size > 0) {
                rowsLoader.setData(rows)
            }
        }
    }

    /**
     * Toggles the "more" focusability of the title view and the presenter's selected state for one
     * row. It expects the header dock to exist and its first child to be a CardBookCateTitleView,
     * otherwise a cast throws.
     */
    private fun applyHeaderFocus(viewHolder: ItemBridgeAdapter.ViewHolder, focused: Boolean) {
        val headerDock = viewHolder.viewHolder.view
            .findViewById<View?>(R.id.lb_row_container_header_dock) as ViewGroup
        (headerDock.getChildAt(0) as CardBookCateTitleView).setMoreFoucsable(focused)
        (viewHolder.presenter as RowPresenter).setRowViewSelected(
            viewHolder.viewHolder,
            focused
        )

    }

    /**
     * Requests the next homepage page with lastKey as the offset. On success the next key comes
     * from ent.offset (0 if absent) and loading stays enabled only if ent.more is true. For
     * example, offset 20 with more true makes the next request start at 20.
     */
    override fun onLoadMore(lastKey: Long) {
        val callback: GsonCallback<TvHomeCardResponse> =
            object : GsonCallback<TvHomeCardResponse>() {
                override fun onSuccess(response: TvHomeCardResponse) {
                    rowsLoader.setLoadKey(response?.ent?.offset ?: 0L)
                    rowsLoader.setEnabled(response?.ent?.more ?: false)
                    renderCards(response)
                    // Closes the progress HUD opened in initListeners; the failure path closes it
                    // too.
                    XCProgressHUD.dismiss(activity)
                }

                // Failure leaves the loader's key and enabled state as they were.
                override fun onFailure(code: Int, reason: String?) {
                    ToastUtil.show(reason)
                    XCProgressHUD.dismiss(activity)
                }
            }

        val req = TvHomeCardRequest()
        // Read from the arguments, not from the bookType field.
        req.bookType = arguments?.getInt(bookTypeKey, defaultBookType) ?: defaultBookType
        req.offset = lastKey

        ApiHelper.requestWithTag(
            this, "/ugc/picturebook/tv/homepage/get",
            JSONObject(JsonUtil.toJson(req)),
            callback
        )
    }

    /**
     * The layout must contain R.id.recView as a VerticalGridView, since initListeners casts it so.
     */
    override fun getLayoutId(): Int {
        return R.layout.tv_fragment_home_card2
    }

    @SuppressLint("RestrictedApi")
    override fun initViews() {
        trackParams["page_name"] = arguments?.getString(fragNameKey, "all_book") ?: "all_book"
    }


    override fun initData() {

    }

    /**
     * Sends the page-enter event, then a browse event whose page name depends on whether the
     * argument equals defaultBookType.
     */
    override fun loadData() {
        Analytics.onEvent(AppContext.getContext(), "APP首页_v2203", "页面进入", trackParams)
        if (arguments?.getInt(bookTypeKey, defaultBookType) == defaultBookType) {
            Analytics.onEvent("首页","浏览首页")
        }else{
            Analytics.onEvent("精选中文绘本页","浏览")
        }
    }

    /**
     * Clears rowsAdapter and both maps first, so a repeated call starts from empty state.
     * rowsLoader is built and its listener set before notifyLoadMore, because the load callback
     * uses rowsLoader.
     */
    @SuppressLint("RestrictedApi")
    override fun initListeners() {
        rowsAdapter.clear()
        rowAdapters.clear()
        rowPageControllers.clear()
        bookType = arguments?.getInt(bookTypeKey, defaultBookType) ?: defaultBookType

        // A fixed row height of 254dp, converted to pixels for the current density.
        rowPresenter.rowHeight = DensityUtils.dpToPx(254.0f, context)
        // applyHeaderFocus expects the header views built here to place a CardBookCateTitleView as
        // the dock's first child.
        rowPresenter.headerPresenter = ThemeCardPresenter(activity)

        rowsLoader =
            GridScrollLoader(requireView().findViewById<VerticalGridView>(R.id.recView), rowsAdapter, 1)


        val adapter = ItemBridgeAdapter(rowsAdapter)
        requireView().findViewById<RecyclerView>(R.id.recView).adapter = adapter
        // Shown before the first load and dismissed in either onLoadMore callback.
        XCProgressHUD.show(activity)
        rowsLoader.setListener(this)
        rowsLoader.notifyLoadMore()

        requireView().findViewById<VerticalGridView>(R.id.recView).addOnChildViewHolderSelectedListener(
            object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView?,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    if (child == null) return
                    Log.i("zl", "$child=setOnChildViewHolderSelectedListener====$position : $subposition")
                    // The cast holds because the grid's adapter is the ItemBridgeAdapter set
                    // above.
                    val holder = child as ItemBridgeAdapter.ViewHolder
                    // Only holders whose presenter is a RowPresenter are tracked, because
                    // applyHeaderFocus casts to RowPresenter.
                    if (holder.presenter is RowPresenter) {
                        // The first selection only gains focus. Later ones clear the previous row
                        // before focusing the new one. Reselecting the same holder clears and then
                        // restores its focus.
                        if (!::selectedViewHolder.isInitialized) {
                            selectedViewHolder = holder
                            applyHeaderFocus(selectedViewHolder, true)
                        } else {
                            applyHeaderFocus(selectedViewHolder, false)
                            selectedViewHolder = holder

                            applyHeaderFocus(selectedViewHolder, true)
                        }
                    }

                }

                override fun onChildViewHolderSelectedAndPositioned(
                    parent: RecyclerView?,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition)
                    Log.i("zl", "$child=onChildViewHolderSelectedAndPositioned====$position : $subposition")

                }

            })

        adapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(vh: ItemBridgeAdapter.ViewHolder?) {
                super.onBind(vh)
                Log.i("zl", "onBind: ${vh?.presenter}")
            }

            // Runs once per created row holder. Recycled holders keep these listeners, so each
            // callback works from its row argument rather than from captured row data.
            override fun onCreate(vh: ItemBridgeAdapter.ViewHolder?) {
                super.onCreate(vh)
                if (vh?.presenter != null && vh.presenter is RowPresenter) {

                    val rowHolder = (vh.presenter as RowPresenter).getRowViewHolder(vh.viewHolder)
                    rowHolder.setOnItemViewClickedListener(object : OnItemViewClickedListener {
                        override fun onItemClicked(
                            itemViewHolder: Presenter.ViewHolder?,
                            item: Any?,
                            rowViewHolder: RowPresenter.ViewHolder?,
                            row: Row?
                        ) {
                            if (item is BookInfo) {

                                // Uses the same stage, themeId and pid as addThemeRow. A null row
                                // skips setting the key, but the detail screen still opens.
                                if (row != null) {
                                    val themeRow = row.headerItem as ThemeRow
                                    val themeInfo = ThemeInfo(true)
                                    themeInfo.stage = if (bookType == defaultBookType) 0 else 3
                                    themeInfo.themeId = themeRow.id
                                    themeInfo.pid = themeRow.bookTheme.pid
                                    BookRouteCache.setCurPageKey(themeInfo.toKey())
                                }

                                // activity!! throws if the fragment is no longer attached.
                                TvBookDetailActivity.startWithNext(activity!!, item.bookid, true)
                                val param = mapOf("bookid" to item.bookid)
                                // The analytics page name follows the bookType argument.
                                if(arguments?.getInt(bookTypeKey, defaultBookType) == defaultBookType){
                                    Analytics.onEvent(activity,"首页","点击选择绘本",param)
                                }else{
                                    Analytics.onEvent(activity,"精选中文绘本页","点击选择绘本",param)

                                }
                            }

                            Log.i(
                                "zl",
                                "itemClick: $row : $itemViewHolder:$rowViewHolder onItemClick: $item"
                            )
                        }
                    })
                    rowHolder.setOnItemViewSelectedListener(object : OnItemViewSelectedListener {
                        override fun onItemSelected(
                            itemViewHolder: Presenter.ViewHolder?,
                            item: Any?,
                            rowViewHolder: RowPresenter.ViewHolder?,
                            row: Row?
                        ) {
                            // Only ListRowPresenter holders have a gridView to page.
                            if(rowViewHolder is ListRowPresenter.ViewHolder){
                                // Turning clipping off lets focused items draw beyond the grid's
                                // padding and bounds.
                                rowViewHolder.gridView.clipToPadding = false
                                rowViewHolder.gridView.clipChildren = false
                                // row!! throws if the row is null.
                                val key = row!!.headerItem.id
                                // The first selection creates the controller, starting from the
                                // theme's offset and hasmore. Later selections only attach the
                                // existing controller to the current grid view, which may differ
                                // after recycling.
                                if (!rowPageControllers.containsKey(key)) {
                                    val listRowAdapter = rowAdapters[key]

                                    val themeRow = row.headerItem as ThemeRow
                                    val rowController = GridScrollLoader(
                                        rowViewHolder.gridView,
                                        listRowAdapter!!,
                                        1
                                    )
                                    rowController.setArmed(true)
                                    rowController.setLoadKey(themeRow.bookTheme.offset)
                                    rowController.setEnabled(themeRow.bookTheme.hasmore)
                                    rowController.setListener(object : GridScrollLoader.OnLoadMoreListener {
                                        override fun onLoadMore(lastKey: Long) {
                                            val themeInfo = ThemeInfo(true)
                                            themeInfo.stage = if (bookType == defaultBookType) 0 else 3
                                            themeInfo.offset = lastKey
                                            themeInfo.themeId = themeRow.id
                                            themeInfo.pid = themeRow.bookTheme.pid
                                            // Index is the number of books already in the row; for
                                            // example, 12 loaded books send index 12.
                                            themeInfo.index = listRowAdapter.size()
                                            BookRouteCache.requestThemeBooks(themeInfo, object :GsonCallback<BookListData>(){
                                                override fun onSuccess(result: BookListData) {
                                                    // The new key and hasMore come from the response
                                                    // before the books are handed to the controller.
                                                    rowController.setLoadKey(result.offset)
                                                    rowController.setEnabled(result.hasMore)
                                                    rowController.setData(result.books)
                                                }

                                                // Failure leaves this row's key and enabled state
                                                // unchanged.
                                                override fun onFailure(code: Int, message: String?) {

                                                }

                                            })
                                        }
                                    })
                                    // Stored so later selections of the same theme reuse this
                                    // controller and its paging position.
                                    rowPageControllers[key] = rowController
                                } else {
                                    val rowController = rowPageControllers[key]
                                    rowController?.setGridView(rowViewHolder.gridView)
                                }
                            }

                        }
                    })
                }
                Log.i("zl", "onCreate: ${vh?.presenter}")
            }
        })
    }

    /**
     * Selecting a row dispatches the item-selected listener directly, which is what creates the
     * row's paging controller. Shadows and z-ordering are turned off.
     */
    private class CardRowPresenter : ListRowPresenter() {
        override fun onRowViewSelected(
            vh: RowPresenter.ViewHolder?,
            hasProgressBar: Boolean
        ) {
            dispatchItemSelectedListener(vh, hasProgressBar)
        }

        override fun isUsingDefaultShadow(): Boolean = false

        override fun isUsingZOrder(context: Context?): Boolean = false
    }

    override fun needEventBus(): Boolean = true

    override fun onEventMainThread(event: EventMessage?) {
    }
}

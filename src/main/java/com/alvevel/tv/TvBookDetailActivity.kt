/*
 * Shows a picture book's detail screen on a TV and starts its explain and listen actions. onCreate
 * sets up focus scaling, updates BookRouteCache from the Intent flags, chooses a BookActionHandler
 * by playback mode, and prepares the icons and the word list. Every onResume calls loadBookDetail,
 * which requests the detail, records the result in BookRouteCache, stores it in bookDetail and
 * calls bindBookDetail. Clicks on the two entry rows go through runIfAccessible and then the
 * chosen handler. All views are looked up through findCachedView.
 */
package com.alvevel.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ui.widget.XCProgressHUD
import com.alvevel.business.recycler.BaseListAdapter
import app.share.ApiHelper
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.tv.R
import com.alvevel.tv.decoration.EdgeSpacingDecoration
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.focus.FocusAnimator
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.login.VipGate
import com.alvevel.tv.utils.PlaybackCompat
import com.alvevel.tv.home.model.BookCharacter
import com.alvevel.tv.home.model.BookDetailRequest
import com.alvevel.tv.home.model.BookDetailResponse
import com.alvevel.tv.view.NewBookCorner
import com.alvevel.tv.view.TvBookStateButton
import com.google.gson.Gson
import com.obvalia.utils.AppContext
import com.obvalia.utils.DensityUtils
import com.obvalia.utils.toast.ToastUtil
import app.analytics.Analytics
import app.bootstrap.AppInstances
import app.kit.data.Param
import app.ui.base.BaseActivity
import lib.kit.route.Router
import org.json.JSONObject

/**
 * 绘本详情页。
 */
class TvBookDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays true until the first successful response; after that, reloads may take the book id
     * from the route cache instead of the Intent.
     */
    private var firstLoad: Boolean = true
    /**
     * Holds the last successful response. It is null before the first load, and while it is null
     * runIfAccessible does nothing.
     */
    private var bookDetail: BookDetailResponse? = null
    /**
     * Created lazily by findCachedView and maps view ids to views.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set once in onCreate, before the first load from onResume. Every use goes through a safe
     * call, so while it is null both entries stay hidden and clicks do nothing.
     */
    private var actionHandler: BookActionHandler? = null

    override fun getLayoutResId(): Int
        = R.layout.tv_activity_book_detail

    /**
     * 拉取绘本详情：首次使用 Intent 中的绘本 id，之后使用路由缓存中的当前绘本。
     */
    fun loadBookDetail() {
        // The HUD is dismissed in both callbacks. The request is tagged with this activity.
        XCProgressHUD.show(this@TvBookDetailActivity)

        // A missing intent or extra gives id 0. On reloads, a current book in the route cache
        // replaces the Intent id with its bookid; if the cache has no current book, the Intent id
        // is kept.
        var bookId = intent?.getLongExtra(bookIdKey, 0) ?: 0L
        if (!firstLoad) {
            BookRouteCache.instance.getCurrentBook()?.let { bookId = it.bookid }
        }
        requestBookDetail(this, bookId, object : GsonCallback<BookDetailResponse>() {
            // A failure leaves bookDetail and firstLoad unchanged, so the views keep the previous
            // book and the next resume uses the same id source.
            override fun onFailure(code: Int, message: String?) {
                ToastUtil.show(message)
                XCProgressHUD.dismiss(this@TvBookDetailActivity)
            }

            override fun onSuccess(result: BookDetailResponse) {
                // Each successful load adds this book's route to the cache before the views are
                // rebound.
                BookRouteCache.instance.addBookRoute(BookRouteCache.instance.toBookRoute(result))
                bookDetail = result
                bindBookDetail()
                firstLoad = false
                XCProgressHUD.dismiss(this@TvBookDetailActivity)
            }

        })
    }

    /**
     * Refills every view from bookDetail after each successful load. The branches below therefore
     * set visibility both ways instead of only hiding, so a reload can bring back rows a previous
     * book hid.
     */
    fun bindBookDetail() {
        val eventArgs = HashMap<String, String>().apply {
            // Kotlin's toString on a null value gives "null", so the event carries that text when
            // the response has no book info.
            this["book_id"] = bookDetail?.ent?.bookInfo?.bookId.toString()
            this["picbook_type"] = bookDetail?.ent?.bookInfo?.bookType.toString()
        }

        Analytics.onEvent(AppContext.getContext(), "绘本详情页_v2105", "页面进入", eventArgs)

        // 封面。
        val ivBookImg: NewBookCorner = findCachedView(R.id.ivBookImg) as NewBookCorner
        ivBookImg.setBookCover(bookDetail?.ent?.bookInfo?.cover?.tiny ?: "")

        // 角标，需要根据服务器下发的信息来进行显示。
        ivBookImg.setTagType(bookDetail?.ent?.bookInfo?.paytype ?: 0)

        (findCachedView(R.id.tvBookName) as TextView).text = bookDetail?.ent?.bookInfo?.title

        (findCachedView(R.id.tvBookDesc) as TextView).text = bookDetail?.ent?.bookInfo?.desc

        (findCachedView(R.id.tvLevelValue) as TextView).text = bookDetail?.ent?.bookInfo?.levelName

        // 不同版本绘本支持的动作不同，先按 actionHandler 算出“解说 / 听绘本”按钮入口是否展示。
        var hasExplain = actionHandler?.canExplain(bookDetail) == true
        // Both flags are false when actionHandler or bookDetail is null, which hides both entry
        // rows.
        var hasListen = actionHandler?.canListen(bookDetail) == true

        (findCachedView(R.id.tutorRoot) as LinearLayout?)?.visibility = if (hasExplain) View.VISIBLE else View.GONE
        (findCachedView(R.id.listenerRoot) as LinearLayout?)?.visibility = if (hasListen) View.VISIBLE else View.GONE

        // 按钮的选中态表示是否已完成。
        (findCachedView(R.id.tvTutor) as TvBookStateButton).isSelected = (bookDetail?.ext?.hasFinishExplain ?: false)

        (findCachedView(R.id.tvListen) as TvBookStateButton).isSelected = (bookDetail?.ext?.hasFinishListen ?: false)

        (findCachedView(R.id.tvBookType) as TextView).text = bookDetail?.ent?.bookInfo?.bookZhStr

        (findCachedView(R.id.tvVoiceType) as TextView).text = bookDetail?.ent?.bookInfo?.voiceZhStr

        (findCachedView(R.id.tvPaperBookPriceValue) as TextView).text = bookDetail?.ent?.bookInfo?.bookPrice

        // 没有纸书价格时同步隐藏对应标签。
        if (TextUtils.isEmpty((findCachedView(R.id.tvPaperBookPriceValue) as TextView).text)) {
            (findCachedView(R.id.tvPaperBookPriceName) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvPaperBookPriceValue) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.tvPaperBookPriceName) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvPaperBookPriceValue) as TextView).visibility = View.VISIBLE
        }

        // 词汇。
        if (bookDetail?.ext?.characters.isNullOrEmpty()) {
            (findCachedView(R.id.tvWordsTitle) as TextView).visibility = View.GONE
            (findCachedView(R.id.recView) as RecyclerView).visibility = View.GONE
        } else {
            // Shown again after a reload that follows a book without words.
            (findCachedView(R.id.tvWordsTitle) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.recView) as RecyclerView).visibility = View.VISIBLE
            // Replaces the list shown by charactersAdapter; the empty case took the other branch.
            charactersAdapter.setItems(bookDetail?.ext?.characters)
        }

        // At most three tags are shown. getOrNull returns null for a missing index, and bindTag
        // then hides that label; for example, a two-tag list fills tvTag1 and tvTag2 and hides
        // tvTag3.
        TagTextBinder.instance.bindTag(bookDetail?.ent?.bookInfo?.tags?.getOrNull(0), (findCachedView(R.id.tvTag1) as TextView))
        TagTextBinder.instance.bindTag(bookDetail?.ent?.bookInfo?.tags?.getOrNull(1), (findCachedView(R.id.tvTag2) as TextView))
        TagTextBinder.instance.bindTag(bookDetail?.ent?.bookInfo?.tags?.getOrNull(2), (findCachedView(R.id.tvTag3) as TextView))

        (findCachedView(R.id.listenerRoot) as LinearLayout).requestFocus()

        (findCachedView(R.id.tutorRoot) as LinearLayout).requestFocus()
    }

    /**
     * Runs function only when a detail with bookInfo is loaded, and otherwise returns silently.
     * With the video handler, a book whose ext.freeRead is not true (false, null, or ext missing)
     * opens the VIP route instead. The router handler skips that check.
     */
    private fun runIfAccessible(function: () -> Unit) {
        val detail = bookDetail?.takeIf {
            it.ent?.bookInfo != null
        } ?: return
        // 视频模式下，非免费阅读的绘本先拦截。
        if (actionHandler?.usesVideo() == true && detail.ext?.freeRead != true) {
            VipGate.openVipRoute(this)
            return
        }
        function()
    }

    /**
     * The analytics events fire on every click, even when runIfAccessible blocked the action. The
     * book id they report is the Intent extra, even when the shown book was loaded from the route
     * cache.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tutorRoot -> {
                // 名师讲解的打开方式由 actionHandler 决定：视频播放页或 Cocos 路由页。
                runIfAccessible {
                    actionHandler?.openExplain(this, bookDetail)
                }

                Analytics.onEvent(this@TvBookDetailActivity, "绘本详情页", "点击名师讲解按键", mapOf("bookid" to (intent?.getLongExtra(bookIdKey, 0) ?: 0L)))
            }

            R.id.listenerRoot -> {
                runIfAccessible {
                    actionHandler?.openListen(this, bookDetail)
                }

                Analytics.onEvent(this@TvBookDetailActivity, "绘本详情页", "点击听绘本按键", mapOf("bookid" to (intent?.getLongExtra(bookIdKey, 0) ?: 0L)))
            }
        }
    }

    /**
     * 每次回到详情页都重新拉取绘本详情。
     */
    override fun onResume() {
        // This runs right after onCreate as well, so actionHandler is already chosen when the
        // first load binds the views.
        super.onResume()
        loadBookDetail()

        Analytics.onEvent(this@TvBookDetailActivity, "绘本详情页", "浏览绘本详情", mapOf("bookid" to (intent?.getLongExtra(bookIdKey, 0) ?: 0L)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Focus scaling is attached to both entry rows before any data arrives.
        FocusAnimator.instance.bindFocusScale(findCachedView(R.id.tutorRoot) as LinearLayout?)
        FocusAnimator.instance.bindFocusScale(findCachedView(R.id.listenerRoot) as LinearLayout?)

        // 从“下一本”进入详情页时，把路由缓存的当前书切到目标书。
        if (intent?.getBooleanExtra(nextKey, false) == true) {
            // A missing id extra selects book 0.
            BookRouteCache.instance.selectBookById(intent?.getLongExtra(bookIdKey, 0) ?: 0)
        }

        // 其他入口清空当前页 key。
        if (intent?.getBooleanExtra(nextKey, false) != true) {
            BookRouteCache.instance.setCurPageKey("")
        }

        // 按播放方式选择按钮动作：Cocos 路由或视频播放页。
        actionHandler = if (PlaybackCompat.getUseCocosPlayback()) RouterActionHandler() else VideoActionHandler()

        (findCachedView(R.id.tvTutor) as TvBookStateButton).setSelectedDrawable(R.drawable.tv_ic_book_detail_tutor_completed)

        (findCachedView(R.id.tvListen) as TvBookStateButton).setSelectedDrawable(R.drawable.tv_ic_book_detail_listen_completed)

        (findCachedView(R.id.tutorRoot) as LinearLayout?)!!.setOnClickListener(this)
        (findCachedView(R.id.listenerRoot) as LinearLayout?)!!.setOnClickListener(this)

        // 36dp is converted to pixels for the current density to give both icons the same square
        // size, e.g. 72px at 2x density. setBounds is needed because setCompoundDrawables uses the
        // bounds as given.
        val drawableWidth = DensityUtils.dpToPx(36f, (findCachedView(R.id.tutorRoot) as LinearLayout).context)
        var drawable = resources.getDrawable(R.drawable.tv_ic_book_detail_tutor_icon)
        drawable.setBounds(0, 0, drawableWidth, drawableWidth)
        (findCachedView(R.id.tvTutor) as TvBookStateButton).setCompoundDrawables(drawable, null, null, null)

        // The variable is reused for the listen icon, which gets the same bounds.
        drawable = resources.getDrawable(R.drawable.tv_ic_book_detail_listen_icon)
        drawable.setBounds(0, 0, drawableWidth, drawableWidth)
        (findCachedView(R.id.tvListen) as TvBookStateButton).setCompoundDrawables(drawable, null, null, null)

        (findCachedView(R.id.recView) as RecyclerView?)!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recView) as RecyclerView?)!!.addItemDecoration(EdgeSpacingDecoration(68, 88, 0, 0))
        (findCachedView(R.id.recView) as RecyclerView?)!!.adapter = charactersAdapter
    }

    // 词汇列表，点击词汇可试听发音。
    private val charactersAdapter: BaseListAdapter<BookCharacter> = object : BaseListAdapter<BookCharacter>(null) {
        // Called for each row on bind. Both branches clear the image before deciding, so a
        // recycled row does not keep the previous word's picture.
        override fun bindItem(holder: BaseListAdapter.ItemHolder?, item: BookCharacter?, position: Int) {
            FocusAnimator.instance.bindFocusScale(holder?.itemView)

            val ivImg = holder?.findView(R.id.ivImg) as CornerImageView?
            val tvText = holder?.findView(R.id.tvText) as TextView?
            val tvCNWord = holder?.findView(R.id.tvCNWord) as TextView?

            item?.let {
                // A 6dp radius is converted to pixels and applied to all four corners.
                val radius = DensityUtils.dpToPx(6f, ivImg?.context).toFloat()
                ivImg?.setCornerRadius(radius, radius, radius, radius)
                tvText?.text = it.name

                // 中文绘本如果词汇没有图片，就用文字兜底；其他场景优先显示图片资源。
                if (bookDetail?.ent?.bookInfo?.isCNBook() == true && TextUtils.isEmpty(it.image)) {
                    // For a Chinese book whose word has no image, the word is shown as text over
                    // an empty image.
                    tvCNWord?.visibility = View.VISIBLE
                    ivImg?.setImageBitmap(null)
                } else {
                    tvCNWord?.visibility = View.GONE
                    ivImg?.setImageBitmap(null)
                    // In every other case the text is hidden and the image engine loads it.image
                    // into ivImg.
                    AppInstances.getImageEngine().loadImage(it.image, ivImg)
                }
                // The text view gets the word in both branches, even when it is hidden.
                tvCNWord?.text = it.name

                // The tag carries the word to CharacterClickListener, which acts only on
                // BookCharacter tags.
                holder?.itemView?.tag = it
                holder?.itemView?.setOnClickListener(characterClickListener)
            }
        }

        // Every row uses the same layout, whatever its position.
        override fun getLayoutId(position: Int): Int {
            return R.layout.tv_item_book_detail_words
        }

    }

    /**
     * A shared singleton, so all word rows use one listener instance.
     */
    val characterClickListener: View.OnClickListener = CharacterClickListener.instance

    /**
     * Returns the cached view for id, and on a miss calls findViewById and stores the result. A
     * stored null counts as a miss, so that id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var findView = viewCache!![id]
        if (null == findView) {
            findView = findViewById(id)
            viewCache!![id] = findView
        }

        return findView
    }

    companion object {
        /**
         * Intent extra key for the book id; every read uses 0 as the default.
         */
        val bookIdKey = "key_book_id"

        /**
         * Intent extra key for the next-book flag that onCreate checks.
         */
        val nextKey = "key_book_next"

        /**
         * Opens the page without the next flag, so onCreate clears the current page key.
         */
        fun startWithBookId(context: Context, bookId: Long) {
            val intent = Intent(context, TvBookDetailActivity::class.java)
            intent.putExtra(bookIdKey, bookId)
            context.startActivity(intent)
        }

        /**
         * Passes isNext explicitly: true makes onCreate select bookId in the route cache, and
         * false clears the page key.
         */
        fun startWithNext(context: Context, bookId: Long, isNext: Boolean) {
            val intent = Intent(context, TvBookDetailActivity::class.java)
            intent.putExtra(bookIdKey, bookId)
            intent.putExtra(nextKey, isNext)
            context.startActivity(intent)
        }
    }

    /**
     * 绘本请求
     */
    fun requestBookDetail(tag: Any?, bookId: Long, callback: GsonCallback<BookDetailResponse>) {
        // Gson serializes the request, and the result is parsed into a JSONObject for ApiHelper.
        // tag ties the request to the caller; loadBookDetail passes the activity.
        val request = BookDetailRequest()
        request.bookId = (bookId)

        ApiHelper.requestWithTag(tag, "/ugc/picturebook/boutique/detail", JSONObject(Gson().toJson(request)), callback)
    }

    /**
     * 定义详情页按钮的跳转策略，屏蔽视频播放与 Cocos 路由两种入口的差异。
     */
    private interface BookActionHandler {
        fun canExplain(detail: BookDetailResponse?): Boolean

        fun canListen(detail: BookDetailResponse?): Boolean

        fun openExplain(activity: Activity, detail: BookDetailResponse?)

        fun openListen(activity: Activity, detail: BookDetailResponse?)

        /**
         * Only VideoActionHandler returns true, which turns on the free-read check in
         * runIfAccessible.
         */
        fun usesVideo(): Boolean
    }

    /**
     * 视频播放页版本的解说/听绘本。
     */
    private class VideoActionHandler : BookActionHandler {
        /**
         * Shown only when the explain video path is non-null and non-empty.
         */
        override fun canExplain(detail: BookDetailResponse?): Boolean {
            return !detail?.ent?.bookInfo?.explainVideo.isNullOrEmpty()
        }

        override fun canListen(detail: BookDetailResponse?): Boolean {
            return !detail?.ent?.bookInfo?.listenVideo.isNullOrEmpty()
        }

        override fun openExplain(activity: Activity, detail: BookDetailResponse?) {
            val bundle = Param().apply {
                put("path", detail?.ent?.bookInfo?.explainVideo)
                // Both video entries pass forceland as true to the player route.
                put("forceland", true)
            }
            Router.getInstance().open(activity, "/tv/play/video", bundle)

            // The book id is read with !!, so bookInfo must be present; runIfAccessible checks
            // this before calling.
            BookRouteCache.instance.enqueueListenRoutes(detail?.ent?.bookInfo!!.bookId)
        }

        override fun openListen(activity: Activity, detail: BookDetailResponse?) {
            val bundle = Param().apply {
                put("path", detail?.ent?.bookInfo?.listenVideo)
                put("forceland", true)
            }
            Router.getInstance().open(activity, "/tv/play/video", bundle)
            // The listen action prefetches books instead of queuing routes.
            BookRouteCache.instance.prefetchBooksIfNeeded()
        }

        override fun usesVideo(): Boolean {
            return true
        }
    }

    /**
     * 路由版本把解说/听绘本的路由替换为 cocos-picturebook-tv。
     */
    private class RouterActionHandler : BookActionHandler {
        override fun canExplain(detail: BookDetailResponse?): Boolean {
            // Needs both the response's hasExplain result and a non-empty explainRouter; if either
            // is missing, the entry is hidden.
            return detail?.hasExplain() == true && !detail.ext?.explainRouter.isNullOrEmpty()
        }

        override fun canListen(detail: BookDetailResponse?): Boolean {
            return detail?.hasListener() == true && !detail.ext?.listenRouter.isNullOrEmpty()
        }

        override fun openExplain(activity: Activity, detail: BookDetailResponse?) {
            // Routes are queued before the router opens, while openListen only prefetches.
            BookRouteCache.instance.enqueueListenRoutes(detail?.ent?.bookInfo!!.bookId)
            // replace swaps every occurrence, e.g. "…/cocos-picturebook/…" becomes
            // "…/cocos-picturebook-tv/…". A null route is passed to open as null.
            Router.getInstance().open(activity, detail?.ext?.explainRouter?.replace("cocos-picturebook", "cocos-picturebook-tv"))
        }

        override fun openListen(activity: Activity, detail: BookDetailResponse?) {
            BookRouteCache.instance.prefetchBooksIfNeeded()
            // Applies the same route rewrite as openExplain, here to listenRouter.
            Router.getInstance().open(activity, detail?.ext?.listenRouter?.replace("cocos-picturebook", "cocos-picturebook-tv"))
        }

        /**
         * Returning false means no VIP check runs for this handler.
         */
        override fun usesVideo(): Boolean {
            return false
        }
    }
}

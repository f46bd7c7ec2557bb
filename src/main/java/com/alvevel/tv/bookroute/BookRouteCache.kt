/*
 * Keeps the in-memory state that drives automatic book-to-book playback: book lists cached per
 * page key, the last chosen index per key, per-book route details keyed by book id, and a queue of
 * route parameters waiting to be handed out. Level, grade and theme page requests fill the list
 * cache through their callbacks, which re-enter the request method so the caller is answered from
 * the cache; detail requests fill the route map. nextBookRoute drains the queue first. When the
 * queue is empty it advances the current key's index, queues the routes of the book there and
 * recurses, moving to another list's first book once the current list ends. Page and detail
 * prefetching is triggered from nextBookRoute, addBookRoute and the enqueue calls, and
 * nextBookRoute returns an empty Param until a key has been set with setCurPageKey. Level and
 * grade progress is written to shared preferences under keys prefixed by the user id, or by a
 * guest prefix for guests.
 */
package com.alvevel.tv.bookroute

import android.text.TextUtils
import android.util.Log
import com.alvevel.business.util.JsonUtil
import com.alvevel.tv.UiLabels
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.BookDetailRequest
import com.alvevel.tv.home.model.BookDetailResponse
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.model.TVThemeBookInfo
import com.alvevel.tv.utils.PlaybackCompat
import com.google.gson.Gson
import com.obvalia.network.HttpCanceller
import app.analytics.Analytics
import app.bootstrap.AppInstances
import app.kit.data.Param
import app.share.ApiHelper
import java.util.LinkedList
import org.json.JSONObject

object BookRouteCache {

    /**
     * Exposes the object itself as a static field, so Java callers can write
     * BookRouteCache.instance.
     */
    @JvmField
    val instance = this

    /**听绘本tip*/
    private const val listenTip = "{count}秒后将自动进行听绘本~"

    /**听本子tip*/
    private const val listenBookTip = "{count}秒后将自动进行下一本听绘本~"

    /**趣味导读tip*/
    private const val explainBookTip = "{count}秒后将自动进行下一本趣味导读~"

    /**
     * Score floors for each level index: getLevelByScore returns the position of the highest entry
     * the score reaches, and buildNextPageKey falls back to the last entry, 21, when the next
     * grade level would pass 26.
     */
    val levelThresholds = arrayOf(1, 2, 4, 9, 15, 21)

    /**
     * Prefix of the preference keys that hold progress written while the account is a guest.
     */
    private const val guestUserPrefix = "def_guest_user"

    /**应用启动后选择的绘本列表*/
    private val bookListMap = HashMap<String, BookListData>()

    /**
     * 最近点击的图书index
     * key:curPageKey
     * value:index
     * */
    private val curIndexMap = HashMap<String, Int>()

    /**绘本产品信息*/
    private val bookRouteMap = HashMap<Long, ProductInfo>()

    /**绘本路由队列*/
    private val routeQueue = LinkedList<Param>()

    /**
     * 最后点击的图书列表
     * */
    private var curPageKey = ""

    /**
     * 保存阅读进度
     * */
    private fun saveProgress(key: String, pos: Int) {
        // Guests write under the guest prefix. A logged-in user writes under their own id and also
        // sets the guest value to -1, so that progress is consumed: a later guest session, or a
        // user without a value of their own, reads -1 for it.
        if (AppInstances.getAccount().isGuest()) {
            AppInstances.getPreferences().edit().putInt("${guestUserPrefix}_${key}", pos).apply()
        } else {
            AppInstances.getPreferences().edit().putInt("${AppInstances.getAccount().getUserId()}_${key}", pos)
                .putInt("${guestUserPrefix}_${key}", -1).apply()
        }
    }

    /**
     * 读取阅读进度
     * */
    private fun readProgress(key: String): Int {
        // -1 is the not-found value for every progress key; getLevelIndex and getLevelUnlockIndex
        // turn it into 0, while getLevel returns it as is.
        if (AppInstances.getAccount().isGuest()) {
            return AppInstances.getPreferences().getInt("${guestUserPrefix}_${key}", -1)
        }
        // A logged-in user with no value of their own inherits the guest's value. saveProgress
        // then stores it under the user id and resets the guest key to -1, so the carry-over
        // happens only once.
        var pos = AppInstances.getPreferences().getInt("${AppInstances.getAccount().getUserId()}_${key}", -1)
        if (pos < 0) {
            pos = AppInstances.getPreferences().getInt("${guestUserPrefix}_${key}", -1)
            if (pos < 0) {
                return -1
            }
            saveProgress(key, pos)
        }
        return pos
    }

    /**
     * 保存等级下标
     * */
    fun saveLevel(level: Int) {
        saveProgress("level", level)
    }

    /**
     * 读取等级
     * */
    fun getLevel() = readProgress("level")

    /**
     * 根据积分获取
     * */
    fun getLevelByScore(score: Int): Int {
        // Finds the last threshold the score reaches; the thresholds rise, so the loop stops at
        // the first one missed. Example: score 10 passes 1, 2, 4 and 9 and stops at 15, giving
        // level 3; score 0 and score 1 both give 0.
        var level = 0
        var i = 0
        for (threshold in levelThresholds) {
            if (score >= threshold) {
                level = i
            } else {
                break
            }
            i++
        }
        return level
    }

    /**保存等级进度*/
    fun saveLevelIndex(id: Int, index: Int) {
        saveProgress("${id}_level_index", index)
    }

    /**让用户最高能达到的等级*/
    fun saveLevelUnlockIndex(id: Int, index: Int) {
        saveProgress("${id}_level_unlock_index", index)
    }

    /**获取等级进度*/
    fun getLevelIndex(id: Int): Int {
        val index = readProgress("${id}_level_index")
        // Unset progress (-1) reads as index 0, the first book of the level.
        return if (index < 0) {
            0
        } else {
            index
        }
    }

     /**读取等级的最高解锁等级*/
    fun getLevelUnlockIndex(id: Int): Int {
        val index = readProgress("${id}_level_unlock_index")
        return if (index < 0) {
            0
        } else {
            index
        }
    }

    /**
     * 设置当前列表
     * */
    fun setCurPageKey(key: String) {
        curPageKey = key
        // Every key change is reported as an analytics event, including the automatic move to the
        // next list in nextBookRoute.
        Analytics.onEvent(
            UiLabels.curPageKeyLabel,
            curPageKey
        )
        Log.i("zl", "===setCurPageKey==$curPageKey")
    }

    /**
     * The index comes from curIndexMap and the list from bookListMap under the same key. A missing
     * list or an index outside the list raises an exception that is caught, so the method then
     * returns null, as it also does when no index was chosen for the key.
     */
    fun getCurrentBook(): BookInfo? {
        try {
            val index = curIndexMap[curPageKey]
            if (index != null) {
                return bookListMap[curPageKey]!!.books[index]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**添加绘本路由*/
    fun addBookRoute(bookRoute: ProductInfo) {
        // Storing a detail is followed by a request for the next uncached book after the current
        // index. Because requestBookDetail's success comes back here, details load one at a time
        // along the list.
        bookRouteMap[bookRoute.bookId] = bookRoute
        prefetchNextBook()
    }

    /**
     * Returns the position of the first book in the current list with this id, or -1 when nothing
     * matches or no list is cached for the key.
     */
    fun indexOfBook(bookId: Long): Int {
        bookListMap[curPageKey]?.let { list ->
            list.books.forEachIndexed { index, bookInfo ->
                if (bookId == bookInfo.bookid) {
                    return index
                }
            }
        }
        return -1
    }

    fun selectBookById(bookId: Long) {
        // Routes queued for the previous book are dropped even when the id is not found; in that
        // case the current index is left unchanged.
        routeQueue.clear()
        bookListMap[curPageKey]?.let { list ->
            list.books.forEachIndexed { index, bookInfo ->
                if (bookId == bookInfo.bookid) {
                    // nextBookRoute advances before it queues, so its next call queues the book
                    // after this index.
                    curIndexMap[curPageKey] = index
                    updateGradeLevelProgress(index)
                    return
                }
            }
        }
    }

    /**
     * For English grade pages, stores the chosen index as that level's progress. The level id is
     * the last underscore-separated segment of the page key, read as an integer, and index % size
     * keeps the stored value below the list size.
     */
    private fun updateGradeLevelProgress(index: Int) {
        if (isGradeEnglish()) {
            val size = bookListMap[curPageKey]!!.books.size
            val levelId = curPageKey.split("_")[curPageKey.split("_").size - 1].toInt()
            saveLevelIndex(levelId, index % size)
        }
    }

    /**
     * 缓存绘本列表
     * */
    fun cacheBookList(bookList: BookListData, key: String) {
        // Overwrites any list already held under the key; the current index for that key is kept.
        bookListMap[key] = bookList
    }

    /**绘本详情转换为绘本路由信息*/
    fun toBookRoute(bookDetail: BookDetailResponse): ProductInfo {
        // Explain and listen fields are copied only when the response reports them, so a book
        // without one leaves that field as ProductInfo sets it. enqueueBookRoutes queues a route
        // only for non-empty fields.
        val bookRoute = ProductInfo()
        val bookInfo = bookDetail.ent.bookInfo
        bookRoute.bookId = bookInfo.bookId
        bookRoute.title = bookInfo.title
        if (bookDetail.hasExplain()) {
            bookRoute.explainRoute = bookDetail.ext.explainRouter
            bookRoute.explainVideo = bookDetail.ent.bookInfo.explainVideo
        }
        if (bookDetail.hasListener()) {
            bookRoute.listenRoute = bookDetail.ext.listenRouter
            bookRoute.listenVideo = bookDetail.ent.bookInfo.listenVideo
        }
        bookRoute.freeRead = bookDetail.ext.freeRead
        return bookRoute
    }

    /**下一个绘本路由*/
    fun nextBookRoute(): Param {
        //没有当前列表
        if (TextUtils.isEmpty(curPageKey)) {
            return Param()
        }
        // -1 means no book of this list has been chosen yet, so the first advance lands on index
        // 0.
        var index = curIndexMap[curPageKey] ?: -1

        // Runs before the queue check, so list pages keep loading while queued routes are still
        // being handed out.
        prefetchBooksIfNeeded()

        // A book's routes (explain, then listen) are handed out one per call before the index
        // moves on.
        if (!routeQueue.isEmpty()) {
            Analytics.onEvent(
                UiLabels.nextRouteLabel,
                curPageKey
            )
            return routeQueue.pollFirst()
        }

        /**切换到最后播放图书的页面key*/
        var bookListData = bookListMap[curPageKey]!!
        // Past the end of the current list, playback moves on to the list from buildNextPageKey
        // and starts at its first book. While this list's next page or that list is still
        // loading, there is no route yet.
        if (index + 1 >= bookListData.books.size) {
            // Example: a finished theme list with no more pages gets its own key back from
            // buildNextPageKey, so playback restarts at that list's first book.
            if (bookListData.hasMore || bookListMap[buildNextPageKey()]?.books.isNullOrEmpty()) {
                return Param()
            }
            setCurPageKey(buildNextPageKey())
            // Moving into the next English grade list records that list's level id as the saved
            // level.
            if (isGradeEnglish()) {
                val levelId = curPageKey.split("_")[curPageKey.split("_").size - 1].toInt()
                saveLevel(levelId)
            }
            bookListData = bookListMap[curPageKey]!!
            index = 0
        } else {
            index++
        }
        // A book whose detail is still loading (or failed) is asked for again, and the index stays
        // before it, so the next call gives its routes instead of skipping it.
        if (!bookRouteMap.containsKey(bookListData.books[index].bookid)) {
            curIndexMap[curPageKey] = index - 1
            requestBookDetail(bookListData.books[index].bookid)
            return Param()
        }
        curIndexMap[curPageKey] = index
        enqueueBookRoutes(bookListData.books[index].bookid)

        // For English grade pages, the index becomes the level's saved position. The unlock index
        // is only raised here, so going back to an earlier book does not lower it.
        if (isGradeEnglish()) {
            val levelId = curPageKey.split("_")[curPageKey.split("_").size - 1].toInt()
            saveLevelIndex(levelId, index)
            if (getLevelUnlockIndex(levelId) < index) {
                saveLevelUnlockIndex(levelId, index)
            }
        }

        // Recursing polls the routes just queued for the new index. If that book has no route,
        // nothing was queued and the call advances to the following book.
        return BookRouteCache.nextBookRoute()
    }

    /**将绘本路由插入队列*/
    private fun enqueueBookRoutes(bookId: Long) {
        // Nothing is queued when no detail is stored for the id. Explain is queued before listen.
        // With an explain entry present, listen takes listenTip; otherwise the listen entry is the
        // book's first and takes listenBookTip, just as an explain entry takes explainBookTip.
        bookRouteMap[bookId]?.apply {
            // Cocos playback uses explainRoute and listenRoute. Otherwise the video fields
            // explainVideo and listenVideo are used.
            if (PlaybackCompat.getUseCocosPlayback()) {
                if (!TextUtils.isEmpty(explainRoute)) {
                    routeQueue.add(Param().apply {
                        put("title", title)
                        put("bookid", bookId)
                        put("tips", explainBookTip)
                        put("route", explainRoute)
                        put("freeRead", freeRead)
                    })
                }

                if (!TextUtils.isEmpty(listenRoute)) {
                    val tips = if (TextUtils.isEmpty(explainRoute)) {
                        listenBookTip
                    } else {
                        listenTip
                    }
                    routeQueue.add(Param().apply {
                        put("title", title)
                        put("bookid", bookId)
                        put("tips", tips)
                        put("route", listenRoute)
                        put("freeRead", freeRead)
                    })
                }
            } else {
                if (!TextUtils.isEmpty(explainVideo)) {
                    routeQueue.add(Param().apply {
                        put("title", title)
                        put("bookid", bookId)
                        put("tips", explainBookTip)
                        put("route", explainVideo)
                        put("freeRead", freeRead)
                    })
                }
                if (!TextUtils.isEmpty(listenVideo)) {
                    val tips = if (TextUtils.isEmpty(explainVideo)) {
                        listenBookTip
                    } else {
                        listenTip
                    }
                    routeQueue.add(Param().apply {
                        put("title", title)
                        put("bookid", bookId)
                        put("tips", tips)
                        put("route", listenVideo)
                        put("freeRead", freeRead)
                    })
                }
            }
        }
        // Called whether or not anything was queued, to fetch the detail of an upcoming uncached
        // book.
        prefetchNextBook()
    }

    /**加入听绘本路由*/
    fun enqueueListenRoutes(bookId: Long) {
        // Queues only the listen route, without a title and always with listenTip; an id with no
        // stored detail queues nothing.
        bookRouteMap[bookId]?.apply {
            if (PlaybackCompat.getUseCocosPlayback()) {
                if (!TextUtils.isEmpty(listenRoute)) {
                    routeQueue.add(Param().apply {
                        put("bookid", bookId)
                        put("tips", listenTip)
                        put("route", listenRoute)
                        put("freeRead", freeRead)
                    })
                }
            } else {
                if (!TextUtils.isEmpty(listenVideo)) {
                    routeQueue.add(Param().apply {
                        put("bookid", bookId)
                        put("tips", listenTip)
                        put("route", listenVideo)
                        put("freeRead", freeRead)
                    })
                }
            }

            // Sits inside apply, so pages are prefetched only when the book's detail exists.
            prefetchBooksIfNeeded()
        }

    }

    /**清缓存*/
    fun clearBookRoutes() {
        // Only the route details are dropped; cached lists, indexes and already queued routes
        // stay. Missing details are requested again by nextBookRoute and prefetchNextBook.
        bookRouteMap.clear()
    }

    /**等级页面*/
    fun requestLevelList(req: LevelInfo, callback: GsonCallback<BookListData>?) {
        val key = req.getKey()
        // A new level list starts empty with hasMore true, so the first call always goes to the
        // server.
        if (!bookListMap.containsKey(key)) {
            bookListMap[key] = BookListData().apply {
                hasMore = true
                books = ArrayList()
            }
        }

        val cache = bookListMap[key]!!
        // req.index is the first position the caller wants. A cached list answers with the books
        // from that position on, together with the paging state.
        if (cache.books.size > 0 && req.index < cache.books.size) {
            callback?.onSuccess(BookListData().apply {
                books = cache.books.subList(req.index, cache.books.size)
                offset = cache.offset
                hasMore = cache.hasMore
            })
            // Opening a list from its start also fetches the first book's detail, so that book can
            // be routed without waiting.
            if (req.index <= 0) {
                val book = cache.books[0]
                if (!bookRouteMap.containsKey(book.bookid)) {
                    requestBookDetail(book.bookid)
                }
            }
            return
        }

        if (!cache.hasMore) {
            // Nothing more to load: the caller still hears back, with no books.
            callback?.onSuccess(BookListData())
            return
        }

        val body = JSONObject()
        body.putOpt("filter", 0)
        body.putOpt("difficulty", req.levelId)
        body.putOpt("booktype", req.stage)
        body.put("version", 1)
        // A page holds up to 18 books. The offset is the server's paging cursor, which the
        // callback stores in cache.offset.
        body.put("limit", 18)
        body.put("offset", req.offset)
        ApiHelper.requestWithTag(
            this,
            "/ugc/picturebook/level/list",
            body,
            LevelListCallback(cache, req, callback)
        )
    }

    /**
     * Appends one level page to the shared cache entry and answers by re-calling requestLevelList,
     * which then serves the caller from the cache.
     */
    private class LevelListCallback(
        val cache: BookListData,
        val request: LevelInfo,
        val callback: GsonCallback<BookListData>?
    ) : HttpCanceller.Listener {
        override fun onTaskFinish(canceller: HttpCanceller?) {
            canceller?.apply {
                // Another request for the same offset already appended this page.
                if (result.success && cache.books.size > request.index) {
                    requestLevelList(request, callback)
                } else if (result.success) {
                    // Each item is parsed on its own into a BookInfo, and the page is appended in
                    // server order.
                    val ent = result.data.optJSONObject("ent")
                    val jsonArray = ent.optJSONArray("items")
                    val page = ArrayList<BookInfo>()
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val json = jsonArray.getJSONObject(i).toString()
                        val data = JsonUtil.fromJson(json, BookInfo::class.java)
                        page.add(data)
                    }
                    cache.books?.apply {
                        this.addAll(page)
                    }
                    // Keeps the paging state for the next request; a missing "more" flag counts as
                    // no more pages.
                    cache.offset = ent.optLong("offset")
                    cache.hasMore = ent.optBoolean("more", false)
                    // An empty page ends paging. The re-call below then answers instead of
                    // requesting again.
                    if (page.size <= 0) {
                        cache.hasMore = false
                    }
                    requestLevelList(request, callback)
                } else {
                    callback?.onFailure(-1, result.errorMessage())
                }
            }
        }
    }

    /**
     * 是否是英语年级绘本页面
     * */
    fun isGradeEnglish(): Boolean {
        return curPageKey.startsWith("grade_en")
    }

    /**年级页面*/
    fun requestGradeBooks(req: GradeInfo, callback: GsonCallback<BookListData>?) {
        val key = req.getKey()
        // A grade list starts with hasMore false because it is fetched whole, in one request.
        if (!bookListMap.containsKey(key)) {
            bookListMap[key] = BookListData().apply {
                hasMore = false
                books = ArrayList()
            }
        }

        val cache = bookListMap[key]!!
        // Unlike level and theme lists, a cached grade list is returned complete whatever the
        // request's position, and its first book's detail is fetched if missing.
        if (cache.books.size > 0) {
            callback?.onSuccess(BookListData().apply {
                books = cache.books
            })
            val book = cache.books[0]
            if (!bookRouteMap.containsKey(book.bookid)) {
                requestBookDetail(book.bookid)
            }
            return
        }
        // The request carries only the grade and semester; there is no paging.
        val body = JSONObject()
        body.putOpt("bussid", req.grade)
        body.put("grading", req.semester)
        ApiHelper.requestWithTag(
            this,
            "/ugc/gradedread/homepage/ott/book/list",
            body,
            GradeBookCallback(cache, req, callback)
        )
    }

    /**
     * Fills an empty grade cache from a single response, then answers through requestGradeBooks,
     * or directly with an empty result when the response has no books.
     */
    private class GradeBookCallback(
        val cache: BookListData,
        val request: GradeInfo,
        val callback: GsonCallback<BookListData>?
    ) :
        HttpCanceller.Listener {
        override fun onTaskFinish(canceller: HttpCanceller?) {
            canceller?.apply {
                if (result.success) {
                    val ent = result.data.optJSONObject("ent")
                    val jsonArray = ent.optJSONArray("bookList")
                    val page = ArrayList<BookInfo>()
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val json = jsonArray.getJSONObject(i).toString()
                        val data = JsonUtil.fromJson(json, BookInfo::class.java)
                        // Grade responses fill bookId, while the rest of this object matches books
                        // by bookid, so the value is copied across.
                        data.bookid = data.bookId
                        page.add(data)
                    }
                    // A grade list comes whole, so a second answer for it is not appended again.
                    cache.books?.apply {
                        if (isEmpty()) this.addAll(page)
                    }
                    // An empty list is answered here: re-entering would only request it again.
                    if (page.isEmpty()) callback?.onSuccess(BookListData())
                    else requestGradeBooks(request, callback)
                } else {
                    callback?.onFailure(-1, result.errorMessage())
                }
            }
        }
    }

    /**主题页面*/
    fun requestThemeBooks(req: ThemeInfo, callback: GsonCallback<BookListData>?) {
        // Same flow as requestLevelList, except that the cached answer also carries the theme's
        // own record and no book detail is prefetched.
        val key = req.toKey()
        if (!bookListMap.containsKey(key)) {
            bookListMap[key] = BookListData().apply {
                hasMore = true
                books = ArrayList()
            }
        }

        val cache = bookListMap[key]!!
        if (cache.books.size > 0 && req.index < cache.books.size) {
            callback?.onSuccess(BookListData().apply {
                books = cache.books.subList(req.index, cache.books.size)
                offset = cache.offset
                hasMore = cache.hasMore
                themeBook = cache.themeBook
            })
            return
        }

        // Answers with an empty result when all pages are already cached and the requested
        // position lies past them.
        if (!cache.hasMore) {
            callback?.onSuccess(BookListData())
            return
        }

        val body = JSONObject()
        body.putOpt("pid", req.pid)
        body.putOpt("themeid", req.themeId)
        body.putOpt("booktype", req.stage)
        body.put("limit", 18)
        body.put("offset", req.offset)
        ApiHelper.requestWithTag(
            this,
            "/ugc/picturebook/library/theme/book/get",
            body,
            ThemeBookCallback(cache, req, callback)
        )
    }

    /**
     * Appends one theme page, and on the first page also parses the theme record from "item".
     */
    private class ThemeBookCallback(
        val cache: BookListData,
        val request: ThemeInfo,
        val callback: GsonCallback<BookListData>?
    ) : HttpCanceller.Listener {
        override fun onTaskFinish(canceller: HttpCanceller?) {
            canceller?.apply {
                if (result.success && cache.books.size > request.index) {
                    requestThemeBooks(request, callback)
                } else if (result.success) {
                    val ent = result.data.optJSONObject("ent")
                    val jsonArray = ent.optJSONArray("books")
                    val page = ArrayList<BookInfo>()
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val json = jsonArray.getJSONObject(i).toString()
                        val data = JsonUtil.fromJson(json, BookInfo::class.java)
                        page.add(data)
                    }
                    cache.books?.apply {
                        this.addAll(page)
                    }
                    cache.offset = ent.optLong("offset")
                    cache.hasMore = ent.optBoolean("more", false)
                    if (page.size <= 0) {
                        cache.hasMore = false
                    }
                    // The theme record is parsed once per cache entry; later pages leave it
                    // unchanged.
                    if (cache.themeBook == null) {
                        val jsonItem = ent.optJSONObject("item")
                        cache.themeBook = JsonUtil.fromJson(jsonItem.toString(), TVThemeBookInfo::class.java)
                    }
                    requestThemeBooks(request, callback)
                } else {
                    callback?.onFailure(-1, result.errorMessage())
                }
            }
        }
    }

    /**详情*/
    fun requestBookDetail(bookId: Long) {
        // The body is the BookDetailRequest serialized by Gson and re-read as a JSONObject. No tag
        // is passed here, while the list requests are tagged with this object.
        val body = BookDetailRequest()
        body.bookId = bookId
        ApiHelper.requestWithTag(
            null,
            "/ugc/picturebook/boutique/detail",
            JSONObject(Gson().toJson(body)),
            BookDetailCallback()
        )
    }

    /**
     * A successful detail becomes a ProductInfo in bookRouteMap. A failure leaves the book absent,
     * so it is requested again the next time nextBookRoute or prefetchNextBook reaches it.
     */
    private class BookDetailCallback : GsonCallback<BookDetailResponse>() {
        override fun onSuccess(result: BookDetailResponse) {
            addBookRoute(toBookRoute(result))
        }

        override fun onFailure(code: Int, message: String?) = Unit
    }

    /**
     * 预加载绘本列表
     */
    fun prefetchBooksIfNeeded() {
        // Nothing is prefetched until a book of the current list has been chosen or played.
        val index = curIndexMap[curPageKey] ?: return
        // 剩余绘本数量不足则，进行预加载
        val bookListData = bookListMap[curPageKey]!!
        val bookSize = bookListData.books.size
        // Triggers when fewer than five books follow the current one. Example: with 18 cached
        // books, index 13 loads (books 14 to 17 remain), but index 12 does not.
        if (index > bookSize - 6) {
            if (bookListData.hasMore) {
                loadPageIfNeeded(this.curPageKey)
            } else {
                loadPageIfNeeded(buildNextPageKey())
            }
        }
    }

    /**
     * Chooses the list that playback moves to after the current one ends. English grade keys step
     * to the next level (grade 101, semester level+1), level keys step the level id and keep the
     * stage, and any other key, such as a theme key, is returned unchanged.
     */
    private fun buildNextPageKey(): String {
        val nextPageKey = if (isGradeEnglish()) {
            val levelId = curPageKey.split("_")[curPageKey.split("_").size - 1].toInt()
            val nextLevelId = levelId + 1
            // Past 26, the next level falls back to 21, the last entry of levelThresholds.
            // Example: level 26 gives 27, which becomes 21.
            val realId = when {
                nextLevelId <= 26 -> {
                    nextLevelId
                }
                else -> {
                    /**超出范围时兜底*/
                    levelThresholds[5]
                }
            }

            val req = GradeInfo().apply {
                grade = 101
                semester = realId
            }
            req.getKey()
        } else {
            // The second and third underscore-separated segments are read as level id and stage;
            // the next list starts at position 0 and offset 0.
            if (curPageKey.startsWith("level")) {
                val req = LevelInfo()
                val arr = curPageKey.split("_")
                req.levelId = arr[1].toLong() + 1
                req.stage = arr[2].toInt()
                req.index = 0
                req.offset = 0
                // Stage 0 wraps after level 26, and other stages wrap after level 5, both back to
                // level 1. Example: a stage-1 key at level 5 gives 6, which wraps to 1.
                if (req.stage == 0) {
                    req.levelId = if (req.levelId <= 26) {
                        req.levelId
                    } else {
                        1
                    }
                } else {
                    req.levelId = if (req.levelId <= 5) {
                        req.levelId
                    } else {
                        1
                    }
                }
                req.getKey()
            } else {
                curPageKey
            }
        }
        return nextPageKey
    }

    /**页面key以level、theme或grade_en开头，参数以_分隔*/
    private fun loadPageIfNeeded(key: String) {
        // For the current level list, requests the next page from its cached size and offset. For
        // another level list, requests the first page only if that list has never been cached.
        if (key.startsWith("level")) {
            val req = LevelInfo()
            val arr = key.split("_")
            req.levelId = arr[1].toLong()
            req.stage = arr[2].toInt()

            if (key == this.curPageKey) {
                val bookList = bookListMap[this.curPageKey]!!
                req.index = bookList.books.size
                req.offset = bookList.offset
                requestLevelList(req, null)
            } else {
                if (bookListMap[key] == null) {
                    req.index = 0
                    req.offset = 0
                    requestLevelList(req, null)
                }
            }
        } else if (key.startsWith("theme")) {
            // Paging state is taken from the current key's list, not from key; for a current theme
            // key both prefetch paths pass that same key, since buildNextPageKey returns theme
            // keys unchanged. Segments 1 to 3 are pid, theme id and stage, and whether the key
            // starts with themehome is passed to ThemeInfo.
            val bookList = bookListMap[this.curPageKey]
            val req = ThemeInfo(key.startsWith("themehome"))
            val arr = key.split("_")
            req.pid = arr[1].toLong()
            req.themeId = arr[2].toLong()
            req.stage = arr[3].toInt()
            req.index = bookList!!.books.size
            req.offset = bookList.offset
            requestThemeBooks(req, null)
        } else if (key.startsWith("grade_en")) {
            // The next grade level is computed from the current key, and nothing is loaded past
            // level 26. For a grade list that is already cached, requestGradeBooks only requests
            // its first book's detail.
            val levelId = curPageKey.split("_")[curPageKey.split("_").size - 1].toInt()
            val nextLevelId = levelId + 1
            if (nextLevelId <= 26) {
                val grade = GradeInfo().apply {
                    grade = 101
                    semester = nextLevelId
                }
                requestGradeBooks(grade, null)
            }
        }
    }

    /**
     * Looks at up to four books after the current one, wrapping to the start of the list with
     * index % size, and requests the detail of the first one not yet in bookRouteMap. When all
     * four are cached, nothing is requested.
     */
    private fun prefetchNextBook() {
        val bookList = bookListMap[this.curPageKey]
        val start = curIndexMap[curPageKey] ?: return
        val size = bookList!!.books.size

        var index = start + 1
        var bookId = 0L
        while (true) {
            if (index % size >= size) {
                return
            }
            bookId = bookList.books[index % size].bookid
            if (!bookRouteMap.containsKey(bookId)) {
                break
            }
            index++

            if (index - start > 4) {
                return
            }
        }

        // Only one detail is requested per call; its success runs addBookRoute, which calls this
        // method again for the next gap.
        requestBookDetail(bookId)
    }
}

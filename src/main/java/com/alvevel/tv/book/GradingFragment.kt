/*
 * Shows the daily-listen English books of one of 26 levels in a grid, with a level list that
 * clLevelSwitch opens and closes. initListeners builds the level items and loads the saved level.
 * loadLevel requests that level's books through BookRouteCache, records the page key, refills the
 * grid and reports the result to the optional Listener. The current level lives both in level and
 * in BookRouteCache, and openBook refuses locked books before opening the detail page.
 */
package com.alvevel.tv.book

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.business.recycler.LeanbackItemAdapter
import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.reading.tv.R
import com.alvevel.tv.TvBookDetailActivity
import com.alvevel.tv.bookroute.BookListData
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.bookroute.GradeInfo
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.difficulty.DifficultyHelper
import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.alvevel.tv.home.view.TvBookGradingtemView
import com.alvevel.tv.presenter.BookGradingPresenter
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil
import kotlinx.android.synthetic.main.tv_frag_grading.*

/**
 * 每日一听：按等级展示英文分级绘本，未解锁的绘本加锁，当前绘本带标记，可切换等级
 */
class GradingFragment : BaseFragment() {

    companion object Factory {
        /**英文分级业务id*/
        const val gradeEnglish = 101
        /**
         * Levels run 1..26; a cached level outside this range is ignored.
         */
        const val levelCount = 26

        fun createFragment(): GradingFragment = GradingFragment()
    }

    interface Listener {
        fun onResult(success: Boolean)
    }

    // Optional; onResult fires once for each loadLevel response.
    private var listener: Listener? = null
    // The level shown now, 1-based; loadData compares it with the cached level to choose between a
    // reload and a redraw.
    private var level = 1
    private val presenter = BookGradingPresenter(View.OnClickListener { v -> openBook(v) })
    private val bookAdapter = ArrayObjectAdapter(presenter)
    private val levelAdapter = LeanbackItemAdapter<BaseRecyclerItem<*>>()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.tv_frag_grading

    override fun initViews() {
    }

    override fun initData() {
    }

    /**
     * Returning from a book redraws the locks and the current mark, or shows the level that
     * continuous play moved on to.
     */
    override fun loadData() {
        val saved = BookRouteCache.getLevel()
        // With level 3 shown, a cached 4 loads level 4, while a cached 3 or 0 only redraws the
        // grid.
        if (saved in 1..levelCount && saved != level) {
            loadLevel(saved)
        } else {
            bookAdapter.notifyArrayItemRangeChanged(0, bookAdapter.size())
        }
    }

    override fun initListeners() {
        gridView.adapter = ItemBridgeAdapter(bookAdapter)
        levelRecycleview.adapter = levelAdapter
        // Level items 1..26, drawn in the five difficulty bands.
        val levelClick = View.OnClickListener { v ->
            BookRouteCache.saveLevel(v.tag as Int + 1)
            // The tag is read as an Int and incremented to the level number; the list closes and
            // focus returns to the switch before the load starts.
            levelRecycleview.visibility = View.GONE
            clLevelSwitch.requestFocus()
            loadLevel(v.tag as Int + 1)
        }
        val levels = mutableListOf<BaseRecyclerItem<*>>()
        for (i in 0 until levelCount) {
            // Names and difficulties are 1-based, while the index i passed to createItem is
            // 0-based.
            val info = DifficultyInfoV2().apply { name = "Level ${i + 1}"; difficulty = i + 1L }
            levels.add(DifficultyHelper.createItem(i, info, levelClick, View.OnFocusChangeListener { _, _ -> }))
        }
        levelAdapter.setItems(levels, true)
        clLevelSwitch.setOnClickListener {
            // When the list opens, the current level is preselected at position level - 1 and gets
            // focus.
            levelRecycleview.visibility = if (levelRecycleview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (levelRecycleview.visibility == View.VISIBLE) {
                levelRecycleview.selectedPosition = level - 1
                levelRecycleview.requestFocus()
            }
        }
        val saved = BookRouteCache.getLevel()
        // Falls back to level 1 when no valid level is cached.
        loadLevel(if (saved in 1..levelCount) saved else 1)
    }

    private fun loadLevel(newLevel: Int) {
        level = newLevel
        tvLevel.text = "Level $newLevel"
        // semester carries the level, so level 5 gives the key grade_en_101_5.
        val grade = GradeInfo().apply {
            grade = gradeEnglish
            semester = newLevel
        }
        BookRouteCache.requestGradeBooks(grade, object : GsonCallback<BookListData>() {
            override fun onSuccess(result: BookListData) {
                // The presenter finds each book's index in the current page's list.
                BookRouteCache.setCurPageKey(grade.getKey())
                presenter.setSelectedPosition(newLevel)
                bookAdapter.clear()
                bookAdapter.addAll(0, result.books)
                // Focus moves to the book index BookRouteCache keeps for this level.
                gridView.selectedPosition = BookRouteCache.getLevelIndex(newLevel)
                listener?.onResult(true)
            }

            override fun onFailure(code: Int, message: String?) {
                ToastUtil.show(message)
                // The level list opens so another level can be picked; level already holds the
                // requested value from the start of loadLevel.
                levelRecycleview.visibility = View.VISIBLE
                listener?.onResult(false)
            }
        })
    }

    private fun openBook(view: View) {
        val book = view.tag as? BookInfo ?: return
        // Tags that are not a BookInfo are ignored; the view is cast to the grading item view to
        // read its lock state.
        if ((view as TvBookGradingtemView).isBookLocked()) {
            ToastUtil.show("听完前面的绘本就能解锁哦~")
            return
        }
        // The key is built again from the current level, so BookRouteCache points at this level's
        // list when the detail page opens.
        BookRouteCache.setCurPageKey(GradeInfo().apply { grade = gradeEnglish; semester = level }.getKey())
        TvBookDetailActivity.startWithNext(requireActivity(), book.bookid, true)
    }

    override fun needEventBus(): Boolean = true

    override fun onEventMainThread(eventMessage: EventMessage?) {
    }
}

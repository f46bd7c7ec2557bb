/*
 * Builds the all-books screen, with a strip of levels above a ViewPager that has one book grid per
 * level. initListeners fetches the difficulty list, turns each entry into a level item that shares
 * one click listener and one focus listener, then creates the pager pages. Focusing a level for
 * 200 ms clicks it, which switches the page and moves the selection mark to that level's band
 * start. Every grid page gets the same RecycledViewPool, and pageParams, filled in initViews, is
 * sent with the entry event in loadData.
 */
package com.alvevel.tv.book

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView

import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.business.recycler.LeanbackItemAdapter
import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.reading.tv.R
import com.alvevel.tv.adapter.EnLevel1Adapter
import com.alvevel.tv.difficulty.DifficultyHelper
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.obvalia.utils.AppContext
import com.obvalia.utils.EventMessage
import com.obvalia.utils.ui.setTextColorRes

import kotlinx.android.synthetic.main.tv_frag_all_cn_book.*

import app.analytics.Analytics

/**
 * 全部绘本页：上方为等级列表，下方按等级分页展示绘本
 */
class BookListFragment : BaseFragment() {
    /**
     * Passed both to the difficulty fetch and to every grid page.
     */
    private var bookType: Int = 0
    /**
     * Items are cast to EnLevel1Adapter when selecting and when colouring the first level.
     */
    private val levelAdapter = LeanbackItemAdapter<BaseRecyclerItem<*>>()
    /**
     * Index i is the difficulty of page i, and it lines up with level item i because both are
     * built from the same infoList.
     */
    private val difficultyList = mutableListOf<DifficultyInfoV2>()
    /**
     * Holds the band-start item that is currently marked as selected, so that only one is marked
     * at a time.
     */
    private var startAdapter: EnLevel1Adapter? = null
    /**
     * Holds the last level TextView that took focus, so its colour can be reset when focus moves
     * on.
     */
    private var preTvLevel: TextView? = null
    /**
     * One pool for all pages lets book item views move between levels instead of being inflated
     * again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private val pageParams = hashMapOf<String, String>()

    companion object Factory{
        fun createFragment(fragName: String): BaseFragment {
            return BookListFragment().apply {
                arguments = Bundle().apply {
                    putString("page_name", fragName)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun needEventBus(): Boolean {
        return true
    }

    override fun onEventMainThread(event: EventMessage?) {
    }

    override fun getLayoutId(): Int = R.layout.tv_frag_all_cn_book

    override fun initData() {
    }

    override fun loadData() {
        Analytics.onEvent(AppContext.getContext(), "APP首页_v2203", "页面进入", pageParams)
        Analytics.onEvent("全部英文绘本页", "浏览")
    }

    override fun initViews() {
        // Falls back to "all_en_book" when there are no arguments or the key is absent.
        pageParams["page_name"] = arguments?.getString("page_name", "all_en_book") ?: "all_en_book"
    }

    override fun initListeners() {
        levelRecycleview.adapter = levelAdapter
        // The view tag holds the level index, which is both the page number and the list position.
        val clickListener = View.OnClickListener { v ->
            val position = v.tag as Int
            viewpager.currentItem = position
            // Levels that share the same band start leave the selection unchanged, while crossing
            // into a new band unmarks the old start and marks the new one.
            val bandStart = levelAdapter.getItem(DifficultyHelper.findLevelStart(position)) as EnLevel1Adapter
            if (startAdapter != null) {
                if (bandStart != startAdapter) {
                    startAdapter?.setSelected(false)
                    bandStart.setSelected(true)
                    startAdapter = bandStart
                }
            } else {
                bandStart.setSelected(true)
                startAdapter = bandStart
            }
            Analytics.onEvent("全部英文绘本页", "点击选择绘本等级")
        }

        // The 200 ms delay and the recheck mean that quickly moving focus across levels only
        // switches to the level where focus stops.
        val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            val position = v.tag as Int
            if (hasFocus && position != viewpager.currentItem) {
                v.postDelayed({
                    if (position != viewpager.currentItem && v.isFocused) {
                        v.performClick()
                    }
                }, 200)
            }

            // The current level shows white while focused and its level colour while not, and
            // every other level shows white.
            if (position == viewpager.currentItem) {
                if (hasFocus) {
                    (v as TextView).setTextColorRes(R.color.white)
                } else {
                    (v as TextView).setTextColorRes(
                        DifficultyHelper.findLevelColor(position)
                    )
                }
            } else {
                (v as TextView).setTextColorRes(R.color.white)
            }

            // The first event only records the view, while later focus moves repaint the previous
            // view with the default level colour.
            if (preTvLevel == null) {
                preTvLevel = v
            } else if (hasFocus && preTvLevel != v) {
                preTvLevel?.setTextColorRes(R.color.tv_ch_level_text_color)
                preTvLevel = v
            }
        }

        DifficultyHelper.fetchDifficultyList(bookType, object : DifficultyHelper.DifficultyListener{
            override fun onSuccess(infoList: List<DifficultyInfoV2>) {
                // Left before the list came: the views are gone, and a new view asks again.
                if (view == null) return
                difficultyList.addAll(infoList)

                val levels = mutableListOf<BaseRecyclerItem<*>>()
                for (i in infoList.indices) {
                    levels.add(DifficultyHelper.createItem(i, infoList[i], clickListener, focusListener))
                }
                levelAdapter.setItems(levels, true)
                setupViewPager()
            }

            override fun onError(errMsg: String) {
            }

        })
    }

    private fun setupViewPager() {
        // FragmentPagerAdapter calls getItem only when a page fragment does not exist yet, and
        // each new page receives the shared pool.
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return BookGridFragment.createFragment(
                    bookType, difficultyList[position].difficulty
                ).apply {
                    this.recycledViewPool = this@BookListFragment.recycledViewPool
                }
            }

            override fun getCount(): Int {
                return difficultyList.size
            }

        }

        viewpager.adapter = adapter
        // Keeps one neighbouring page on each side alive, so the next level's grid is already
        // loaded.
        viewpager.offscreenPageLimit = 1
        viewpager.setCurrentItem(0)

        // Posting waits until the pager has been laid out before the first level's colour is
        // applied.
        viewpager.post {
            (levelAdapter.items.firstOrNull() as EnLevel1Adapter?)?.applyTextColor()
        }
    }
}

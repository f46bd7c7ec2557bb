/*
 * A TV fragment that lists English reading levels as cards and swaps a book grid below them for
 * the chosen level. initListeners binds the card adapter, fetches the difficulty list and turns
 * each entry into a ChildLevelInfo card. Clicking a card, or finishing the load, calls showLevel,
 * which replaces the child fragment in flBooks.
 */
package com.alvevel.tv.book

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import com.alvevel.reading.app.base.BaseFragment
import com.alvevel.reading.tv.R
import com.alvevel.tv.difficulty.DifficultyHelper
import com.alvevel.tv.home.model.ChildLevelInfo
import com.alvevel.tv.home.model.DifficultyInfoV2
import com.alvevel.tv.presenter.ChildLevelPresenter
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil
import kotlinx.android.synthetic.main.tv_frag_english.*

/**
 * 英语分级：上方为英文等级卡片，点选的等级在下方以九宫格展示绘本
 */
class EnglishFragment : BaseFragment() {

    companion object Factory {
        fun createFragment(fragName: String): EnglishFragment {
            return EnglishFragment().apply {
                arguments = Bundle().apply {
                    putString("page_name", fragName)
                }
            }
        }
    }

    // A click reads the card's ChildLevelInfo from the view tag; views tagged with anything else
    // are ignored.
    private val levelAdapter = ArrayObjectAdapter(ChildLevelPresenter(View.OnClickListener { v ->
        (v.tag as? ChildLevelInfo)?.let { showLevel(it) }
    }))

    override fun getLayoutId(): Int = R.layout.tv_frag_english

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    override fun initListeners() {
        levelRecycleview.adapter = ItemBridgeAdapter(levelAdapter)
        // Cards are appended in the order the list arrives; an error only shows its message and
        // adds no cards.
        DifficultyHelper.fetchDifficultyList(0, object : DifficultyHelper.DifficultyListener {
            override fun onSuccess(data: List<DifficultyInfoV2>) {
                data.forEachIndexed { i, info ->
                    levelAdapter.add(ChildLevelInfo().apply {
                        title = info.name
                        difficulty = info.difficulty.toInt()
                        // Icons cycle by index, so with 5 drawables the sixth level at index 5
                        // reuses the first icon.
                        imgRes = DifficultyHelper.getLevelDrawables()[i % DifficultyHelper.getLevelDrawables().size]
                    })
                }
                // 默认展示第一个等级
                if (levelAdapter.size() > 0) {
                    showLevel(levelAdapter.get(0) as ChildLevelInfo)
                }
            }

            override fun onError(errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    private fun showLevel(info: ChildLevelInfo) {
        // The grid page is shown at once, so it is marked visible before it is added.
        val page = BookGridFragment.createFragment(0, info.difficulty.toLong()).apply { userVisibleHint = true }
        // replace drops the previous level's grid; commitAllowingStateLoss does not throw if the
        // fragment state was already saved.
        childFragmentManager.beginTransaction().replace(R.id.flBooks, page).commitAllowingStateLoss()
    }

    override fun needEventBus(): Boolean = true

    override fun onEventMainThread(eventMessage: EventMessage?) {
    }
}

/*
 * Shows the TV home screen: a row of tabs over a pager of tab pages, built from a tab list fetched
 * from the server. loadTabs passes a login gate, sends the request and, on success, replaces
 * tabList, puts a fixed daily-listening tab (type 100) first, then calls setupViewPager.
 * setupViewPager builds a new pager adapter and tab items, and 100 ms later restoreSelectedTab
 * picks a tab from the launch deep link or falls back to tab 0. When the user changes or logs out,
 * needsRefresh is set, and the next onResume reloads the whole screen after a delay.
 */
package com.alvevel.tv

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.business.recycler.LeanbackItemAdapter
import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.reading.tv.R
import com.alvevel.tv.book.BookListFragment
import com.alvevel.tv.book.EnglishFragment
import com.alvevel.tv.book.GradingFragment
import com.alvevel.tv.book.WebFragment
import com.alvevel.tv.adapter.TabAdapter
import com.alvevel.tv.card.HomeCardFragment
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.TVHomeTabInfo
import com.alvevel.tv.home.model.TvHomeTabResponse
import com.alvevel.tv.login.EventType
import com.alvevel.tv.login.VipGate
import com.alvevel.tv.pay.PayManager
import com.alvevel.tv.setting.TvSettingActivity
import com.alvevel.tv.utils.DeepLinkUtils
import com.alvevel.tv.utils.PlaybackCompat
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil
import com.obvalia.utils.ui.setTextColorRes
import framework.service.account.LoginEventType
import app.analytics.Analytics
import app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.tv_activity_home_page.*

class HomePageActivity : BaseActivity(), View.OnClickListener,
        UserProfileManager.ProfileListener {

    override fun getLayoutResId(): Int {
        return R.layout.tv_activity_home_page
    }

    override fun getViews() {

    }

    override fun registerListeners() {

    }

    //用户切换或退出登录后置为true，在onResume中刷新首页
    private var needsRefresh = false

    // Kept in one field so onResume can remove a pending reload before posting a new one; a fresh
    // lambda each time could not be removed.
    private val refreshRunnable: Runnable = Runnable {  loadTabs() }

    // With deep link data, opens its route and selects the tab index it carries. Without data,
    // selects tab 0. The user info view is refreshed either way.
    private fun restoreSelectedTab() {
        if (!DeepLinkUtils.isDataEmpty(intent)) {
            DeepLinkUtils.openRoute(this, intent)
            val index = DeepLinkUtils.getTabIndex(intent)
            // Out-of-range indexes are ignored. With 5 tabs, an index of 5 or -1 leaves the
            // selection unchanged.
            if ( index in 0 until tabAdapter.items.size) {
                tablayout.setSelectedPositionSmooth(index)
            }
            // Clears the data once handled, so the link is not left on the intent for later tab
            // reloads.
            intent.data = null
        } else {
            tablayout.setSelectedPositionSmooth(0)
        }

        userView.refreshUserInfo()
    }

    companion object {
        fun start(context: Context)
        {
            val intent = Intent(context, HomePageActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A null uri starts the activity with no data, which is the same as start.
         */
        fun startWithUri(context: Context, uri : Uri?)
        {
            val intent = Intent(context, HomePageActivity::class.java)
                uri?.let { intent.data = it }
            context.startActivity(intent)
        }
    }

    private lateinit var adapter:    FragmentPagerAdapter
    private var    preTabView:       TextView?            = null
    val                               tabRequest:       RetryingPoster  =  RetryingPoster("/ugc/picturebook/tv/homepage/tab/get")
    private var     tabAdapter      = LeanbackItemAdapter<BaseRecyclerItem<*>>()
    private var     tabList         = mutableListOf<TVHomeTabInfo>()
    // Incremented once per setupViewPager call and used only to build page item ids.
    private var     pagerGeneration = 0L

    /**
     *  设置viewpgager
     */
    private  fun    setupViewPager() {
        // A new id per reload, so pages are built afresh instead of reusing the old fragments.
        val generation = ++pagerGeneration
        // On the second load, position 3 gets id 2003. FragmentPagerAdapter finds existing
        // fragments by a tag built from this id, so new ids make it create new pages. Ids stay
        // distinct between loads only while a load has fewer than 1000 tabs.
        adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItemId(position: Int): Long = generation * 1000L + position

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getItem(position: Int): Fragment {
                var fragment: Fragment
                val tabInfo = tabList[position]

                // Types 1 to 4 and 100 each map to a fixed page. Any other type becomes a web
                // page, and a null url or title is passed as "".
                when (tabInfo.tabtype) {
                    1 -> {
                        fragment = HomeCardFragment.newInstance(HomeCardFragment.defaultBookType, tabInfo.title)
                    }
                    2 -> {
                        fragment = HomeCardFragment.newInstance(HomeCardFragment.boutiqueBookType, tabInfo.title)
                    }
                    3 -> {
                        fragment = BookListFragment.createFragment(tabInfo.title)
                    }
                    4 -> {
                        fragment = EnglishFragment.createFragment(tabInfo.title)
                    }
                    100 -> {
                        // 每日一听
                        val gradFrag =  GradingFragment.createFragment()
                        // When the grading page reports a result, the first tab item gets a new
                        // down-focus target 100 ms later: the grid on success, the level list on
                        // failure. A cast or index failure is only logged.
                        gradFrag.setListener(object : GradingFragment.Listener {
                            override fun onResult(success: Boolean) {
                                tablayout.postDelayed(object : Runnable {
                                    override fun run() {
                                        try {
                                            val nextFoucs: Int = if (success) {
                                                R.id.gridView
                                            } else {
                                                R.id.levelRecycleview
                                            }

                                            (tabAdapter.getItem(0) as TabAdapter).setNextFocusDown(nextFoucs)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }, 100)
                            }
                        })

                        fragment = gradFrag
                    }
                    else -> {
                        fragment = WebFragment.newInstance(tabInfo.url ?: "", tabInfo.title ?: "")
                    }
                }
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position].title
            }
        }
        viewPaper.adapter = adapter
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewPaper.setOffscreenPageLimit(5)

        // Relies on each tab view's tag being its Int index. It switches the page, then logs an
        // analytics event for the known tab types; other types log nothing.
        val tabViewClickListener = View.OnClickListener { v ->
            val tabIndex = v.tag as Int
            viewPaper.setCurrentItem(tabIndex)
            when (tabList[tabIndex].tabtype) {
                1 -> {
                    Analytics.onEvent("首页", "点击精选英文绘本按键")
                }
                2 -> {
                    Analytics.onEvent("首页", "点击精选中文绘本按键")
                }
                3 -> {
                    Analytics.onEvent("首页", "点击全部英文绘本按键")
                }
                4 -> {
                    Analytics.onEvent("首页", "点击全部中文绘本按键")
                }
                100 -> {
                    Analytics.onEvent("首页", "点击每日一听")
                }
            }
        }
        // Focusing a tab that is not current clicks it, so moving focus along the row also
        // switches the page. A tab that loses focus while its page is current keeps the selected
        // colour; every other case shows white.
        val tabViewFocusListener = View.OnFocusChangeListener { v, hasFocus ->
            val tabview = v as TextView
            val tabIndex = tabview.tag as Int

            if (hasFocus) {
                if (tabIndex != viewPaper.currentItem) {
                    v?.performClick()
                }
                tabview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                tabview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            if (tabIndex == viewPaper.currentItem && !hasFocus) {
                tabview.setTextColorRes(R.color.tv_home_tab_sel_text_color)
            } else {
                tabview.setTextColorRes(R.color.white)
            }

            // preTabView holds the last focused tab. When another tab gains focus, the old one is
            // set back to white. So only a tab left by moving focus out of the row, for example
            // down into the page, keeps the selected colour.
            if (preTabView == null) {
                preTabView = tabview
            } else if (hasFocus) {
                preTabView!!.setTextColorRes(R.color.white)
                preTabView = tabview
            }
        }
        tablayout.adapter  = tabAdapter

        val items = mutableListOf<BaseRecyclerItem<*>>()
        for (i in 0 until tabList.size) {
            // One TabAdapter item per entry in tabList, so the tab row and the pager share the
            // same indexes.
            val tabItem = TabAdapter(tabList[i], tabViewClickListener, tabViewFocusListener,  -1)
            items.add(tabItem)
        }

        tabAdapter.setItems(items,true)
        // Delayed so the new items are laid out before the selection is restored.
        tablayout.postDelayed({
            restoreSelectedTab()
        }, 100)

    }

    // The request is sent only after VipGate allows it. A failure only shows a toast and leaves
    // the current tabs in place.
    private fun loadTabs() {
        val callBack = object : GsonCallback<TvHomeTabResponse>()
        {
            override fun onFailure(code: Int, message: String?) {
                ToastUtil.showError(message)
            }

            override fun onSuccess(response: TvHomeTabResponse) {
                // A missing response body or tab list leaves only the daily-listening tab.
                val tablist: List<TVHomeTabInfo>? = response?.ent?.tablist
                tabList.clear()
                if (null != tablist) {
                    tabList.addAll(tablist)
                }
                // Added on every success, so index 0 is always this tab. The grading listener in
                // setupViewPager relies on that.
                tabList.add(0, TVHomeTabInfo("每日一听", 100, ""))
                vipView.loadVipStatus()
                setupViewPager()
            }
        }

        VipGate.requireLogin(this, object : VipGate.GateCallback {
            override fun onAllowed() {
                tabRequest.sendRequest(callBack)
            }
        })
    }

    override fun onProfileUpdated() {
       try {
           userView.refreshUserInfo()
       } catch (e: Exception) {
           e.printStackTrace()
       }
    }

    override fun isHomePage(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSetting -> {//设置
                TvSettingActivity.start(this)
                Analytics.onEvent("首页", "点击设置按键")
            }
        }
    }

    // The profile listener added here is removed in onDestroy.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvSetting.setOnClickListener (this)
        loadTabs()

        UserProfileManager.getInstance().addListener(this)
        PlaybackCompat.initPlaybackMode(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels outstanding tab requests when the activity is destroyed.
        tabRequest.cancelRequests()
        BookRouteCache.setCurPageKey("")
        UserProfileManager.getInstance().removeListener(this)
    }

    // A user change or logout only flags a refresh and clears cached book routes. The reload
    // itself waits for onResume, so the screen is rebuilt when it is shown again.
    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        try {
            if (event?.type == EventType.USER_CHANGED
                    || event?.type == LoginEventType.kLoggedOut) {
                needsRefresh = true
                BookRouteCache.clearBookRoutes()
            } else if (event?.type == EventType.VIP_BUY_SUCCESS) {
                // After a VIP purchase, only the VIP status is reloaded, not the tabs.
                vipView.loadVipStatus()
                ToastUtil.showSuccess("支付成功")
                Analytics.onEvent("VIP聚合售卖页_v2203", "支付成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Releases the pay manager on every resume, whether or not a refresh is pending.
        PayManager.getInstance().release()
        try {
            if (needsRefresh) {
                // The flag is cleared first, so another resume does not schedule a second reload
                // for the same event.
                needsRefresh = false
                userView.refreshUserInfo()

                // Any pending reload is removed before posting again, so quick repeated resumes
                // run loadTabs once, 500 ms after the last one.
                tvSetting.removeCallbacks(refreshRunnable)
                tvSetting.postDelayed(refreshRunnable, 500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

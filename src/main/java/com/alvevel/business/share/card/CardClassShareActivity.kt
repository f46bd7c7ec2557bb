/*
 * Shows a paged list of the user's chat groups and, when one is tapped, sends the shared text from
 * the intent into that group's chat and closes. onCreate observes ShareCardViewModel's result,
 * requests the first page and shows a blocking progress dialog. Each result removes the loading
 * row and dismisses the dialog. It then either shows the no-network view when nothing is listed
 * yet, or appends groups and updates the paging offset. onLoadMore adds a loading row at the end
 * and asks for the next page from the stored offset.
 */
package com.alvevel.business.share.card

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.app.common.R
import app.ui.base.ActivityResultHub
import app.ui.base.BaseActivity
import cn.ipalfish.im.base.Group
import cn.ipalfish.im.chat.ChatManager
import cn.ipalfish.im.chat.group.GroupManager
import com.alvevel.business.errorui.EngNoDataView
import com.alvevel.business.errorui.EngNoNetworkView
import com.alvevel.business.refresh.MultiTypeAdapter
import com.alvevel.business.refresh.PicBaseRefreshRecycleView
import com.alvevel.business.share.ClassShareListBean
import com.alvevel.business.share.PalFishShareActivity
import com.alvevel.business.share.ShareContent
import com.alvevel.business.share.card.item.GroupItem
import com.alvevel.business.share.card.item.GroupItemBinder
import com.alvevel.business.share.card.item.ListItem
import com.alvevel.business.share.card.item.LoadingItem
import com.alvevel.business.share.card.item.LoadingItemBinder
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil
import de.greenrobot.event.EventBus
import ui.common.dialog.ProgressDialogUtil
import com.obvalia.utils.DensityUtils

class CardClassShareActivity : BaseActivity(), MultiTypeAdapter.Callback<ListItem>,
        PicBaseRefreshRecycleView.LoadListener {

    private lateinit var refreshAdapter: MultiTypeAdapter<ListItem>

    /**
     * Paging cursor: starts at 0 and is overwritten with the offset the server returns, not
     * incremented by pageSize.
     */
    private var offset: Int = 0
    /**
     * Default tracking source, used when the intent has no "Share_source" extra.
     */
    private var shareSource: String = "picture_book"
    /**
     * Read once, when the activity object is constructed.
     */
    private var accountId : Long = ActivityResultHub.getInstance().account.userId
    private var pageSize: Int = 10
    /**
     * One instance is reused for every load, so showLoadingItem and hideLoadingItem can find it in
     * items and at most one loading row exists.
     */
    private val loadingItem: LoadingItem = LoadingItem()
    /**
     * Passed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private val items : MutableList<ListItem> = ArrayList<ListItem>()
    private lateinit var noDataView: EngNoDataView
    private lateinit var noNetView: EngNoNetworkView
    private lateinit var refreshView: PicBaseRefreshRecycleView

    private lateinit var viewModel: ShareCardViewModel
    private lateinit var content: ShareContent

    /**
     * Removing before adding moves an existing loading row to the end, below all groups, instead
     * of duplicating it.
     */
    private fun showLoadingItem() {
        if (items.contains(loadingItem)) {
            items.remove(loadingItem)
        }
        items.add(loadingItem)
        refreshAdapter.notifyDataSetChanged()
    }

    /**
     * Notifies the adapter only when a row was actually removed.
     */
    private fun hideLoadingItem() {
        if (items.contains(loadingItem)) {
            items.remove(loadingItem)
            refreshAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called after hideLoadingItem in the observer, so new groups land at the end with no loading
     * row between pages.
     */
    private fun addGroupItems(groups: List<Group>) {
        for (group in groups) {
            items.add(GroupItem(group))
        }
        refreshAdapter.notifyDataSetChanged()
    }

    /**
     * The tracking event fires for every tapped row; only GroupItem rows go on to share, so
     * tapping the loading row only tracks.
     */
    override fun accept(item: ListItem?) {
        trackClassChooseShow(shareSource)
        if (item is GroupItem) {
            onGroupShared(item.group)
        }
    }

    private fun onGroupShared(group: Group) {
        // A muted group blocks sharing unless it is the user's own group; the activity stays open.
        if (group.isShutup && !group.isMyGroup) {
            ToastUtil.show("群主已开启全员禁言！")
            return
        }

        // The group is stored and marked as joined before its chat gets the content. The success
        // event is posted before finish().
        GroupManager.instance().updateGroup(group.baseToJson())
        GroupManager.instance().setIsMember(group.id(), true)
        ChatManager.instance().sendMessage(ChatManager.instance().getChatInfoWithGroup(group), content.text)
        ToastUtil.show(R.string.send_success)
        // Listeners on the default EventBus receive ShareSuccess.
        val event = EventMessage(PalFishShareActivity.ShareResult.ShareSuccess)
        EventBus.getDefault().post(event)
        finish()
    }

    override fun onLoadMore() {
        showLoadingItem()
        viewModel.requestShareList(offset,pageSize,accountId)
    }

    override fun onRefresh() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.share_class_layout
    }

    override fun initData(): Boolean {
        // Returns false when the extra is missing or not a ShareContent, so content stays
        // uninitialised.
        val contentData = intent.getSerializableExtra("share_content")
        if (contentData ==null || contentData !is ShareContent){
            return false;
        }
        content = contentData
        this.shareSource = intent.getStringExtra("Share_source") ?: shareSource


        return true
    }

    override fun getViews() {

    }

    override fun initViews() {
        noDataView = findViewById(R.id.class_share_no_data)
        noNetView = findViewById(R.id.class_share_no_net)
        refreshView = findViewById(R.id.class_share_list)
        refreshView.addLoadListener(this)

        refreshView.setLayoutManager(LinearLayoutManager(this))
        // 9dp converted to pixels once, outside getItemOffsets.
        val bottomSpacing = DensityUtils.dpToPx(9f, this)
        refreshView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // items.size is read at layout time, so the gap follows list growth: with 3 groups
                // plus the loading row (size 4) position 3 gets it, and after the row is removed
                // position 2 does.
                if (parent.getChildLayoutPosition(view) == items.size -1 ){
                    outRect.bottom = bottomSpacing
                }
            }
        })

        refreshAdapter = MultiTypeAdapter<ListItem>(this, items);
        // Every ListItem subclass added to items needs a binder registered here.
        refreshAdapter.registerType(LoadingItem::class.java, LoadingItemBinder())
        refreshAdapter.registerType(GroupItem::class.java, GroupItemBinder())
        refreshView.setAdapter(refreshAdapter)

        noDataView.setContent(resources.getString(R.string.eng_data_error_share_content))
        // Retry requests the same page as before, since offset only moves on success.
        noNetView.setRefreshClickListener(View.OnClickListener { viewModel.requestShareList(offset,pageSize,accountId) })
    }

    override fun registerListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(ShareCardViewModel::class.java)
        // LiveData delivers only while the activity is at least started, and then in order on the
        // main thread.
        viewModel.getShareResult().observe(this, Observer<ClassShareListBean> { bean ->
            hideLoadingItem()
            // The dialog is shown only for the first request, so later pages reach this check with
            // nothing to dismiss.
            if (ProgressDialogUtil.isShowing(this@CardClassShareActivity, R.id.id_progress_for_white)) {
                ProgressDialogUtil.dismiss(this@CardClassShareActivity, R.id.id_progress_for_white)
            }

            if (null != bean.error) {
                // Once rows are listed, an error only toasts and the existing list stays visible.
                if (items.isEmpty()){
                    noNetView.visibility = View.VISIBLE
                }
                ToastUtil.show(bean.error?.message)
            } else {
                noNetView.visibility = View.GONE
                if (null != bean.groups) {
                    addGroupItems(bean.groups)
                    // True only when the first page returned no groups, since later pages append
                    // to a non-empty list.
                    if (items.isEmpty()) {
                        noDataView.visibility = View.VISIBLE
                    }
                }
                // When hasMore or offset is absent, the previous value is kept.
                if (null != bean.hasMore) {
                    refreshView.setHasMore(bean.hasMore)
                }
                if (null != bean.offset) {
                    offset = bean.offset
                }

            }
            // Runs on both branches so the list leaves its loading state even after an error.
            refreshView.finishRefresh()
        })
        super.onCreate(savedInstanceState)
        // First page: offset 0, pageSize 10, for the current account.
        viewModel.requestShareList(offset,pageSize,accountId)
        ProgressDialogUtil.show(this, R.id.id_progress_for_white,ProgressDialogFactory, getString(R.string.loading))
    }

}

/*
 * Shows a TV settings screen as a vertical leanback grid of rows built once in onCreate. Each
 * SettingItem is wrapped in a SettingItemAdapter that shares one click listener, and the listener
 * reads the item back from the clicked view's tag. A row's URL, when present, is routed, either
 * through the /web screen for http(s) links or directly as a route; otherwise its action runs.
 * Logout is confirmed in a dialog, and a logged-out event closes the screen.
 */
package com.alvevel.tv.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.VerticalGridView

import com.alvevel.business.recycler.BaseRecyclerItem
import com.alvevel.business.recycler.LeanbackItemAdapter
import com.alvevel.reading.tv.R
import com.alvevel.tv.login.VipGate
import com.alvevel.tv.setting.adapter.SettingItemAdapter
import com.alvevel.tv.utils.RouteHelper
import com.alvevel.tv.view.TvDialogBuilder
import com.obvalia.utils.EventMessage

import framework.service.account.LoginEventType

import app.bootstrap.AppInstances
import app.settings.SettingsManager
import app.ui.base.BaseActivity
import com.toolkit.core.AppInfo

import java.net.URLEncoder

class TvSettingActivity : BaseActivity() {

    companion object Navigator {

        fun start(context: Context) {
            context.startActivity(Intent(context, TvSettingActivity::class.java))
        }
    }

    private fun createItem(item: SettingItem): BaseRecyclerItem<*> = SettingItemAdapter(item, itemClickListener)

    /**
     * Views whose tag is not a SettingItem are ignored, so rows without a tag do nothing.
     */
    val itemClickListener = View.OnClickListener {
        val item = it?.tag
        if (item !is SettingItem) {
            return@OnClickListener
        }

                // A non-empty URL takes priority over action when both are set.
                if (item.url.isNullOrEmpty().not()) {
                    if (item.url?.startsWith("http") == true) {
                        RouteHelper.openRoute(this, "/web?url=${
                            URLEncoder.encode(
                                item.url
                            )
                        }")
                    } else {
                        RouteHelper.openRoute(this, item.url)
                    }
                } else if (item.action != null) {
                    item.action?.invoke()
                }
    }

    /**
     * Fields are mutable and all optional; a row with neither url nor action does nothing when
     * clicked.
     */
    class SettingItem(var title: String? = null,
                      var value: String? = null,
                      var url: String? = null,
                      var action: (() -> Unit)? = null)

    private var adapter: LeanbackItemAdapter<BaseRecyclerItem<*>> = LeanbackItemAdapter()

    override fun getLayoutResId() = com.alvevel.reading.tv.R.layout.tv_activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<VerticalGridView>(R.id.recView).adapter = adapter
        adapter.setItems(buildItems(), true)

        // Applies leanback's browse-style zoom to focused rows without dimming the others.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, 2, false)
        // Initial focus goes to the grid so the remote's D-pad starts on the first row.
        findViewById<VerticalGridView>(R.id.recView).requestFocus()
    }

    /**
     * Closes the screen when logout completes, including logout started from this screen's dialog.
     */
    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        if (event?.getType() == LoginEventType.kLoggedOut) {
            finish()
        }
    }

    /**
     * Rows are fixed at creation, so a login state change while this activity is open does not add
     * or remove rows.
     */
    fun buildItems(): List<BaseRecyclerItem<*>> {
        val items = mutableListOf<BaseRecyclerItem<*>>()

        items.add(createItem(SettingItem(value = AppInfo.getInstance().getVersionName(), title = "版本号")))
        items.add(createItem(SettingItem(title = getString(com.alvevel.reading.tv.R.string.user_id), value = AppInstances.getAccount().getUserId().toString())))

        // The privacy link can be overridden through the kPrivateText setting; the literal is only
        // the fallback.
        items.add(createItem(SettingItem(title = getString(com.alvevel.reading.tv.R.string.text_private), url = SettingsManager.getInstance().getString("kPrivateText", "https://www.readingapp.example/picturebook/app/privacypolicy-details.html"))))
        items.add(createItem(SettingItem(url = "https://www.picturebook.example/picturebook/prerender/use-terms.html", title = "服务协议")))

        // Account cancellation and logout appear only for a logged-in, non-guest account.
        if (VipGate.isLoggedIn() && !AppInstances.getAccount().isGuest()) {
            items.add(createItem(SettingItem(title = getString(com.alvevel.reading.tv.R.string.text_cancel_account), url = SettingsManager.getInstance().getString("kCancelAccountText", "https://www.readingapp.example/picturebook/app/account-cancel.html"))))

            // The action is an anonymous function object, so invoking it opens the confirmation
            // dialog instead of logging out directly.
            items.add(createItem(SettingItem(title = "退出登陆", action = object : () -> Unit{
                fun show() {
                    val dialog = TvDialogBuilder(this@TvSettingActivity)
                    dialog.setTitle("确定退出当前账户？")
                    // A null listener gives this button no behaviour of its own here.
                    dialog.setPositiveButton("取消", null)
                    dialog.setNegativeButton("确认", View.OnClickListener {
                        // Only the confirming button logs out; finishing the activity is left to
                        // onEventMainThread.
                        AppInstances.getAccount().logout()
                    })

                    dialog.show()
                }
                override fun invoke() {
                    show()
                }

            })))
        }

        return items
    }
}

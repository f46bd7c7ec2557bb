/*
 * Shows a focusable home-screen VIP card whose text, images and click target come from a server
 * response. A caller triggers loadVipStatus, which posts an empty JSON body and, on success,
 * passes the response to bindVipInfo to fill the card. A failed request hides the card's root
 * layout, while a response without newvipinfo leaves it untouched. Background and button images
 * arrive through asynchronous listeners, so they can appear after the text.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alvevel.reading.tv.R
import com.alvevel.tv.focus.FocusAnimator
import com.alvevel.tv.login.VipGate
import com.alvevel.tv.decoration.GsonCallback
import com.alvevel.tv.home.model.GetMyVipStatusResponse

import app.analytics.Analytics
import app.image.ImageLoader
import app.share.ApiHelper

import common.base.widget.ViewUtil

import org.json.JSONObject

class TvHomeVipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, com.alvevel.reading.tv.R.layout.tv_view_home_vip, this)
        // Hands this view to the shared FocusAnimator so its focus scaling applies to the whole
        // card, not to inner children.
        FocusAnimator.instance.bindFocusScale(this)
        // Without focusability a remote D-pad could not land on the card, and the click listener
        // set in bindVipInfo would be unreachable.
        isFocusable = true
    }

    /**
     * 拉取VIP首页数据
     */
    fun loadVipStatus() {
        ApiHelper.requestWithTag(null, "/ugc/picturebook/mime/tvpage/get", JSONObject(), object : GsonCallback<GetMyVipStatusResponse>(){
            // Any failure code hides the whole card rather than leaving stale or empty content
            // visible.
            override fun onFailure(code: Int, message: String?) {
                findViewById<ConstraintLayout>(R.id.vVipRootView).visibility = View.GONE

            }

            override fun onSuccess(rsp: GetMyVipStatusResponse) {
                // When newvipinfo is null neither branch runs, so the card keeps whatever
                // visibility it already had.
                rsp?.ent?.newvipinfo?.let {
                    findViewById<ConstraintLayout>(R.id.vVipRootView).visibility = View.VISIBLE
                    bindVipInfo(rsp)
                }

            }
        })
    }

    /**
     * 绑定VIP卡片数据
     */
    private fun bindVipInfo(rsp: GetMyVipStatusResponse) {
        // Fields go through Html.fromHtml so server-supplied markup can style the title,
        // description and button label.
        findViewById<TextView>(R.id.vipText).text = Html.fromHtml(rsp.ent?.newvipinfo?.title)
        findViewById<TextView>(R.id.vipDes).text = Html.fromHtml(rsp.ent?.newvipinfo?.description)
        findViewById<TextView>(R.id.openVip).text = Html.fromHtml(rsp.ent?.newvipinfo?.button_text)
        ImageLoader.getInstance().loadImage(rsp.ent?.newvipinfo?.vip_icon_img, findViewById(R.id.vipIcon))
        // The background loads asynchronously and only replaces the layout's own background when
        // the load succeeded with a non-null bitmap.
        ImageLoader.getInstance().load(rsp.ent?.newvipinfo?.background_img, object : ImageLoader.ImageLoadListener{
            override fun onLoadComplete(
                success: Boolean,
                bmp: Bitmap?,
                url: String?
            ) {
                if (success && bmp != null) {
                    findViewById<ConstraintLayout>(R.id.vVipRootView).background = BitmapDrawable(bmp)
                }
            }
        })
        ImageLoader.getInstance().load(rsp.ent?.newvipinfo?.button_img, object : ImageLoader.ImageLoadListener{
            override fun onLoadComplete(
                success: Boolean,
                bmp: Bitmap?,
                url: String?
            ) {
                if (success && bmp != null) {
                    findViewById<TextView>(R.id.openVip).background = BitmapDrawable(bmp)
                }
            }
        })
        // The card route is registered with VipGate up front, while clicking opens button_route
        // instead.
        VipGate.setVipRoute(rsp.ent?.newvipinfo?.button_route_card)
        // Each bind replaces the previous listener, so the latest successful response decides
        // where a click goes.
        setOnClickListener {
            VipGate.openVipRoute(ViewUtil.getActivity(context), rsp.ent?.newvipinfo?.button_route)
            Analytics.onEvent("首页", "点击顶部VIP卡片")
        }
    }
}

/*
 * Top-left account badge. refreshUserInfo shows either a login prompt or the user's name with the
 * avatar, and sets the badge's focusability to match. A click sends guests to the login page. The
 * account is read from AppInstances on each click and each refresh, so the shown text changes only
 * when refreshUserInfo runs again.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.Analytics
import app.bootstrap.AppInstances
import app.image.ImageLoader
import com.alvevel.reading.tv.R.id.ivHead
import com.alvevel.reading.tv.R.id.tvName
import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.reading.tv.R
import com.alvevel.tv.utils.RouteHelper

class TvHomeUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.tv_view_home_user_info, this)

        // The badge stays unfocusable until refreshUserInfo finds a guest, so a remote cannot land
        // on it before the first refresh.
        isFocusable = false
        isFocusableInTouchMode = false
        setBackgroundResource(R.drawable.tv_selector_login_bg)
        // The login page opens and the analytics event is logged only for a guest.
        // Otherwise a click does nothing.
        setOnClickListener {
            if (AppInstances.getAccount().isGuest) {
                RouteHelper.openLoginPage(getContext())
                Analytics.onEvent("首页", "点选左上角登录按键")
            }
        }
    }

    fun refreshUserInfo() {
        // Guests get a focusable login prompt so the click listener can be reached with a remote;
        // signed-in users get a plain, unfocusable label.
        if (AppInstances.getAccount().isGuest) {
            findViewById<TextView>(tvName).setText("登录")
            isFocusable = true
            isFocusableInTouchMode = true
        } else {
            val account = AppInstances.getAccount()
            var name : String? = account.nickName
            // Whenever a profile is loaded, its remark replaces the account nick name, whatever
            // value remark returns.
            if (UserProfileManager.getInstance().profile != null) {
                name = UserProfileManager.getInstance().profile.remark()
            }
            findViewById<TextView>(tvName).setText(name)
            isFocusable = false
            isFocusableInTouchMode = false
        }
        // The same default avatar drawable is loaded for guests and signed-in users alike.
        ImageLoader.getInstance().loadDrawable(R.drawable.tv_default_avatar, findViewById<ImageView>(ivHead))
    }
}

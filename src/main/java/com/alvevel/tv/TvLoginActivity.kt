/*
 * Provides the login landing screen. The login button opens the login page through RouteHelper.
 * The skip button opens the home page with this intent's data URI and closes the screen. Each
 * action and the first display are logged. The activity listens to UserProfileManager from
 * onCreate until onDestroy, and while it listens, a profile update for a non-guest account sends
 * the user to the home page and finishes this screen.
 */
package com.alvevel.tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.reading.tv.R
import com.alvevel.tv.focus.FocusAnimator
import com.alvevel.tv.utils.RouteHelper

import app.analytics.Analytics
import app.bootstrap.AppInstances
import app.ui.base.BaseActivity

/**
 * 登录页面
 */
class TvLoginActivity : BaseActivity(), UserProfileManager.ProfileListener {
    companion object LoginLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TvLoginActivity::class.java))
        }
    }

    private fun setupButtons() {
        // Both buttons scale on focus.
        FocusAnimator.instance.bindFocusScale(findViewById(R.id.ivLogin))
        FocusAnimator.instance.bindFocusScale(findViewById(R.id.ivLoginSkip))
        findViewById<View>(R.id.ivLogin).setOnClickListener {
            RouteHelper.openLoginPage(this)
            Analytics.onEvent(UiLabels.loginPage, UiLabels.clickLogin)
        }
        findViewById<View>(R.id.ivLoginSkip).setOnClickListener {
            // intent.data is forwarded so the URI that launched this screen still reaches the home
            // page.
            HomePageActivity.startWithUri(this, intent.data)
            finish()
            Analytics.onEvent(UiLabels.loginPage, UiLabels.clickSkip)
        }
    }

    /**
     * If the account lookup throws, the stack trace is printed and the screen stays open.
     */
    override fun onProfileUpdated() {
        try {
            if (!AppInstances.getAccount().isGuest()) {
                HomePageActivity.start(this)
                finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun isHomePage(): Boolean {
        return true
    }

    override fun registerListeners() {
    }

    override fun getViews() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.tv_activity_login_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupButtons()
        // Registration here is paired with removeListener in onDestroy, so updates stop once the
        // screen is gone.
        UserProfileManager.getInstance().addListener(this)
        Analytics.onEvent(UiLabels.loginPage, UiLabels.browse)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserProfileManager.getInstance().removeListener(this)
    }
}

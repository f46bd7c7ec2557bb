/*
 * onCreate goes straight to showSplash when the app controller reports it is ready to init;
 * otherwise it overlays the privacy dialog first. showSplash lays a SplashView over the content
 * and logs its events. Every way the splash ends leads to goOn, which picks the next page,
 * forwards the launch intent's data, opens any clicked route and finishes.
 */
package com.alvevel.reading.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cydevex.splash.SplashManager;
import cn.cydevex.ui.widget.SplashView;

import com.alvevel.tv.HomePageActivity;
import com.alvevel.tv.TvLoginActivity;
import com.alvevel.tv.utils.PrivacyDlgV2;
import com.alvevel.tv.utils.PrivacyManager;
import com.alvevel.tv.utils.RouteHelper;

import app.account.Account;
import app.analytics.Analytics;
import app.bootstrap.AppController;
import app.bootstrap.AppInstances;

/**
 * 启动页: asks for privacy consent when it is missing (disagreeing leaves the app), then shows the
 * cached splash and goes on to the home page (a signed-in user, or one who entered as a visitor)
 * or else to the login page.
 */
public class SplashActivity extends Activity {
    /**
     * Skip, timeout and click can each call goOn; this flag lets only the first one leave.
     */
    private boolean leaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty frame as content, so the dialog and the splash can be stacked on it with
        // addContentView.
        setContentView(new FrameLayout(this));
        if (AppController.getInstance().isReadyToInit()) {
            showSplash();
            return;
        }
        PrivacyDlgV2 dialog = PrivacyDlgV2.create(this, 0, new PrivacyDlgV2.DialogCallback() {
            @Override
            public void onAgree() {
                // Consent is saved and the listeners told before the splash, so anything waiting
                // on consent starts first.
                PrivacyManager.agreePrivacy(SplashActivity.this);
                PrivacyManager.notifyListeners();
                showSplash();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        addContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.showDialog();
    }

    /**
     * Without a cached splash the view skips at once.
     */
    private void showSplash() {
        // The splash manager is set up synchronously, before the view is made.
        SplashManager.getInstance().initOnceSync(this);
        SplashView splashView = new SplashView(this);
        splashView.setSplashShowListener((type, id) -> {
            Analytics.onEvent("splash", "show " + type);
            return true;
        });
        splashView.setSplashListener(new SplashView.SplashListener() {
            @Override
            public void onSplashSkip(int type) {
                Analytics.onEvent("splash", "skip " + type);
                goOn(null);
            }

            @Override
            public void onSplashTimeout(int type) {
                Analytics.onEvent("splash", "timeout " + type);
                goOn(null);
            }

            @Override
            public void onSplashClick(int type, String route, long id) {
                Analytics.onEvent("splash", "click " + type);
                goOn(route);
            }
        });
        addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs once; the splash's route, if any, opens over the next page.
     */
    private void goOn(String route) {
        if (leaving) {
            return;
        }
        leaving = true;
        Account account = AppInstances.getAccount();
        // && binds tighter than ||: a signed-in non-guest, or anyone who has entered as a visitor,
        // goes home; a guest who never entered as a visitor goes to login.
        boolean home = account.isLogin() && !account.isGuest()
                || AppInstances.getPreferences().getBoolean("has_enter_as_visitor", false);
        Intent intent = new Intent(this, home ? HomePageActivity.class : TvLoginActivity.class);
        // Forwards the launch intent's data so a deep link reaches the next page.
        intent.setData(getIntent().getData());
        startActivity(intent);
        if (!TextUtils.isEmpty(route)) {
            // Opened after startActivity, from this activity, so the route's page lands over the
            // next page.
            RouteHelper.INSTANCE.openRoute(this, route);
        }
        // Finishing here keeps back from returning to the splash.
        finish();
    }
}

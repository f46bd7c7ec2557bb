package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.lifecycle.o;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.event.VipListener;

@Route
public class UserVipService implements VipListener {

    private o<Object> refreshTrigger = new o<>();


    @Override
    public void init(Context context) {

    }

    /**
     * Returns false until UserProfileManager has fetched a profile, and asking starts that fetch.
     */
    @Override
    public boolean isVip() {
        return UserProfileManager.getInstance().isVip2();
    }

    @Override
    public void refresh() {
        refreshTrigger.g(new Object());
    }
}

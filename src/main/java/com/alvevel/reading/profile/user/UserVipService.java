/*
 * A VipListener registered at "/profile/user" that answers VIP queries through
 * UserProfileManager.isVip2. On refresh, it pushes a new value into a LiveData so that observers
 * are notified.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.event.VipListener;

@Route(path = "/profile/user")
public class UserVipService implements VipListener {

    private MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();


    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isVip() {
        return UserProfileManager.getInstance().isVip2();
    }

    @Override
    public void refresh() {
        // postValue may be called off the main thread and is delivered on it. A fresh Object each
        // time makes each refresh a distinct value.
        refreshTrigger.postValue(new Object());
    }
}

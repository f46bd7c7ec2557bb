/*
 * Keeps a set of user ids that it empties whenever the account changes. The constructor subscribes
 * each instance to the shared Account, and it is reachable under a route. Its init and refresh
 * hooks do nothing.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.account.Account;

import java.util.ArrayList;
import java.util.HashSet;

import app.route.RouteRefresher;
import app.ui.base.ActivityResultHub;

@Route(path = "/profile/userids")
public class UserIdCache implements Account.OnChangeListener, RouteRefresher {
    /**
     * Initial capacity 1; clearing on account change ties the contents to the current account.
     */
    private final HashSet<Long> userIds = new HashSet<>(1);

    public UserIdCache() {
        new ArrayList<>();
        ActivityResultHub.getInstance().getAccount().addListener(this);
    }

    @Override
    public void onAccountChanged() {
        userIds.clear();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refresh() {

    }
}

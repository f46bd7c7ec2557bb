/*
 * Registers a router service at "/profile/achievement" whose init and refresh do nothing.
 */
package com.alvevel.reading.profile.achievement;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.RouteRefresher;

@Route(path = "/profile/achievement")
public class AchievementRouteService implements RouteRefresher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void refresh() {

    }
}

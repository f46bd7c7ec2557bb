/*
 * Binds /app/lifecycle/empty to a RouteRefresher whose refresh and init both do nothing, so
 * callers get a working no-op.
 */
package com.alvevel.reading.route.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.RouteRefresher;

@Route(path = "/app/lifecycle/empty")
public class EmptyLifecycleService implements RouteRefresher {
    @Override
    public void refresh() {
    }

    @Override
    public void init(Context context) {
    }
}

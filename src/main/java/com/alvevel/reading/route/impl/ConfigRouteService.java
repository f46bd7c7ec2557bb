package com.alvevel.reading.route.impl;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.router.service.RouteService;
import app.ui.callback.ActivityCallback;

/**
 * Route service typed on ActivityCallback, with no overrides.
 */
@Route
public class ConfigRouteService extends RouteService<ActivityCallback> {
}

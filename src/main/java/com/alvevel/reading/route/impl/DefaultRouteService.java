package com.alvevel.reading.route.impl;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.router.service.RouteService;

/**
 * Route service typed on Object, with no overrides.
 */
@Route
public class DefaultRouteService extends RouteService<Object> {
}

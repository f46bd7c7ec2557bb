/*
 * Provides the capability service at /app/capability; both init and handleAction ignore their
 * arguments and do nothing, whatever action is passed.
 */
package com.alvevel.reading.app.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.capability.CapabilityService.CapabilityProvider;

@Route(path = "/app/capability")
public class ActivityRouteService implements CapabilityProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void handleAction(Activity activity, String action) {
    }
}

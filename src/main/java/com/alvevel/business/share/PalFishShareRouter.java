/*
 * Registers the "/share/palfish" route with the router each time onChanged fires. The route opens
 * PalFishShareActivity with the "content" param and a flag that is true only when "type" equals 1,
 * and reports the route as handled.
 */
package com.alvevel.business.share;

import android.app.Activity;

import app.kit.data.Param;
import lib.kit.route.Router;

import app.events.ChangeListener;

public class PalFishShareRouter implements ChangeListener {
    @Override
    public void onChanged() {
        Router.getInstance().register("/share/palfish", new Router.Route(PalFishShareActivity.class) {
            @Override
            public boolean handle(Activity activity, Param routeParams) {
                PalFishShareActivity.launch(activity, routeParams.getObject("content"),
                        routeParams.getInt("type") == 1);
                return true;
            }
        });
    }
}

/*
 * Registers two Router paths when onChanged runs; each handler passes the activity and params
 * straight to the target screen's launcher.
 */
package com.alvevel.reading.app;

import android.app.Activity;

import com.alvevel.tv.TVThemeAlbumActivity;
import com.alvevel.tv.TvVideoPlayActivity;

import app.events.ChangeListener;
import app.kit.data.Param;
import lib.kit.route.Router;

/**
 * The main screens' routes: the TV video player and a theme's album.
 */
public class MainModule implements ChangeListener {
    @Override
    public void onChanged() {
        // Registration happens inside onChanged, so both paths exist only once this listener has
        // been called.
        Router.getInstance().register("/tv/play/video", new Router.RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                TvVideoPlayActivity.VideoPlayLauncher.start(activity, params);
                return true;
            }
        });
        Router.getInstance().register("/tv/theme/album", new Router.RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                TVThemeAlbumActivity.start(activity, params);
                return true;
            }
        });
    }
}

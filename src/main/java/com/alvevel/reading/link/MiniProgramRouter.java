/*
 * Registers two deep-link routes on the shared Router whenever onChanged fires. One opens a mini
 * program through ShareHelper; the other builds a request from the app id and type.
 */
package com.alvevel.reading.link;

import android.app.Activity;

import com.alvevel.business.share.ShareHelper;

import com.toolkit.core.AppInfo;
import lib.kit.route.Router;
import app.kit.data.Param;

import app.events.ChangeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramRouter implements ChangeListener {
    @Override
    public void onChanged() {
        // Each change notification registers the routes again.
        registerRoutes();
    }

    private void registerRoutes() {
        //跳转到小程序
        Router.getInstance().register("/weixin/miniprogram/:id", new Router.RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                String path = params.getString("path");
                String id = params.getString("id");
                try {
                    // The path arrives percent-encoded, so pages%2Findex becomes pages/index;
                    // UTF-8 is always supported, so the empty catch is never reached.
                    path = URLDecoder.decode(path, "utf-8");
                } catch (UnsupportedEncodingException e) {}
                ShareHelper.openMiniProgram(activity,id, path, params.getInt("type"));
                // Returning true reports the route as handled.
                return true;
            }
        });

        Router.getInstance().register("/weixin/subscription", new Router.RouteHandler() {
            @Override
            public boolean handle(Activity activity, Param params) {
                JSONObject req = new JSONObject();
                try {
                    req.put("appid", AppInfo.getAppId());
                    req.put("type", params.getInt("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

}

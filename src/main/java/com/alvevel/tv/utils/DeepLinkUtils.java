/*
 * Reads query parameters from the data Uri of an incoming Intent: a URL-decoded route handed to
 * RouteHelper, and a tab index.
 */
package com.alvevel.tv.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;

public class DeepLinkUtils {


    public static void openRoute(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        String route = uri.getQueryParameter("route");
        if (!TextUtils.isEmpty(route)) {
            RouteHelper.INSTANCE.openRoute(activity, URLDecoder.decode(route));
        }
    }

    public static int getTabIndex(Intent intent) {
        Uri uri = intent.getData();
        String index = uri.getQueryParameter("tabIndex");
        int tabIndex = 0;
        if (!TextUtils.isEmpty(index)) {
           tabIndex = Integer.parseInt(index);
        }else {
            // -1 marks a missing or empty tabIndex, while 0 is a real index; a non-numeric value
            // makes parseInt throw NumberFormatException.
            tabIndex = -1;
        }
        return tabIndex;
    }

    /**
     * 判断传递过来的数据是否为空
     */
    public static boolean isDataEmpty(Intent intent){
        Uri uri = intent.getData();
        if (uri == null) {
            return true;
        }
        // A Uri that is present but prints as an empty string also counts as empty.
        String url = uri.toString();
        return TextUtils.isEmpty(url) ? true : false;
    }

}

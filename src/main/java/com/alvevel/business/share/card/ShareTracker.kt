/*
 * Reports share-screen analytics events. Each event is named by a dotted page.block.element id and
 * passes the share source as the label and under "Share_source". JvmName exposes these functions
 * to Java as static methods of ShareTracker.
 */
@file:JvmName("ShareTracker")

package com.alvevel.business.share.card

import android.util.ArrayMap
import app.analytics.Analytics
import com.obvalia.utils.AppContext

/**
 * Joins the three parts with dots, e.g. ("a", "b", "c") gives "a.b.c".
 */
fun buildSpmInfo(page: String, block: String, ele: String): String {
    return "$page.$block.$ele"
}

/**
 * Called by CardClassShareActivity for each tapped list row.
 */
fun trackClassChooseShow(source: String) {
    // A fresh map per call, so events never share attributes.
    val map: MutableMap<String, String> = ArrayMap()
    map["Share_source"] = source
    Analytics.onEvent(AppContext.get(),
        buildSpmInfo(
            "2_Class_choose_page",
            "2_Class_choose_class_area",
            "2_Class_choose_class_ele"
        ), source, map
    )
}

fun trackAllShareShow(source: String) {
    val map: MutableMap<String, String> = ArrayMap()
    map["Share_source"] = source
    Analytics.onEvent(AppContext.get(),
        buildSpmInfo(
            "2_All_share_page",
            "2_All_share_area",
            "2_All_share_class_ele"
        ), source, map
    )
}

package com.alvevel.business.share.card

import android.util.ArrayMap
import base.app.common.track.SpmCreator
import base.app.common.track.SpmReporter
import com.obvalia.log.model.SpmInfo

/**
 * Combines page, block and element identifiers into one tracking position.
 */
fun buildSpmInfo(page: String, block: String, ele: String): SpmInfo {
    val builder = SpmCreator.Builder()
    builder.setPage(page)
    builder.setBlock(block)
    builder.setEle(ele)
    return builder.build()
}

/**
 * Each report sends the share source as its only parameter, in a new map per call.
 */
fun trackClassChooseShow(source: String) {
    val map: MutableMap<String, String> = ArrayMap()
    map["Share_source"] = source
    SpmReporter.report(
        buildSpmInfo(
            "2_Class_choose_page",
            "2_Class_choose_class_area",
            "2_Class_choose_class_ele"
        ), map
    )
}

fun trackAllShareShow(source: String) {
    val map: MutableMap<String, String> = ArrayMap()
    map["Share_source"] = source
    SpmReporter.report(
        buildSpmInfo(
            "2_All_share_page",
            "2_All_share_area",
            "2_All_share_class_ele"
        ), map
    )
}

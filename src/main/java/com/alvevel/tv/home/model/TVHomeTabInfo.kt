package com.alvevel.tv.home.model

import java.io.Serializable

/**
 * 首页导航tab
 */

data class TVHomeTabInfo (
    val title:String,
    val tabtype:Int,
    val url:String?
): Serializable

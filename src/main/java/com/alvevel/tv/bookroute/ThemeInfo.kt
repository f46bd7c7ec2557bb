/*
 * Mutable request state for one theme list. index and offset move between pages, but toKey ignores
 * them, so every page of the same pid, themeId and stage shares one key.
 */
package com.alvevel.tv.bookroute

/**
 * A theme list request: pid, themeId, the page offset and index, the number of books already
 * shown. Home rows (isHome) are keyed apart from the theme album.
 */
class ThemeInfo(private val isHome: Boolean = false) {
    var index: Int = 0
    var stage: Int = 0
    var offset: Long = 0L
    var pid: Long = 0L
    var themeId: Long = 0L

    /**格式：theme_<pid>_<themeid>_<stage>，首页为 themehome_...；不含分页字段*/
    fun toKey(): String = "${if (isHome) "themehome" else "theme"}_${pid}_${themeId}_$stage"
}

package com.alvevel.tv.bookroute

/**
 * A theme list request: bookId is the pid, unitId the theme id, id the page offset and sortIndex
 * the number of books already shown. Home rows (isHome) are keyed apart from the theme album.
 */
class ThemeInfo(private val isHome: Boolean = false) {
    var sortIndex: Int = 0
    var stage: Int = 0
    var id: Long = 0L
    var bookId: Long = 0L
    var unitId: Long = 0L

    /**格式：theme_<pid>_<themeid>_<stage>，首页为 themehome_...；不含分页字段*/
    fun toKey(): String = "${if (isHome) "themehome" else "theme"}_${bookId}_${unitId}_$stage"
}

/*
 * A mutable holder for one paged book list. It starts empty with offset 0 and hasMore false, and
 * themeBook stays null for lists that are not theme lists.
 */
package com.alvevel.tv.bookroute

import com.alvevel.tv.home.model.BookInfo
import com.alvevel.tv.home.model.TVThemeBookInfo

/**
 * One cached book list: the books loaded so far, the offset the next page starts from, whether
 * more pages follow, and the theme header of a theme list.
 */
class BookListData {
    var books: MutableList<BookInfo> = ArrayList()
    var offset: Long = 0L
    var hasMore: Boolean = false
    var themeBook: TVThemeBookInfo? = null
}

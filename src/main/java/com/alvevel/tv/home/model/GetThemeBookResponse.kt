/*
 * Models a theme-book response as nested immutable data classes where every property has a
 * default, so each class also gets a no-argument constructor and absent values become empty, zero
 * or false.
 */
package com.alvevel.tv.home.model

import androidx.annotation.Keep

data class GetThemeBookResponse(
    val ent: Ent = Ent()
) {
    data class Ent(
        val books: List<BookInfo> = emptyList(),
        val item: Item = Item(),
        val more: Boolean = false,
        val offset: Long = 0L
    ) {
        /**
         * Unlike the other numeric fields, paytype defaults to 2 rather than zero.
         */
        data class Book(
            val bookid: Long = 0L,
            val commoninfo: EngNetCommonInfo = EngNetCommonInfo(),
            val cover: Cover = Cover(),
            val difficulty: Int = 0,
            val introduction: String = "",
            val isvip: Boolean = false,
            val playcount: Long = 0L,
            val readbubble: Boolean = false,
            val recordbubble: Boolean = false,
            val title: String = "",
            val vipbubble: Boolean = false,
            val paytype: Int = 2,
            val booktype: Int = 0
        ) {
            data class Cover(
                val h: Int = 0,
                val origin: String = "",
                val tiny: String = "",
                val w: Int = 0
            )
        }

        /**
         * Here difficulty is a String, while Book and EngNetCommonInfo hold it as an Int.
         */
        data class Item(
            val descbanner: String = "",
            val difficulty: String = "",
            val id: Long = 0L,
            val name: String = "",
            val total: Long = 0L,
            val zhdesc: String = ""
        )
    }

    @Keep
    data class EngNetCommonInfo(
        val color: String = "",
        val difficulty: Int = 0,
        val name: String = "",
        val bgimg: String = ""
    )
}

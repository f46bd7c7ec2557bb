/*
 * Plain mutable holder with no behaviour of its own. Routes and videos start null, bookId at 0 and
 * freeRead false until a caller assigns them.
 */
package com.alvevel.tv.bookroute

/**
 * A book's routes taken from its detail: the Cocos routes (explainRoute, listenRoute), the video
 * URLs (explainVideo, listenVideo) and whether it may be read free.
 */
class ProductInfo {
    var bookId: Long = 0L
    var title: String? = null
    var explainRoute: String? = null
    var listenRoute: String? = null
    var explainVideo: String? = null
    var listenVideo: String? = null
    var freeRead: Boolean = false
}

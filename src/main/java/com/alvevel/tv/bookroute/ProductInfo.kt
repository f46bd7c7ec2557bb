package com.alvevel.tv.bookroute

/**
 * A book's routes taken from its detail: the Cocos routes (explainRoute, listenRoute), the video
 * URLs (explainRouter, listenRouter) and whether it may be read free.
 */
class ProductInfo {
    var bookId: Long = 0L
    var title: String? = null
    var explainRoute: String? = null
    var listenRoute: String? = null
    var explainRouter: String? = null
    var listenRouter: String? = null
    var freeRead: Boolean = false
}

/*
 * Builds the cache key for a level list from levelId and stage only. offset and index never enter
 * the key, so levelId 7 with stage 2 gives level_7_2 at any offset.
 */
package com.alvevel.tv.bookroute

/**
 * A level list request: stage is the book type sent as booktype, offset where the page starts and
 * index the number of books already shown.
 */
class LevelInfo {
    var stage: Int = 0
    var levelId: Long = 0L
    var offset: Long = 0L
    var index: Int = 0

    /**格式：level_<levelId>_<stage>*/
    fun getKey(): String = "level_${levelId}_$stage"
}

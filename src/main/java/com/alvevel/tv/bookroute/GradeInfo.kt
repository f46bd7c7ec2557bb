/*
 * Builds the cache key for a graded list, so grade 101 with semester 3 gives grade_en_101_3.
 */
package com.alvevel.tv.bookroute

/**
 * A graded list request: grade is the business id (101, English) and semester the level 1..26.
 */
class GradeInfo {
    var grade: Int = 0
    var semester: Int = 0

    /**格式：grade_en_<grade>_<semester>，等级在最后*/
    fun getKey(): String = "grade_en_${grade}_$semester"
}

/*
 * Holds one page of shared class groups, its next offset and more-flag, or an error if parsing
 * failed.
 */
package com.alvevel.business.share

import app.base.common.AppError
import cn.ipalfish.im.base.Group

data class ClassShareListBean(val groups: List<Group>? = null,
                              val offset: Int? = null,
                              val hasMore: Boolean? = null,
                              var error: AppError? = null)

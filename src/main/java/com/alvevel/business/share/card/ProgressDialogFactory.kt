/*
 * Supplies ProgressDialogUtil with a ProgressForWhite view; CardClassShareActivity passes this
 * object when showing its first-load dialog.
 */
package com.alvevel.business.share.card

import android.app.Activity
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import ui.common.dialog.ProgressDialogUtil

internal object ProgressDialogFactory  :
    ProgressDialogUtil.ProgressDialogCreator {
    override fun createProgressDialog(activity: Activity?): BaseProgressDialogView {
        return ProgressForWhite(activity)
    }
}

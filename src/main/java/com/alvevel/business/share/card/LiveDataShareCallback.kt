/*
 * Forwards ShareActionHandler callbacks into a MutableLiveData, wrapping errors in a
 * ClassShareListBean that carries only the error.
 */
package com.alvevel.business.share.card

import androidx.lifecycle.MutableLiveData
import app.base.common.AppError
import com.alvevel.business.share.ClassShareListBean
import com.alvevel.business.share.ShareActionHandler

class LiveDataShareCallback(private var liveData: MutableLiveData<ClassShareListBean>?) :
    ShareActionHandler {
    override fun onShareAction(data: ClassShareListBean) {
        // Setting value requires the main thread.
        liveData?.value = data
    }

    override fun onError(error: AppError) {
        liveData?.value = ClassShareListBean(error = error)
    }

    /**
     * After this, later callbacks are ignored.
     */
    fun detach() {
        liveData = null
    }


}

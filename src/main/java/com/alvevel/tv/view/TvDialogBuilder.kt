/*
 * Collects a title and two button labels with click listeners through chained setters, then show()
 * builds a TvNormalDlgView, shows it in a centred, non-cancelable dialog and attaches the button
 * handlers. The setters only store values, so they take effect only if called before show().
 */
package com.alvevel.tv.view

import android.app.Activity
import android.view.Gravity
import android.view.View

import com.obvalia.utils.dialog.DialogBuilder

class TvDialogBuilder(private val activity: Activity) {

    private var positiveText: String? = null
    private var title: String? = null
    private var negativeText: String? = null
    private var negativeListener: View.OnClickListener? = null
    private var positiveListener: View.OnClickListener? = null

    fun setPositiveButton(string: String?, listener: View.OnClickListener?): TvDialogBuilder {
        this.positiveText = string
        this.positiveListener = listener
        return this
    }

    fun setNegativeButton(string: String?, listener: View.OnClickListener?): TvDialogBuilder {
        this.negativeText = string
        this.negativeListener = listener
        return this
    }

    fun setTitle(string: String?) : TvDialogBuilder {
        this.title = string
        return this
    }

    fun show() {
        val dlgView = TvNormalDlgView(activity)
        dlgView.setTitle(title)
        val dlg = DialogBuilder.Builder(activity).apply {
            setGravity(Gravity.CENTER)
            setWidthRatio(0.48f)
            setCancelable(false)
            setContentView(dlgView)
            setFocusable(true)
            setFocusableInTouchMode(true)
            setDimAmount(0.8f)
            setAlpha(1f)
        }.show()

        // The handlers are attached after show() returns because they need the dialog instance;
        // each one dismisses the dialog first, then forwards the click to its stored listener if
        // one was set.
        dlgView.setNegationButton(positiveText , View.OnClickListener {
            dlg.dismiss()
            positiveListener?.onClick(it)
        })
        dlgView.setPositionButton(negativeText , View.OnClickListener {
            dlg.dismiss()
            negativeListener?.onClick(it)
        })
    }
}

/*
 * Shows an image from a URL in a full-screen dialog, and a tap on the root layout dismisses it.
 * newInstance stores the forceland flag and url in the arguments. onCreateView finds the image and
 * root views, and onActivityCreated reads the arguments, optionally resizes the image and loads
 * the URL through the shared image loader. onStart then makes the dialog window fill the screen
 * with the dlg_bg background.
 */
package com.alvevel.business.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.base.common.R
import app.ui.base.ActivityResultHub
import com.alvevel.business.widget.CornerImageView
import com.obvalia.utils.DensityUtils

class ShareImagePreviewDialog : DialogFragment() {

    private var parentLayout: ConstraintLayout? = null
    private var previewImage: CornerImageView? = null
    private var url: String = ""
    private var forceLand: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_share_preview_image, container, false)
        previewImage = view.findViewById(R.id.civ_preview)
        parentLayout = view.findViewById(R.id.cl_parent)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments or a missing flag count as false, so the layout's own size is kept.
        forceLand = arguments?.getBoolean("forceland") == true
        // A dialog created without newInstance loads an empty URL.
        url = arguments?.getString("url") ?: ""
        if (forceLand) {
            previewImage?.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = DensityUtils.dpToPx(236F, this@ShareImagePreviewDialog.context)
                    height = DensityUtils.dpToPx(355F, this@ShareImagePreviewDialog.context)
                    topMargin = DensityUtils.dpToPx(20F, this@ShareImagePreviewDialog.context)
                }
            }
        }

        ActivityResultHub.getInstance().imageLoader.loadImage(url, previewImage)

        parentLayout?.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is set up here because DialogFragment has created the dialog and its window
        // by onStart.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.dlg_bg)
        val params: WindowManager.LayoutParams = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The attributes object is assigned back so that the new width and height take effect on
        // the window.
        dialog!!.window!!.attributes = params
    }

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated.
         */
        fun newInstance(forceland: Boolean, url: String): ShareImagePreviewDialog {
            val fragment = ShareImagePreviewDialog()
            val args = Bundle()
            args.putBoolean("forceland", forceland)
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }
}

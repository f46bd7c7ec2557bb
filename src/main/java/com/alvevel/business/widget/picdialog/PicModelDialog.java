/*
 * Shows a picture dialog built from a PicModelDlg model: dialogOnCreate copies the type and route,
 * and initDialogView loads the picture into the top image. A loaded bitmap resizes the image view
 * to the bitmap's aspect ratio, while a failed load dismisses the dialog. Tapping the picture logs
 * an analytics event, opens the route, reports a follow and dismisses; the close button dismisses.
 * onDismiss reports a close on the dismissals it receives, including the one after a follow.
 */
package com.alvevel.business.widget.picdialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.dialog.model.PicModelDlg;
import com.alvevel.business.widget.style.BaseDialog;
import com.alvevel.business.widget.style.DialogReporter;

import app.image.ImageLoader;
import app.image.ImageLoader.ImageLoadListener;

import app.analytics.Analytics;
import lib.kit.route.Router;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

public class PicModelDialog extends BaseDialog {
    private CornerImageView topImage;
    private ImageView closeButton;
    private PicModelDlg dialogData;
    /**
     * When this is empty or null, neither reportClose nor reportFollow sends anything.
     */
    private String dlgType;  // 弹窗类型
    private String route;

    private void onPicLoaded(boolean success, Bitmap bm) {
        // A failure or a null bitmap dismisses the dialog, so it is not left open without its
        // picture.
        if (success && bm != null) {
            topImage.setImageBitmap(bm);
            int w = bm.getWidth();
            int h = bm.getHeight();
            if (w > 0 && h > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)topImage.getLayoutParams();
                // Example: a 600x800 bitmap gives "600:800", and ConstraintLayout keeps the image
                // view at that width-to-height proportion. The image view's params must be
                // ConstraintLayout params, or the cast above throws.
                String ratio = w +":"+h;
                Log.i("tag5","ratio  " + ratio);
                layoutParams.dimensionRatio =ratio;
                topImage.setLayoutParams(layoutParams);
            }
        } else {
            dismiss();
        }
    }

    private void onFollowClick() {
        Analytics.onEvent(getActivity(), "Book_Record", "点击学习报告弹窗的去关注按钮");
        Router.getInstance().open(getActivity(), route);
        // The follow is reported before dismiss, so the report order is 2 first and then 1 from
        // onDismiss.
        reportFollow();
        dismiss();
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Any other model type leaves dialogData and dlgType null: no image is loaded and no
        // reports are sent.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof PicModelDlg) {
            dialogData = (PicModelDlg) mDialogBaseMode;
            dlgType = dialogData.gtype;
            route = dialogData.route;
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return RecyclerLayoutRes.dlg_picture;
    }

    @Override
    protected void initDialogView(View rootView) {
        topImage = rootView.findViewById(RecyclerResIds.img_top);
        closeButton = rootView.findViewById(RecyclerResIds.common_dlg_close);

        if (dialogData != null) {
            ImageLoader.getInstance().loadImage(dialogData.mPic, topImage, new ImageLoadListener() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bm, String url) {
                    onPicLoaded(success, bm);
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outside listener is told before the dialog closes.
                if (mDlgListener != null) {
                    mDlgListener.onCloseClick(PicModelDialog.this);
                }
                dismiss();
            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDlgListener != null) {
                    mDlgListener.onContentClick(PicModelDialog.this);
                }
                onFollowClick();
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports before the superclass handles the dismissal; this covers the close button, the
        // follow tap and a failed image load alike.
        reportClose();
        super.onDismiss(dialog);
    }

    public void reportClose() {
        if (!TextUtils.isEmpty(dlgType)) {
            DialogReporter.report(dlgType, 1);
        }
    }

    public void reportFollow() {
        if (!TextUtils.isEmpty(dlgType)) {
            DialogReporter.report(dlgType, 2);
        }
    }
}

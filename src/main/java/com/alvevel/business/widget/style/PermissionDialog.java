/*
 * show fills a new instance with the picture and callback and hands it to DialogManager with a
 * default model and no listener, so no onShow or onDismiss reaches the caller. The dlg_picture
 * layout must hold img_top and common_dlg_close, and the callback must not be null, since both
 * clicks call it.
 */
package com.alvevel.business.widget.style;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.tv.R;

/**
 * Explains a permission with a picture before it is asked for: a tap on the picture confirms, the
 * close button cancels.
 */
public class PermissionDialog extends BaseDialog {
    private int imageRes;
    private DialogCallback callback;

    /**
     * The fields are set on the instance before showing, so initDialogView can read them when the
     * view is made.
     */
    public static void show(FragmentActivity activity, int imageRes, DialogCallback callback) {
        PermissionDialog dialog = new PermissionDialog();
        dialog.imageRes = imageRes;
        dialog.callback = callback;
        DialogManager.getInstance().show(dialog, activity, new DialogBaseModel(), null);
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dlg_picture;
    }

    @Override
    protected void initDialogView(View rootView) {
        ImageView image = rootView.findViewById(R.id.img_top);
        image.setImageResource(imageRes);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the callback runs with the dialog already closing.
                dismiss();
                callback.onConfirm();
            }
        });
        rootView.findViewById(R.id.common_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
    }
}

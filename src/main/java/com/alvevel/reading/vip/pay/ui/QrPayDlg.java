/*
 * Shows a QR code for payment as a view inflated into an activity's root layout. show builds the
 * view and binds its title and icon. The bitmap, title and icon are kept in fields so
 * onActivityReady can rebuild the same dialog on another activity. The close button removes the
 * view and posts an EventBus message so payment code can react.
 */
package com.alvevel.reading.vip.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.tv.R;
import com.obvalia.utils.EventMessage;

import common.base.widget.ViewUtil;
import app.bootstrap.AppInstances;

import app.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 二唯码支付
 */
public class QrPayDlg extends NewStandardDlg {

    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.img_qr)
    ImageView imgQr;

    /**
     * Kept so onActivityReady can recreate the dialog with the same content; both stay 0 until
     * bindContent runs.
     */
    private int iconRes, titleRes;
    private Bitmap qrBitmap;

    public QrPayDlg(@NonNull Context context) {
        super(context);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setQr(Bitmap bitmap) {
        imgQr.setImageBitmap(bitmap);
        qrBitmap = bitmap;
    }

    /**
     * Must run after inflation has bound textTitle and imgIcon; the icon resource is loaded as a
     * bitmap through the app's image engine.
     */
    private void bindContent(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        textTitle.setText(titleRes);
        imgIcon.setImageBitmap(AppInstances.getImageEngine().loadBitmap(getContext(), iconRes));
    }

    /**
     * Returns null when the activity is destroyed or has no root view. The layout's root element
     * must be a QrPayDlg for the cast to hold. Inflating with attachToRoot false returns the
     * dialog itself rather than the parent, and the explicit addView then attaches it.
     */
    private static QrPayDlg create(Activity activity, Bitmap bitmap) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }

        ViewGroup viewGroup = ViewUtil.getRootView(activity);
        if (null == viewGroup) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        QrPayDlg dlg = (QrPayDlg) inflater.inflate(R.layout.dlg_qr_pay, viewGroup, false);
        viewGroup.addView(dlg);
        dlg.setQr(bitmap);
        dlg.setDimissOnTouch(false);
        return dlg;
    }

    /**
     * Shows the QR bitmap with the given title and icon over the activity; null when the activity
     * is gone. The caller dismisses the returned dialog once the payment ends.
     */
    public static QrPayDlg show(Activity activity, Bitmap qr, @StringRes int titleRes, @DrawableRes int iconRes) {
        QrPayDlg dlg = create(activity, qr);
        if (null != dlg) {
            dlg.bindContent(titleRes, iconRes);
        }
        return dlg;
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Builds a fresh dialog on the new activity from this instance's stored bitmap, title and
        // icon; this instance itself is not added again.
        QrPayDlg dlg = create(activity, qrBitmap);
        if (null != dlg){
            dlg.bindContent(titleRes, iconRes);
        }
    }

    @Override
    protected void onCloseClick() {
        dismissView(false);
        // Posted only from this close path, after the view is dismissed, so subscribers can react
        // to the user closing the dialog.
        EventBus.getDefault().post(new EventMessage(QrPayEvent.QR_DISMISS_BY_CLOSE));
    }

    public enum QrPayEvent{
        QR_DISMISS_BY_CLOSE,
    }
}

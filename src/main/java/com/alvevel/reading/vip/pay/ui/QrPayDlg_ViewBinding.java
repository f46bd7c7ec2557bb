/*
 * Binds QrPayDlg's three view fields to the views with matching ids under a source view, and
 * clears them again on unbind.
 */
package com.alvevel.reading.vip.pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.tv.R;

public class QrPayDlg_ViewBinding implements Unbinder {
  private QrPayDlg target;

  @UiThread
  public QrPayDlg_ViewBinding(QrPayDlg target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails while binding rather than as a later null.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'imgQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrPayDlg target = this.target;
    // unbind may run once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.textTitle = null;
    target.imgQr = null;
  }
}

/*
 * The dialog field holds the latest prompt. Every show first runs clear, which dismisses any
 * prompt still on screen before a new one is built. A button press reports the choice through
 * OnAction; the guest button then also goes through OnMockTabClick.
 */
package com.alvevel.business.guest.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;
import com.alvevel.reading.tv.R;

/**
 * The guest prompt behind "/login/guest/login": one dialog at a time, asking a guest to log in or
 * to go on as a guest.
 */
@Route(path = "/login/guest/login")
public class GuestLoginService implements IGuestLoginService {
    private Dialog dialog;

    @Override
    public void init(Context context) {
    }

    @Override
    public void showGuestDialog(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction) {
        // The plain prompt is the tab page prompt without a tab callback.
        showGuestDialogAtTabPage(fragmentActivity, canceledOnTouchOutside, onAction, null);
    }

    @Override
    public void showGuestDialogAtTabPage(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction, OnMockTabClick onMockTabClick) {
        clear();
        dialog = new AlertDialog.Builder(fragmentActivity)
                .setMessage(R.string.guest_dialog_message)
                .setPositiveButton(R.string.guest_dialog_login, (d, which) -> {
                    if (onAction != null) onAction.onAction(true);
                })
                .setNegativeButton(R.string.guest_dialog_guest, (d, which) -> {
                    // Order matters: the guest choice is reported before the held tab click is let
                    // through.
                    if (onAction != null) onAction.onAction(false);
                    if (onMockTabClick != null) onMockTabClick.onMockTabClick();
                })
                .create();
        // Cancelling by a touch outside or by back presses neither button, so neither callback
        // runs.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    @Override
    public void clear() {
        // A button press already dismisses the dialog, so it may no longer be showing; the
        // reference is dropped either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

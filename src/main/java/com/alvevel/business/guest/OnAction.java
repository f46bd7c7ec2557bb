/*
 * GuestLoginService calls this once per button press, from the dialog's button listener.
 */
package com.alvevel.business.guest;

/**
 * The choice made in the guest prompt: log in, or go on as a guest.
 */
public interface OnAction {
    void onAction(boolean login);
}

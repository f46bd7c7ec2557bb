/*
 * Called right after OnAction reports the guest choice, and never for the login button.
 */
package com.alvevel.business.guest;

/**
 * On a tab page, going on as a guest lets the tab click that raised the prompt go through.
 */
public interface OnMockTabClick {
    void onMockTabClick();
}

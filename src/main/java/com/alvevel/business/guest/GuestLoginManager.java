/*
 * Static entry point for the guest (no-login) dialog: every call looks up the provider registered
 * at "/login/guest/login" and forwards its arguments. If the lookup returns null or an object that
 * is not an IGuestLoginService, the call does nothing and no dialog appears.
 */
package com.alvevel.business.guest;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.service.IGuestLoginService;

import app.route.RouteService;

public class GuestLoginManager {

    /**
     * 显示免登录提示对话框
     */
    public static void showGuestDialog(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction) {
        Object obj = RouteService.getService("/login/guest/login");
        if(obj instanceof IGuestLoginService){
            IGuestLoginService iGuestLoginService = (IGuestLoginService) obj;
            iGuestLoginService.showGuestDialog(fragmentActivity,canceledOnTouchOutside,onAction);
        }
    }

    /**
     * 显示免登录提示对话框
     */
    public static void showGuestDialogAtTabPage(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction,OnMockTabClick onMockTabClick) {
        Object obj = RouteService.getService("/login/guest/login");
        if(obj instanceof IGuestLoginService){
            IGuestLoginService iGuestLoginService = (IGuestLoginService) obj;
            iGuestLoginService.showGuestDialogAtTabPage(fragmentActivity,canceledOnTouchOutside,onAction,onMockTabClick);
        }
    }

    /**
     * Forwards to the provider's clear, again silently skipped when no provider is found.
     */
    public static void clear(){
        Object obj = RouteService.getService("/login/guest/login");
        if(obj instanceof IGuestLoginService){
            IGuestLoginService iGuestLoginService = (IGuestLoginService) obj;
            iGuestLoginService.clear();
        }
    }
}

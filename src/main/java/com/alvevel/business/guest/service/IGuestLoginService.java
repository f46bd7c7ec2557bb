/*
 * Contract for the guest-login provider that GuestLoginManager finds by route; as an ARouter
 * IProvider, init(Context) is called by the router when the provider is first created.
 */
package com.alvevel.business.guest.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;

public interface IGuestLoginService extends IProvider {
    @Override
    void init(Context context);

    /**
     * 显示免登录提示对话框
     */
    void showGuestDialog(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction);

    void showGuestDialogAtTabPage(FragmentActivity fragmentActivity, boolean canceledOnTouchOutside, OnAction onAction, OnMockTabClick onMockTabClick);

    void clear();
}

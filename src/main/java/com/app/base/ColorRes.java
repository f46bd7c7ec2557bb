/*
 * Copies three R.color resource ids into public constants under com.app.base; each constant equals
 * its resource id.
 */
package com.app.base;

import com.alvevel.reading.tv.R;

/**
 * Colours of the VIP ad banner.
 */
public final class ColorRes {
    public static final int color_vip_text = R.color.color_vip_text;
    public static final int vip_btn_tip = R.color.vip_btn_tip;
    public static final int vip_ddb87f_bg = R.color.vip_ddb87f_bg;
}

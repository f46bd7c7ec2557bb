package com.alvevel.business.share;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider of the share defaults: the share logo URLs and the share icons.
 */
public interface ShareTarget extends IProvider {

    int getVideoIconResId();

    String getBonusShareLogoUrl();

    String getShareLogoUrl();

    int getIconResId();

}

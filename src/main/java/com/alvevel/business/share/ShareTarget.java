package com.alvevel.business.share;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider describing one share target by type, text and icon.
 */
public interface ShareTarget extends IProvider {

    int getType();

    String getTitle();

    String getContent();

    int getIconResId();

}

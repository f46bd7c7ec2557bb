package com.alvevel.business.share;

import app.core.base.BusinessService;

import org.jetbrains.annotations.NotNull;

/**
 * Business service that handles the action for one share list item.
 */
public interface ShareActionHandler extends BusinessService {

    void onShareAction(@NotNull ClassShareListBean shareListItem);

}

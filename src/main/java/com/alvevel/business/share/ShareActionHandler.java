/*
 * Callback contract for share actions: receives either an AppError or the chosen share list item.
 */
package com.alvevel.business.share;

import app.base.common.AppError;

import org.jetbrains.annotations.NotNull;

public interface ShareActionHandler {

    void onError(@NotNull AppError error);

    void onShareAction(@NotNull ClassShareListBean shareListItem);

}

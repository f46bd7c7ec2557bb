/*
 * Receives either an AppError or the share data as a JSONObject; both arguments are annotated
 * non-null.
 */
package com.alvevel.business.share;

import app.base.common.AppError;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ShareJsonCallback {

    void onError(@NotNull AppError error);

    void onShareData(@NotNull JSONObject jsonObject);
}

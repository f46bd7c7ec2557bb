package com.alvevel.business.share;

import app.res.base.BaseCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Receives share data as a non-null JSON object.
 */
public interface ShareJsonCallback extends BaseCallback {

    void onShareData(@NotNull JSONObject jsonObject);
}

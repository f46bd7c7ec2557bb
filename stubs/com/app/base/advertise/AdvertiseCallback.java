package com.app.base.advertise;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import java.util.List;
import java.util.Map;

/**
 * The ad library's result of an ad config request (stand-in): the ads found per key.
 */
public interface AdvertiseCallback {
    void onLoaded(Map<String, List<AdvertiseBaseModel>> data);

    void onFailed();
}

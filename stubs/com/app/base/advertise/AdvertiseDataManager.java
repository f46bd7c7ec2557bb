package com.app.base.advertise;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the ad service (the maker's own ad library, not rebuilt here). It holds no ads, so
 * every request answers with no ad for its keys and the ad views stay hidden.
 */
public class AdvertiseDataManager {
    private static final AdvertiseDataManager INSTANCE = new AdvertiseDataManager();

    public static AdvertiseDataManager getInstance() {
        return INSTANCE;
    }

    public void loadModels(List<String> keys, AdvertiseCallback callback) {
        callback.onLoaded(new HashMap<>());
    }

    public void loadCacheModels(List<String> keys, AdvertiseCallback callback) {
        callback.onLoaded(new HashMap<>());
    }
}

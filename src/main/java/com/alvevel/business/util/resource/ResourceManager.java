/*
 * getFilePath checks the disk on every call and caches nothing. update only notifies listeners and
 * does not check that the file exists.
 */
package com.alvevel.business.util.resource;

import com.obvalia.utils.AppContext;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Downloaded resource files, one per key, kept under files/resource/. update() announces a new
 * file for a key to the listeners.
 */
public class ResourceManager {
    public interface ResourceListener {
        void onResourceUpdated(String key);
    }

    private static final ResourceManager INSTANCE = new ResourceManager();
    /**
     * Copy-on-write: update iterates over a snapshot, so listeners can be added during a
     * notification. Adding the same listener twice keeps only one.
     */
    private final CopyOnWriteArraySet<ResourceListener> listeners = new CopyOnWriteArraySet<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The file's path, or null when no file is there for the key.
     */
    public String getFilePath(String key) {
        // The key is used as the file name under resource. A directory with that name fails isFile
        // and yields null.
        File file = new File(new File(AppContext.get().getFilesDir(), "resource"), key);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public void addListener(ResourceListener listener) {
        listeners.add(listener);
    }

    public void update(String key) {
        for (ResourceListener listener : listeners) {
            listener.onResourceUpdated(key);
        }
    }
}

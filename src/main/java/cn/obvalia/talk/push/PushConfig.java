/*
 * Reads and writes push-related flags in the app's shared preferences through a lazily created
 * singleton.
 */
package cn.obvalia.talk.push;

import app.bootstrap.AppInstances;

public class PushConfig {

    /**
     * The holder class creates the instance only when getInstance first touches it, and the JVM
     * initializes it once.
     */
    private static final class InstanceHolder {
        public static PushConfig INSTANCE = new PushConfig();
    }

    public static PushConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PushConfig() {
    }

    public boolean isPushForbidden() {
        // Returns false when the flag has never been written.
        return AppInstances.getPreferences().getBoolean("key_forbid_palfish_push", false);
    }

    public void setPushStatus(int resultCode) {
        AppInstances.getPreferences().edit().putInt("key_push_status", resultCode).apply();
    }

}

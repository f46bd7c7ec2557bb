package app.route.capability;

import android.app.Activity;

import g.a.a.b.d.f.d_2;

public class CapabilityService {

    /**
     * Provider contract for handling a named action against an Activity.
     */
    public interface CapabilityProvider extends d_2 {
        void handleAction(Activity activity, String action);
    }

    public static CapabilityProvider getCapabilityService() {
        // Looked up again on each call. The cast fails if the registered object does not implement
        // CapabilityProvider.
        return (CapabilityProvider) g.a.a.b.e.a.c().a("/app/capability").A();
    }
}

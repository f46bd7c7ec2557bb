/*
 * Holds the AppServices in a static volatile field: getInstance returns null until setServices
 * runs, and volatile makes a value set on one thread visible on the others.
 */
package app.ui.base;

/**
 * Holds the app's services (set once at start by AppController) for screens and helpers that have
 * no other way to reach them.
 */
public final class ActivityResultHub {
    private static volatile AppServices services;

    private ActivityResultHub() {
    }

    public static void setServices(AppServices appServices) {
        services = appServices;
    }

    public static AppServices getInstance() {
        return services;
    }
}

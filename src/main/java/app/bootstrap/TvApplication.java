/*
 * Supplies the startup version that StartupHelper compares against, and a new PackageChecker as
 * the route config each time one is asked for.
 */
package app.bootstrap;

import com.alvevel.reading.school.PackageChecker;

/**
 * The TV app's Application (named in the manifest).
 */
public class TvApplication extends AppController {

    public TvApplication() {
        instance = this;
    }

    @Override
    public int getStartupVersion() {
        // Raising this number makes StartupHelper mark the next start as first_of_version.
        return 2;
    }

    @Override
    public PackageChecker getRouteConfig() {
        return new PackageChecker();
    }
}

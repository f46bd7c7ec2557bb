/*
 * Tells whether this build is the school app by comparing AppController's package name exactly
 * with com.alvevel.reading.school, and turns the answer into an integer flag.
 */
package com.alvevel.reading.school;

import app.bootstrap.AppController;

public class PackageChecker {

    public boolean isSchoolApp() {
        AppController appController = AppController.getInstance();
        appController.self();
        return "com.alvevel.reading.school".equals(appController.getPackageName());
    }

    /**
     * Returns 1 only when the package name is exactly com.alvevel.reading.school, else 0.
     */
    public int getSchoolFlag() {
        if (isSchoolApp()) {
            return 1;
        }
        return 0;
    }

}

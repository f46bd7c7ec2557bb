/*
 * A ChangeListener whose onChanged is empty, so hooking it registers nothing.
 */
package com.alvevel.reading.app;

import app.events.ChangeListener;

/**
 * The "app" route module. The TV app registers no app-level routes of its own: the web screen is
 * built into the router and the other screens register with their modules.
 */
public class AppModule implements ChangeListener {
    @Override
    public void onChanged() {
    }
}

/*
 * onChanged is empty, so this module adds nothing when it is notified.
 */
package app.modules;

import app.events.ChangeListener;

/**
 * The web module: "/web?url=" and http(s) routes are opened by the router itself (the privacy
 * dialog opens its pages before consent, and so before the modules register), so it has no route
 * to register.
 */
public class WebModule implements ChangeListener {
    @Override
    public void onChanged() {
    }
}

package app.modules;

import app.events.ChangeListener;

/**
 * The web module: "/web?url=" and http(s) routes are opened by the router itself, so it has no
 * route to register.
 */
public class WebModule implements ChangeListener {
    @Override
    public void onChanged() {
    }
}

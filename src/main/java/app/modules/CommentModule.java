/*
 * onChanged does nothing, so this module sets up no route or listener.
 */
package app.modules;

import app.events.ChangeListener;

/**
 * The comment module: comments are not part of this TV app, so it has no route to register.
 */
public class CommentModule implements ChangeListener {
    @Override
    public void onChanged() {
    }
}

package app.modules;

import app.events.ChangeListener;

/**
 * The user module: account screens are not part of this TV app (its sign-in is the QR web page),
 * so it has no route to register.
 */
public class UserModule implements ChangeListener {
    @Override
    public void onChanged() {
    }
}

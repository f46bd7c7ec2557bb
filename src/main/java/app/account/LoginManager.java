/*
 * Only groups the LoginCallback type; the private constructor keeps the class from being
 * instantiated.
 */
package app.account;

/**
 * Login result callbacks (Account.addLoginListener).
 */
public final class LoginManager {
    private LoginManager() {
    }

    public interface LoginCallback {
        void onResult(boolean success, String error);
    }
}

package app.account.auth;

import android.content.Context;

/**
 * The carrier one-key login SDK. The SDK itself is an outside service this project cannot have,
 * so init only keeps the app key it would be started with.
 */
public final class AuthSdk {
    private static String appKey;

    private AuthSdk() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }
}

/*
 * An immutable pair of an error code and a message, both final and set only by the constructor.
 */
package app.base.common;

/**
 * A failed request: the server's error code (or a client-side one such as -1000) and its message.
 */
public class AppError {
    public final int code;
    public final String message;

    public AppError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

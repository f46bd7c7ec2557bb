package com.obvalia.network;

/**
 * Network events posted on the app's event bus as EventMessage types.
 */
public enum NetworkEventType {
    /** A guest called something only a signed-in user may use. */
    kVisitorAuthFail,
    /** The device's connectivity changed. */
    kNetworkChanged
}

/*
 * The app's account events, of which only logout exists.
 */
package framework.service.account;

/**
 * Account events, posted on the app's event bus as EventMessage types.
 */
public enum LoginEventType {
    kLoggedOut
}

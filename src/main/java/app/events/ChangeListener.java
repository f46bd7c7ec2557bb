/*
 * Callback with no arguments that ListenerRegistry.notifyListeners invokes on each registered
 * listener.
 */
package app.events;

public interface ChangeListener {
    void onChanged();
}

/*
 * Keeps one shared registry of change listeners keyed by id and calls each of them when
 * notifyListeners runs.
 */
package app.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {
    private static ListenerRegistry instance = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    private Map<String, ChangeListener> listeners = new ConcurrentHashMap<>();

    /**
     * Reusing an id replaces the earlier listener, and ConcurrentHashMap rejects a null id or
     * listener.
     */
    public void register(String id, ChangeListener listener) {
        listeners.put(id, listener);
    }

    public void notifyListeners() {
        for (String key : listeners.keySet()) {
            listeners.get(key).onChanged();
        }
    }
}

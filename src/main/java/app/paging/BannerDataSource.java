/*
 * Base for item lists shown one item at a time. Subclasses supply the items and the count, and
 * call notifyListUpdate after changing them, which calls every registered listener.
 */
package app.paging;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A list that views show item by item; it tells its list-update listeners when its items change.
 */
public abstract class BannerDataSource<T> {
    /**
     * Kept in a set, so registering the same listener twice still notifies it once and a single
     * unregister removes it; the call order is not fixed.
     */
    private final HashSet<ListUpdateListener> listUpdateListeners = new HashSet<>();

    public abstract T itemAt(int index);

    public abstract int itemCount();

    /**
     * Whether a result object is acceptable; subclasses that check results override it.
     */
    protected boolean checkResult(T object) {
        return true;
    }

    public void registerOnListUpdateListener(ListUpdateListener listener) {
        listUpdateListeners.add(listener);
    }

    public void unregisterOnListUpdateListener(ListUpdateListener listener) {
        listUpdateListeners.remove(listener);
    }

    protected void notifyListUpdate() {
        // Iterates over a copy so a listener may unregister itself or others inside onListUpdate
        // without a ConcurrentModificationException.
        for (ListUpdateListener listener : new ArrayList<>(listUpdateListeners)) {
            listener.onListUpdate();
        }
    }

    public interface ListUpdateListener {
        void onListUpdate();
    }
}

/*
 * Routes an Action to the handler registered under its type's int value, using one process-wide
 * instance created in a lazily loaded holder class.
 */
package app.route.dispatch;

import android.content.Context;
import android.util.SparseArray;

import com.alvevel.business.model.im.Action;

public class ActionDispatcher {
    public SparseArray<ActionHandler> handlers = new SparseArray<>();

    private ActionDispatcher() {
        // Allocated but never used.
        new SparseArray<>();
        new SparseArray<>();
    }

    public static ActionDispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    public boolean dispatch(Context context, Action action) {
        for (int i = 0; i < handlers.size(); i++) {
            int key = handlers.keyAt(i);
            // SparseArray keys are unique, so at most one entry matches. If its handler returns
            // false, no other key matches and the method returns false.
            if (key == action.type().value() && handlers.get(key).handle(context, action)) {
                return true;
            }
        }
        return false;
    }

    public void register(Action.ActionType type, ActionHandler handler) {
        // put replaces any handler already registered for the same type value.
        handlers.put(type.value(), handler);
    }

    private static class DispatcherHolder {
        private static final ActionDispatcher INSTANCE = new ActionDispatcher();
    }
}

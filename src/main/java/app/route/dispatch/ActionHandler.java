/*
 * A single handler contract; returning true makes ActionDispatcher.dispatch return true.
 */
package app.route.dispatch;

import android.content.Context;

import com.alvevel.business.model.im.Action;

public interface ActionHandler {
    boolean handle(Context context, Action action);
}

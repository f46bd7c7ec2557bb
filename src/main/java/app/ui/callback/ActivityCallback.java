/*
 * A single-method callback that receives an Activity.
 */
package app.ui.callback;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}

// AndroidAutoSize stand-in (me.jessyan.autosize, not on Maven Central): adapts one activity (target
// is the activity itself here).
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}

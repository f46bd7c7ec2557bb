/*
 * Event types posted on the event bus; kDestroyAllActivities finishes every registered
 * BaseActivity.
 */
package app.ui.base;

/**
 * Activity消息枚举
 */
public enum ActivityEvent {
    kDestroyAllActivities,
}

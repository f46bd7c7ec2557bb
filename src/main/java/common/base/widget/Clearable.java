package common.base.widget;

/**
 * A view or adapter that drops what it holds when its screen goes away.
 */
public interface Clearable {
    void clear();
}

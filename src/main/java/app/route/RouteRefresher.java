package app.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Adds a no-argument refresh() to the IProvider contract.
 */
public interface RouteRefresher extends IProvider {
    void refresh();
}

package app.route;

import g.a.a.b.d.f.d_2;

/**
 * Adds a no-argument refresh() to the d_2 contract.
 */
public interface RouteRefresher extends d_2 {
    void refresh();
}

/*
 * Adds an isVip() query to the refreshable provider contract.
 */
package app.route.event;

import app.route.RouteRefresher;

public interface VipListener extends RouteRefresher {
    boolean isVip();
}

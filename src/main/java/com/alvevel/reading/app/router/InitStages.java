/*
 * Holds the two startup stages that AppInitializer calls; both have empty bodies.
 */
package com.alvevel.reading.app.router;

public class InitStages {
    public static void initStageOne() {
    }

    public static void initStageTwo() {
    }
}

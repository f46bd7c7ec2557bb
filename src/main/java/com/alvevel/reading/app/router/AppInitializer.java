/*
 * Runs initialization stages one and two, in that order, both from InitStages.
 */
package com.alvevel.reading.app.router;

public class AppInitializer {
    public static void initAll() {
        InitStages.initStageOne();
        InitStages.initStageTwo();
    }
}

/*
 * Process-wide registry that collects FeatureSwitch objects into one shared list, reached through
 * the single INSTANCE.
 */
package com.alvevel.business.util.switches;

import com.alvevel.business.util.feature.FeatureSwitch;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature switches registered by the modules at start.
 */
public class SwitchCenter {
    private static final SwitchCenter INSTANCE = new SwitchCenter();
    private final CopyOnWriteArrayList<FeatureSwitch> switches = new CopyOnWriteArrayList<>();

    public static SwitchCenter getInstance() {
        return INSTANCE;
    }

    public void register(FeatureSwitch featureSwitch) {
        // addIfAbsent compares with equals, so registering the same switch twice keeps one entry;
        // the copy-on-write list lets modules register from any thread.
        switches.addIfAbsent(featureSwitch);
    }
}

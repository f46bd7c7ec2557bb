/*
 * It has only one method, so a switch can be a lambda.
 */
package com.alvevel.business.util.feature;

/**
 * A feature that is on or off.
 */
public interface FeatureSwitch {
    boolean isEnabled();
}

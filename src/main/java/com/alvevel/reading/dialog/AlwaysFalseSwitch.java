/*
 * Singleton FeatureSwitch whose isEnabled always reports false; the nested Holder creates the
 * single instance the first time getInstance is called.
 */
package com.alvevel.reading.dialog;

import com.alvevel.business.util.feature.FeatureSwitch;

public class AlwaysFalseSwitch implements FeatureSwitch {
    static class Holder {
        static AlwaysFalseSwitch INSTANCE = new AlwaysFalseSwitch();
    }

    public static AlwaysFalseSwitch getInstance() {
        return Holder.INSTANCE;
    }

    private AlwaysFalseSwitch() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}

/*
 * The Builder collects the ImageEngine and build wraps it in a new helper. init then stores that
 * helper as the single static instance, replacing any earlier one. A builder with no engine set
 * builds a helper whose engine is null.
 */
package app.common.instance;

import app.image.ImageEngine;

/**
 * The helpers this app instance was started with, built once and installed with init.
 */
public class AppInstanceHelper {
    private static AppInstanceHelper instance;
    private final ImageEngine imageEngine;

    private AppInstanceHelper(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
    }

    public static void init(AppInstanceHelper helper) {
        instance = helper;
    }

    public static class Builder {
        private ImageEngine imageEngine;

        public Builder setImageEngine(ImageEngine engine) {
            imageEngine = engine;
            return this;
        }

        public AppInstanceHelper build() {
            return new AppInstanceHelper(imageEngine);
        }
    }
}

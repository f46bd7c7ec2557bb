package app.image;

/**
 * Holds the app's one image engine.
 */
public final class ImageLoader {
    private static final ImageEngine ENGINE = new ImageEngine();

    private ImageLoader() {
    }

    public static ImageEngine getInstance() {
        return ENGINE;
    }
}

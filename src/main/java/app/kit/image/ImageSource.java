/*
 * Names the kinds of image source; kOrdinaryUri is the only kind.
 */
package app.kit.image;

/**
 * Where an image comes from.
 */
public class ImageSource {
    public enum Type {
        kOrdinaryUri
    }
}

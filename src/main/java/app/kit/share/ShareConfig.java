/*
 * Channel has Share.Platform's targets except kQzone, plus kAll for the panel choice.
 */
package app.kit.share;

/**
 * Share scope of a page's share request: kAll lets the user pick in the share panel, every other
 * value shares straight to that channel.
 */
public class ShareConfig {
    public enum Channel {
        kAll, kWeiXin, kWeiXinCircle, kSina, kQQ, kPalfish
    }
}

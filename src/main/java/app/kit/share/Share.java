/*
 * Share.Platform enumerates the share targets as one constant each.
 */
package app.kit.share;

/**
 * The places a share can go.
 */
public class Share {
    public enum Platform {
        kWeiXin, kWeiXinCircle, kQzone, kSina, kQQ, kPalfish
    }
}

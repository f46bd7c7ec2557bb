/*
 * Holds only the nested corner button type; it is Serializable with final fields, so a button is
 * fixed once built and can travel inside a serialized WebViewParam.
 */
package cn.cydevex.webview;

import java.io.Serializable;

/**
 * Options of one web screen.
 */
public class WebViewConfig {
    /**
     * The top-right corner button: its icon, and the page it opens.
     */
    public static class RightTopCornerParam implements Serializable {
        public final int iconRes;
        public final String url;

        public RightTopCornerParam(int iconRes, String url) {
            this.iconRes = iconRes;
            this.url = url;
        }
    }
}

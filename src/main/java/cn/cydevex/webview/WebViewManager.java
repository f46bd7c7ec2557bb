/*
 * One eagerly created shared instance holds what every web screen reads: the helper, the plugin
 * and the title bar options. init replaces all three together. Until init runs, getHelper and
 * getPlugin return null, while getOptions returns a default Options.
 */
package cn.cydevex.webview;

/**
 * The helper and plugin prototypes and the title bar options every web screen uses.
 */
public class WebViewManager {
    private static final WebViewManager instance = new WebViewManager();
    private IWebViewHelper helper;
    private BaseWebPlugin plugin;
    private Options options = new Options();

    public static WebViewManager getInstance() {
        return instance;
    }

    public void init(IWebViewHelper helper, BaseWebPlugin plugin, Options options) {
        this.helper = helper;
        this.plugin = plugin;
        // A null options falls back to a fresh Options, so getOptions never returns null.
        this.options = options != null ? options : new Options();
    }

    public IWebViewHelper getHelper() {
        return helper;
    }

    public BaseWebPlugin getPlugin() {
        return plugin;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        public boolean enableTitleBar;
        /**
         * In px; 0 keeps the layout's size.
         */
        public int titleTextSize;
        public boolean enableShare;
        /**
         * Icons and colors are package-private: they are written through the setters and read only
         * from inside this package. Left unset, they stay 0.
         */
        int backIcon;
        int shareIcon;
        int titleBarColor;
        int titleColor;

        public void setBackIcon(int resId) {
            backIcon = resId;
        }

        public void setShareIcon(int resId) {
            shareIcon = resId;
        }

        public void setTitleBarColor(int color) {
            titleBarColor = color;
        }

        public void setTitleColor(int color) {
            titleColor = color;
        }
    }
}

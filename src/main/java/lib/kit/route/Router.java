/*
 * Routes in-app URLs to screens. Route modules register handlers on the singleton under exact
 * paths or ":name" patterns. open sends http(s) URLs straight to the web screen. Otherwise it
 * splits off the path and adds the query pairs to params, handles "/web" itself, and asks match
 * for a handler, which may add more params from pattern segments. Registration, matching and the
 * visit records share the instance lock.
 */
package lib.kit.route;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.obvalia.utils.LogUtil;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.kit.data.Param;
import cn.cydevex.webview.WebViewActivity;

/**
 * The app's in-app URL router. A route is "/path?key=value&...": the route modules register
 * their paths (a ":name" segment matches any one segment and is handed on as the param "name"),
 * the query values are handed on as they stand in the URL (still URL-encoded; handlers decode
 * them), "/web?url=<encoded url>" and plain http(s) URLs open the web screen. An unknown route
 * is logged and gives false.
 */
public class Router {
    private static final Router instance = new Router();
    /**
     * The most records kept before the oldest is dropped.
     */
    private static final int MAX_RECORDS = 20;

    /**
     * Keeps registration order, so when several patterns fit one path the first registered wins.
     */
    private final Map<String, RouteHandler> handlers = new LinkedHashMap<>();
    private final ArrayList<Pair<String, String>> records = new ArrayList<>();

    public interface RouteHandler {
        boolean handle(Activity activity, Param params);
    }

    /**
     * Starts the given activity with the params as intent extras.
     */
    public static class Route implements RouteHandler {
        private final Class<?> target;

        public Route(Class<?> target) {
            this.target = target;
        }

        @Override
        public boolean handle(Activity activity, Param params) {
            Intent intent = new Intent(activity, target);
            JSONObject json = params.toJSONObject();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.opt(key);
                // JSON null values are skipped and never become extras.
                if (json.isNull(key)) {
                    continue;
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) (Long) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) (Boolean) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
            activity.startActivity(intent);
            return true;
        }
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * Registering a pattern again replaces its handler.
     */
    public synchronized void register(String pattern, RouteHandler handler) {
        handlers.put(pattern, handler);
    }

    public boolean open(Activity activity, String url) {
        return open(activity, url, null);
    }

    /**
     * Params passed in may be null. Query values are put after them, so a query key replaces a
     * passed value of the same name.
     */
    public boolean open(Activity activity, String url, Param params) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Full http(s) URLs open the web screen directly, and params are not used.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.open(activity, url);
            return true;
        }
        if (params == null) {
            params = new Param();
        }
        int queryStart = url.indexOf('?');
        String path = queryStart < 0 ? url : url.substring(0, queryStart);
        if (queryStart >= 0) {
            // "/book/12?from=home&x&=v" gives path "/book/12" and the param from=home. "x" has no
            // '=' and "=v" has an empty key, so both are skipped.
            for (String pair : url.substring(queryStart + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        if ("/web".equals(path)) {
            String webUrl = params.getString("url");
            if (TextUtils.isEmpty(webUrl)) {
                return false;
            }
            // The url value is still encoded from the query, so it is decoded here before opening.
            WebViewActivity.open(activity, URLDecoder.decode(webUrl));
            return true;
        }
        RouteHandler handler = match(path, params);
        if (handler == null) {
            LogUtil.log("Router: no route for " + url);
            return false;
        }
        return handler.handle(activity, params);
    }

    /**
     * An exact path wins over a pattern; the values of a matching pattern's ":name" segments are
     * put into params.
     */
    private synchronized RouteHandler match(String path, Param params) {
        // An exact registration is tried first, so "/book/list" beats a pattern "/book/:id".
        RouteHandler handler = handlers.get(path);
        if (handler != null) {
            return handler;
        }
        // A leading slash yields an empty first segment, so "/book/12" splits into "", "book" and
        // "12".
        String[] segments = path.split("/");
        for (Map.Entry<String, RouteHandler> entry : handlers.entrySet()) {
            String[] pattern = entry.getKey().split("/");
            // Only patterns that contain a ":" segment and have the same segment count are
            // compared.
            if (pattern.length != segments.length || !entry.getKey().contains("/:")) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < pattern.length && matches; i++) {
                // A ":" segment fits any value; other segments must match exactly. The loop stops
                // at the first mismatch.
                matches = pattern[i].startsWith(":") || pattern[i].equals(segments[i]);
            }
            if (matches) {
                for (int i = 0; i < pattern.length; i++) {
                    if (pattern[i].startsWith(":")) {
                        // With pattern "/book/:id" and path "/book/12", params gains id=12,
                        // replacing any query value named id.
                        params.put(pattern[i].substring(1), segments[i]);
                    }
                }
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps the latest opened pages as (page, encoded url) records, oldest dropped first.
     */
    public synchronized void addRecord(Pair<String, String> record) {
        // At size 21 the first record is removed, leaving the latest twenty.
        records.add(record);
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }
}

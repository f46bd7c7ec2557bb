/*
 * Routes page calls to native handlers and sends their answers back. The process-wide instance
 * holds the application context, which analytics uses, and an enabled flag that turns every call
 * away while false. A Call wraps the page's JSON and its web view. A CallHandler looks up the web
 * view's handler by module and method and runs it with the call's params. As Responder, it wraps
 * each result with the call's callbackId, passes it through an optional decorator to the page,
 * then gives an optional reporter a sink that logs analytics.
 */
package cn.cydevex.web;

import android.content.Context;

import app.analytics.Analytics;
import app.kit.data.Param;
import app.kit.share.Share;
import app.kit.share.ShareConfig;

import cn.cydevex.webview.BaseWebView;

import com.obvalia.utils.LogUtil;

import java.io.Serializable;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS bridge: a page call module.method goes through BridgeRouter to the handler its web view
 * registered, and the handler's answer goes back to the page.
 */
public class WebBridge {
    private static final WebBridge instance = new WebBridge();
    private Context context;
    /**
     * Checked on every call in CallHandler.handle, so turning it off refuses calls without
     * unregistering any handler.
     */
    private boolean enabled = true;

    public static WebBridge getInstance() {
        return instance;
    }

    /**
     * Stores the application context, not the given one, so the singleton holds no activity; a
     * null config turns the new channel off.
     */
    public static void init(Context context, Config config) {
        instance.context = context.getApplicationContext();
        BridgeRouter.setUseNewChannel(config != null && config.useNewChannel);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Config {
        /**
         * Timing fields on the answers of calls other than http.post (BridgeTimingHandler).
         */
        public boolean useNewChannel;
    }

    public interface Handler {
        /**
         * Returns true when the handler took the call; it answers through the responder, now or
         * later.
         */
        boolean handle(Param data, Responder responder) throws JSONException;
    }

    public interface Responder {
        void respond(Object result);
    }

    public interface Reporter {
        void report(Map<String, Object> fields);
    }

    public interface ShareCallback {
        void onShare(Share.Platform platform);
    }

    public interface ShareListener {
        void share(Param data, ShareCallback callback, ShareConfig.Channel channel);

        void shareCard(Serializable card);

        boolean canShare();
    }

    public enum PageStatus {
        kStarted, kFinished, kError
    }

    public interface PageListener {
        void onPageStatus(PageStatus status);

        void onPageTitle(PageTitle title);
    }

    /**
     * One call from a page: {"module", "method", "params", "callbackId"}.
     */
    public static class Call {
        final BaseWebView webView;
        private final JSONObject json;

        public Call(BaseWebView webView, JSONObject json) {
            this.webView = webView;
            this.json = json;
        }

        /**
         * optString gives "" for a missing key, so a call without a module looks up a key such as
         * ".info"; params() is null when absent.
         */
        public String module() {
            return json.optString("module");
        }

        public String method() {
            return json.optString("method");
        }

        public JSONObject params() {
            return json.optJSONObject("params");
        }

        String callbackId() {
            return json.optString("callbackId");
        }
    }

    /**
     * Runs one call on its handler. The decorator may add fields to each answer before it goes to
     * the page, the reporter is given a sink for the call's figures.
     */
    public static class CallHandler implements Responder {
        private final WebBridge bridge;
        private final Call call;
        private final Function1<JSONObject, Object> decorator;
        private final Function1<Reporter, Object> reporter;

        public CallHandler(WebBridge bridge, Call call, Function1<JSONObject, Object> decorator,
                           Function1<Reporter, Object> reporter) {
            this.bridge = bridge;
            this.call = call;
            this.decorator = decorator;
            this.reporter = reporter;
        }

        public boolean handle() {
            // The key joins module and method with a dot: {"module":"core","method":"info"} gives
            // "core.info", the same form BaseWebView registers handlers under.
            String key = call.module() + "." + call.method();
            Handler handler = call.webView.findHandler(call.module(), call.method());
            if (!bridge.enabled || handler == null) {
                LogUtil.d("bridge call not handled: " + key);
                return false;
            }
            try {
                // The handler gets this object as responder and may answer before or after handle
                // returns. A false from the handler, no handler, a disabled bridge or a
                // JSONException all give false.
                boolean taken = handler.handle(new Param(call.params()), this);
                if (!taken) {
                    LogUtil.d("bridge call not taken: " + key);
                }
                return taken;
            } catch (JSONException e) {
                LogUtil.e("bridge call failed: " + key + " " + e.getMessage());
                return false;
            }
        }

        @Override
        public void respond(Object result) {
            JSONObject answer = new JSONObject();
            try {
                // The answer takes the form {"callbackId":..., "data":...}, with data converted by
                // Param.toJson.
                answer.put("callbackId", call.callbackId());
                answer.put("data", Param.toJson(result));
            } catch (JSONException ignored) {
                // keys are plain strings
            }
            // The decorator changes the answer in place before it is sent; its return value is
            // ignored.
            if (decorator != null) {
                decorator.invoke(answer);
            }
            call.webView.answer(answer);
            // The reporter runs only after the page has the answer; each report logs a
            // web_bridge_timing event keyed by module.method with the given fields.
            if (reporter != null) {
                reporter.invoke(new Reporter() {
                    @Override
                    public void report(Map<String, Object> fields) {
                        Analytics.onEvent(bridge.context, "web_bridge_timing",
                                call.module() + "." + call.method(), fields);
                    }
                });
            }
        }
    }
}

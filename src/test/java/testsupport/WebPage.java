/*
 * Plays the page script's side of the app's bridge through Robolectric's ShadowWebView. call sends
 * a JSON message to the NativeBridge object's call(String) and idles the looper so an immediate
 * answer is already evaluated. answer and answerTo parse the app's last evaluated script. Callback
 * ids count up per WebPage object, so ids from separate objects can repeat.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cydevex.webview.BaseWebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * The page shown in an activity's web view, as its script sees the app: bridge calls go out
 * through the NativeBridge interface the web view gave the page, answers come back through the
 * script the app evaluates; the page's title and link clicks reach the web view's clients.
 */
public class WebPage {
    public final BaseWebView view;
    private final WebView engine;
    /**
     * The last callback id used; the first call sends "1".
     */
    private int nextId;

    public WebPage(Activity activity) {
        view = (BaseWebView) find(activity.getWindow().getDecorView(), BaseWebView.class::isInstance);
        engine = (WebView) view.getView();
    }

    /** window.NativeBridge.call({module, method, params, callbackId}); returns the callbackId. */
    public String call(String module, String method, JSONObject params) throws Exception {
        String id = String.valueOf(++nextId);
        Object bridge = shadowOf(engine).getJavascriptInterface("NativeBridge");
        // The method is looked up on the bridge's runtime class and made accessible, so it works
        // whatever that class's visibility is.
        Method call = bridge.getClass().getDeclaredMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, new JSONObject().put("module", module).put("method", method)
                .put("params", params).put("callbackId", id).toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return id;
    }

    /** The last answer the page got ({callbackId, data, ...}), or null. */
    public JSONObject answer() throws Exception {
        String js = shadowOf(engine).getLastEvaluatedJavascript();
        // Takes the text after the last "onBridgeAnswer(" (15 characters) up to, not including,
        // the final character, which is taken to be the closing parenthesis. For example,
        // "x.onBridgeAnswer({...})" yields "{...}".
        return js == null ? null : new JSONObject(js.substring(js.lastIndexOf("onBridgeAnswer(") + 15, js.length() - 1));
    }

    /** The data of the last answer if it answers the given call, else null. */
    public Object answerTo(String id) throws Exception {
        JSONObject answer = answer();
        // Data that is null comes back as JSONObject.NULL, which is how an empty answer is told
        // apart from no answer.
        return answer != null && id.equals(answer.getString("callbackId")) ? answer.get("data") : null;
    }

    public void title(String title) {
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, title);
    }

    /** A link the page follows; true when the app took it. */
    public boolean follow(String url) {
        // Goes through the app's WebViewClient, as a link click on the page would.
        return shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, url);
    }

    /** The first view under root (itself included) that matches. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // Depth-first, children in order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under root that shows the text. */
    public static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }
}

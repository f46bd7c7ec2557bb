package app.share;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.Analytics;
import cn.cydevex.web.CommonParams;

import com.obvalia.network.HostManager;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkSettings;
import com.obvalia.network.UploadTask;
import com.obvalia.utils.AppCategory;
import com.obvalia.utils.AppContext;

import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class ApiHelper {

    /**
     * 1 means test, which isTestEnv checks; 2 selects the alternate host list and host; any other
     * value follows the non-2 branches.
     */
    public static int environment = 1;
    /**
     * Set only by init. getHostCandidates always reads it, and getApiHost and getLogHost read it
     * whenever they don't return the override host.
     */
    private static ShareData domains;

    public static void initNetwork() {
        // Reads domains through getHostCandidates, so a null config here throws
        // NullPointerException.
        HostManager.init(AppContext.get(), getHostCandidates(), getHosts(), isTestEnv());
    }

    private static String[] getHosts() {
        if (environment == 2){
            return HostManager.ALTERNATE_HOSTS;
        }
        return HostManager.DEFAULT_HOSTS;
    }

    private static String[] getHostCandidates() {
        if (environment == 2){
            // Environment 2 offers one candidate, the alternate host; every other value offers the
            // API host and then the backup host.
            return new String[]{domains.getAlternateHost()};
        }else {
            return new String[]{domains.getApiHost(), domains.getBackupHost()};
        }
    }

    /**
     * The new value applies to the next URL built. The host arrays passed to HostManager were
     * chosen when initNetwork ran.
     */
    public static void setEnvironment(int env) {
        environment = env;
    }

    /**
     * When cate is present, its value is passed on; optInt falls back to the default category only
     * if that value isn't numeric. For example, {"cate": 3} goes to fillWithCate with 3, while {}
     * goes to fill.
     */
    public static void fillCommonParams(JSONObject params) {
        if (!params.has("cate")) {
            CommonParams.fill(params, false);
        } else {
            CommonParams.fillWithCate(params, false, params.optInt("cate", AppCategory.getDefault()));
        }
    }

    public static HttpCanceller requestUpload(String path,
            Collection<NetworkSettings.FilePart> files,
            JSONObject params,
            HttpCanceller.Listener listener
    ) {
        NetworkSettings ns = NetworkSettings.with(AppContext.get());
        HttpCanceller request = new UploadTask(
                buildUrl(path),
                ns,
                files,
                params,
                listener
        );
        // If the executor rejects the task, the event is reported with the path as its section,
        // and the same task object is still returned.
        try {
            request.execute();
        } catch (RejectedExecutionException e) {
            reportEvent(AppContext.get(), "RejectedExecutionException", path);
        }
        return request;
    }

    public static String getSessionId() {
        return CommonParams.getSessionId();
    }

    public static HttpTask requestAsync(String path,
            JSONObject params,
            HttpCanceller.Listener listener
    ) {
        return doRequest(true, path, params, listener);
    }

    private static HttpTask doRequest(boolean identityRequired, String path, JSONObject params, HttpCanceller.Listener listener) {
        NetworkSettings ns = NetworkSettings.with(AppContext.get());

        HttpTask request = new HttpTask(
                buildUrl(path),
                ns,
                params,
                listener);

        // Same rejection handling as requestUpload.
        try {
            request.execute();
        } catch (RejectedExecutionException e) {
            reportEvent(AppContext.get(), "RejectedExecutionException", path);
        }
        return request;
    }

    private static String buildUrl(String path) {
        StringBuilder builder = new StringBuilder();
        return builder.append("https://")
                .append(getApiHost())
                .append("/klian")
                .append(path).toString();
    }

    /**
     * A non-empty override host from HostManager wins in every environment. Otherwise, environment
     * 2 uses the alternate host and any other value uses the API host.
     */
    private static String getApiHost() {
        String url = HostManager.getOverrideHost();
        if (!TextUtils.isEmpty(url)){
            return url;
        }

        if (environment == 2){
            return domains.getAlternateHost();
        }else {
            return domains.getApiHost();
        }
    }

    public static void reportEvent(Context context, String event, String section) {
        Analytics.onEvent(context, event, section);
    }

    public static void init(Context context, ShareData config) {
        domains = config;
        // Registers fillCommonParams as the params handler, so requests built on these settings get
        // the common params filled.
        NetworkSettings.with(context).setParamsHandler(new NetworkSettings.ParamsHandler() {
            @Override
            public void handle(JSONObject jsonObject) {
                fillCommonParams(jsonObject);
            }
        });
    }

    public static boolean isTestEnv(){
        return environment == 1;
    }

    @Deprecated
    public static HttpTask requestLegacy(String path, JSONObject params, HttpCanceller.Listener listener) {
        return doRequest(false, path, params, listener);
    }

    /**
     * The tag is attached only after doRequest has already called execute.
     */
    public static HttpTask requestWithTag(Object tag, String path, JSONObject params,
            HttpCanceller.Listener listener) {
        HttpTask request = doRequest(false, path, params, listener);
        request.setTag(tag);
        return request;
    }

    private static String getLogHost() {
        // In environment 1 the log host is returned without consulting the override host, unlike
        // getApiHost.
        if (environment == 1){
            return domains.getLogHost();
        }

        // Outside environment 1, an override host wins, else the alternate host. So environment 3
        // logs to the alternate host, while getApiHost would give it the API host.
        String host = HostManager.getOverrideHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        return domains.getAlternateHost();
    }

    public static String buildFullUrl(String path) {
        return "https://" + getLogHost() + "/klian" + path;
    }

    /**
     * Public route to buildUrl, which BaseRequest uses for its request URL.
     */
    public static String buildUrlPath(String path) {
        return buildUrl(path);
    }
}

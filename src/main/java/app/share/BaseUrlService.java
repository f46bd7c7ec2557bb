/*
 * Looks up the base-URL provider through ARouter once and hands out that single result, logging on
 * each call where it is null.
 */
package app.share;

import com.obvalia.utils.LogUtil;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseUrlService {
    public interface BaseUrlProvider extends IProvider {
        String getBaseUrl();
    }

    /**
     * The holder class is loaded on the first getService call, and a null lookup result stays
     * cached without being retried.
     */
    private static class ServiceHolder {
        private static final BaseUrlProvider service = 
            (BaseUrlProvider) ARouter.getInstance().build("/app/hardcode/baseurl").navigation();
    }

    public static BaseUrlProvider getService() {
        BaseUrlProvider provider = ServiceHolder.service;
        if (provider == null) {
            LogUtil.log("should pronounce service /app/hardcode/baseurl");
        }
        return provider;
    }
}

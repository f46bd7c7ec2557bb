package app.share;

import com.obvalia.utils.LogUtil;

import g.a.a.b.d.f.d_2;

/**
 * Gives access to the service registered under "/app/hardcode/baseurl".
 */
public class BaseUrlService {
    public interface BaseUrlProvider extends d_2 {
        String getBaseUrl();
    }

    /**
     * The JVM initialises this holder on the first getService call, and only once, so the lookup
     * runs lazily and a null result stays cached.
     */
    private static class ServiceHolder {
        private static final BaseUrlProvider service = 
            (BaseUrlProvider) g.a.a.b.e.a.c().a("/app/hardcode/baseurl").A();
    }

    public static BaseUrlProvider getService() {
        BaseUrlProvider provider = ServiceHolder.service;
        // A null provider is logged on every call, but null is still returned, so callers must
        // check.
        if (provider == null) {
            LogUtil.log("should pronounce service /app/hardcode/baseurl");
        }
        return provider;
    }
}

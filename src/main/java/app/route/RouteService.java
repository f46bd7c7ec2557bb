/*
 * Looks up whatever ARouter has registered at a path and returns it untyped.
 */
package app.route;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteService {
    public static Object getService(String path) {
        return ARouter.getInstance().build(path).navigation();
    }
}

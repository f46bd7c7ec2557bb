/*
 * Fetches the provider ARouter registers at /app/capability, cast to an interface whose one method
 * takes an activity and an action string.
 */
package app.route.capability;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class CapabilityService {

    public interface CapabilityProvider extends IProvider {
        void handleAction(Activity activity, String action);
    }

    public static CapabilityProvider getCapabilityService() {
        return (CapabilityProvider) ARouter.getInstance().build("/app/capability").navigation();
    }
}

/*
 * Receives the push service's client-id broadcast and forwards the id to PushBinder. Two receivers
 * share handleIntent: instances of this class, and a static anonymous receiver that register
 * attaches to the application context for the same action. Only that one action is handled, and
 * the id is passed on through PushBinder.onClientId.
 */
package cn.obvalia.talk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obvalia.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class PushReceiver extends BroadcastReceiver {
    /**
     * The push service's client id arrives in the extra "clientid".
     */
    public static final String ACTION_CLIENT_ID = "cn.obvalia.talk.push.CLIENT_ID";

    private static Set<Object> receivers = new HashSet<>();
    private static Set<Object> pipeReceivers = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("StaticReceiver action: " + intent.getAction());
        handleIntent(intent);
    }

    private static void handleIntent(Intent intent) {
        String clientId = intent.getStringExtra("clientid");
        // The action must match and the "clientid" extra must be present; any other action, or a
        // missing id, is logged and then ignored.
        if (ACTION_CLIENT_ID.equals(intent.getAction()) && clientId != null) {
            PushBinder.getInstance().onClientId(clientId);
        }
    }

    /**
     * Kept in a static field so every call to register uses the same object. Because it is
     * registered on the application context, it is not tied to any single activity.
     */
    private static BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("DynamicReceiver action: " + intent.getAction());
            handleIntent(intent);
        }
    };

    public static void register(Context context) {
        // The push service runs in the app's process; its broadcasts need no export.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(dynamicReceiver, new IntentFilter(ACTION_CLIENT_ID),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(dynamicReceiver, new IntentFilter(ACTION_CLIENT_ID));
        }
    }

}

package cn.obvalia.talk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvalia.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point for broadcasts declared in the manifest. It logs the action, then passes the intent
 * to handleIntent.
 */
public class PushReceiver extends BroadcastReceiver {

    private static Set<Object> receivers = new HashSet<>();
    private static Set<Object> pipeReceivers = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("StaticReceiver action: " + intent.getAction());
        handleIntent(intent);
    }

    private static void handleIntent(Intent intent) {
    }

    /**
     * Receiver for broadcasts registered in code. It shares handleIntent, so both delivery paths
     * are handled the same way.
     */
    private static BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("DynamicReceiver action: " + intent.getAction());
            handleIntent(intent);
        }
    };

    public static void register(Context context) {
    }

}

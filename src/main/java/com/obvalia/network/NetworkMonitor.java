/*
 * init registers one receiver for connectivity broadcasts on the application context, so the
 * receiver outlives any activity. Every broadcast becomes a kNetworkChanged event without checking
 * what changed. The event carries only its type, not the new state.
 */
package com.obvalia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

/**
 * Watches connectivity and posts kNetworkChanged on each change.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private boolean registered;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Guards against registering a second receiver, which would post each change twice.
        if (registered) {
            return;
        }
        registered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                EventBus.getDefault().post(new EventMessage(NetworkEventType.kNetworkChanged));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

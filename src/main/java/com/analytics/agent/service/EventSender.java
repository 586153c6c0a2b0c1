/*
 * Android service that runs once per start command. It launches a CacheSender thread for each
 * SwitchGate category whose checkEnabled result is 1, then stops itself while those threads keep
 * running.
 */
package com.analytics.agent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixredor.sdk.gate.SwitchGate;
import com.welterex.sdk.analytics.cache.CacheSender;

/**
 * Uploads the cached records of every type the network and the switch gate allow, each type on
 * its own CacheSender thread.
 */
public class EventSender extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (String type : SwitchGate.categories) {
            if (SwitchGate.checkEnabled(this, type) == 1) {
                new CacheSender(getApplicationContext(), type).start();
            }
        }
        // stopSelf with startId stops the service only if no newer start request has arrived
        // since.
        stopSelf(startId);
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }
}

// Stand-in for the vendor's event-delegation service, which sends a PendingIntent when a matching
// broadcast arrives. Stock Android has no such service (getSystemService("semeventdelegator")
// gives null); this one does the same with a receiver registered on the given context, and hands
// on the broadcast's data and extras with its action in action_origin, as the service relays it.
package com.samsung.android.sepunion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class SemEventDelegationManager {
    private final Context context;
    private final Map<PendingIntent, BroadcastReceiver> receivers = new HashMap<>();

    public SemEventDelegationManager(Context context) {
        this.context = context;
    }

    public void registerPendingIntent(IntentFilter filter, final PendingIntent pendingIntent, int flags, String permission) {
        unregisterPendingIntent(filter, pendingIntent);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    pendingIntent.send(c, 0, new Intent(intent).putExtra("action_origin", intent.getAction()));
                } catch (PendingIntent.CanceledException e) {
                    unregisterPendingIntent(null, pendingIntent);
                }
            }
        };
        receivers.put(pendingIntent, receiver);
        context.registerReceiver(receiver, filter, permission, null, Context.RECEIVER_EXPORTED);
    }

    public void unregisterPendingIntent(IntentFilter filter, PendingIntent pendingIntent) {
        BroadcastReceiver receiver = receivers.remove(pendingIntent);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}

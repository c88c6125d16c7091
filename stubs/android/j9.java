// Stand-in for the support library's local broadcasts: delivers an intent on the main looper to the receivers kept here.
package android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class j9 {
    public static j9 instance;
    public Context context;
    public Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();

    public static j9 a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new j9();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        this.receivers.put(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        this.receivers.remove(receiver);
    }

    public void a(final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<BroadcastReceiver, IntentFilter> entry : new HashMap<>(j9.this.receivers).entrySet()) {
                    if (entry.getValue().match(null, intent, false, "j9") >= 0) {
                        entry.getKey().onReceive(j9.this.context, intent);
                    }
                }
            }
        });
    }
}

// Stand-in for the in-app billing library: there is no store here, so a purchase is unpaid.
package android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class qk {
    public static final int REQUEST_CODE = 2061;
    public Context a_3;
    public IBinder b;
    public ServiceConnection i;
    public Listener listener;

    public interface Listener {
        void onPurchased(String sku);

        void onFailed(String sku);
    }

    public qk(Context context, Listener listener) {
        this.a_3 = context;
        this.listener = listener;
        this.i = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                qk.this.b = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                qk.this.b = null;
            }
        };
        context.bindService(new Intent("billing.BIND").setPackage("store"), this.i, Context.BIND_AUTO_CREATE);
    }

    public boolean d() {
        return this.b != null;
    }

    public void purchase(Activity activity, String sku) {
        this.listener.onFailed(sku);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || data == null || !data.hasExtra("sku")) {
            return false;
        }
        this.listener.onPurchased(data.getStringExtra("sku"));
        return true;
    }
}

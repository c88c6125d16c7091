/*
 * Abstract base for ad helpers: subclasses set context, placement and adProvider, and implement
 * init, prepare and isReady.
 */
package android;

import android.content.Context;

import com.tapjoy.TJPlacement;

public abstract class AdsHelper {
    public Context context;
    public TJPlacement placement;
    public AdProvider adProvider;

    public interface AdProvider {
        boolean isReady();

        void show();

        void send(String data);
    }

    public abstract boolean isReady();

    public abstract void init();

    public abstract void prepare();
}

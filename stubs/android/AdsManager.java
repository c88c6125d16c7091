// Stand-in for the ad SDK's lifecycle manager: keeps whether the activity in front is paused.
package android;

import android.app.Activity;

public class AdsManager {
    public static AdsManager instance = new AdsManager();
    public boolean paused;

    public static AdsManager getInstance() {
        return instance;
    }

    public void pause(Activity activity) {
        this.paused = true;
    }

    public void resume(Activity activity) {
        this.paused = false;
    }
}

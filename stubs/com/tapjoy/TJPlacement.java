// Stand-in for the Tapjoy ad service: content is ready once requested while connected.
package com.tapjoy;

public class TJPlacement {
    public String name;
    public TJPlacementListener listener;
    public boolean contentReady;

    public TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /**
     * Reports ready synchronously; the real SDK fetches content over the network first.
     */
    public void requestContent() {
        if (Tapjoy.connected) {
            this.contentReady = true;
            this.listener.onContentReady(this);
        }
    }

    public boolean isContentReady() {
        return this.contentReady;
    }

    public void showContent() {
        if (this.contentReady) {
            this.contentReady = false;
            this.listener.onContentDismiss(this);
        }
    }

    public String getName() {
        return this.name;
    }
}

// Stand-in for the Tapjoy ad service.
package com.tapjoy;

public interface TJPlacementListener {
    void onContentReady(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);
}

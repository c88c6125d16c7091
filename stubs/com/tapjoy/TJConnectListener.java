// Stand-in for the Tapjoy ad service.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
}

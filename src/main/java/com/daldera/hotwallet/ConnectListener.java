/*
 * Only a holder for the callback interface that ElectrumConnection runs on connect.
 */
package com.daldera.hotwallet;

public class ConnectListener {

    /**
     * Runs once when the connection it was added to comes up.
     */
    public interface OnConnectedAction {
        void onConnected();
    }
}

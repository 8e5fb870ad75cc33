/*
 * Receives incoming messages, status changes and repeated connect-abort errors from the master.
 */
package com.cyletro.rdisplay.engine.protocol;

public interface MasterCallback {
    void onMessageReceived(byte[] message);
    void onStatusChanged(int status);
    void onError();
}

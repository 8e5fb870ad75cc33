/*
 * Opens, reports and closes the connection that the master's threads drive.
 */
package com.cyletro.rdisplay.engine.protocol;

public interface ConnectionFactory {
    void disconnect();
    ConnectionStreams connect();
    int getState();
}

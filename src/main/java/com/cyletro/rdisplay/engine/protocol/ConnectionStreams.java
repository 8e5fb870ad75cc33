/*
 * Holds the input and output streams of one opened connection and closes both on request.
 */
package com.cyletro.rdisplay.engine.protocol;

import com.cyletro.rdisplay.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ConnectionStreams {
    public final InputStream input;
    public final OutputStream output;

    public ConnectionStreams(InputStream inputStream, OutputStream outputStream) {
        this.input = inputStream;
        this.output = outputStream;
    }

    /**
     * Closes input, then output, skipping null streams; a failure on one is logged and does not
     * stop the other from closing, and nothing is rethrown.
     */
    public final void closeStreams() {
        if (this.input != null) {
            try {
                this.input.close();
            } catch (IOException e) {
                DebugLog.warnThrowable("ConnectionFactory.Streams", "IO error occured while closing input stream.", e);
            } catch (Exception e) {
                DebugLog.warnThrowable("ConnectionFactory.Streams", "Error occured while closing input stream.", e);
            }
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException e) {
                DebugLog.warnThrowable("ConnectionFactory.Streams", "IO error occured while closing output stream.", e);
            } catch (Exception e) {
                DebugLog.warnThrowable("ConnectionFactory.Streams", "Error occured while closing output stream.", e);
            }
        }
    }
}

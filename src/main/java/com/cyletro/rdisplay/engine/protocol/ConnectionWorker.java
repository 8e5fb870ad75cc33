/*
 * Runs the master's connection loop until running is cleared. Each pass reads the factory state: a
 * connection already present (3) is dropped, states 0 and 1 only publish the status and wait, and
 * other states call connect with the connecting flag raised for BtStatusWorker. On success it
 * builds and starts a TransportProtocol over the streams, then stays in an inner loop that
 * publishes status changes, leaves when the state is no longer 3, and disconnects after 25 seconds
 * without incoming data. Afterwards the layer is stopped, streams closed and the factory
 * disconnected before the next pass. An exception escaping the outer loop ends the thread.
 */
package com.cyletro.rdisplay.engine.protocol;

import com.cyletro.rdisplay.engine.telegram.TransportProtocol;
import com.cyletro.rdisplay.util.DebugLog;

final class ConnectionWorker implements Runnable {

    /**
     * Used both as the pause between retries and as the longest wait per pass of the communicate
     * loop.
     */
    private static final int pollIntervalMs = 1000;
    final BipMaster master;

    ConnectionWorker(BipMaster bipMaster) {
        this.master = bipMaster;
    }

    /**
     * Interrupts are swallowed, so the running flag is the only stop signal.
     */
    private static void sleepBeforeRetry() {
        try {
            Thread.sleep(pollIntervalMs);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public final void run() {
        DebugLog.verbose("BipMaster", "WorkerThread: run started.");
        try {
            while (this.master.running) {
                DebugLog.debug("BipMaster", "New loop pass.");
                int state = this.master.connectionFactory.getState();
                // A connection reported before this worker called connect has no transport layer,
                // so it is dropped and retried after a pause.
                if (3 == state) {
                    DebugLog.warn("BipMaster", "Unexpected connection is established - disconnecting.");
                    this.master.connectionFactory.disconnect();
                    sleepBeforeRetry();
                } else {
                    int normalized = BipMaster.normalizeStatus(state);
                    // Only changes are published; example: status 0 and factory state 2 give
                    // status 2 and onStatusChanged(2).
                    if (normalized != this.master.status) {
                        int previousStatus = this.master.status;
                        this.master.status = normalized;
                        synchronized (this.master.callbackLock) {
                            if (this.master.callback != null) {
                                DebugLog.debug("BipMaster", "Dispatching connection status change: prev: " + previousStatus + ", current: " + this.master.status);
                                this.master.callback.onStatusChanged(this.master.status);
                            }
                        }
                    }
                    // States 0 and 1 skip connect and only retry after a pause.
                    if (state == 0 || 1 == state) {
                        sleepBeforeRetry();
                    } else {
                        DebugLog.debug("BipMaster", "Calling ConnectionFactory's connect function...");
                        ConnectionStreams streams = null;
                        try {
                            // Raising the flag under btLock lets BtStatusWorker abort this call;
                            // the finally clears it and the failure count even if connect throws,
                            // which then ends the thread through the outer catch.
                            synchronized (this.master.btLock) {
                                this.master.connecting = true;
                            }
                            streams = this.master.connectionFactory.connect();
                        } finally {
                            synchronized (this.master.btLock) {
                                this.master.connecting = false;
                                this.master.btFailureCount = 0;
                            }
                        }
                        if (streams != null) {
                            DebugLog.debug("BipMaster", "Connection established.");
                        } else {
                            DebugLog.debug("BipMaster", "Connection isn't established.");
                        }
                        if (streams == null) {
                            sleepBeforeRetry();
                        } else {
                            try {
                                DebugLog.debug("BipMaster", "Channel openned attempting to establish communication over BIP transport protocol.");
                                // Discard reports from an earlier link must not count toward the
                                // limit on this one.
                                this.master.discardCount = 0;
                                DebugLog.debug("BipMaster", "Creating transport protocol layer...");
                                synchronized (this.master.transportLock) {
                                    // The master is passed as callback, so received data,
                                    // flow-control and broken-channel reports reach it.
                                    this.master.transportLayer = new TransportProtocol(streams.input, streams.output, this.master.destinationAddress, this.master.sourceAddress, this.master);
                                }
                                DebugLog.debug("BipMaster", "Transport protocol layer created.");
                                DebugLog.debug("BipMaster", "Starting transport protocol layer...");
                                this.master.transportLayer.start();
                                DebugLog.debug("BipMaster", "Transport protocol layer started.");
                                // The timeout is measured from the start of this link, not from
                                // the last message of an earlier one.
                                synchronized (this.master.timeLock) {
                                    this.master.lastMessageTime = System.currentTimeMillis() * BipMaster.millisToNanos;
                                }
                                while (this.master.running) {
                                    int currentState = this.master.connectionFactory.getState();
                                    if (currentState != this.master.status) {
                                        int previousStatus = this.master.status;
                                        // Here the raw state is stored without normalizing, so
                                        // status becomes 3 only on this path and sendMessage
                                        // starts accepting messages.
                                        this.master.status = currentState;
                                        synchronized (this.master.callbackLock) {
                                            if (this.master.callback != null) {
                                                DebugLog.debug("BipMaster", "Dispatching connection status change: prev: " + previousStatus + ", current: " + this.master.status);
                                                this.master.callback.onStatusChanged(this.master.status);
                                            }
                                        }
                                    }
                                    // The new state is published before leaving, so callers see
                                    // the drop from connected.
                                    if (3 != currentState) {
                                        DebugLog.warn("BipMaster", "communicate: status changed from connected to: " + currentState);
                                        break;
                                    }
                                    synchronized (this.master.workerLock) {
                                        try {
                                            this.master.workerLock.wait(pollIntervalMs);
                                        } catch (InterruptedException unused) {
                                        }
                                    }
                                    // Disconnect when nothing was received for 25 seconds (values in nanoseconds).
                                    synchronized (this.master.timeLock) {
                                        // Example: last message 26 s ago gives 26e9 ns, above the
                                        // 25e9 limit, so it disconnects; the next pass leaves the
                                        // loop if the factory no longer reports 3.
                                        long elapsed = (System.currentTimeMillis() * BipMaster.millisToNanos) - this.master.lastMessageTime;
                                        if (this.master.messageTimeoutNanos < elapsed) {
                                            DebugLog.warn("BipMaster", "No incomming messages in last " + (elapsed / BipMaster.millisToNanos) + " ms. Disconnecting.");
                                            this.master.connectionFactory.disconnect();
                                        }
                                    }
                                }
                                DebugLog.debug("BipMaster", "Stopping transport protocol layer...");
                                this.master.transportLayer.stop();
                                DebugLog.debug("BipMaster", "Transport protocol layer stopped.");
                                synchronized (this.master.transportLock) {
                                    this.master.transportLayer = null;
                                }
                            } catch (Exception e) {
                                DebugLog.warnThrowable("BipMaster", "Exception thrown during communication.", e);
                            } finally {
                                DebugLog.verbose("BipMaster", "Communication terminated clearing all queues and streams, disconnecting.");
                                streams.closeStreams();
                                this.master.connectionFactory.disconnect();
                                DebugLog.verbose("BipMaster", "Streams closed, disconnected - preparing for new loop.");
                            }
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            DebugLog.errorThrowable("BipMaster", "WorkerThread: an exception thrown! The main worker thread is going out of bussiness. There is no chance to automatically recover unless an external module will restart it.", e);
        } finally {
            DebugLog.verbose("BipMaster", "WorkerThread: run stopped.");
        }
    }
}

/*
 * Runs a master-side link over a ConnectionFactory. start launches two threads: a ConnectionWorker
 * that keeps connecting and runs a TransportProtocol over the returned streams, and a
 * BtStatusWorker that aborts a connect call when the factory reports state 0 or 1. This class is
 * the transport's callback: received data refreshes lastMessageTime and goes to the
 * MasterCallback, flow-control reports count toward a disconnect, and a broken channel disconnects
 * and wakes the worker. Shared fields are guarded by separate lock objects, and sendMessage only
 * passes messages while status is 3, which only the worker's communicate loop sets.
 */
package com.cyletro.rdisplay.engine.protocol;

import com.cyletro.rdisplay.engine.telegram.TransportCallback;
import com.cyletro.rdisplay.engine.telegram.TransportProtocol;
import com.cyletro.rdisplay.util.DebugLog;

public final class BipMaster implements TransportCallback {
    /**
     * Times are currentTimeMillis scaled to nanoseconds, so their resolution stays one
     * millisecond.
     */
    static final long millisToNanos = 1000000L;

    /**
     * Guarded by btLock; BtStatusWorker raises it per aborted connect, and it returns to 0 at the
     * third abort or whenever connect returns.
     */
    int btFailureCount;
    final Object btLock = new Object();
    /**
     * Guarded by btLock; stop clears it to end the BtStatusWorker loop.
     */
    boolean btCheckerRunning = false;
    private Thread btStatusThread;
    MasterCallback callback;
    final Object callbackLock;
    final ConnectionFactory connectionFactory;
    /**
     * True only while the worker is inside connectionFactory.connect(); read by BtStatusWorker
     * under btLock.
     */
    boolean connecting = false;
    /**
     * Two consecutive discard reports are enough to force a disconnect.
     */
    private final int discardLimit = 2;
    volatile int discardCount = 0;
    volatile long lastMessageTime;
    /**
     * 25 seconds without incoming data ends the link.
     */
    final long messageTimeoutNanos = 25000000000L;
    /**
     * Fixed in the constructor and passed unchanged to each new TransportProtocol.
     */
    final byte destinationAddress;
    final byte sourceAddress;
    volatile boolean running;
    /**
     * Volatile because the worker thread writes it while getStatus and sendMessage read it from
     * other threads.
     */
    volatile int status;
    final Object timeLock;
    final Object transportLock;
    /**
     * Non-null only while the worker holds a live link; created, cleared and used for sending
     * under transportLock.
     */
    TransportProtocol transportLayer;
    /**
     * The worker waits on this for up to one second per pass; onChannelBroken notifies it to cut
     * the wait short.
     */
    final Object workerLock;
    private Thread workerThread;

    /**
     * A null factory is rejected before the factory is asked for its state.
     */
    public BipMaster(ConnectionFactory connectionFactory) {
        this.running = false;
        this.status = 2;
        this.callbackLock = new Object();
        this.transportLock = new Object();
        this.workerLock = new Object();
        this.timeLock = new Object();
        if (connectionFactory == null) {
            throw new IllegalArgumentException();
        }
        this.connectionFactory = connectionFactory;
        this.destinationAddress = 1;
        this.sourceAddress = 4;
        this.status = normalizeStatus(this.connectionFactory.getState());
    }

    // The "connected" state (3) is reported as 2 until the transport layer is up.
    static int normalizeStatus(int state) {
        if (3 == state) {
            return 2;
        }
        return state;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setCallback(MasterCallback masterCallback) {
        DebugLog.verbose("BipMaster", "Registering new callbacks...");
        synchronized (this.callbackLock) {
            this.callback = masterCallback;
        }
        DebugLog.verbose("BipMaster", "Callbacks registered.");
    }

    @Override
    public final void onFlowControl(boolean previousDiscarded) {
        DebugLog.warn("BipMaster", "Message discarding reported. Was previous message discarded: " + previousDiscarded + ". Current discard count: " + this.discardCount);
        if (previousDiscarded) {
            this.discardCount++;
        } else {
            // A discard that does not follow another restarts the run at 1, so one more
            // consecutive report still disconnects.
            this.discardCount = 1;
        }
        if (discardLimit <= this.discardCount) {
            DebugLog.warn("BipMaster", "Message discarding is reported " + this.discardCount + "[d/th] time - disconnecting!");
            this.connectionFactory.disconnect();
        }
    }

    /**
     * Null or empty input, and any call while status is not 3, are rejected; these and any
     * transport failure reach the caller wrapped in a BipException.
     */
    public final void sendMessage(byte[] message) throws BipException {
        try {
            if (message == null || message.length <= 0) {
                throw new IllegalArgumentException();
            } else if (3 != this.status) {
                DebugLog.warn("BipMaster", "Application level message discarded: not connected!");
                throw new IllegalStateException();
            } else {
                // The first two bytes are overwritten with 0 and 2 before sending, so callers must
                // leave room for them.
                message[0] = 0;
                message[1] = 2;
                synchronized (this.transportLock) {
                    if (this.transportLayer != null) {
                        this.transportLayer.send(message);
                    } else {
                        // If the layer was cleared after the status check, the message is dropped
                        // with only a log entry and no exception.
                        DebugLog.warn("BipMaster", "Application level message discarded: transport protocol layer isn't running!");
                    }
                }
            }
        } catch (Exception e) {
            throw new BipException(e);
        }
    }

    /**
     * Both threads are created fresh on each start; calling it while running throws.
     */
    public final void start() {
        DebugLog.verbose("BipMaster", "Starting service...");
        if (this.running) {
            DebugLog.warn("BipMaster", "Service has been already started!");
            throw new IllegalStateException();
        }
        this.btCheckerRunning = true;
        this.connecting = false;
        this.btFailureCount = 0;
        this.btStatusThread = new Thread(new BtStatusWorker(this), "BipMasterBtStatusWorkerThread");
        this.btStatusThread.start();
        // Must be true before the worker starts, since its loop exits at once when running is
        // false.
        this.running = true;
        this.workerThread = new Thread(new ConnectionWorker(this), "BipMasterWorkerThread");
        this.workerThread.start();
        DebugLog.verbose("BipMaster", "Service started.");
    }

    @Override
    public final void onDataReceived(byte[] message) {
        // The timestamp is refreshed before dispatch so the worker's 25-second check counts this
        // message.
        synchronized (this.timeLock) {
            this.lastMessageTime = System.currentTimeMillis() * millisToNanos;
        }
        // The callback runs on the calling thread while callbackLock is held, so setCallback and
        // stop wait until it returns.
        synchronized (this.callbackLock) {
            if (this.callback != null) {
                this.callback.onMessageReceived(message);
            }
        }
    }

    public final void stop() {
        DebugLog.verbose("BipMaster", "Stopping service...");
        // Cleared before disconnecting and joining so both worker loops exit at their next check
        // instead of reconnecting.
        this.running = false;
        DebugLog.verbose("BipMaster", "Disconnecting communication channel...");
        this.connectionFactory.disconnect();
        DebugLog.verbose("BipMaster", "Communication channel disconnected.");
        if (this.btStatusThread != null) {
            try {
                DebugLog.debug("BipMaster", "Joining bt status checker tread...");
                synchronized (this.btLock) {
                    this.btCheckerRunning = false;
                }
                // Can block up to one poll interval, since the checker only sees the cleared flag
                // after its sleep.
                this.btStatusThread.join();
                DebugLog.debug("BipMaster", "Bt status checker tread joined.");
            } catch (InterruptedException e) {
                DebugLog.warn("BipMaster", "Bt status checker thread join interrupted.");
            }
            this.btStatusThread = null;
        }
        if (this.workerThread != null) {
            try {
                DebugLog.debug("BipMaster", "Joining worker thread...");
                this.workerThread.join();
                DebugLog.debug("BipMaster", "Worked thread joined.");
            } catch (InterruptedException e) {
                DebugLog.warn("BipMaster", "Worker thread join interrupted.");
            }
            this.workerThread = null;
        }
        // Cleared only after both threads are joined, so status changes raised while they finish
        // still reach the callback.
        synchronized (this.callbackLock) {
            this.callback = null;
        }
        DebugLog.verbose("BipMaster", "Service stopped.");
    }

    @Override
    public final void onChannelBroken() {
        DebugLog.verbose("BipMaster", "Channel broken: disconnecting channel.");
        this.connectionFactory.disconnect();
        // Waking the worker makes it re-read the factory state at once instead of after up to one
        // second.
        synchronized (this.workerLock) {
            DebugLog.verbose("BipMaster", "Channel broken: Waking up the working thread.");
            this.workerLock.notify();
        }
        DebugLog.verbose("BipMaster", "Channel broken: procedure finished.");
    }
}

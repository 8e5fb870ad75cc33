/*
 * Polls once a second while the master's checker flag is set, looking for a connect call in
 * progress while the factory reports state 0 or 1. In that case it calls disconnect to abort the
 * attempt and counts the failure; every third such failure resets the count and calls the
 * callback's onError. The connecting flag and failure count are shared with ConnectionWorker under
 * the master's btLock, and the worker resets the count each time connect returns.
 */
package com.cyletro.rdisplay.engine.protocol;

import com.cyletro.rdisplay.util.DebugLog;

final class BtStatusWorker implements Runnable {
    final BipMaster master;
    private final int pollIntervalMs = 1000;

    BtStatusWorker(BipMaster bipMaster) {
        this.master = bipMaster;
    }

    @Override
    public final void run() {
        boolean connectInProgress;
        DebugLog.info("BipMaster", "BtStatusThread - start.");
        while (true) {
            synchronized (this.master.btLock) {
                if (!this.master.btCheckerRunning) {
                    DebugLog.info("BipMaster", "BtStatusThread - continue flag cleared - stopping...");
                    break;
                }
                // The flag is copied under the lock so the factory calls below run without holding
                // btLock.
                connectInProgress = this.master.connecting;
            }
            if (connectInProgress) {
                int state = this.master.connectionFactory.getState();
                boolean notifyUpperLayer = false;
                if (state == 0 || 1 == state) {
                    DebugLog.info("BipMaster", "BtStatusThread - factory.connect() call in progres while BT status changed into unavailable/disabled - calling factory.disconnect().");
                    this.master.connectionFactory.disconnect();
                    synchronized (this.master.btLock) {
                        this.master.btFailureCount++;
                        // Example: three aborted connects in a row with no connect returning in
                        // between give counts 1, 2, 3; the third resets to 0 and notifies.
                        if (3 <= this.master.btFailureCount) {
                            this.master.btFailureCount = 0;
                            notifyUpperLayer = true;
                        }
                    }
                }
                synchronized (this.master.callbackLock) {
                    if (notifyUpperLayer) {
                        if (this.master.callback != null) {
                            DebugLog.warn("BipMaster", "BtStatusThread - closing listening server socket failed 3 times - notifying upper layer.");
                            this.master.callback.onError();
                        }
                    }
                }
            }
            try {
                // Interrupts are ignored; only a cleared btCheckerRunning ends the loop.
                Thread.sleep(this.pollIntervalMs);
            } catch (InterruptedException unused) {
            }
        }
        DebugLog.info("BipMaster", "BtStatusThread - stop.");
    }
}

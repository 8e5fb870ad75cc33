/*
 * Runs a telegram transport over a pair of streams. A factory built from the destination and
 * source addresses is shared by an outgoing manager and an incoming reader, and each runs on its
 * own thread; the reader also gets the outgoing manager. Both managers are given this object as
 * listener, and its TelegramListener methods pass each event on to the supplied TransportCallback.
 * Call start once to launch the threads, send to hand messages out, and stop to shut them down. An
 * instance cannot be started again after stop, because running is never cleared.
 */
package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.util.DebugLog;

import java.io.InputStream;
import java.io.OutputStream;

public final class TransportProtocol implements TelegramListener {

    private boolean running = false;

    private final Thread inputThread, outputThread;

    private final IncomingReader inputManager;

    private final OutgoingManager outputManager;

    private final int inputChunkSize = 4095;

    /**
     * Works out to 4086 bytes, nine fewer than the input chunk size.
     */
    private final int outputChunkSize = inputChunkSize - 9;
    
    private final TransportCallback callback;
    
	public TransportProtocol(InputStream in, OutputStream out,
			byte dstAddress, byte srcAddress, TransportCallback callback) {
        // Null streams or a null callback are rejected up front, since the managers and the event
        // forwarding depend on them.
        if(in == null || out == null || callback == null)
            throw new IllegalArgumentException();

        TelegramFactory factory = new TelegramFactory(dstAddress, srcAddress);

        outputManager = new OutgoingManager(out, factory, this);
        
        inputManager = new IncomingReader(in, factory, this, outputManager);

        // Threads are only created here; start launches them.
        inputThread = new Thread(inputManager,
                "InputManagerThread");
        outputThread = new Thread(outputManager,
                "OutputManagerThread");
        this.callback = callback;
	}

    /**
     * Starts true and is only ever set false, so the upper layer hears of a broken channel at most
     * once per instance.
     */
    private boolean channelUp = true;

    private final Object stateLock = new Object();

    @Override
    public final void onChannelBroken() {
        DebugLog.verbose("TransportProtocol", "Channel broken - begin.");

        final boolean resultDown;
        // Reading and clearing the flag under one lock means that if several threads report a
        // break at once, only the first sees true.
        synchronized(stateLock) {
            resultDown = channelUp;
            channelUp = false;
        }

        if(resultDown) {
            DebugLog.verbose("TransportProtocol", "Channel broken: notify upper layer...");

            // The callback runs outside the lock, so a slow callback does not hold stateLock.
            callback.onChannelBroken();
        }

        DebugLog.verbose("TransportProtocol", "Channel broken - end.");
    }

    @Override
    public final void onTelegramDiscarded(boolean currentFlowControl) {
        // A discarded telegram reaches the upper layer only as the current flow-control state.
        callback.onFlowControl(currentFlowControl);
    }

    @Override
    public final void onMessageReceived(byte[] message) {
        callback.onDataReceived(message);
    }
    
    public final void start() {
        DebugLog.verbose("TransportProtocol", "Starting service...");

        // stop does not clear running, so a second start throws, even after stop; a Thread also
        // cannot be started twice.
        if(running) {
            DebugLog.warn("TransportProtocol", "Service has been already started!");

            throw new IllegalStateException();
        }

        running = true;

        inputThread.start();
        outputThread.start();

        DebugLog.verbose("TransportProtocol", "Service started.");
    }

    /**
     * Passes the message straight to the outgoing manager; this method does not check running.
     */
    public final void send(byte[] in) {
        outputManager.submitMessage(in);
    }

    public final void stop() {
        DebugLog.verbose("TransportProtocol", "Stopping service...");

        // Stopping before start throws instead of joining threads that never ran.
        if(!running) {
            DebugLog.verbose("TransportProtocol", "Service isn't running.");

            throw new IllegalStateException();
        }

        DebugLog.verbose("TransportProtocol", "Stopping incoming manager...");

        // Each manager is asked to stop before its thread is interrupted and then joined.
        inputManager.stop();

        DebugLog.verbose("TransportProtocol", "Stopping outgoing manager...");

        outputManager.stop();

        DebugLog.verbose("TransportProtocol", "Interrupting input thread...");

        try {
            inputThread.interrupt();
        } catch(Exception exc) {
            DebugLog.warnThrowable("TransportProtocol", "Interruption of " +
                    "input thread failed - it isn't critical, system will " +
                    "work correctly despite that.", exc);
        }

        DebugLog.verbose("TransportProtocol", "Interrupting output thread...");

        try {
            outputThread.interrupt();
        } catch(Exception exc) {
            DebugLog.warnThrowable("TransportProtocol", "Interruption of " +
                    "output thread failed - it may be important as the output thread may " +
                    "not finish without it.", exc);
        }

        DebugLog.verbose("TransportProtocol", "Joining input thread...");

        try {
            // join waits for the thread to end; if the calling thread is interrupted while
            // waiting, the wait is abandoned with a warning and stop carries on.
            inputThread.join();
        } catch (InterruptedException e) {
            DebugLog.warnThrowable("TransportProtocol", "Joining input threads " +
                    "was interrpted.", e);
        } catch(Exception exc) {
            DebugLog.warnThrowable("TransportProtocol", "Joining input thread " +
                    "failed.", exc);
        }

        DebugLog.verbose("TransportProtocol", "Joining output thread...");

        try {
            outputThread.join();
        } catch (InterruptedException e) {
            DebugLog.warnThrowable("TransportProtocol", "Joining output threads " +
                    "was interrpted.", e);
        } catch(Exception exc) {
            DebugLog.warnThrowable("TransportProtocol", "Joining output thread " +
                    "failed.", exc);
        }

        DebugLog.verbose("TransportProtocol", "Service stopped.");
    }
}

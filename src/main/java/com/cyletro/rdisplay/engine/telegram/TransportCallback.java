/*
 * Callbacks a transport raises to its upper layer: flow-control changes, received messages and a
 * broken channel.
 */
package com.cyletro.rdisplay.engine.telegram;

public interface TransportCallback {

	 public void onFlowControl(boolean currentFlowControl);
	  public void onDataReceived(byte[] message);
	  public void onChannelBroken();
}

/*
 * Selects whether BluetoothManager listens for a connection or dials a remote device.
 */
package com.cyletro.rdisplay.engine;

public enum ServiceType {
	SPP_CLIENT,
	SPP_SERVER
}

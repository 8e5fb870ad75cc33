/*
 * Assembles a binary request frame from fields set beforehand: name, ecuId, version, software
 * version, optional extra bytes and timeout. build writes them into a 64-byte scratch buffer, then
 * hands a copy trimmed to the written length to setData. build reads name and ecuId, so both must
 * be set first; version and timeout stay 0 unless resetVersion and resetTimeout are called.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdRequestBuilder extends TmcdBuffer {
	
	public TmcdRequestBuilder () {
		super(null);	
	}

	public final void setSoftwareVersion(final int id) {
		softwareVersion = id;
	}	
	
	// name should not be greater than 15 char
	public final void setName(byte[] nm) {
		// A longer array is ignored and the previous name is kept.
		if (nm.length <= 15) this.name = nm;
	}
	
	public final void resetVersion() {
		version = 0x0003000d;
	}
	
	public final void setEcuId(byte[] t) {
		ecuId = t;
	}
	
	public final void resetTimeout() {
		timeout = 342;
	}
	
	// Builds the request; each field after the name is preceded by its tag byte.
	public final void build() {
		
		int x = 0;
		int c = 0;
		int n = 64;
		final byte[] data = new byte[n];
		
		data[c++] = 0;
		data[c++] = 0;
		data[c++] = 0;
		data[c++] = -127;		
		
		data[c++] = 0;
		data[c++] = 1;
		
		// Copy the name up to its first zero byte.
		x = 0; 
		while ((x < name.length) && (this.name[x] != 0)) data[c++] = name[x++];
		data[c++] = 0; // Terminate the name.
		data[c++] = 1;
		x = 0;
		while (x < ecuId.length) data[c++] = ecuId[x++];

		data[c++] = 2;		
		// Only the low byte of each 16-bit half survives the cast, so resetVersion's 0x0003000d
		// yields bytes 3 and 13.
		data[c++] = (byte)(version>>16);
		data[c++] = (byte)(((version) & 0xffff));
		
		data[c++] = 3;
		// Splits the number into two decimal parts, so 312 gives bytes 3 and 12.
		data[c++] = (byte)(softwareVersion/100);
		data[c++] = (byte)(softwareVersion%100);
		
		data[c++] = 4;
		data[c++] = 1;
		
		if (this.extra != null) {
			x = 0;
			while (x < this.extra.length) data[c++] = this.extra[x++];
		}
		data[c++] = 0;

		data[c++] = 5;
		data[c++] = 0;
		data[c++] = 0;
		
		data[c++] = 6;
		
		// resetTimeout's 342 (0x156) yields bytes 1 and 86 (0x56).
		data[c++] = (byte)(this.timeout>>8);
		data[c++] = (byte)((this.timeout<<24)>>24);
		
		data[c++] = 7;
		data[c++] = 0;
		data[c++] = 0;
		data[c++] = 0;
		data[c++] = 4;
		
		data[c++] = -16;
		data[c++] = 0;
		
		n = c;
		try {
			final byte request[] = new byte[n];
			System.arraycopy(data, 0, request, 0, n);
			setData(request, request.length);
		} catch (final TmcdException e) {
			e.printStackTrace();
		}
		
	}
	
	byte[] name;
	byte[] ecuId;
	int version;
	int softwareVersion;
	byte[] extra;
	long timeout;

}

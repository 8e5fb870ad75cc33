/*
 * Pairs a data frame's received frames-to-go value with the value that was expected, when the two
 * differ.
 */
package com.cyletro.rdisplay.engine.telegram;

public final class FrameCount
{
	public final int received;
	public final int expected;
	
	public FrameCount( int received, int expected )
	{
		this.received = received;
		this.expected = expected;
	}
}

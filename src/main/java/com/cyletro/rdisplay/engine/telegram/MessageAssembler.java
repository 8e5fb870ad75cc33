/*
 * Collects data frames whose frames-to-go values count down by one, and when a frame with value 0
 * arrives, joins their payloads in arrival order into one array queued for nextPayload(). A frame
 * that breaks the countdown is not stored and is reported as a FrameCount.
 */
package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.queue.Cursor;
import com.cyletro.rdisplay.queue.Deque;
import com.cyletro.rdisplay.queue.LinkedDeque;

final class MessageAssembler
{
	private final Object lock = new Object();
	private final Deque payloads = new LinkedDeque();
	private final Deque frames = new LinkedDeque();
	

	private void assemble()
	{
		int allPayloadLength = 0;
		for( Cursor it = frames.cursor(); it.hasNext(); )
		{
			Telegram _t = (Telegram)it.next();
			allPayloadLength += _t.getPayloadLength();
		}
		
		byte[] all = new byte[allPayloadLength];
		int pos = 0;
		for( Cursor it = frames.cursor(); it.hasNext(); )
		{
			Telegram _t = (Telegram)it.next();
			for( int _i = 0; _i < _t.getPayloadLength(); _i++, pos++ )
			{
				all[pos] = _t.data[_i + TelegramFactory.DATA_POSITION];
			}
		}

		frames.clear();
		
		synchronized( lock )
		{
			payloads.addLast( all ); //NOTE: 1) if all.length == 0 - it is added also... 2) Makes a reference, not a copy!
		}
	}

	
	public final FrameCount acceptFrame( Telegram t )
	{
		if( t == null )
			throw new IllegalArgumentException();

		if( TelegramFactory.TYPE_DATA_FRAME != t.data[2] )
			throw new IllegalArgumentException();
		

		FrameCount frameError = null;
		
		int ftg = t.getFtg();
		// The first frame of a message sets the expectation itself, so a message may start at any
		// count; after a frame carrying 3 the next must carry 2.
		int expectedFtg = !frames.isEmpty() ? ((Telegram)frames.peekLast()).getFtg() - 1 : ftg;
		if( expectedFtg != ftg )
		{
			frameError = new FrameCount( ftg, expectedFtg );
		}
		else 
		{
			frames.addLast( t ); //NOTE: Makes a reference, not a copy!
			
			if( ftg == 0 )
			{
				//A full message has been assembled: concatenate the payloads into a single message:
				assemble();
			}
		}
		
		return frameError;
	}

	
	public final void reset()
	{
		frames.clear();
	}
	
	
	public final byte[] nextPayload()
	{
		synchronized( lock )
		{
			// Returns null when no payload is waiting, which ends the reader's drain loop.
			return (byte[])payloads.removeFirst();
		}
	}
}

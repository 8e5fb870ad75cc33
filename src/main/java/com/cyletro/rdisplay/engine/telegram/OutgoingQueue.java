package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.queue.Cursor;
import com.cyletro.rdisplay.queue.Deque;
import com.cyletro.rdisplay.queue.LinkedDeque;
import com.cyletro.rdisplay.util.DebugLog;

/**
 * Holds the frames of submitted messages. pending keeps the sent frames of the unfinished message,
 * newest first, so restoreSequence can put them back in their original order.
 */
final class OutgoingQueue
{
	public OutgoingQueue()
	{
		this.sequence = 0;
		this.queue = new LinkedDeque();
		this.pending = new LinkedDeque();
	}
	
	
	public final void remove( Telegram first )
	{
		//remove the first message sequence in the queue:
		DebugLog.verbose( "OutgoingTelegramManager", "Removing a message from the outgoing queue..." );
		
		pending.clear();
		
		// If the discarded frame had ftg 0, the message has already left the queue. Otherwise
		// frames are removed up to and including the next ftg 0.
		if( first.getFtg() != 0 )
		{
			Telegram removed;
			do
			{
				removed = (Telegram)queue.removeFirst();
			} while( removed != null && removed.getFtg() != 0 );

			DebugLog.verbose( "OutgoingTelegramManager", "Message removed." );
		}
	}

	
	public final void addAll( Telegram[] telegrams )
	{
		for( int _i = 0; _i < telegrams.length; _i++ )
		{
			queue.addLast( telegrams[_i] );
		}
	}

	
	public final boolean isEmpty()
	{
		return queue.isEmpty();
	}

	
	public final Telegram next()
	{
		Telegram out;
		
		out = (Telegram)queue.removeFirst();
		
		if( out != null )
		{
			// The sequence number is assigned when a frame leaves the queue and wraps after 255.
			// The CRC is recomputed because byte 3 changed.
			out.data[TelegramFactory.SQ_NO_POSITION] = (byte)(sequence & 0xff);
			out.updateCrc();

			sequence++;

			if( out.getFtg() == 0 )
			{
				pending.clear();
			}
			else
			{
				// Example: frames with ftg 2 and 1 are sent, so pending is [1, 2]. Calling
				// addFirst on each in that order puts back [2, 1, 0, ...].
				pending.addFirst( out ); //NOTE: refers to the same frame in memory! (and not to a copy).
			}
		}
		
		return out;
	}

	
	public final void restoreSequence()
	{
		// Ensure correctness of the sequence in the queue:
		if( !pending.isEmpty() )
		{
			// restore the frames-to-go message-sequence in the queue:
			for( Cursor it = pending.cursor(); it.hasNext(); )
			{
				Telegram _t = (Telegram)it.next();
				queue.addFirst( _t );
			}
			
			// check that the frames-to-go numbers count down to zero:
			int expectedNo = -1;
			int actualFtg = -1;
			boolean ok = true;
			// Checks that the queue starts with an ftg countdown ending at 0. If not, the first
			// message is dropped.
			for( Cursor it = queue.cursor(); it.hasNext(); )
			{
				Telegram _t = (Telegram)it.next();
				actualFtg = _t.getFtg();
				if( -1 != expectedNo && expectedNo != (actualFtg + 1) )
				{
					ok = false;
					break;
				}
				if( actualFtg == 0 )
				{													
					ok = true;
					break;
				}
				expectedNo = actualFtg;
			}
			
			if( actualFtg != 0 )
			{
				ok = false;
			}
			
			if( !ok )
			{
				//remove the first message-sequence in the queue:
				Telegram removed;
				do
				{
					removed = (Telegram)queue.removeFirst();
				} while( removed != null && removed.getFtg() != 0 );
				
				DebugLog.warn( "OutgoingTelegramManager", "Frames-To-Go sequence couldn't be restored - a message was removed from the outgoing queue." );
			}
			
			pending.clear();
		}
	}

	private int sequence;
	
	private final Deque queue;
	private final Deque pending;
}

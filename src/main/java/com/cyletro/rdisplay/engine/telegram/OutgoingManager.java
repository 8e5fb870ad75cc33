/*
 * Sends telegrams on its own thread: replies queued by the reader go out first with no ack
 * tracking, then frames of submitted messages go out one at a time, each kept as current until an
 * ack with its sequence number arrives. An unacknowledged current frame is resent after one
 * second, and it is dropped with the rest of its message when its third send also times out.
 * queueLock guards the queues and the in-flight state shared with the reader's ack callbacks, and
 * each callback then notifies wakeLock, on which the loop waits.
 */
package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.queue.Deque;
import com.cyletro.rdisplay.queue.LinkedDeque;
import com.cyletro.rdisplay.util.DebugLog;

import java.io.IOException;
import java.io.OutputStream;

final class OutgoingManager implements Runnable
{
	public OutgoingManager( OutputStream ostream, TelegramFactory factory, TelegramListener listener )
	{
		if( ostream == null || factory == null || listener == null )
			throw new IllegalArgumentException();
		
		this.output = ostream;
		this.factory = factory;
		this.listener = listener;
	}


	private void send( Telegram t ) throws IOException
	{
		if( t == null )
		{
			DebugLog.warn( "OutgoingManager", "Attempt to send an empty telegram denied." );
			return;
		}

		output.write( t.data );
		
		output.flush();
	}
	
	
	/**
	 * The notify wakes a run() that is waiting with nothing to do, so it sees running cleared.
	 */
	public final void stop() 
	{
		running = false;
		
		if( this.output != null )
		{
			try
			{
				this.output.close();
			}
			catch(IOException ex)
			{
				DebugLog.warnThrowable( "OutgoingManager", "IO error occured while closing output stream.", ex );
			}
			catch(Exception ex)
			{
				DebugLog.warnThrowable( "OutgoingManager", "Error occured while closing output stream.", ex );
			}
		}
		synchronized( wakeLock )
		{
			wakeLock.notify();
		}
	}

	
	/**
	 * A matching ack frees current so the next frame can be taken, and acking a message's last
	 * frame resets discarded; other acks are only logged, leaving current to time out.
	 */
	public final void onAck( int seq )
	{
		synchronized( queueLock )
		{
			if( current != null && seq == current.getSeqNo() )
			{
				if( current.getFtg() == 0 )
				{
					discarded = false;
				}
				current = null;
			}
			else
			{
				if( current != null )
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected ack. Expected sequence number: " + current.getSeqNo() + ", received: " + seq );
				}
				else
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected ack - there was no message awaiting acknowledgement." );
				}
			}
		}
		
		synchronized( wakeLock )
		{
			wakeLock.notify();
		}
	}
	

	public final void enqueue( Telegram t )
	{
		if( t != null )
		{
			synchronized( queueLock )
			{
				queue.addLast( t );
			}
			
			synchronized( wakeLock )
			{
				wakeLock.notify();
			}
		}
	}
	

	/**
	 * Null or empty data is ignored; all frames of one message are added under a single lock so
	 * they stay contiguous in the queue.
	 */
	public final void submitMessage( byte[] data )
	{
		if( data == null || data.length <= 0 )
		{
			return;
		}

		Telegram[] split = factory.split( data, data.length );
		if( split == null || split.length <= 0 )
			throw new NullPointerException( "Couldn't create a telegrams for a given message." );

		synchronized( queueLock )
		{
			telegramQueue.addAll( split );
		}
		
		synchronized( wakeLock )
		{
			wakeLock.notify();
		}
	}

	
	/**
	 * Only the retry count is reset; current and its send time stay, so the frame is still resent
	 * after the timeout but with a fresh budget of three sends.
	 */
	public final void onBusyAck( int seq )
	{
		synchronized( queueLock )
		{
			if( current != null && seq == current.getSeqNo() )
			{
				retries = 0;
			}
			else
			{
				if( current != null )
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected busy-ack. Expected sequence number: " + current.getSeqNo() + ", received: " + seq );
				}
				else
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected busy-ack - there was no message awaiting acknowledgement." );
				}
			}
		}

		synchronized( wakeLock )
		{
			wakeLock.notify();
		}
	}
	
	
	/**
	 * Drops current and has the queue put the message's already sent frames back in front, so the
	 * whole message is resent from its first frame with new sequence numbers, or dropped if its
	 * countdown cannot be verified.
	 */
	public final void onBadFtgAck( int seq )
	{
		synchronized( queueLock )
		{
			if( current != null && seq == current.getSeqNo() )
			{
				current = null;
				telegramQueue.restoreSequence();
				DebugLog.warn( "OutgoingManager", "Received bad-ftg-ack." );
			}
			else
			{
				if( current != null )
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected bad-ftg-ack. Expected sequence number: " + current.getSeqNo() + ", received: " + seq );
				}
				else
				{
					DebugLog.warn( "OutgoingManager", "Received unexpected bad-ftg-ack - there was no message awaiting acknowledgement." );
				}
			}
		}
		
		synchronized( wakeLock )
		{
			wakeLock.notify();
		}
	}
	
	
	@Override
	public final void run() 
	{
		long sleepTime;
		long waitTime;
		Telegram out, freshCurrent;
		try
		{
			while( running )
			{
				/* 1. Sleep */
				/* 1.1. Calculate the time for which to sleep */
				
				synchronized( wakeLock )
				{
					sleepTime = -1L; //-1L == do not wait; 0L == wait until notified; millis == wait this long
					synchronized( queueLock )
					{
						if( queue.isEmpty() && telegramQueue.isEmpty() )
						{
							//Nothing to send: wait until notified
							sleepTime = 0L;
						}
						
						if( current != null )
						{
							// Times are milliseconds scaled to nanoseconds; a frame sent 400 ms
							// ago gives (1,000,000,000 - 400,000,000) / 1,000,000 = 600 ms left to
							// wait.
							long uptime = System.currentTimeMillis() * 1000000L;
							long timeSinceSent = uptime - sentTime;
							waitTime = (timeoutNanos - timeSinceSent)/1000000L; //the time left until the current telegram times out, in milliseconds
							// wait(0) would block until notified, so a timeout that is due, like a
							// pending ack, goes on without sleeping.
							if( 0L >= waitTime || !queue.isEmpty() )
							{
								waitTime = -1L;
							}
						}
						else
						{
							// With nothing in flight, wait until notified if both queues are
							// empty, otherwise go on at once.
							waitTime = sleepTime;
						}
					}
					
					/* 1.2. Sleep */
					
					if( waitTime >= 0 )
					{
						try
						{
							// State is checked and the wait entered under wakeLock, and every
							// callback notifies under it after updating, so no change slips
							// between check and wait; wait() releases the lock meanwhile.
							wakeLock.wait( waitTime ); 
						}
						catch(InterruptedException ex)
						{
							DebugLog.debugThrowable( "OutgoingManager", "Sleep-wait interrupted.", ex );
						}
					}
				}

	
				/* 2. Transmit frames after waking up */
				/* 2.1. Transmit pending ack's first */
				
				while( true )
				{
					//Send all pending acks:
					
					out = null;
					// Each reply is removed under the lock but written outside it, so the reader
					// thread is not held up by slow writes.
					synchronized( queueLock )
					{
						out = (Telegram)queue.removeFirst();
					}
					
					if( out == null )
					{
						break; //no more acks to transmit
					}

					send( out );
				}

				
				/* 2.2. Transmit pending messages */
				out = null;
				synchronized( queueLock )
				{
					// A new frame is taken only when none is in flight, so at most one data frame
					// awaits an ack.
					if( current == null )
					{
						/* 2.2.1. Initial scenario (or between the sequential transfers) */
						freshCurrent = telegramQueue.next();
						if( freshCurrent != null )
						{
							current = freshCurrent;
							retries = 0;
							sentTime = System.currentTimeMillis() * 1000000L;
							out = freshCurrent;
						}
					}
					else
					{
						/* 2.2.2. Normal telegram sequence transmission */
						long newSentTime = System.currentTimeMillis() * 1000000L;
						if( timeoutNanos < newSentTime - sentTime )
						{
							//repeat the last telegram:
							
							retries++;
							// retries counts timeouts: 1 and 2 resend, 3 discards, so a frame is
							// sent three times in all.
							if( retries < maxRetries )
							{
								DebugLog.warn( "OutgoingManager", "Need to repeat a telegram (no ACK received). This is a " + retries + " repetitions." );
								out = current;
								sentTime = newSentTime;
							}
							else
							{
								// remove drops the message's remaining frames unless current was
								// its last; the listener gets false for the first discard since
								// start or since a final frame was acked, true after that.
								DebugLog.warn( "OutgoingManager", "A telegram is discarded after " + retries + " repetitions." );
								
								//remove the first message-sequence in the queue:
								telegramQueue.remove( current );
								
								//the telegram is discarded - so the current one should be removed from the queue also:
								current = null;

								//notify the listener of discarded telegram:
								listener.onTelegramDiscarded( discarded );
								discarded = true;
							}
						}
					}
				}
				
				if( out != null )
				{
					send( out );
				}
			}
		}
		catch( IOException ex )
		{
			DebugLog.warnThrowable( "OutgoingManager", "Channel is broken.", ex );
			listener.onChannelBroken();
		}
		catch( Exception ex )
		{
			DebugLog.warnThrowable( "OutgoingManager", "Unknown error - assuming that channel is broken.", ex );
			listener.onChannelBroken();
		}
	}
	
	private volatile boolean running = true;


	private final Object wakeLock = new Object(); //this is the synchronization object should be used when sleeping or waking up.
	private final Object queueLock = new Object(); //this lock should be used when accessing the telegram queue instances... 

	private final Deque queue = new LinkedDeque();
	private final OutgoingQueue telegramQueue = new OutgoingQueue();

	/**
	 * The data frame awaiting an ack; null when none is in flight.
	 */
	private Telegram current;
	private long sentTime;
	
	private final int maxRetries = 3;
	private int retries;
	
	private final long timeoutNanos = 1000L * 1000L * 1000L;
	private boolean discarded = false;
	
	private final OutputStream output;
	private final TelegramFactory factory; 
	private final TelegramListener listener;
}

/*
 * Runs on its own thread, reading the input stream into a 4095-byte buffer and cutting it into
 * telegrams with TelegramParser. Ack, busy-ack and frames-to-go-error telegrams go to
 * OutgoingManager to settle its telegram in flight. Data frames go to MessageAssembler, and each
 * gets an ack or error reply queued on OutgoingManager, whose thread writes it. Completed messages
 * reach the listener once no complete telegram is left in the buffer, and any thrown error is
 * reported as a broken channel.
 */
package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.util.ByteRingBuffer;
import com.cyletro.rdisplay.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

final class IncomingReader implements Runnable
{
	public IncomingReader( InputStream istream, TelegramFactory factory, TelegramListener listener, OutgoingManager outgoing )
	{
		if( istream == null || factory == null || listener == null || outgoing == null )
			throw new IllegalArgumentException();
		
		this.input = istream;
		this.factory = factory;
		this.listener = listener;
		this.outgoing = outgoing;
		// Sized by inputBufferSize, the same limit given to the parser, so the largest frame
		// TelegramFactory builds (4086 payload bytes plus 9) fits.
		this.buffer = new ByteRingBuffer( inputBufferSize );
	}


	/**
	 * Clears running, which run() checks once per pass, and closes the stream; a read already
	 * blocked in run() returns only as the stream allows, and close errors are just logged.
	 */
	public final void stop() 
	{
		running = false;
		
		if( input != null )
		{
			try
			{
				input.close();
			}
			catch(IOException ex)
			{
				DebugLog.warnThrowable( "IncomingManager", "IO error occured while closing input stream.", ex );
			}
			catch(Exception ex)
			{
				DebugLog.warnThrowable( "IncomingManager", "Error occured while closing input stream.", ex );
			}
		}
	}

	@Override
	public final void run() 
	{
		try
		{
			while( running )
			{
				//Move the unparsed data to the beginning of the buffer:
				if( buffer.start > 0 && buffer.count > 0 )
				{
					// Moves the unparsed tail to index 0 so the next read appends at end(); e.g.
					// start 10, count 5 copies bytes 10..14 to 0..4, and copying upward never
					// overwrites a byte before it is read.
					for( int i = 0; i < buffer.count; i++ )
					{
						buffer.data[i] = buffer.data[buffer.start + i];
					}
				}
				buffer.start = 0;
				if( buffer.count < 0 )
				{
					buffer.count = 0;
				}

				// A full buffer with no parsable telegram would leave no room for the next read,
				// so all its bytes are dropped.
				if( buffer.remaining() <= 0 )
				{
					DebugLog.warn( "IncomingManager", "No space in the input buffer left - this should not happen - clearing buffer!" );
					buffer.clear();
				}

				//First read a single byte (blocking), then whatever else is available:
				int impReadRes = input.read( buffer.data, buffer.end(), 1 );

				// read returns -1 at end of stream; a 0 from a one-byte read is treated the same,
				// ending run() through the IOException handler.
				if( impReadRes <= 0 )
				{
					//This is an end of input stream.
					throw new IOException( "End of input stream reached." );
				}

				if( impReadRes < 0 || buffer.remaining() < impReadRes )
					throw new IllegalArgumentException();
				buffer.count += impReadRes;

				//Read the rest:
				int receivedData = input.available();
				// available() only estimates what can be read without blocking; capping it at the
				// free space keeps the chunk inside the buffer, and only the count read(tmp)
				// returned is appended.
				if( receivedData > 0 )
				{
					if( receivedData >= buffer.remaining() )
					{
						receivedData = buffer.remaining();
					}
					byte[] tmp = new byte[receivedData];
					int charsReadCount = input.read( tmp );
					buffer.append( tmp, charsReadCount );
					DebugLog.verbose( "IncomingManager", "Full received data: " + buffer.toString() );
				}
				// ----------

				boolean isDataAvailable = impReadRes > 0;
				if( isDataAvailable )
				{
					for( ;; )
					{
						/* 1. Try to create a new telegram from the received data */
						Telegram fullTelegram = TelegramParser.parse( buffer, inputBufferSize );

						// Messages are handed over only here, after every complete telegram in the
						// buffer has been handled, and then control goes back to reading.
						if( fullTelegram == null )
						{
							/* 3. Deliver all completely assembled messages to the listener */
							for( ;; )
							{
								byte[] payload = assembler.nextPayload();
								if( payload == null )
								{
									break;
								}
								listener.onMessageReceived( payload );
							}
							break; //a complete telegram could not be read.
						}

						/* 2. Handle telegram */
						switch( fullTelegram.data[2] )
						{
							case TelegramFactory.TYPE_ACK:
							{
								outgoing.onAck( fullTelegram.getSeqNo() );
								break;
							}
							case TelegramFactory.TYPE_ACK_BUSY:
							{
								outgoing.onBusyAck( fullTelegram.getSeqNo() );
								break;
							}
							case TelegramFactory.TYPE_ACK_FTG_ERROR:
							{
								outgoing.onBadFtgAck( fullTelegram.getSeqNo() );
								break;
							}
							case TelegramFactory.TYPE_DATA_FRAME:
							{
								// acceptFrame returns null when the frame continues the countdown;
								// on a mismatch the partial frames are dropped and the reply
								// carries both counts, e.g. expecting 2 but receiving 4 sends
								// received 4, expected 2.
								FrameCount frameError = assembler.acceptFrame( fullTelegram );

								Telegram reply;
								if( frameError == null )
								{
									reply = factory.createAck( (byte)fullTelegram.getSeqNo() );
								}
								else
								{
									DebugLog.warn( "IncomingManager", "Received wrong frames-to-go telegram: received ftg: " + frameError.received + ", expected ftg: " + frameError.expected + "." );
									assembler.reset();
									reply = factory.createFtgError( (byte)fullTelegram.getSeqNo(), (byte)frameError.received, (byte)frameError.expected );
								}
								// The factory leaves the CRC bytes zero; they are filled only now,
								// after every byte the CRC covers is set.
								reply.updateCrc();
								outgoing.enqueue( reply );

								break;
							}
							case TelegramFactory.TYPE_REQ_ACK:
							case TelegramFactory.TYPE_REQ_RETRANSMIT:
							case TelegramFactory.TYPE_RETRANSM_GRDS:
							{
								//This types of telegrams are currently unsupported!
								DebugLog.warn( "IncomingManager", "Received unsupported type of telegram: " + fullTelegram.data[2] + " - ignoring it." );
								break;
							}
							default:
							{
								DebugLog.warn( "IncomingManager", "Received unknown type of telegram: " + fullTelegram.data[2] + " - ignoring it." );
								break;
							}
						}
					} //for( ;; )
				}
			}
		}
		catch( IOException ex )
		{
			DebugLog.warnThrowable( "IncomingManager", "Channel is broken.", ex );
			listener.onChannelBroken();
		}
		catch( Exception ex )
		{
			DebugLog.warnThrowable( "IncomingManager", "Unknown error - assuming that channel is broken.", ex );
			listener.onChannelBroken();
		}
	}

	
	private final MessageAssembler assembler = new MessageAssembler();
	
	/**
	 * Volatile so that a stop() call from another thread is seen by the loop.
	 */
	private volatile boolean running = true;

	private final int inputBufferSize = 4095;
	private final ByteRingBuffer buffer;

	/*
	 * Note:
	 * The reader should, at the same time:
	 * 1. Notify the OutgoingManager
	 * 2. Queue the acks... which will be send by other thread
	 * 3. Assemble the frames
	 */
	private final TelegramFactory factory;
	private final OutgoingManager outgoing;
	private final TelegramListener listener;
	
	private final InputStream input;
}

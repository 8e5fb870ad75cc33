package com.cyletro.rdisplay.engine.telegram;

import com.cyletro.rdisplay.util.ByteRingBuffer;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.Hex;

/**
 * Finds the next valid telegram in the buffer and drops the bytes skipped to reach it.
 */
final class TelegramParser
{
	/**
	 * Parses the Telegram from the buffer and removes the parsed and skipped data from it.
	 * 
	 * @param b - the buffer to parse Telegram from
	 * @param maxTelegramLength - maximum length of a telegram that could be returned 
	 * @return the parsed telegram, or <b>null</b> if no telegram could be parsed from b.
	 */
	public static Telegram parse( ByteRingBuffer b, int maxTelegramLength )
	{
		final int end = b.start + b.count;
		Telegram found = null;
		int pos = b.start;
		for( ;; )
		{
			// Bytes before a start byte cannot begin a telegram and are counted as omitted.
			while( pos < end && TelegramFactory.START_SEQ != b.data[pos] ) 
      { 
      	pos++; 
      }
			
      if( end <= pos )
			{
				//no start byte found:
				break;
			}
			
      int available = end - pos;
      int length = lengthOf( b.data, pos, available );
      // An incomplete telegram within the limit stops the scan, even if a later start byte exists,
      // until more data arrives.
      if( available < length && maxTelegramLength >= length )
      {
      	length = 0; //the telegram is not complete yet
      }
      // Unknown types (-1), telegrams over the limit and CRC failures all fall through to the next
      // position.
      if( length >= 0 && maxTelegramLength >= length )
      {
      	if( length == 0 ) 
      	{
      		break; //no complete telegram was found
      	}
      	else
      	{
      		byte[] data = b.data;
      		byte[] tmp = new byte[length];
      		for( int i = 0; i < length; i++ )
      		{
      			tmp[i] = data[pos + i];
      		}
      		Telegram t = new Telegram( tmp );
      		if( t.isCrcValid() )
      		{
      			found = t;
      			break;
      		}
      	}
      }
      pos++;
		}

		int omitted = (pos - b.start);
		
		if( omitted > 0 )
		{
			if( DebugLog.debugLevel <= 3 )
			{
				byte[] omittedData = new byte[omitted];
				for( int i = 0; i < omitted; i++ )
				{
					omittedData[i] = b.data[b.start + i]; 
				}
				DebugLog.warn( "TelegramBuilder", "Omitted data: length: " + omitted + " [B], data: " + Hex.toHex( omittedData ) );
			}
			else
			{
				DebugLog.warn( "TelegramBuilder", "Omitted data: length: " + omitted + " [B]" );
			}
		}
		
    // Bytes consumed equal the bytes skipped plus the telegram length. Example: start 10, pos 13
    // and an 8-byte ack give 11.
    int count = (pos - b.start) + (found != null ? found.data.length : 0);
		if( count < 0 || b.count < count )
			throw new IllegalArgumentException();

		if( count < b.count )
		{
			//some data can be skipped: 
			b.start += count;
			b.count -= count;
		}
		else
		{
			//all data was consumed:
			b.clear();
		}
		
		return found;
	}

	
	private static int lengthOf( byte[] b, int pos, int available )
	{
		// The length depends on the type byte at offset 2, so at least 3 bytes are needed.
		if( available < 3 )
			return 0; //still no telegram type byte available

		switch( b[pos + 2] )
		{
			case TelegramFactory.TYPE_ACK:
			case TelegramFactory.TYPE_ACK_BUSY:
			{
				return 8;
			}
			case TelegramFactory.TYPE_ACK_FTG_ERROR:
			{
				return 10;
			}
			case TelegramFactory.TYPE_REQ_ACK:
			{
				return 6;
			}
			case TelegramFactory.TYPE_DATA_FRAME:
			{
				if( 6 <= available )
				{
					// Example: length bytes 0x00 0x0A give a 10-byte payload plus 9 framing bytes,
					// 19 in total.
					int dataSize = ((b[pos + 4] & 0xff) << 8) + (b[pos + 5] & 0xff);
					return dataSize + 9;
				}
				return 0; //header not complete yet
			}
			case TelegramFactory.TYPE_REQ_RETRANSMIT:
			{
				return 12;
			}
			case TelegramFactory.TYPE_RETRANSM_GRDS:
			{
				return 12;
			}
			default:
			{
				break;
			}
		}
		
		return -1; //unknown telegram type (frames are omitted and a new attempt to create a telegram is done)
	}
}

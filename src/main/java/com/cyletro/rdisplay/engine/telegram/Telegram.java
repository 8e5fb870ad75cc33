package com.cyletro.rdisplay.engine.telegram;

/**
 * Wraps the raw frame bytes without copying them. Byte 0 is the start byte, 1 the address, 2 the
 * type and 3 the sequence number. The last two bytes are the CRC, high byte first. In data frames
 * the byte before the CRC is the ftg.
 */
final class Telegram
{
	/**
	 * Creates a new telegram instance.
	 * 
	 * @param d data of this telegram instance. 
	 */
	public Telegram( byte[] d )
	{
		if( d == null || d.length < 0 )
			throw new IllegalArgumentException();
		
		this.data = d;
		this.direction = 1;
	}

	
	/**
	 * Creates a new telegram instance.
	 * 
	 * @param d data of this telegram instance.
	 * @param dir direction of data flow; not stored, the direction is always 1.
	 */
	public Telegram( byte[] d, byte dir )
	{
		this.data = d;
		this.direction = 1;
	}

	
	/**
	 * CRC-16 with polynomial 0x1021 and initial value 0, most significant bit first. It covers
	 * every byte except the last two, and the cast keeps the low 16 bits.
	 */
	private short computeCrc() 
	{
		byte[] array = this.data;
		int offset = 0;
		int len = this.data.length - 2;
		
	    int result = 0;
	    for( int i = 0 ; i < len ; i++ ) 
	    {
	        result ^= (array[offset+i] & 0xff) << 8;
	        for( int j = 0 ; j < 8 ; j++ )
	        {
	            if( (0x8000 & result) != 0 )
	                result = (result << 1) ^ CRC16_CCITT_POLY;
	            else
	                result = result << 1;
	        }
	    }
	    return (short)result;
	}
	

	/**
	 * Checks if the crc is correct or not.
	 * 
	 * @return <b>true</b> if the crc is correct, <b>false</b> otherwise.
	 */
	public final boolean isCrcValid()
	{
		short c = 0;
		int crcOff = data.length - 2;
		// Both values are compared as shorts, so the sign extension is the same on each side.
		c |= (short)((short)(data[crcOff + 0] & 0xFF) << 8);
		c |= (short)(data[crcOff + 1] & 0xFF);
		short crc = computeCrc();
		return c == crc; 
	}


	/**
	 * Gets the sequence number of this Telegram.
	 * 
	 * @return the sequence number of this Telegram.
	 */
	public final int getSeqNo()
	{
		return data[TelegramFactory.SQ_NO_POSITION] & 0xFF;
	}
	
	
	/**
	 * Gets the payload length of this Telegram.
	 * 
	 * @return the payload length of this Telegram.
	 */
	public final int getPayloadLength()
	{
		//data[4], data[5]
		int value = 0;
		value |= (data[TelegramFactory.PAYLOAD_POSITION + 0] & 0xFF) << 8;
		value |= (data[TelegramFactory.PAYLOAD_POSITION + 1] & 0xFF);
		return value;
	}
	
	
	/**
	 * Gets the frames-to-go number of this Telegram.
	 * 
	 * @return the frames-to-go number.
	 */
	public final int getFtg()
	{
		//data[length - 3]
		int ftg = 0;
		// Only data frames carry an ftg. For other types this returns whatever byte is third from
		// the end.
		ftg |= data[data.length - 3] & 0xFF;
		return ftg;
	}

	
	public final void updateCrc()
	{
		int crcOff = data.length - 2;
		short crc = this.computeCrc();
		data[crcOff + 0] = (byte)(crc >> 8);
		data[crcOff + 1] = (byte)(crc);
	}
	
	
	public final String toString()
	{
		if( data == null )
		{
			return "Telegram [null, dir=" + direction + "]";
		}

		if( data.length < 6 )
		{
			return "Telegram [too short, dir=" + direction + ", frame length=" + data.length + "]";
		}
		
		// Display some useful information:
		String auxInfo = null;
		if( TelegramFactory.TYPE_DATA_FRAME == data[2] )
		{
			auxInfo = "payload length=" + getPayloadLength();
		}
		return "Telegram [type=" + (data[2] & 0xFF)  + ", dir=" + direction + ", seqNo=" + getSeqNo() + ", is crc valid=" + isCrcValid() + ", frame length=" + data.length + ", aux info: " + auxInfo + "]";
	}

	
	public final byte[] data; // the raw-data of this Telegram instance.

	
	public final int direction; //the direction in which this Telegram is designed to be sent.
	
	
	private static final int CRC16_CCITT_POLY = 0x1021;
}

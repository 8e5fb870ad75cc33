package com.cyletro.rdisplay.engine.telegram;

final class TelegramFactory
{
	/**
	 * Creates a new telegram factory. The address byte of the created telegrams holds
	 * dstAddress in the upper and srcAddress in the lower four bits.
	 * 
	 * @param dstAddress destination address
	 * @param srcAddress source address
	 */
	public TelegramFactory( byte dstAddress, byte srcAddress )
	{
		if( dstAddress < 0 || 0xf < dstAddress )
			throw new IllegalArgumentException( "Destination address out of allowed range <0;0xf>." );
		
		if( srcAddress < 0 || 0xf < srcAddress )
			throw new IllegalArgumentException( "Source address out of allowed range <0;0xf>." );
		
		// Example: dst 2 and src 5 give the address byte 0x25.
		this.address = (byte)((dstAddress << 4) | (srcAddress));

		this.maxPayload = 4086; //payload plus 9 framing bytes fills the 4095 byte input buffer
	}

	
	private Telegram createFrame( byte[] payload, int payloadOffset, int payloadLimit, byte ftg )
	{
		// A payload over maxPayload is cut to maxPayload.
		if( payloadLimit >= maxPayload )
			payloadLimit = maxPayload;
		
		byte[] tmp = new byte[payloadLimit + 9]; //with STX, ADDR, TYPE, SEQ_NO, PAYLOAD_LENGTH, FTG and CRC
		
		tmp[0] = START_SEQ;
		tmp[1] = address;
		tmp[2] = TYPE_DATA_FRAME;
		// OutgoingQueue.next fills in the sequence number, and it also sets the CRC, which stays
		// zero here.
		tmp[3] = 0x0; //init to zero.
		tmp[4] = (byte)(payloadLimit >> 8);
		tmp[5] = (byte)(payloadLimit);
		//tmp[6]..tmp[tmp.length-4] = payload
		
		for( int i = 0; i < payloadLimit; i++ )
		{
			tmp[i + DATA_POSITION] = payload[payloadOffset + i];
		}

		tmp[tmp.length - 3] = ftg;

		return new Telegram( tmp, (byte)0 );
	}

	
	public final Telegram createAck( byte seq )
	{
		// Bytes 4 and 5 stay zero, and bytes 6 and 7 take the CRC, which the caller must set.
		byte[] tmp = new byte[8];
		
		tmp[0] = START_SEQ;
		tmp[1] = address;
		tmp[2] = TYPE_ACK;
		tmp[3] = seq;
		
		return new Telegram( tmp, (byte)0 );
	}
	

	public final Telegram createFtgError( byte seq, byte ftgReceived, byte ftgExpected ) 
	{
		byte[] tmp = new byte[10];
		
		tmp[0] = START_SEQ;
		tmp[1] = address;
		tmp[2] = TYPE_ACK_FTG_ERROR;
		tmp[3] = seq;
		tmp[4] = ftgReceived;
		tmp[5] = ftgExpected;
		
		return new Telegram( tmp, (byte)0 );
	}
	
	
	public final Telegram[] split( byte[] data, int length )
	{
		if( data.length <= 0 || length < 0 || data.length < 0 + length )
			throw new IllegalArgumentException();
		
		// Frame count rounds up. Example: 10000 bytes give 9999/4086 + 1 = 3 frames of 4086, 4086
		// and 1828 bytes. An empty message would still give one frame.
		Telegram[] out = new Telegram[length > 0 ? ((length - 1) / maxPayload) + 1 : 1];
		if( MAX_FRAME_COUNT < out.length )
			throw new IllegalArgumentException( "To large payload to transfer." );
		
		/*
		 * Create frames:
		 */
		int payloadOffset;
		for( int ftg, i = 0, limit = 0; i < out.length; i++ )
		{
			payloadOffset = 0 + limit;
			limit = length - payloadOffset;
			if( limit >= maxPayload ) limit = maxPayload;

			// ftg counts down to 0 on the last frame.
			ftg = out.length - i - 1;
			out[i] = createFrame( data, payloadOffset, limit, (byte)ftg );
			// limit carries the next frame's offset into the following iteration.
			limit = payloadOffset + maxPayload;
		}
		
		return out;
	}

	
	private final byte address;

	
	private final int maxPayload;
	

	public static final byte START_SEQ = (byte)0xfe;

	/*
	 * Field positions in the telegram/frame: 
	 */
	public static final int SQ_NO_POSITION = 3;
	public static final int PAYLOAD_POSITION = 4;
	public static final int DATA_POSITION = 6;
	public static final int MAX_FRAME_COUNT = 255;
	
	/*
	 * The TYPE byte is always the third byte in the telegram. (possible values of the type byte will follow):
	 */
	
	/* Data frame communication */
	public static final byte TYPE_DATA_FRAME = (byte)0x01;
	public static final byte TYPE_ACK = (byte)0x80; //Send as a reply to data frame (by the receiver).
	public static final byte TYPE_ACK_BUSY = (byte)0x81;
	public static final byte TYPE_ACK_FTG_ERROR =  (byte)0x82;
	public static final byte TYPE_REQ_ACK = (byte)0x40;
	public static final byte TYPE_REQ_RETRANSMIT = (byte)0x41;
	public static final byte TYPE_RETRANSM_GRDS = (byte)0x42;
}

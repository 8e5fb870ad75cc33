/*
 * Receives delivered messages, discard notices and broken-channel reports from both threads.
 */
package com.cyletro.rdisplay.engine.telegram;

interface TelegramListener
{
	void onTelegramDiscarded( boolean repeatedDiscard );
	
	void onMessageReceived( byte[] messageData );

	void onChannelBroken();
}

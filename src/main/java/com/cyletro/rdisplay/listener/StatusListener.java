/*
 * Single-method callback delivering a TmcdMenuDigitsEnteredMessage as a status update.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuDigitsEnteredMessage;

public interface StatusListener {
   void receiveStatus(TmcdMenuDigitsEnteredMessage message);
}

/*
 * Callback contract with three methods that deliver call data, call time and call volume. Each
 * takes its own engine message class.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuCallDataUpdateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallTimeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdResponseMessage;

public interface MessageListener {
   void receiveCallData(TmcdMenuCallDataUpdateMessage message);

   void receiveCallTime(TmcdMenuCallTimeMessage message);

   void receiveCallVolume(TmcdResponseMessage message);
}

/*
 * Single-method callback through which a TmcdCountMessage is handed to an implementer.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdCountMessage;

public interface AckListener {
   void receiveAck(TmcdCountMessage message);
}

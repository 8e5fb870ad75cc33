/*
 * Single-method callback delivering a TmcdMenuRedrawListMessage to an implementer.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;

public interface RecordListener {
   void receiveRecord(TmcdMenuRedrawListMessage message);
}

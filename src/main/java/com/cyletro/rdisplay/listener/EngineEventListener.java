/*
 * Callback contract with five methods, each taking a different engine message type: current time,
 * song change, state, total time and volume updates. Each update's message class is fixed by its
 * signature.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuItemMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMultiFieldMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPassthroughMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusCodeMessage;

public interface EngineEventListener {
   void receiveCurrentTime(TmcdMenuInfoMessage message);

   void receiveSongChange(TmcdMultiFieldMessage message);

   void receiveState(TmcdPassthroughMessage message);

   void receiveTotalTime(TmcdMenuItemMessage message);

   void receiveVolume(TmcdStatusCodeMessage message);
}

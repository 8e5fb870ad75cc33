/*
 * Callback contract with three methods for progress updates: next, result and step. Each arrives
 * as its own menu progress message type.
 */
package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressNextMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressResultMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressStepMessage;

public interface ResultListener {
   void receiveProgressNext(TmcdMenuProgressNextMessage message);

   void receiveProgressResult(TmcdMenuProgressResultMessage message);

   void receiveProgressStep(TmcdMenuProgressStepMessage message);
}

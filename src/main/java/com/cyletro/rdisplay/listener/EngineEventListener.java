package com.cyletro.rdisplay.listener;

import com.cyletro.rdisplay.engine.messages.TmcdMenuInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuItemMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMultiFieldMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPassthroughMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusCodeMessage;

public interface EngineEventListener {
   void receiveMenuInfo(TmcdMenuInfoMessage message);

   void receiveMultiField(TmcdMultiFieldMessage message);

   void receivePassthrough(TmcdPassthroughMessage message);

   void receiveMenuItem(TmcdMenuItemMessage message);

   void receiveStatusCode(TmcdStatusCodeMessage message);
}

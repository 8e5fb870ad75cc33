/*
 * Binder that BipService.onBind returns, giving bound clients in the same process the service
 * object.
 */
package com.cyletro.rdisplay.engine;

import android.os.Binder;

public final class ServiceBinder extends Binder {
  final BipService service;

  public ServiceBinder(BipService service) {
		this.service = service;
	}
  
  public final BipService getService() {
  	return this.service;
  }
}

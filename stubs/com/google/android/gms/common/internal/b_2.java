package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

/*
 * Stand-in for Play services' BaseGmsClient: the base of a client that talks to a Play-services
 * service over a binder. D() connects on first use to the service that answers the subclass's
 * start action and turns its binder into the service interface through the subclass.
 */
public abstract class b_2<T extends IInterface> {
	//Fields
	private T service;

	/*
	 * Returns the service interface, connecting to the service first if needed.
	 */
	public final synchronized T D() {
		if (service == null) {
			IBinder binder = ClientTelemetryService.bind(getStartServiceAction());
			if (binder == null) {
				throw new IllegalStateException("No service answers " + getStartServiceAction());
			}
			service = createServiceInterface(binder);
		}
		return service;
	}

	/*
	 * Turns the service's binder into the interface D() returns.
	 */
	protected abstract T createServiceInterface(IBinder binder);

	/*
	 * Returns the action that starts the service.
	 */
	protected abstract String getStartServiceAction();
}

package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the client-telemetry service that Play services runs on the device. It is the
 * binder b_2 connects to: it takes the one-way transaction, unparcels the TelemetryData and keeps
 * it, so a caller can see what the service was given.
 */
public final class ClientTelemetryService extends Binder {
	public static final String ACTION = "com.google.android.gms.common.telemetry.service.START";
	private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
	private static final ClientTelemetryService INSTANCE = new ClientTelemetryService();

	//Fields
	private final List<TelemetryData> received = new ArrayList<>();

	private ClientTelemetryService() {
	}

	/*
	 * Returns the service's binder for a start action, or null when no service answers it.
	 */
	static IBinder bind(String action) {
		return ACTION.equals(action) ? INSTANCE : null;
	}

	/*
	 * Returns the running service.
	 */
	public static ClientTelemetryService get() {
		return INSTANCE;
	}

	/*
	 * Returns a copy of the data received so far, oldest first.
	 */
	public synchronized List<TelemetryData> received() {
		return new ArrayList<>(received);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != FIRST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		TelemetryData telemetry = data.readTypedObject(TelemetryData.CREATOR);
		synchronized (this) {
			received.add(telemetry);
		}
		return true;
	}
}

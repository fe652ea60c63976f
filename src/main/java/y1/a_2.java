package y1;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/*
 * Proxy of the client-telemetry service: sends the calls over the service's binder.
 */
public final class a_2 implements IInterface {
	private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

	private final IBinder binder;

	public a_2(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public final IBinder asBinder() {
		return this.binder;
	}

	/*
	 * Hands the data to the service in a one-way transaction; a failed transaction is rethrown unchecked.
	 */
	public final void t2(TelemetryData data) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeInterfaceToken(DESCRIPTOR);
			parcel.writeTypedObject(data, 0);
			this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
		} catch (RemoteException e) {
			throw e.rethrowAsRuntimeException();
		} finally {
			parcel.recycle();
		}
	}
}

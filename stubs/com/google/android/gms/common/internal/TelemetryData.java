package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/*
 * Stand-in for Play services' TelemetryData: the client-telemetry payload, a config version and
 * the list of method invocations the caller gives, sent to the telemetry service in a Parcel.
 */
public final class TelemetryData implements Parcelable {
	public static final Parcelable.Creator<TelemetryData> CREATOR = new Parcelable.Creator<TelemetryData>() {
		@Override
		public TelemetryData createFromParcel(Parcel source) {
			return new TelemetryData(source.readInt(), source.createStringArrayList());
		}

		@Override
		public TelemetryData[] newArray(int size) {
			return new TelemetryData[size];
		}
	};

	//Fields
	private final int version;
	private final List<String> invocations;

	public TelemetryData(int version, List<String> invocations) {
		this.version = version;
		this.invocations = invocations;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeStringList(invocations);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TelemetryData)) {
			return false;
		}
		TelemetryData data = (TelemetryData) other;
		return version == data.version && Objects.equals(invocations, data.invocations);
	}

	@Override
	public int hashCode() {
		return Objects.hash(version, invocations);
	}
}

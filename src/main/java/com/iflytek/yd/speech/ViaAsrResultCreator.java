/*
 * Rebuilds ViaAsrResult objects from a Parcel through its Parcel constructor and allocates typed
 * arrays of them.
 */
package com.iflytek.yd.speech;

import android.os.Parcel;
import android.os.Parcelable;

final class ViaAsrResultCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ViaAsrResult(parcel);
	}

	public final Object[] newArray(int size) {
		return new ViaAsrResult[size];
	}
}

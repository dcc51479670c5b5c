/*
 * Rebuilds ContactSelectData from a Parcel by creating a default instance and letting
 * readFromParcel overwrite the "Unknown" placeholders and the zero id. Typed helpers back the
 * untyped Creator methods.
 */
package vc.software.blacklistlib.adapter;

import android.os.Parcel;
import android.os.Parcelable;

class ContactSelectDataCreator implements Parcelable.Creator {
	public ContactSelectData createContactData(Parcel in) {
		ContactSelectData p = new ContactSelectData();
		p.readFromParcel(in);
		return p;
	}

	public ContactSelectData[] newContactArray(int size) {
		return new ContactSelectData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createContactData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newContactArray(size);
	}
}

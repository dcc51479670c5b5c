/*
 * Carries a selectable contact's id, name, number and checked flag, and can be written to and
 * rebuilt from a Parcel. Each instance owns a listener that writes checkbox changes back into
 * checked. Parcel fields are written as contactId, checked as 1 or 0, name, number, and read back
 * in that order.
 */
package vc.software.blacklistlib.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CompoundButton;

public class ContactSelectData implements Parcelable {
	private boolean checked;
	private int contactId;
	private String name;
	private String number;
	/**
	 * Built with the instance, so the same listener object is attached every time its row is
	 * bound.
	 */
	public final CompoundButton.OnCheckedChangeListener checkListener = new ContactCheckListener(
			this);

	public ContactSelectData() {
		name = "Unknown";
		number = "Unknown";
		checked = false;
		contactId = 0;
	}
	public ContactSelectData(String name, String number) {
		this.name = name;
		this.number = number;
		checked = false;
		contactId = 0;
	}
	
	public int getContactId(){
		return contactId;
	}
	
	public void setContactId(int id){
		contactId = id;
	}

	/**
	 * Must read in exactly writeToParcel's order; reordering either side shifts every field.
	 */
	final void readFromParcel(Parcel in) {
		contactId = in.readInt();
		// A written 1 becomes true and a written 0 false.
		checked = in.readInt() > 0;
		name = in.readString();
		number = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new ContactSelectDataCreator();

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public CompoundButton.OnCheckedChangeListener getCheckListener() {
		return this.checkListener;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contactId);
		dest.writeInt(checked ? 1 : 0);
		dest.writeString(name);
		dest.writeString(number);
	}
}

package vc.software.blacklistlib.adapter;

/**
 * One call log row for the recent calls picker: the caller's name and number and the drawable id
 * of the call direction icon.
 */
public class CallEntry {
	/**
	 * All three fields are set only by the constructor, and no setter changes them afterwards.
	 */
	private String name;
	private String number;
	private int icon;

	/**
	 * The name, number and icon are stored as given, with no checks.
	 */
	public CallEntry(String name, String number, int icon) {
		this.name = name;
		this.number = number;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getIcon() {
		return icon;
	}
}

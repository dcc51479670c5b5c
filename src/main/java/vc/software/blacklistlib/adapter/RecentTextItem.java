package vc.software.blacklistlib.adapter;

/**
 * One text for the recent texts picker: the sender's name and number, the shortened message and
 * the drawable id of the incoming or outgoing icon.
 */
public class RecentTextItem {
	/**
	 * All four fields are set only by the constructor, and no setter changes them afterwards.
	 */
	private String name;
	private String number;
	private String message;
	private int icon;

	/**
	 * The message is stored as passed in, so any shortening has to happen before this call.
	 */
	public RecentTextItem(String name, String number, String message, int icon) {
		this.name = name;
		this.number = number;
		this.message = message;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getMessage() {
		return message;
	}

	public int getIcon() {
		return icon;
	}
}

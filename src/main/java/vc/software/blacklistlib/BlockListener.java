package vc.software.blacklistlib;

/**
 * Receives the time picked in a TimePickerPreference, with the preference's key.
 */
public interface BlockListener {
	 /**
	  * key names the preference whose time was picked; hour and minute are passed as picked.
	  */
	 public void onTimeSet(String key, int hour, int minute);
}

package vc.software.blacklistlib;

public interface BlockListener {
	 public void onBlocked(String number, int type, int counter);
}

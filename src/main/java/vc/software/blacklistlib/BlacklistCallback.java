package vc.software.blacklistlib;

import vc.software.blacklistlib.adapter.LogEntry;

/**
 * Receives blocked-event records, either as separate fields or as a prepared LogEntry.
 */
public interface BlacklistCallback {
    public void addRecord(int action, String name, String number, int type, String message, long date);
    public void addItem(LogEntry entry);
}

package vc.software.blacklistlib;

import vc.software.blacklistlib.adapter.LogEntry;

/**
 * Receives new blocked-event records as separate fields, and deletes a LogEntry.
 */
public interface BlacklistCallback {
    public void addRecord(int id, String name, String number, int type, String message, long date);
    public void deleteItem(LogEntry entry);
}

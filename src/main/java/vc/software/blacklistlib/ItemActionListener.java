/*
 * Receives add and delete requests for a BlockItem from its popup menu.
 */
package vc.software.blacklistlib;

public interface ItemActionListener {
    void onAdd(BlockItem item);
    void onDelete(BlockItem item);
}

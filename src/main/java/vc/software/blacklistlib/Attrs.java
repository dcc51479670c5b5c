/*
 * A final class with no members, so it defines no constants.
 */
package vc.software.blacklistlib;

public final class Attrs {
}

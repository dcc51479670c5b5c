/*
 * Holds a single compile-time int identifier for a preferences definition, which the compiler
 * copies into callers.
 */
package vc.software.blacklistlib;

public final class PreferenceResourceIds {
	public static final int preferences = 2131034112;
}

package vc.software.blacklistlib;

/**
 * Fixed style resource ids in the 0x7f0a block: the window animations of the quick contact popup.
 * Each must equal the id pinned for the style of the same name.
 */
public final class StyleRes {
        /**
         * Both ids are pinned, so neither may be renumbered or swapped with the other.
         */
        public static final int QuickContactAboveAnimation = 0x7f0a0000;
        public static final int QuickContactBelowAnimation = 0x7f0a0001;
}

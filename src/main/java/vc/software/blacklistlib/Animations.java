/*
 * Holds five integer constants, quickcontact and its above/below enter/exit variants, at the
 * consecutive values 0x7f040000 to 0x7f040004.
 */
package vc.software.blacklistlib;

public final class Animations {
        public static final int quickcontact = 0x7f040000;
        public static final int quickcontact_above_enter = 0x7f040001;
        public static final int quickcontact_above_exit = 0x7f040002;
        public static final int quickcontact_below_enter = 0x7f040003;
        public static final int quickcontact_below_exit = 0x7f040004;
}

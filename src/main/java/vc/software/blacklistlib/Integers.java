/*
 * Holds integer id constants: add_contact_from to notify_call take 0x7f0b0000 to 0x7f0b0002, and
 * block_method and the three _int names follow at 0x7f0b0003 to 0x7f0b0006.
 */
package vc.software.blacklistlib;

public final class Integers {
        public static final int add_contact_from = 0x7f0b0000;
        public static final int notify_sms = 0x7f0b0001;
        public static final int notify_call = 0x7f0b0002;

        public static final int block_method = 0x7f0b0003;

        public static final int block_method_int = 0x7f0b0004;
        public static final int notify_sms_int = 0x7f0b0005;
        public static final int notify_call_int = 0x7f0b0006;
}

/*
 * Holds integer id constants that Java inlines into every class that reads them. A blank line
 * splits them into two groups. The first group spans 0x7f090014 to 0x7f090042 and the second spans
 * 0x7f090000 to 0x7f090013. Together they fill 0x7f090000 through 0x7f090042 with each value once.
 */
package vc.software.blacklistlib;

public final class Ids {
        public static final int icon = 0x7f090014;
        public static final int title = 0x7f090015;
        /**
         * title is 0x7f090015, hint 0x7f090016 and name 0x7f090017, so the declared order here
         * does not follow the values.
         */
        public static final int name = 0x7f090017;
        public static final int hint = 0x7f090016;
        public static final int count = 0x7f090018;
        public static final int toggle = 0x7f090019;
        public static final int number = 0x7f09001a;
        public static final int ok = 0x7f09001b;
        public static final int cancel = 0x7f09001c;
        public static final int select = 0x7f09001e;
        public static final int buttons = 0x7f09001f;
        public static final int hide_01 = 0x7f090020;
        public static final int number_hint = 0x7f090021;
        public static final int hide_02 = 0x7f090022;
        public static final int blacklist_edit = 0x7f090023;
        public static final int block_call = 0x7f090024;
        public static final int block_message = 0x7f090025;
        public static final int call_voicemail = 0x7f090026;
        public static final int call_accept_hangup = 0x7f090027;
        public static final int call_silent = 0x7f090028;
        public static final int reply_calls_toggle = 0x7f090029;
        public static final int reply_calls_content = 0x7f09002a;
        public static final int reply_sms_toggle = 0x7f09002b;
        public static final int reply_sms_content = 0x7f09002c;
        public static final int date = 0x7f09002d;
        public static final int password = 0x7f09002e;
        /**
         * num1 through num9 take 0x7f09002f to 0x7f090037, and num0 follows num9 at 0x7f090038
         * rather than coming before num1, so a digit's id is not num0 plus the digit.
         */
        public static final int num1 = 0x7f09002f;
        public static final int num2 = 0x7f090030;
        public static final int num3 = 0x7f090031;
        public static final int num4 = 0x7f090032;
        public static final int num5 = 0x7f090033;
        public static final int num6 = 0x7f090034;
        public static final int num7 = 0x7f090035;
        public static final int num8 = 0x7f090036;
        public static final int num9 = 0x7f090037;
        public static final int num0 = 0x7f090038;
        public static final int del = 0x7f090039;
        public static final int contact_content = 0x7f09003a;
        public static final int inputSearch = 0x7f09003b;
        public static final int header2 = 0x7f09003c;
        public static final int arrow_up = 0x7f09003d;
        public static final int scroll = 0x7f09003e;
        public static final int tracks = 0x7f09003f;
        /**
         * arrow_down (0x7f090041) and footer (0x7f090040) are declared in the reverse of their
         * value order.
         */
        public static final int arrow_down = 0x7f090041;
        public static final int footer = 0x7f090040;
        public static final int message = 0x7f090042;
        /**
         * ad takes 0x7f09001d, the one value between cancel and select.
         */
        public static final int ad = 0x7f09001d;

        /**
         * The second group holds the 20 lowest values, 0x7f090000 to 0x7f090013, in declared
         * order.
         */
        public static final int none = 0x7f090000;
        public static final int normal = 0x7f090001;
        public static final int satellite = 0x7f090002;
        public static final int terrain = 0x7f090003;
        public static final int hybrid = 0x7f090004;
        public static final int holo_dark = 0x7f090005;
        public static final int holo_light = 0x7f090006;
        public static final int production = 0x7f090007;
        public static final int sandbox = 0x7f090008;
        public static final int strict_sandbox = 0x7f090009;
        public static final int buyButton = 0x7f09000a;
        public static final int selectionDetails = 0x7f09000b;
        public static final int match_parent = 0x7f09000c;
        public static final int wrap_content = 0x7f09000d;
        public static final int buy_with_google = 0x7f09000e;
        public static final int buy_now = 0x7f09000f;
        public static final int book_now = 0x7f090010;
        public static final int classic = 0x7f090011;
        public static final int grayscale = 0x7f090012;
        public static final int monochrome = 0x7f090013;
}

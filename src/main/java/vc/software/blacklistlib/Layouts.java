/*
 * Holds integer id constants that Java inlines into every class that reads them. The 22 names are
 * listed out of value order, yet together they cover 0x7f030000 through 0x7f030015 with each value
 * once.
 */
package vc.software.blacklistlib;

public final class Layouts {
        public static final int action_item = 0x7f030000;
        public static final int blacklist_item = 0x7f030002;
        public static final int contact_item = 0x7f030005;
        public static final int quickaction = 0x7f030014;
        public static final int call_item = 0x7f030003;
        public static final int sms_item = 0x7f030015;
        public static final int log_item = 0x7f03000c;
        public static final int contact_select = 0x7f030008;
        public static final int blacklist = 0x7f030001;
        public static final int log = 0x7f03000b;
        public static final int contact_list = 0x7f030006;
        public static final int main = 0x7f03000d;
        public static final int edit_contact = 0x7f030009;
        public static final int callconfirm = 0x7f030004;
        public static final int pick_contact = 0x7f030011;
        public static final int pick_calls = 0x7f030010;
        public static final int password = 0x7f03000f;
        /**
         * main_ad, contact_list_ad and edit_contact_ad each take the value one above main,
         * contact_list and edit_contact: 0x7f03000e, 0x7f030007 and 0x7f03000a.
         */
        public static final int main_ad = 0x7f03000e;
        public static final int contact_list_ad = 0x7f030007;
        public static final int pick_sms = 0x7f030012;
        public static final int preference_list_content = 0x7f030013;
        public static final int edit_contact_ad = 0x7f03000a;
}

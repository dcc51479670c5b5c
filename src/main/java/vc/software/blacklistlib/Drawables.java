/*
 * Holds integer ids for drawables as static final compile-time constants; BlockItem reads icon for
 * blacklist entries and whitebook for whitelist ones as its iconResId. Java inlines such constants
 * into each class that reads them, so a changed value reaches those classes only when they are
 * recompiled. Together the names cover 0x7f020000 through 0x7f02004c, each value once, but they
 * are not declared in value order.
 */
package vc.software.blacklistlib;

public final class Drawables {
        /**
         * add_icon, set apart by a blank line, holds the lowest value, 0x7f020000.
         */
        public static final int add_icon = 0x7f020000;

        public static final int black_phone = 0x7f020001;
        public static final int blackbook_pressed = 0x7f020002;
        public static final int blackbook_selected = 0x7f020003;
        /**
         * blue, green, red, lightblue, white and yellow are declared among the others but take the
         * six highest values, 0x7f020047 to 0x7f02004c, after whitebook_selected's 0x7f020046.
         */
        public static final int blue = 0x7f020047;
        public static final int call_pressed = 0x7f020004;
        public static final int clear_icon = 0x7f020005;
        /**
         * The 24 common_signin_btn_ names take consecutive values 0x7f020006 to 0x7f02001d in
         * declared order, one per name.
         */
        public static final int common_signin_btn_icon_dark = 0x7f020006;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020009;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02000a;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02000b;
        public static final int common_signin_btn_icon_focus_light = 0x7f02000c;
        public static final int common_signin_btn_icon_light = 0x7f02000d;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02000e;
        public static final int common_signin_btn_icon_normal_light = 0x7f02000f;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020010;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020011;
        public static final int common_signin_btn_text_dark = 0x7f020012;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020015;
        public static final int common_signin_btn_text_disabled_light = 0x7f020016;
        public static final int common_signin_btn_text_focus_dark = 0x7f020017;
        public static final int common_signin_btn_text_focus_light = 0x7f020018;
        public static final int common_signin_btn_text_light = 0x7f020019;
        public static final int common_signin_btn_text_normal_dark = 0x7f02001a;
        public static final int common_signin_btn_text_normal_light = 0x7f02001b;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02001c;
        public static final int common_signin_btn_text_pressed_light = 0x7f02001d;
        public static final int delete_icon = 0x7f02001e;
        public static final int edit_icon = 0x7f02001f;
        public static final int gear = 0x7f020020;
        public static final int green = 0x7f020048;
        public static final int ic_plusone_medium_off_client = 0x7f020021;
        public static final int ic_plusone_small_off_client = 0x7f020022;
        public static final int ic_plusone_standard_off_client = 0x7f020023;
        public static final int ic_plusone_tall_off_client = 0x7f020024;
        /**
         * icon is the drawable BlockItem's constructor picks when the entry is a blacklist entry.
         */
        public static final int icon = 0x7f020025;
        public static final int lightblue = 0x7f02004a;
        public static final int log = 0x7f020026;
        public static final int message_pressed = 0x7f020027;
        public static final int phone = 0x7f020028;
        public static final int phone_selected = 0x7f020029;
        public static final int powered_by_google_dark = 0x7f02002a;
        public static final int powered_by_google_light = 0x7f02002b;
        /**
         * The quickcontact_ names take consecutive values 0x7f02002c to 0x7f02003b in declared
         * order.
         */
        public static final int quickcontact_arrow_down = 0x7f02002c;
        public static final int quickcontact_arrow_up = 0x7f02002d;
        public static final int quickcontact_bottom_frame = 0x7f02002e;
        public static final int quickcontact_disambig_bottom_bg = 0x7f02002f;
        public static final int quickcontact_disambig_divider = 0x7f020030;
        public static final int quickcontact_drop_shadow = 0x7f020031;
        public static final int quickcontact_photo_frame = 0x7f020032;
        public static final int quickcontact_slider_background = 0x7f020033;
        public static final int quickcontact_slider_btn = 0x7f020034;
        public static final int quickcontact_slider_btn_normal = 0x7f020035;
        public static final int quickcontact_slider_btn_on = 0x7f020036;
        public static final int quickcontact_slider_btn_pressed = 0x7f020037;
        public static final int quickcontact_slider_btn_selected = 0x7f020038;
        public static final int quickcontact_slider_grip_left = 0x7f020039;
        public static final int quickcontact_slider_grip_right = 0x7f02003a;
        public static final int quickcontact_top_frame = 0x7f02003b;
        public static final int red = 0x7f020049;
        /**
         * Skipping red, sms through whitebook_selected continue the main run at 0x7f02003c to
         * 0x7f020046.
         */
        public static final int sms = 0x7f02003c;
        public static final int sms_in = 0x7f02003d;
        public static final int sms_out = 0x7f02003e;
        public static final int sms_selected = 0x7f02003f;
        public static final int sym_call_incoming = 0x7f020040;
        public static final int sym_call_missed = 0x7f020041;
        public static final int sym_call_outgoing = 0x7f020042;
        public static final int white_phone = 0x7f020043;
        /**
         * whitebook is the drawable BlockItem's constructor picks for a whitelist entry.
         */
        public static final int whitebook = 0x7f020044;
        public static final int whitebook_pressed = 0x7f020045;
        public static final int whitebook_selected = 0x7f020046;
        public static final int white = 0x7f02004b;
        public static final int yellow = 0x7f02004c;
}

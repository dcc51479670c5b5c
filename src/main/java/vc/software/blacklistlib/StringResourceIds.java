/*
 * Maps string names to fixed int identifiers, with one public static final field per text entry
 * and no methods or state. The fields fall into two blocks. The first holds app-specific entries
 * in ascending order. The second holds entries whose names start with common_ or wallet_, declared
 * out of numeric order. Each initializer is a constant expression, so the Java compiler copies the
 * value into every class that reads the field, and a change here reaches a caller only after that
 * caller is recompiled as well.
 */
package vc.software.blacklistlib;

/**
 * Declared final so it cannot be subclassed; every member is static, so reading a value never
 * needs an instance.
 */
public final class StringResourceIds {
	/**
	 * The first block runs from app_name to set in steps of one: 106 values, from 2131230746
	 * through 2131230851. Each constant is its predecessor plus one, and no value appears twice.
	 */
	public static final int app_name = 2131230746;
	public static final int blacklist = 2131230747;
	public static final int whitelist = 2131230748;
	/**
	 * This shares its name with PreferenceResourceIds.preferences, which holds 2131034112 instead,
	 * so code that reads either must qualify the name with its class to get the intended value.
	 */
	public static final int preferences = 2131230749;
	public static final int log = 2131230750;
	public static final int del = 2131230751;
	public static final int call = 2131230752;
	public static final int sms = 2131230753;
	public static final int password_title = 2131230754;
	public static final int password_protect_title = 2131230755;
	public static final int password_protect_summary = 2131230756;
	public static final int blacklist_toggle_title = 2131230757;
	public static final int blacklist_toggle_summary = 2131230758;
	public static final int warning = 2131230759;
	public static final int delete_all = 2131230760;
	public static final int ok = 2131230761;
	public static final int cancel = 2131230762;
	public static final int modify_group = 2131230763;
	public static final int delete_all_contacts = 2131230764;
	public static final int add_new_list = 2131230765;
	public static final int contacts = 2131230766;
	public static final int add = 2131230767;
	public static final int delete = 2131230768;
	public static final int edit = 2131230769;
	public static final int clear = 2131230770;
	public static final int add_contact = 2131230771;
	public static final int contact_name = 2131230772;
	public static final int contact_number = 2131230773;
	public static final int block_call = 2131230774;
	public static final int block_message = 2131230775;
	public static final int call_voicemail = 2131230776;
	public static final int call_accept_hangup = 2131230777;
	public static final int call_silent = 2131230778;
	public static final int block_contacts_title = 2131230779;
	public static final int block_contacts_summary = 2131230780;
	public static final int block_unknown_calls_title = 2131230781;
	public static final int contacts_whitelist_title = 2131230782;
	public static final int contacts_whitelist_summary = 2131230783;
	public static final int block_describe = 2131230784;
	public static final int warning_name_number = 2131230785;
	public static final int warning_type = 2131230786;
	public static final int warning_number_exist = 2131230787;
	public static final int unknown = 2131230788;
	public static final int remove_callhistory_title = 2131230789;
	public static final int remove_callhistory_summary = 2131230790;
	public static final int default_action_title = 2131230791;
	public static final int default_action_summary = 2131230792;
	public static final int check_license = 2131230793;
	public static final int checking_license = 2131230794;
	public static final int unlicensed_dialog_title = 2131230795;
	public static final int unlicensed_dialog_body = 2131230796;
	public static final int buy = 2131230797;
	public static final int exit = 2131230798;
	public static final int notify_sms_title = 2131230799;
	public static final int notify_call_title = 2131230800;
	public static final int notification = 2131230801;
	public static final int mute_first_ring_title = 2131230802;
	public static final int mute_first_ring_summary = 2131230803;
	public static final int call_blocked = 2131230804;
	public static final int sms_blocked = 2131230805;
	public static final int autostart_title = 2131230806;
	public static final int autostart_summary = 2131230807;
	public static final int number_hint = 2131230808;
	public static final int call_confirm_title = 2131230809;
	public static final int call_confirm_summary = 2131230810;
	public static final int call_confirm_msg = 2131230811;
	public static final int loading = 2131230812;
	public static final int export_title = 2131230813;
	public static final int export_summary = 2131230814;
	public static final int import_title = 2131230815;
	public static final int import_summary = 2131230816;
	public static final int restore = 2131230817;
	public static final int close = 2131230818;
	public static final int others = 2131230819;
	public static final int block_keyword_title = 2131230820;
	public static final int block_keyword_summary = 2131230821;
	public static final int keyword_title = 2131230822;
	/**
	 * The export and import status entries are six consecutive values, from exporting at
	 * 2131230823 to import_restart_app at 2131230828.
	 */
	public static final int exporting = 2131230823;
	public static final int importing = 2131230824;
	public static final int export_ok = 2131230825;
	public static final int export_fail = 2131230826;
	public static final int import_fail = 2131230827;
	public static final int import_restart_app = 2131230828;
	public static final int cannot_write_sd = 2131230829;
	public static final int no_db_file = 2131230830;
	public static final int blacklist_hint = 2131230831;
	public static final int select_all = 2131230832;
	public static final int clear_selection = 2131230833;
	public static final int no_contact_selected = 2131230834;
	public static final int show_notification_title = 2131230835;
	public static final int show_notification_summary = 2131230836;
	public static final int service_running = 2131230837;
	public static final int block_sms_summary = 2131230838;
	public static final int reply_calls_title = 2131230839;
	public static final int reply_calls_summary = 2131230840;
	public static final int reply_sms_title = 2131230841;
	public static final int reply_sms_summary = 2131230842;
	public static final int warning_call_content = 2131230843;
	public static final int warning_sms_content = 2131230844;
	/**
	 * schedule through set are the last six values of the first block, and set at 2131230851 is
	 * the highest value in the class.
	 */
	public static final int schedule = 2131230845;
	public static final int schedule_on_title = 2131230846;
	public static final int schedule_on_summary = 2131230847;
	public static final int schedule_off_title = 2131230848;
	public static final int schedule_off_summary = 2131230849;
	public static final int schedule_time = 2131230850;
	public static final int set = 2131230851;

	/**
	 * The second block holds 26 constants. Once sorted, their values fill 2131230720 through
	 * 2131230745 with no gaps and no repeats, ending one below app_name at 2131230746, so the two
	 * blocks together cover 2131230720 to 2131230851 without overlap. Their declaration order is
	 * not their numeric order, so look them up by name rather than by position.
	 */
	public static final int common_google_play_services_unknown_issue = 2131230738;
	/**
	 * notification_ticker holds 2131230720, the lowest value in the class, even though it is
	 * declared second in its block.
	 */
	public static final int common_google_play_services_notification_ticker = 2131230720;
	public static final int common_google_play_services_unsupported_text = 2131230740;
	public static final int common_google_play_services_notification_needs_update_title = 2131230722;
	public static final int common_google_play_services_network_error_text = 2131230735;
	public static final int common_google_play_services_install_button = 2131230728;
	public static final int common_google_play_services_unsupported_date_text = 2131230741;
	public static final int common_google_play_services_invalid_account_text = 2131230737;
	public static final int common_google_play_services_update_button = 2131230742;
	public static final int common_google_play_services_enable_text = 2131230730;
	public static final int common_google_play_services_install_title = 2131230725;
	public static final int common_google_play_services_enable_button = 2131230731;
	public static final int common_google_play_services_notification_needs_installation_title = 2131230721;
	public static final int common_google_play_services_invalid_account_title = 2131230736;
	public static final int common_signin_button_text = 2131230743;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131230724;
	public static final int common_signin_button_text_long = 2131230744;
	public static final int common_google_play_services_enable_title = 2131230729;
	/**
	 * wallet_buy_button_place_holder at 2131230745 is the top of the second block, directly below
	 * app_name.
	 */
	public static final int wallet_buy_button_place_holder = 2131230745;
	/**
	 * The install text comes in a phone form and a tablet form, with consecutive values 2131230726
	 * and 2131230727.
	 */
	public static final int common_google_play_services_install_text_phone = 2131230726;
	public static final int common_google_play_services_install_text_tablet = 2131230727;
	public static final int common_google_play_services_needs_enabling_title = 2131230723;
	public static final int common_google_play_services_network_error_title = 2131230734;
	public static final int common_google_play_services_unsupported_title = 2131230739;
	public static final int common_google_play_services_update_text = 2131230733;
	/**
	 * update_title is declared last but holds 2131230732, one below update_text at 2131230733,
	 * another case where position in the list says nothing about value.
	 */
	public static final int common_google_play_services_update_title = 2131230732;
}

/*
 * Maps Android resource categories to nested classes whose String constants hold resource names
 * rather than generated integer IDs. Each value is the name of a color, drawable, view id, layout,
 * string or style entry. Code that refers to a resource through this class therefore gets a name,
 * and must turn it into an ID before passing it to APIs such as setContentView or findViewById.
 * Resources.getIdentifier can do that, given the name, the matching type and a package. The class
 * holds no state and no methods; only the constant values matter at runtime.
 */
package com.common.lib.utils;

import android.annotation.SuppressLint;

/**
 * Turns off the NewApi lint check for the class, and the next annotation silences all compiler
 * warnings; neither changes the constants themselves.
 */
@SuppressLint("NewApi")
@SuppressWarnings("all")
public class KR {
	/**
	 * Left empty like attr, dimen and menu, so no animation, attribute, dimension or menu name is
	 * reachable through this class; a name of one of those types has to be added here before code
	 * can refer to it by constant.
	 */
	public static final class anim {
	}

	public static final class attr {
	}

	/**
	 * Color names, resolved under the color resource type; a value that matches no color resource
	 * makes getIdentifier return 0 instead of a usable ID.
	 */
	public static final class color {
		public static final String red_text = "red_text";
		public static final String white = "white";
	}

	public static final class dimen {
	}

	/**
	 * Drawable names; each must equal the image resource name without its file extension, since a
	 * name lookup matches the whole name and nothing else.
	 */
	public static final class drawable {
		public static final String login_logo = "login_logo";
		public static final String logo = "logo";
		public static final String sjy = "sjy";
	}

	/**
	 * View id names, resolved under the id resource type. Each value equals its constant name, so
	 * a constant can be renamed freely, but changing a value breaks the match with the id declared
	 * in resources unless that id changes too.
	 */
	public static final class id {
		/**
		 * Spellings such as announcemt, emali, finspsw and privace are kept exactly as they appear
		 * in the resource names; changing the spelling here alone would make the lookup return no
		 * ID.
		 */
		public static final String announcemt_clone = "announcemt_clone";
		public static final String announcemt_clone_rl = "announcemt_clone_rl";
		public static final String announcemt_text = "announcemt_text";
		public static final String announcemt_webview = "announcemt_webview";
		public static final String btn_send_email = "btn_send_email";
		public static final String cb_login_protocol = "cb_login_protocol";
		public static final String cb_protocol = "cb_protocol";
		public static final String cb_protocol_one = "cb_protocol_one";
		public static final String cb_protocol_two = "cb_protocol_two";
		public static final String cb_remember_psd = "cb_remember_psd";
		public static final String confirm_button = "confirm_button";
		public static final String ed_confirmpsw = "ed_confirmpsw";
		public static final String ed_resetnedpsw = "ed_resetnedpsw";
		public static final String et_email = "et_email";
		public static final String et_identify_code = "et_identify_code";
		public static final String et_send_email = "et_send_email";
		public static final String et_user_name = "et_user_name";
		public static final String et_user_psd = "et_user_psd";
		public static final String et_user_psd2 = "et_user_psd2";
		public static final String et_verify_code = "et_verify_code";
		public static final String et_verifyemailcode = "et_verifyemailcode";
		public static final String findpsw_et_mailbox = "findpsw_et_mailbox";
		public static final String findpsw_et_username = "findpsw_et_username";
		public static final String finish_emali_button = "finish_emali_button";
		public static final String finish_emali_text = "finish_emali_text";
		public static final String finspsw_back = "finspsw_back";
		/**
		 * Several ids come in pairs, a name and the same name with an _rl suffix, as with
		 * finspsw_back and finspsw_back_rl; each is a separate resource name and needs its own
		 * lookup.
		 */
		public static final String finspsw_back_rl = "finspsw_back_rl";
		public static final String fr_select = "fr_select";
		public static final String huawei_paybtn = "huawei_paybtn";
		public static final String imBack = "imBack";
		public static final String image_send_emailcode = "image_send_emailcode";
		public static final String iv_account = "iv_account";
		public static final String iv_back_btn = "iv_back_btn";
		public static final String iv_close = "iv_close";
		public static final String iv_close_rl = "iv_close_rl";
		public static final String iv_facebook_login = "iv_facebook_login";
		public static final String iv_floatview_left = "iv_floatview_left";
		public static final String iv_google_login = "iv_google_login";
		public static final String iv_identify_code = "iv_identify_code";
		public static final String iv_login_back = "iv_login_back";
		public static final String iv_login_back_rl = "iv_login_back_rl";
		public static final String iv_login_name_list = "iv_login_name_list";
		public static final String iv_login_type = "iv_login_type";
		public static final String iv_protocol_one_arrow = "iv_protocol_one_arrow";
		public static final String iv_protocol_two_arrow = "iv_protocol_two_arrow";
		public static final String iv_vpsd = "iv_vpsd";
		public static final String language_cut = "language_cut";
		public static final String ll_csfloat_hint = "ll_csfloat_hint";
		public static final String ll_csfloat_right_hint = "ll_csfloat_right_hint";
		public static final String ll_custom_service = "ll_custom_service";
		public static final String ll_facebook_bind = "ll_facebook_bind";
		public static final String ll_fast_login_shot = "ll_fast_login_shot";
		public static final String ll_floatview_left_extends = "ll_floatview_left_extends";
		public static final String ll_floatview_right_extends = "ll_floatview_right_extends";
		public static final String ll_google_bind = "ll_google_bind";
		public static final String ll_login = "ll_login";
		public static final String ll_mail_bind = "ll_mail_bind";
		public static final String ll_platform_bind = "ll_platform_bind";
		public static final String ll_recharge = "ll_recharge";
		public static final String ll_register = "ll_register";
		public static final String ll_switch_account = "ll_switch_account";
		public static final String ll_vip_center = "ll_vip_center";
		public static final String login_header_view = "login_header_view";
		public static final String login_language_cut = "login_language_cut";
		public static final String login_view = "login_view";
		public static final String progress_bar = "progress_bar";
		public static final String resetpsw_emali_back = "resetpsw_emali_back";
		public static final String resetpsw_emali_back_rl = "resetpsw_emali_back_rl";
		public static final String resetpsw_emali_tv = "resetpsw_emali_tv";
		public static final String resetpsw_verification_code = "resetpsw_verification_code";
		public static final String sdk_findpsw_notarize = "sdk_findpsw_notarize";
		public static final String selector_change_account = "selector_change_account";
		public static final String selector_recharge_center = "selector_recharge_center";
		public static final String selector_service_center = "selector_service_center";
		public static final String selector_user_center = "selector_user_center";
		public static final String send_emailcode_back = "send_emailcode_back";
		public static final String send_emailcode_back_rl = "send_emailcode_back_rl";
		/**
		 * The list follows plain character-code order, in which uppercase letters and the
		 * underscore sort before lowercase, which is why tbView and tvTitle sit between snake-case
		 * names; the order has no effect on lookups.
		 */
		public static final String tbView = "tbView";
		public static final String tcTopBarTitle = "tcTopBarTitle";
		public static final String text_verifyemailcode = "text_verifyemailcode";
		public static final String topbar = "topbar";
		public static final String tvRightTitle = "tvRightTitle";
		public static final String tvTitle = "tvTitle";
		public static final String tv_bind = "tv_bind";
		public static final String tv_bind_platform = "tv_bind_platform";
		public static final String tv_cancel = "tv_cancel";
		public static final String tv_custom_service = "tv_custom_service";
		public static final String tv_facebook_bind = "tv_facebook_bind";
		public static final String tv_finish = "tv_finish";
		public static final String tv_forgot_psd = "tv_forgot_psd";
		public static final String tv_google_bind = "tv_google_bind";
		public static final String tv_login = "tv_login";
		public static final String tv_mail_bind = "tv_mail_bind";
		public static final String tv_next_btn = "tv_next_btn";
		public static final String tv_platform_bind = "tv_platform_bind";
		public static final String tv_privace_protocol = "tv_privace_protocol";
		public static final String tv_protocol = "tv_protocol";
		public static final String tv_protocol_all_agree = "tv_protocol_all_agree";
		public static final String tv_protocol_enter = "tv_protocol_enter";
		public static final String tv_protocol_one = "tv_protocol_one";
		public static final String tv_protocol_two = "tv_protocol_two";
		public static final String tv_recharge = "tv_recharge";
		public static final String tv_register = "tv_register";
		public static final String tv_resend_btn = "tv_resend_btn";
		public static final String tv_send_email = "tv_send_email";
		public static final String tv_send_emailcode = "tv_send_emailcode";
		public static final String tv_service_protocol = "tv_service_protocol";
		public static final String tv_success_email = "tv_success_email";
		public static final String tv_switch_account = "tv_switch_account";
		public static final String tv_user_id = "tv_user_id";
		public static final String tv_vemail = "tv_vemail";
		public static final String tv_vip_center = "tv_vip_center";
		public static final String txt_floatmenu_account = "txt_floatmenu_account";
		public static final String txt_floatmenu_game = "txt_floatmenu_game";
		public static final String txt_floatmenu_hide = "txt_floatmenu_hide";
		public static final String txt_floatmenu_service = "txt_floatmenu_service";
		public static final String user_center = "user_center";
		public static final String verifyemailcode_btn = "verifyemailcode_btn";
		public static final String view_account_login = "view_account_login";
		public static final String view_facebook_login = "view_facebook_login";
		public static final String view_fast_login = "view_fast_login";
		public static final String view_google_login = "view_google_login";
		public static final String view_huawei_login = "view_huawei_login";
		public static final String view_naver_login = "view_naver_login";
		public static final String view_random_generate = "view_random_generate";
		public static final String view_save_start_game = "view_save_start_game";
		public static final String web_view = "web_view";
		public static final String website_rl = "website_rl";
	}

	/**
	 * Layout file names, resolved under the layout resource type; once resolved, the ID can be
	 * passed to setContentView or LayoutInflater.inflate.
	 */
	public static final class layout {
		public static final String activity_announcemt = "activity_announcemt";
		public static final String activity_email_vcode = "activity_email_vcode";
		public static final String activity_email_verify = "activity_email_verify";
		public static final String activity_email_verify_success = "activity_email_verify_success";
		public static final String activity_finishemailcode = "activity_finishemailcode";
		public static final String activity_menu = "activity_menu";
		public static final String activity_resetpassword = "activity_resetpassword";
		public static final String activity_sdk_bind_platform = "activity_sdk_bind_platform";
		public static final String activity_sdk_fast_login = "activity_sdk_fast_login";
		public static final String activity_sdk_findpassword = "activity_sdk_findpassword";
		public static final String activity_sdk_login = "activity_sdk_login";
		public static final String activity_sdk_other_login = "activity_sdk_other_login";
		public static final String activity_sdk_protocol = "activity_sdk_protocol";
		public static final String activity_sdk_register = "activity_sdk_register";
		public static final String activity_sendemailcode = "activity_sendemailcode";
		public static final String activity_verifyemalicode = "activity_verifyemalicode";
		public static final String activity_web_view = "activity_web_view";
		/**
		 * activty_huawei_pay must match its layout file name letter for letter; it is the only
		 * layout constant here not starting with activity_, cs_, dialog_, layout_, login_ or
		 * view_.
		 */
		public static final String activty_huawei_pay = "activty_huawei_pay";
		public static final String cs_floatview_left = "cs_floatview_left";
		public static final String cs_floatview_right = "cs_floatview_right";
		public static final String dialog_login = "dialog_login";
		public static final String layout_login_header = "layout_login_header";
		public static final String login_dropdown_item = "login_dropdown_item";
		public static final String view_topbar = "view_topbar";
	}

	public static final class menu {
	}

	/**
	 * Holds a single string name; a lookup under the string type turns it into an ID usable with
	 * getString, and any other text has no constant here.
	 */
	public static final class string {
		public static final String login_account_null = "login_account_null";
	}

	/**
	 * Style-related names. The TopBarView_ entries have the form of a name, an underscore and an
	 * attribute, which is the naming Android uses for styleable attribute entries.
	 */
	public static final class style {
		/**
		 * The constant name MyDialogStyle differs from its value CSDialogStyle; only the value is
		 * used in a lookup, so the style resource must be named CSDialogStyle.
		 */
		public static final String MyDialogStyle = "CSDialogStyle";
		public static final String TopBarView = "TopBarView";
		/**
		 * corlor is part of the stored name and must stay as is for a match.
		 */
		public static final String TopBarView_background_corlor = "TopBarView_background_corlor";
		public static final String TopBarView_imResId = "TopBarView_imResId";
		public static final String TopBarView_isShowIm = "TopBarView_isShowIm";
		public static final String TopBarView_tvTitle = "TopBarView_tvTitle";
		/**
		 * activityAnimation and myDialogAnim are resolved like the other style names, under the
		 * style type.
		 */
		public static final String activityAnimation = "activityAnimation";
		public static final String myDialogAnim = "myDialogAnim";
	}
}

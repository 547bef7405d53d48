/*
 * Maps each drawable name to a fixed int id, as a table of public static final int constants with
 * no methods, state or control flow. Every value shares the upper half 0x7f02, and the lower half
 * counts up by one in listing order, from 0x0000 at the first name to 0x01b2 at the last. So the
 * ids are all distinct, and names and values rise together. Code elsewhere can only read these
 * constants by name; the class offers no way to turn a value back into its name, and nothing here
 * checks or changes a value.
 */
package com.bravirel.creditmanager;

/**
 * Declared final and holding only static constants, so nothing is gained by subclassing it or
 * creating an instance. The dollar sign is an ordinary part of this identifier, so source that
 * uses the class writes R$drawable with it. Each field is a constant variable under Java rules, so
 * callers compile the number itself into their own class files. After any value here changes,
 * every class that reads it must be rebuilt, or it keeps the old number. These values can also
 * serve as switch case labels.
 */
public final class R$drawable {
  /**
   * First id: subtracting the shared base 0x7f020000 leaves 0, and each later line adds exactly
   * one, so a constant's offset equals its zero-based position in this list. The base is
   * 2130837504 in decimal. The sign bit is clear, so every id here is a positive int, and signed
   * comparisons order the ids the same way as their hex form does.
   */
  public static final int action_bar_divider_1 = 0x7f020000;
  /**
   * The trailing digit in a name does not set the value. action_bar_divider_1 is offset 0 and
   * action_bar_divider_2 is offset 1, because values follow position in the list, not the digit.
   */
  public static final int action_bar_divider_2 = 0x7f020001;
  public static final int arrow_bank_service = 0x7f020002;
  public static final int arrow_card = 0x7f020003;
  public static final int arrow_down = 0x7f020004;
  public static final int arrow_import_hide_more = 0x7f020005;
  public static final int arrow_import_load_more = 0x7f020006;
  /**
   * arrow_import_sms_normal and arrow_import_sms_pressed are separate ids, 0x7f020007 and
   * 0x7f020008. Code that names one gets exactly that number, and nothing in this table ties the
   * two together.
   */
  public static final int arrow_import_sms_normal = 0x7f020007;
  public static final int arrow_import_sms_pressed = 0x7f020008;
  public static final int arrow_right = 0x7f020009;
  public static final int arrow_to_trash = 0x7f02000a;
  public static final int arrow_use_guide = 0x7f02000b;
  /**
   * Names are listed in ascending character order, with the underscore ranking below every
   * lowercase letter. That is why ball, at offset 0x0c or 12, comes after every arrow_ entry and
   * before every bg_ entry.
   */
  public static final int ball = 0x7f02000c;
  public static final int bg_action_bar = 0x7f02000d;
  public static final int bg_auto_complete_textview = 0x7f02000e;
  public static final int bg_avatar_default = 0x7f02000f;
  public static final int bg_bank_amorization_report = 0x7f020010;
  /**
   * A base name followed by variants with _normal, _pressed and sometimes _repeat or _disabled
   * suffixes recurs throughout the table. Each variant gets its own id, here 0x11, 0x12, 0x13 and
   * 0x14, so swapping the name used in calling code changes which drawable is meant.
   */
  public static final int bg_bank_service = 0x7f020011;
  public static final int bg_bank_service_normal = 0x7f020012;
  public static final int bg_bank_service_pressed = 0x7f020013;
  public static final int bg_bank_service_repeat = 0x7f020014;
  public static final int bg_bill_list = 0x7f020015;
  public static final int bg_bill_list_current = 0x7f020016;
  public static final int bg_bill_list_title_indicator = 0x7f020017;
  public static final int bg_bill_normal = 0x7f020018;
  public static final int bg_bill_pressed = 0x7f020019;
  public static final int bg_card_body = 0x7f02001a;
  public static final int bg_card_body_normal = 0x7f02001b;
  public static final int bg_card_body_pressed = 0x7f02001c;
  public static final int bg_card_modify_edit = 0x7f02001d;
  public static final int bg_card_tab = 0x7f02001e;
  public static final int bg_card_title = 0x7f02001f;
  public static final int bg_card_title_normal = 0x7f020020;
  public static final int bg_card_title_pressed = 0x7f020021;
  public static final int bg_dialog = 0x7f020022;
  public static final int bg_edit_text = 0x7f020023;
  /**
   * Sorted after bg_edit_text because the underscore in edit_ ranks below the t in editt. The two
   * names differ only in that spot, yet their ids differ: 0x23 against 0x24.
   */
  public static final int bg_edittext_login = 0x7f020024;
  public static final int bg_email_list_body = 0x7f020025;
  public static final int bg_email_list_title = 0x7f020026;
  /**
   * Offset 0x27 is 39, so bg_general is the fortieth constant. Its four companions that follow
   * share the bg_general_ prefix and each has its own id.
   */
  public static final int bg_general = 0x7f020027;
  public static final int bg_general_fullscreen = 0x7f020028;
  public static final int bg_general_pressable = 0x7f020029;
  public static final int bg_general_pressed = 0x7f02002a;
  public static final int bg_general_title = 0x7f02002b;
  public static final int bg_general_title_bill_list = 0x7f02002c;
  public static final int bg_general_title_card_list = 0x7f02002d;
  public static final int bg_general_title_repay = 0x7f02002e;
  public static final int bg_guide_btns = 0x7f02002f;
  public static final int bg_guide_shadow = 0x7f020030;
  public static final int bg_home_title = 0x7f020031;
  public static final int bg_home_tool_box_normal = 0x7f020032;
  public static final int bg_home_tool_box_pressed = 0x7f020033;
  public static final int bg_import_item = 0x7f020034;
  public static final int bg_import_item_normal = 0x7f020035;
  public static final int bg_import_sms_unread = 0x7f020036;
  public static final int bg_import_title = 0x7f020037;
  public static final int bg_login_btns = 0x7f020038;
  public static final int bg_map_pin = 0x7f020039;
  public static final int bg_map_popup = 0x7f02003a;
  public static final int bg_menu_item = 0x7f02003b;
  public static final int bg_menu_item_normal = 0x7f02003c;
  public static final int bg_menu_item_repeat = 0x7f02003d;
  public static final int bg_month = 0x7f02003e;
  public static final int bg_month_selector = 0x7f02003f;
  public static final int bg_pk_share = 0x7f020040;
  public static final int bg_progress_bar = 0x7f020041;
  public static final int bg_progress_bar_progress = 0x7f020042;
  public static final int bg_progress_bar_test = 0x7f020043;
  public static final int bg_promote_analyse_2 = 0x7f020044;
  public static final int bg_promote_analyse_report = 0x7f020045;
  public static final int bg_repay_card = 0x7f020046;
  public static final int bg_repay_checkbox = 0x7f020047;
  public static final int bg_repay_checkbox_disabled = 0x7f020048;
  public static final int bg_repay_checkbox_selected = 0x7f020049;
  public static final int bg_repay_checkbox_unselected = 0x7f02004a;
  public static final int bg_repay_line = 0x7f02004b;
  public static final int bg_repay_reminder_body = 0x7f02004c;
  public static final int bg_repay_reminder_title = 0x7f02004d;
  public static final int bg_repay_selector = 0x7f02004e;
  public static final int bg_safe_commitment = 0x7f02004f;
  public static final int bg_setting_checkbox = 0x7f020050;
  public static final int bg_setting_disabled = 0x7f020051;
  public static final int bg_setting_enabled = 0x7f020052;
  public static final int bg_sms_scan_result = 0x7f020053;
  public static final int bg_toolbox = 0x7f020054;
  public static final int bg_toolbox_normal = 0x7f020055;
  public static final int bg_toolbox_pressed = 0x7f020056;
  public static final int bg_trash = 0x7f020057;
  public static final int bg_trash_normal = 0x7f020058;
  public static final int bg_trash_selected = 0x7f020059;
  public static final int bg_unread = 0x7f02005a;
  public static final int bg_use_guide_h = 0x7f02005b;
  public static final int bg_use_guide_l = 0x7f02005c;
  public static final int bg_use_guide_m = 0x7f02005d;
  public static final int bg_use_guide_text = 0x7f02005e;
  public static final int bg_user_guide = 0x7f02005f;
  public static final int bg_user_guide_repeat = 0x7f020060;
  public static final int bg_user_guide_title = 0x7f020061;
  public static final int bg_verify_edit_text = 0x7f020062;
  /**
   * The btn_ entries start here at offset 0x63, 99 in decimal. They run down to
   * btn_use_guide_pressed, with most names in groups of a base plus _normal and _pressed.
   */
  public static final int btn_amortization = 0x7f020063;
  public static final int btn_amortization_normal = 0x7f020064;
  public static final int btn_amortization_pressed = 0x7f020065;
  public static final int btn_apply_entrance = 0x7f020066;
  public static final int btn_apply_entrance_normal = 0x7f020067;
  public static final int btn_apply_entrance_pressed = 0x7f020068;
  public static final int btn_arrow_left = 0x7f020069;
  public static final int btn_arrow_left_disabled = 0x7f02006a;
  public static final int btn_arrow_left_normal = 0x7f02006b;
  public static final int btn_arrow_left_pressed = 0x7f02006c;
  public static final int btn_arrow_right = 0x7f02006d;
  public static final int btn_arrow_right_disabled = 0x7f02006e;
  public static final int btn_arrow_right_normal = 0x7f02006f;
  public static final int btn_arrow_right_pressed = 0x7f020070;
  public static final int btn_back = 0x7f020071;
  public static final int btn_back_normal = 0x7f020072;
  public static final int btn_back_pressed = 0x7f020073;
  public static final int btn_bill_list_title = 0x7f020074;
  public static final int btn_bill_list_title_normal = 0x7f020075;
  public static final int btn_bill_list_title_pressed = 0x7f020076;
  public static final int btn_check_update = 0x7f020077;
  public static final int btn_check_update_normal = 0x7f020078;
  public static final int btn_check_update_pressed = 0x7f020079;
  public static final int btn_dialog = 0x7f02007a;
  public static final int btn_dialog_normal = 0x7f02007b;
  public static final int btn_dialog_pressed = 0x7f02007c;
  public static final int btn_edit_text_clear = 0x7f02007d;
  public static final int btn_edit_text_clear_normal = 0x7f02007e;
  public static final int btn_edit_text_clear_pressed = 0x7f02007f;
  public static final int btn_general = 0x7f020080;
  public static final int btn_general_blue = 0x7f020081;
  public static final int btn_general_blue_normal = 0x7f020082;
  public static final int btn_general_blue_pressed = 0x7f020083;
  public static final int btn_general_brown = 0x7f020084;
  public static final int btn_general_brown_normal = 0x7f020085;
  public static final int btn_general_brown_pressed = 0x7f020086;
  public static final int btn_general_disabled = 0x7f020087;
  /**
   * btn_general_n and its variants sit between btn_general_disabled and btn_general_normal. A
   * shorter name sorts before a longer one that starts with it, and the underscore ranks below o.
   * btn_general_n (0x88) and btn_general_normal (0x8c) are unrelated ids despite sharing a start.
   */
  public static final int btn_general_n = 0x7f020088;
  public static final int btn_general_n_disabled = 0x7f020089;
  public static final int btn_general_n_normal = 0x7f02008a;
  public static final int btn_general_n_pressed = 0x7f02008b;
  public static final int btn_general_normal = 0x7f02008c;
  public static final int btn_general_pressed = 0x7f02008d;
  public static final int btn_goto_pk = 0x7f02008e;
  public static final int btn_goto_pk_normal = 0x7f02008f;
  public static final int btn_goto_pk_pressed = 0x7f020090;
  public static final int btn_guide_blue = 0x7f020091;
  public static final int btn_guide_blue_normal = 0x7f020092;
  public static final int btn_guide_blue_pressed = 0x7f020093;
  public static final int btn_guide_white = 0x7f020094;
  public static final int btn_guide_white_normal = 0x7f020095;
  public static final int btn_guide_white_pressed = 0x7f020096;
  public static final int btn_home_tool_box = 0x7f020097;
  public static final int btn_import_add = 0x7f020098;
  public static final int btn_import_add_normal = 0x7f020099;
  public static final int btn_import_add_pressed = 0x7f02009a;
  public static final int btn_import_refresh = 0x7f02009b;
  public static final int btn_import_refresh_normal = 0x7f02009c;
  public static final int btn_import_refresh_pressed = 0x7f02009d;
  public static final int btn_import_scan = 0x7f02009e;
  public static final int btn_import_scan_normal = 0x7f02009f;
  public static final int btn_import_scan_pressed = 0x7f0200a0;
  public static final int btn_import_sms = 0x7f0200a1;
  public static final int btn_login_about_us = 0x7f0200a2;
  public static final int btn_login_about_us_normal = 0x7f0200a3;
  public static final int btn_login_about_us_pressed = 0x7f0200a4;
  public static final int btn_login_apply_card = 0x7f0200a5;
  public static final int btn_login_apply_card_normal = 0x7f0200a6;
  public static final int btn_login_apply_card_pressed = 0x7f0200a7;
  public static final int btn_login_bank = 0x7f0200a8;
  public static final int btn_login_bank_normal = 0x7f0200a9;
  public static final int btn_login_bank_pressed = 0x7f0200aa;
  public static final int btn_login_feedback = 0x7f0200ab;
  public static final int btn_login_feedback_normal = 0x7f0200ac;
  public static final int btn_login_feedback_pressed = 0x7f0200ad;
  public static final int btn_menu = 0x7f0200ae;
  public static final int btn_menu_normal = 0x7f0200af;
  public static final int btn_menu_pressed = 0x7f0200b0;
  public static final int btn_newbie_guide = 0x7f0200b1;
  public static final int btn_newbie_guide_normal = 0x7f0200b2;
  public static final int btn_newbie_guide_pressed = 0x7f0200b3;
  /**
   * Four ids in a row, 0xb4 through 0xb7: the base name plus _disabled, _enabled and _pressed.
   * Unlike most groups here, this one has no _normal member.
   */
  public static final int btn_news_like = 0x7f0200b4;
  public static final int btn_news_like_disabled = 0x7f0200b5;
  public static final int btn_news_like_enabled = 0x7f0200b6;
  public static final int btn_news_like_pressed = 0x7f0200b7;
  public static final int btn_pk = 0x7f0200b8;
  public static final int btn_pk_loading = 0x7f0200b9;
  public static final int btn_pk_normal = 0x7f0200ba;
  public static final int btn_pk_pressed = 0x7f0200bb;
  public static final int btn_promote_tel = 0x7f0200bc;
  public static final int btn_promote_tel_normal = 0x7f0200bd;
  public static final int btn_promote_tel_pressed = 0x7f0200be;
  public static final int btn_rank_us = 0x7f0200bf;
  public static final int btn_refresh = 0x7f0200c0;
  public static final int btn_refresh_normal = 0x7f0200c1;
  public static final int btn_refresh_pressed = 0x7f0200c2;
  public static final int btn_repay_alipay = 0x7f0200c3;
  public static final int btn_repay_bank = 0x7f0200c4;
  public static final int btn_repay_more = 0x7f0200c5;
  public static final int btn_repay_reminder = 0x7f0200c6;
  public static final int btn_repay_reminder_normal = 0x7f0200c7;
  public static final int btn_repay_reminder_pressed = 0x7f0200c8;
  public static final int btn_repay_tel = 0x7f0200c9;
  /**
   * Three tab names, left, mid and right, each with _normal and _pressed, give nine consecutive
   * ids from 0xca (202) to 0xd2 (210).
   */
  public static final int btn_sms_tab_left = 0x7f0200ca;
  public static final int btn_sms_tab_left_normal = 0x7f0200cb;
  public static final int btn_sms_tab_left_pressed = 0x7f0200cc;
  public static final int btn_sms_tab_mid = 0x7f0200cd;
  public static final int btn_sms_tab_mid_normal = 0x7f0200ce;
  public static final int btn_sms_tab_mid_pressed = 0x7f0200cf;
  public static final int btn_sms_tab_right = 0x7f0200d0;
  public static final int btn_sms_tab_right_normal = 0x7f0200d1;
  public static final int btn_sms_tab_right_pressed = 0x7f0200d2;
  public static final int btn_toolbox_pk = 0x7f0200d3;
  public static final int btn_toolbox_pk_normal = 0x7f0200d4;
  public static final int btn_toolbox_pk_pressed = 0x7f0200d5;
  public static final int btn_use_guide = 0x7f0200d6;
  public static final int btn_use_guide_normal = 0x7f0200d7;
  public static final int btn_use_guide_pressed = 0x7f0200d8;
  /**
   * Four card_tab_ names, each with _normal and _pressed, fill twelve consecutive ids, 0xd9 (217)
   * through 0xe4 (228).
   */
  public static final int card_tab_bill = 0x7f0200d9;
  public static final int card_tab_bill_normal = 0x7f0200da;
  public static final int card_tab_bill_pressed = 0x7f0200db;
  public static final int card_tab_map = 0x7f0200dc;
  public static final int card_tab_map_normal = 0x7f0200dd;
  public static final int card_tab_map_pressed = 0x7f0200de;
  public static final int card_tab_repay = 0x7f0200df;
  public static final int card_tab_repay_normal = 0x7f0200e0;
  public static final int card_tab_repay_pressed = 0x7f0200e1;
  public static final int card_tab_service = 0x7f0200e2;
  public static final int card_tab_service_normal = 0x7f0200e3;
  public static final int card_tab_service_pressed = 0x7f0200e4;
  /**
   * The divider_ entries take eighteen ids, 0xe5 through 0xf6. Names that share a stem, such as
   * divider_bill and divider_bill_vertical, still map to separate values.
   */
  public static final int divider_bank_service = 0x7f0200e5;
  public static final int divider_bank_service_title = 0x7f0200e6;
  public static final int divider_bill = 0x7f0200e7;
  public static final int divider_bill_vertical = 0x7f0200e8;
  public static final int divider_card = 0x7f0200e9;
  public static final int divider_card_detail = 0x7f0200ea;
  public static final int divider_card_modify = 0x7f0200eb;
  public static final int divider_card_modify_vertical = 0x7f0200ec;
  public static final int divider_card_tab = 0x7f0200ed;
  public static final int divider_home = 0x7f0200ee;
  public static final int divider_home_title = 0x7f0200ef;
  public static final int divider_import_bottom = 0x7f0200f0;
  public static final int divider_menu = 0x7f0200f1;
  public static final int divider_month_selector = 0x7f0200f2;
  public static final int divider_no_sms = 0x7f0200f3;
  public static final int divider_repay_card = 0x7f0200f4;
  public static final int divider_repay_vertical = 0x7f0200f5;
  public static final int divider_setting = 0x7f0200f6;
  public static final int drawable_progress_bar = 0x7f0200f7;
  public static final int drawable_progress_bar_2 = 0x7f0200f8;
  /**
   * guide_1 through guide_4 are consecutive, 0xf9 through 0xfc, so guide_4 minus guide_1 is 3 in
   * this listing. That spacing comes from the names standing next to each other, not from the
   * digits in them.
   */
  public static final int guide_1 = 0x7f0200f9;
  public static final int guide_2 = 0x7f0200fa;
  public static final int guide_3 = 0x7f0200fb;
  public static final int guide_4 = 0x7f0200fc;
  public static final int ic_back = 0x7f0200fd;
  public static final int ic_launcher = 0x7f0200fe;
  /**
   * This constant is offset 0xff. The next one, ic_pull_down_indicator_disabled, is 0x100:
   * counting carries into the third hex digit while the upper 0x7f02 stays fixed, since no offset
   * here comes close to 0x10000.
   */
  public static final int ic_pull_down_indicator = 0x7f0200ff;
  public static final int ic_pull_down_indicator_disabled = 0x7f020100;
  public static final int ic_pull_down_indicator_normal = 0x7f020101;
  public static final int ic_pull_down_indicator_pressed = 0x7f020102;
  /**
   * ic_pulltorefresh_arrow follows every ic_pull_down_ name because the underscore after pull
   * ranks below the t of pullt.
   */
  public static final int ic_pulltorefresh_arrow = 0x7f020103;
  public static final int ic_pulltorefresh_arrow_up = 0x7f020104;
  public static final int ic_rong = 0x7f020105;
  public static final int ic_transparent = 0x7f020106;
  /**
   * The icon_ entries start at offset 0x107 (263). Every icon_ name sorts after every ic_ name,
   * because the underscore in ic_ ranks below the o in icon.
   */
  public static final int icon_add = 0x7f020107;
  public static final int icon_analysis = 0x7f020108;
  public static final int icon_apply = 0x7f020109;
  /**
   * The icon_bank_ entries take fifty-two consecutive ids, 0x10a (266) through 0x13d (317). The
   * short codes after the prefix are used exactly as written in calling code.
   */
  public static final int icon_bank_bj = 0x7f02010a;
  public static final int icon_bank_bjns = 0x7f02010b;
  public static final int icon_bank_bs = 0x7f02010c;
  public static final int icon_bank_cd = 0x7f02010d;
  public static final int icon_bank_cqc = 0x7f02010e;
  public static final int icon_bank_cqrc = 0x7f02010f;
  public static final int icon_bank_cs = 0x7f020110;
  /**
   * icon_bank_default sits in alphabetical place among the bank entries at offset 0x111, not at
   * the end of the group. Code that wants this drawable must name it directly, not compute it from
   * the group's ends.
   */
  public static final int icon_bank_default = 0x7f020111;
  public static final int icon_bank_dl = 0x7f020112;
  public static final int icon_bank_dy = 0x7f020113;
  public static final int icon_bank_fd = 0x7f020114;
  public static final int icon_bank_fjnx = 0x7f020115;
  public static final int icon_bank_gd = 0x7f020116;
  public static final int icon_bank_gf = 0x7f020117;
  public static final int icon_bank_gs = 0x7f020118;
  public static final int icon_bank_gz = 0x7f020119;
  public static final int icon_bank_gzns = 0x7f02011a;
  public static final int icon_bank_hb = 0x7f02011b;
  public static final int icon_bank_hk = 0x7f02011c;
  public static final int icon_bank_hq = 0x7f02011d;
  public static final int icon_bank_hr = 0x7f02011e;
  public static final int icon_bank_hs = 0x7f02011f;
  public static final int icon_bank_hx = 0x7f020120;
  public static final int icon_bank_hz = 0x7f020121;
  public static final int icon_bank_jl = 0x7f020122;
  public static final int icon_bank_js = 0x7f020123;
  public static final int icon_bank_jsbc = 0x7f020124;
  public static final int icon_bank_jsnx = 0x7f020125;
  public static final int icon_bank_jt = 0x7f020126;
  public static final int icon_bank_jz = 0x7f020127;
  public static final int icon_bank_lj = 0x7f020128;
  public static final int icon_bank_lz = 0x7f020129;
  public static final int icon_bank_ms = 0x7f02012a;
  public static final int icon_bank_nb = 0x7f02012b;
  public static final int icon_bank_nx = 0x7f02012c;
  public static final int icon_bank_ny = 0x7f02012d;
  public static final int icon_bank_pa = 0x7f02012e;
  public static final int icon_bank_pf = 0x7f02012f;
  public static final int icon_bank_qh = 0x7f020130;
  /**
   * icon_bank_service shares the icon_bank_ prefix but is sorted by its full name, so it falls
   * between qh and sf at offset 0x131.
   */
  public static final int icon_bank_service = 0x7f020131;
  public static final int icon_bank_sf = 0x7f020132;
  public static final int icon_bank_sh = 0x7f020133;
  public static final int icon_bank_sr = 0x7f020134;
  public static final int icon_bank_tz = 0x7f020135;
  public static final int icon_bank_wz = 0x7f020136;
  public static final int icon_bank_xy = 0x7f020137;
  public static final int icon_bank_yc = 0x7f020138;
  public static final int icon_bank_ydns = 0x7f020139;
  public static final int icon_bank_yz = 0x7f02013a;
  public static final int icon_bank_zg = 0x7f02013b;
  public static final int icon_bank_zs = 0x7f02013c;
  public static final int icon_bank_zx = 0x7f02013d;
  public static final int icon_bill_sms = 0x7f02013e;
  public static final int icon_card_list = 0x7f02013f;
  /**
   * Ten icon_category_ names take ids 0x140 (320) through 0x149 (329). icon_category_default is
   * sorted among them, not placed first or last.
   */
  public static final int icon_category_bank = 0x7f020140;
  public static final int icon_category_clothes = 0x7f020141;
  public static final int icon_category_default = 0x7f020142;
  public static final int icon_category_eat = 0x7f020143;
  public static final int icon_category_medical = 0x7f020144;
  public static final int icon_category_online_shopping = 0x7f020145;
  public static final int icon_category_play = 0x7f020146;
  public static final int icon_category_shopping = 0x7f020147;
  public static final int icon_category_supermarket = 0x7f020148;
  public static final int icon_category_travel = 0x7f020149;
  public static final int icon_coupon = 0x7f02014a;
  public static final int icon_feedback = 0x7f02014b;
  public static final int icon_guard = 0x7f02014c;
  public static final int icon_guard_normal = 0x7f02014d;
  public static final int icon_guard_warning = 0x7f02014e;
  public static final int icon_home_day = 0x7f02014f;
  public static final int icon_home_month = 0x7f020150;
  public static final int icon_home_week = 0x7f020151;
  public static final int icon_import_arrow = 0x7f020152;
  public static final int icon_import_bill = 0x7f020153;
  public static final int icon_import_import = 0x7f020154;
  public static final int icon_import_key = 0x7f020155;
  public static final int icon_import_refresh = 0x7f020156;
  public static final int icon_judge = 0x7f020157;
  public static final int icon_login_support_bank = 0x7f020158;
  public static final int icon_login_support_email = 0x7f020159;
  /**
   * The digits in icon_mail_126 are only part of the name; its value is 0x7f02015a, offset 346.
   * Digits rank below letters, so the three numbered mail names come before aliyun and the rest.
   */
  public static final int icon_mail_126 = 0x7f02015a;
  public static final int icon_mail_139 = 0x7f02015b;
  public static final int icon_mail_163 = 0x7f02015c;
  public static final int icon_mail_aliyun = 0x7f02015d;
  public static final int icon_mail_default = 0x7f02015e;
  public static final int icon_mail_gmail = 0x7f02015f;
  public static final int icon_mail_qq = 0x7f020160;
  public static final int icon_mail_sina = 0x7f020161;
  public static final int icon_mail_souhu = 0x7f020162;
  public static final int icon_promote_analyse_rong360 = 0x7f020163;
  public static final int icon_promotion = 0x7f020164;
  public static final int icon_rank_bad = 0x7f020165;
  public static final int icon_rank_good = 0x7f020166;
  public static final int icon_repay_guide_to_trash = 0x7f020167;
  public static final int icon_repay_reminder = 0x7f020168;
  public static final int icon_rong360_pm = 0x7f020169;
  public static final int icon_settings = 0x7f02016a;
  public static final int icon_slogan = 0x7f02016b;
  public static final int icon_sms = 0x7f02016c;
  public static final int icon_splash = 0x7f02016d;
  public static final int icon_tel = 0x7f02016e;
  public static final int icon_use_guide = 0x7f02016f;
  /**
   * The img_ entries begin at offset 0x170 (368). They follow the icon_ block because m ranks
   * above c at the fourth character.
   */
  public static final int img_avatar_default = 0x7f020170;
  public static final int img_dot = 0x7f020171;
  public static final int img_dot_normal = 0x7f020172;
  public static final int img_dot_selected = 0x7f020173;
  public static final int img_home_titlebar_indicator = 0x7f020174;
  public static final int img_radio = 0x7f020175;
  public static final int img_radio_checked = 0x7f020176;
  /**
   * img_radio_checked_inset comes right after img_radio_checked, because a name sorts after any
   * shorter name it starts with. It has offset 0x177, one more than the shorter name.
   */
  public static final int img_radio_checked_inset = 0x7f020177;
  public static final int line_promote_analyse = 0x7f020178;
  /**
   * The menu_ entries mostly come as a base plus _normal and _pressed, from 0x179 onward. Sorting
   * by name interleaves the groups, so menu_main_ names fall between menu_home_ and menu_map.
   */
  public static final int menu_bank_service = 0x7f020179;
  public static final int menu_bank_service_normal = 0x7f02017a;
  public static final int menu_bank_service_pressed = 0x7f02017b;
  public static final int menu_help = 0x7f02017c;
  public static final int menu_help_normal = 0x7f02017d;
  public static final int menu_help_pressed = 0x7f02017e;
  public static final int menu_home = 0x7f02017f;
  public static final int menu_home_normal = 0x7f020180;
  public static final int menu_home_pressed = 0x7f020181;
  public static final int menu_main_card = 0x7f020182;
  public static final int menu_main_card_normal = 0x7f020183;
  public static final int menu_main_card_pressed = 0x7f020184;
  public static final int menu_main_home = 0x7f020185;
  public static final int menu_main_home_normal = 0x7f020186;
  public static final int menu_main_home_pressed = 0x7f020187;
  public static final int menu_main_import = 0x7f020188;
  public static final int menu_main_import_normal = 0x7f020189;
  public static final int menu_main_import_pressed = 0x7f02018a;
  public static final int menu_map = 0x7f02018b;
  public static final int menu_map_normal = 0x7f02018c;
  public static final int menu_map_pressed = 0x7f02018d;
  public static final int menu_news = 0x7f02018e;
  public static final int menu_news_normal = 0x7f02018f;
  public static final int menu_news_pressed = 0x7f020190;
  public static final int menu_refresh = 0x7f020191;
  public static final int menu_refresh_normal = 0x7f020192;
  public static final int menu_refresh_pressed = 0x7f020193;
  public static final int menu_setting = 0x7f020194;
  public static final int menu_setting_normal = 0x7f020195;
  public static final int menu_setting_pressed = 0x7f020196;
  /**
   * menu_shadow has no _normal or _pressed companions. It sits between menu_setting_pressed and
   * menu_share because shad ranks below shar.
   */
  public static final int menu_shadow = 0x7f020197;
  public static final int menu_share = 0x7f020198;
  public static final int menu_share_normal = 0x7f020199;
  public static final int menu_share_pressed = 0x7f02019a;
  public static final int menu_skip = 0x7f02019b;
  public static final int menu_skip_normal = 0x7f02019c;
  public static final int menu_skip_pressed = 0x7f02019d;
  /**
   * Three newbie_guide_ ids, 0x19e through 0x1a0, come just before text_pk at 0x1a1.
   */
  public static final int newbie_guide_bill_list = 0x7f02019e;
  public static final int newbie_guide_card_service = 0x7f02019f;
  public static final int newbie_guide_repay = 0x7f0201a0;
  public static final int text_pk = 0x7f0201a1;
  /**
   * The remaining names share one prefix and fill seventeen ids, 0x1a2 (418) through 0x1b2 (434),
   * sorted the same way as the rest of the table.
   */
  public static final int umeng_common_gradient_green = 0x7f0201a2;
  public static final int umeng_common_gradient_orange = 0x7f0201a3;
  public static final int umeng_common_gradient_red = 0x7f0201a4;
  public static final int umeng_update_button_cancel_bg_focused = 0x7f0201a5;
  public static final int umeng_update_button_cancel_bg_normal = 0x7f0201a6;
  public static final int umeng_update_button_cancel_bg_selector = 0x7f0201a7;
  public static final int umeng_update_button_cancel_bg_tap = 0x7f0201a8;
  public static final int umeng_update_button_close_bg_selector = 0x7f0201a9;
  public static final int umeng_update_button_ok_bg_focused = 0x7f0201aa;
  public static final int umeng_update_button_ok_bg_normal = 0x7f0201ab;
  public static final int umeng_update_button_ok_bg_selector = 0x7f0201ac;
  public static final int umeng_update_button_ok_bg_tap = 0x7f0201ad;
  public static final int umeng_update_close_bg_normal = 0x7f0201ae;
  public static final int umeng_update_close_bg_tap = 0x7f0201af;
  public static final int umeng_update_dialog_bg = 0x7f0201b0;
  public static final int umeng_update_title_bg = 0x7f0201b1;
  /**
   * Final constant: offset 0x1b2 is 434, so the table holds 435 ids in all. The largest value is
   * 0x7f0201b2, which keeps every id inside the 0x7f02 upper half.
   */
  public static final int umeng_update_wifi_disable = 0x7f0201b2;
}

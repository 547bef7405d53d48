/*
 * Maps view identifier names to the fixed int values that the Android resource system uses at run
 * time to find a view, a menu entry or another id-typed resource. The class holds only public
 * static final int fields set from literals, so it keeps no state and needs no call order. Because
 * each field is a compile-time constant, javac copies its value into every class that reads it
 * instead of loading it from here. Every value carries the prefix 0x7f05. Under the standard
 * Android resource ID layout, 0x7f is the application package, 05 is the id type, and the low 16
 * bits are the entry index.
 */
package com.bravirel.creditmanager;

/**
 * The values only mean something together with the resource table that is packaged next to them.
 * If a number is edited by hand, lookups such as findViewById find a different view, or none, and
 * it returns null. Classes compiled earlier keep the old inlined number until they are rebuilt
 * too.
 */
public final class R$id {
    /**
     * The underscore-prefixed names come first by name, but their values are scattered, from
     * 0x7f05000e (_drop_down_ic) to 0x7f050169 (_tv_drop_down, the highest value in this class).
     * Value order does not follow name order, so nothing may compare two ids to infer how their
     * views relate.
     */
    public static final int _back = 0x7f050166;
    public static final int _ball = 0x7f050011;
    /**
     * _view_title, _title, _container, _view_btn, _btn_yes and _btn_no hold the consecutive values
     * 0x7f0500a6 to 0x7f0500ab. Code must still name each field rather than add an offset to one
     * of them. For example, 0x7f0500aa plus 1 happens to equal _btn_no only while the build keeps
     * this numbering.
     */
    public static final int _btn_no = 0x7f0500ab;
    public static final int _btn_yes = 0x7f0500aa;
    public static final int _container = 0x7f0500a8;
    public static final int _drop_down_ic = 0x7f05000e;
    public static final int _drop_down_str = 0x7f05000f;
    public static final int _home = 0x7f050167;
    public static final int _title = 0x7f0500a7;
    public static final int _tv_drop_down = 0x7f050169;
    public static final int _tv_title = 0x7f050168;
    public static final int _view_btn = 0x7f0500a9;
    public static final int _view_title = 0x7f0500a6;
    public static final int anim_avatar = 0x7f050074;
    public static final int arrow = 0x7f050082;
    public static final int arrow_to_trash = 0x7f0500c3;
    public static final int bottom_divider = 0x7f0500ba;
    public static final int btn_about_us = 0x7f050050;
    public static final int btn_add = 0x7f0500f9;
    /**
     * btn_amorization (0x7f050080) and btn_amortization (0x7f050024) are two separate identifiers
     * with unrelated values. Code must use the exact field name of the view it targets, because
     * the other spelling compiles fine and points at a different resource.
     */
    public static final int btn_amorization = 0x7f050080;
    public static final int btn_amortization = 0x7f050024;
    public static final int btn_analyse = 0x7f050094;
    public static final int btn_apply = 0x7f050069;
    public static final int btn_apply_card = 0x7f05004d;
    public static final int btn_apply_zs = 0x7f0500b6;
    public static final int btn_apply_zx = 0x7f0500b8;
    public static final int btn_bad = 0x7f0500ac;
    public static final int btn_bank = 0x7f05004e;
    public static final int btn_bank_service = 0x7f0500d6;
    public static final int btn_body = 0x7f05012e;
    public static final int btn_calculate = 0x7f05001c;
    public static final int btn_card = 0x7f0500e0;
    public static final int btn_check_update = 0x7f050014;
    public static final int btn_clear = 0x7f050040;
    public static final int btn_del_card = 0x7f050027;
    public static final int btn_feedback = 0x7f05004f;
    public static final int btn_good = 0x7f0500ae;
    public static final int btn_goto_apply = 0x7f0500bb;
    public static final int btn_goto_pk = 0x7f0500c4;
    public static final int btn_guide = 0x7f050115;
    public static final int btn_header = 0x7f050129;
    public static final int btn_import = 0x7f050048;
    public static final int btn_import_bill = 0x7f0500d3;
    public static final int btn_import_mail = 0x7f0500c9;
    public static final int btn_income = 0x7f05002a;
    public static final int btn_inner_pk = 0x7f050096;
    public static final int btn_left_arrow = 0x7f050077;
    public static final int btn_like = 0x7f0500db;
    public static final int btn_loan = 0x7f050099;
    public static final int btn_login = 0x7f050059;
    public static final int btn_main_page = 0x7f0500d2;
    public static final int btn_modify = 0x7f050026;
    public static final int btn_more = 0x7f050093;
    public static final int btn_newbie_guide = 0x7f050058;
    public static final int btn_news = 0x7f05011c;
    public static final int btn_next = 0x7f05003d;
    public static final int btn_other = 0x7f05002c;
    public static final int btn_outcome = 0x7f050028;
    public static final int btn_password = 0x7f0500d1;
    public static final int btn_pk = 0x7f050025;
    public static final int btn_previous = 0x7f05003c;
    public static final int btn_progress_zs = 0x7f0500b7;
    public static final int btn_progress_zx = 0x7f0500b9;
    public static final int btn_promote = 0x7f050095;
    public static final int btn_promote_analyse = 0x7f0500d5;
    public static final int btn_recal = 0x7f050091;
    public static final int btn_refresh = 0x7f050142;
    public static final int btn_repay = 0x7f050110;
    public static final int btn_repay_alipay = 0x7f050081;
    public static final int btn_repay_bank = 0x7f050083;
    public static final int btn_repay_more = 0x7f050085;
    public static final int btn_repay_reminder = 0x7f05005c;
    public static final int btn_repay_tel = 0x7f050084;
    public static final int btn_retry = 0x7f0500de;
    public static final int btn_right_arrow = 0x7f050078;
    public static final int btn_scan = 0x7f050088;
    public static final int btn_scan_sms = 0x7f0500cd;
    public static final int btn_search = 0x7f05008f;
    public static final int btn_settings = 0x7f0500d7;
    public static final int btn_share = 0x7f050076;
    public static final int btn_skip = 0x7f050086;
    public static final int btn_sms_bill = 0x7f0500d4;
    public static final int btn_social_status_cal = 0x7f05009a;
    public static final int btn_submit = 0x7f0500c8;
    public static final int btn_support_bank = 0x7f050047;
    public static final int btn_support_email = 0x7f050046;
    public static final int btn_tel = 0x7f0500e6;
    public static final int btn_tool_box = 0x7f05011b;
    public static final int btn_try = 0x7f05006a;
    public static final int btn_use_guide = 0x7f05005d;
    public static final int card_container = 0x7f050060;
    public static final int card_drag = 0x7f0500c5;
    /**
     * Checkbox, edit-field and text-view identifiers are all in the same id type as buttons. A
     * constant's prefix alone therefore cannot tell what kind of widget it names. Only the name
     * and the view found at run time show it, so a cast after lookup depends on the layout, not on
     * this table.
     */
    public static final int cb_annual_fee = 0x7f050022;
    public static final int cb_repay_reminder = 0x7f0500eb;
    public static final int cb_user_password = 0x7f0500ed;
    public static final int checkbox = 0x7f05007f;
    public static final int container = 0x7f0500bc;
    public static final int container_fragment = 0x7f050030;
    public static final int container_mail = 0x7f0500ca;
    public static final int container_main = 0x7f05002f;
    public static final int container_sms = 0x7f0500ce;
    public static final int divider = 0x7f050015;
    public static final int divider1 = 0x7f05011f;
    public static final int divider2 = 0x7f05009b;
    public static final int divider_bottom = 0x7f05013f;
    public static final int divider_details = 0x7f050130;
    public static final int divider_extra = 0x7f050043;
    public static final int divider_left = 0x7f050079;
    public static final int divider_right = 0x7f05007a;
    public static final int divider_top = 0x7f05013e;
    /**
     * et_real and et_1 to et_4 run 0x7f05009c to 0x7f0500a0, and et_month, et_day, row_count,
     * et_count and row_amount follow at 0x7f0500a1 to 0x7f0500a5. Code that loops over these
     * fields should list them by name, since the run is an outcome of the build and not a
     * guaranteed sequence.
     */
    public static final int et_1 = 0x7f05009d;
    public static final int et_2 = 0x7f05009e;
    public static final int et_3 = 0x7f05009f;
    public static final int et_4 = 0x7f0500a0;
    public static final int et_amount = 0x7f05001a;
    public static final int et_bank = 0x7f050036;
    public static final int et_bill_date = 0x7f050039;
    public static final int et_count = 0x7f0500a4;
    public static final int et_credit_limit = 0x7f050038;
    public static final int et_day = 0x7f0500a2;
    public static final int et_email = 0x7f050041;
    public static final int et_feedback = 0x7f0500c7;
    public static final int et_holder = 0x7f050037;
    public static final int et_month = 0x7f0500a1;
    public static final int et_number = 0x7f050035;
    public static final int et_password = 0x7f050042;
    public static final int et_password_extra = 0x7f050044;
    public static final int et_real = 0x7f05009c;
    public static final int et_repay_date = 0x7f05003a;
    public static final int et_verify_code = 0x7f0500b0;
    public static final int fixed_arrow = 0x7f05012b;
    public static final int fixed_bill_date = 0x7f050102;
    public static final int fixed_body = 0x7f050098;
    public static final int fixed_btn = 0x7f050087;
    public static final int fixed_content = 0x7f050144;
    public static final int fixed_credit_limit = 0x7f0500fe;
    public static final int fixed_current_balance = 0x7f05013a;
    public static final int fixed_details = 0x7f05012f;
    public static final int fixed_doubt_count = 0x7f050132;
    public static final int fixed_icon = 0x7f050012;
    public static final int fixed_indicator = 0x7f0500b1;
    public static final int fixed_interest_free_date = 0x7f050138;
    public static final int fixed_last_repay_date = 0x7f050137;
    public static final int fixed_last_repay_date_head = 0x7f05007b;
    public static final int fixed_min_repay = 0x7f050135;
    public static final int fixed_no_repay = 0x7f050108;
    public static final int fixed_point = 0x7f050100;
    public static final int fixed_progress = 0x7f05008a;
    public static final int fixed_repay_date = 0x7f050107;
    public static final int fixed_result = 0x7f0500e4;
    public static final int fixed_safe_commitment = 0x7f05004b;
    public static final int fixed_sjsearch = 0x7f050092;
    public static final int fixed_start = 0x7f050089;
    public static final int fixed_text = 0x7f05010b;
    public static final int fixed_title = 0x7f050019;
    public static final int fixed_tv_pk = 0x7f050097;
    /**
     * left, right, margin, fullscreen and selected_view hold the lowest values, 0x7f050000 to
     * 0x7f050004. Since every value here starts with 0x7f05, none is zero or negative, so none of
     * them collides with View.NO_ID, which is -1.
     */
    public static final int fullscreen = 0x7f050003;
    public static final int gap = 0x7f050120;
    public static final int group_selections = 0x7f05008e;
    public static final int guide_to_trash = 0x7f0500c1;
    public static final int header_refresh = 0x7f050153;
    public static final int icon = 0x7f0500fa;
    public static final int icon_card = 0x7f050053;
    public static final int icon_coupon = 0x7f05012d;
    public static final int icon_home = 0x7f050052;
    public static final int icon_import = 0x7f050054;
    public static final int item_1 = 0x7f0500e7;
    public static final int item_2 = 0x7f0500e8;
    public static final int item_3 = 0x7f0500e9;
    public static final int iv_avatar = 0x7f050073;
    public static final int iv_bank = 0x7f0500b4;
    public static final int iv_bank_icon = 0x7f0500fb;
    public static final int iv_card_icon = 0x7f05012a;
    public static final int iv_category = 0x7f05013c;
    public static final int iv_doubt_count = 0x7f050134;
    public static final int iv_graph = 0x7f0500f4;
    public static final int iv_icon = 0x7f0500e1;
    public static final int iv_img = 0x7f0500f2;
    public static final int iv_pk = 0x7f05006d;
    public static final int iv_slogan = 0x7f0500d8;
    public static final int iv_title = 0x7f0500d9;
    public static final int iv_type = 0x7f05011e;
    public static final int iv_verify_code = 0x7f0500af;
    public static final int layout_card_1 = 0x7f050065;
    public static final int layout_card_2 = 0x7f050066;
    public static final int layout_card_3 = 0x7f050067;
    public static final int left = 0x7f050000;
    public static final int line = 0x7f05005f;
    public static final int list_view = 0x7f050021;
    public static final int ll_doubt_count = 0x7f050131;
    public static final int ll_infos = 0x7f0500bd;
    public static final int loading_bar = 0x7f050143;
    public static final int map_view = 0x7f050057;
    public static final int margin = 0x7f050002;
    /**
     * The menu_item_ identifiers sit at 0x7f050008 to 0x7f05000d, next to title_bar at 0x7f050007,
     * with menu_none at 0x7f050010. A switch over menu entries and a switch over views draw from
     * this single value space, so one constant must not be reused for two meanings in the same
     * switch.
     */
    public static final int menu_item_bank_service = 0x7f050009;
    public static final int menu_item_bill_settings = 0x7f05000b;
    public static final int menu_item_bill_sms_refresh = 0x7f05000c;
    public static final int menu_item_map = 0x7f050008;
    public static final int menu_item_news = 0x7f05000a;
    public static final int menu_item_skip = 0x7f05000d;
    public static final int menu_none = 0x7f050010;
    public static final int page_indicator = 0x7f05005a;
    public static final int pb = 0x7f0500dd;
    public static final int progress_bar = 0x7f050049;
    /**
     * pull_to_load_progress, pull_to_load_image and pull_to_load_text take 0x7f050150 to
     * 0x7f050152, and the pull_to_refresh_ text, progress, image and updated_at entries take
     * 0x7f050154 to 0x7f050157. pull_to_refresh_header and pull_to_refresh_footer sit far lower,
     * at 0x7f050005 and 0x7f050006, so related names do not imply nearby values.
     */
    public static final int pull_to_load_image = 0x7f050151;
    public static final int pull_to_load_progress = 0x7f050150;
    public static final int pull_to_load_text = 0x7f050152;
    public static final int pull_to_refresh_footer = 0x7f050006;
    public static final int pull_to_refresh_header = 0x7f050005;
    public static final int pull_to_refresh_image = 0x7f050156;
    public static final int pull_to_refresh_progress = 0x7f050155;
    public static final int pull_to_refresh_text = 0x7f050154;
    public static final int pull_to_refresh_updated_at = 0x7f050157;
    public static final int pull_view = 0x7f0500be;
    public static final int right = 0x7f050001;
    public static final int rl_guide = 0x7f05005b;
    public static final int rl_text = 0x7f0500f5;
    public static final int row_amount = 0x7f0500a5;
    public static final int row_count = 0x7f0500a3;
    public static final int scroll_view = 0x7f05006f;
    public static final int selected_view = 0x7f050004;
    public static final int selector = 0x7f05014a;
    /**
     * slidingmenumain here is the id 0x7f050158. The layout table has a field with the same name
     * worth 0x7f03006b. They are different resources, and passing one where the other is expected
     * makes the lookup target the wrong type.
     */
    public static final int slidingmenumain = 0x7f050158;
    public static final int tab_bill = 0x7f050031;
    public static final int tab_map = 0x7f050032;
    public static final int tab_repay = 0x7f050034;
    public static final int tab_service = 0x7f050033;
    public static final int title_bar = 0x7f050007;
    public static final int trash = 0x7f0500c2;
    public static final int trash_group = 0x7f0500bf;
    public static final int tv_amount = 0x7f0500f8;
    public static final int tv_annual_fee_hint = 0x7f050023;
    public static final int tv_apply_num = 0x7f0500b5;
    public static final int tv_author = 0x7f0500da;
    public static final int tv_balance = 0x7f05013b;
    public static final int tv_bank = 0x7f050018;
    public static final int tv_bank_name = 0x7f0500fc;
    public static final int tv_bill_circle = 0x7f050122;
    public static final int tv_bill_count = 0x7f050105;
    public static final int tv_bill_date = 0x7f0500b2;
    public static final int tv_bill_list_count = 0x7f050145;
    public static final int tv_bill_summary = 0x7f050123;
    public static final int tv_body = 0x7f0500f1;
    public static final int tv_card_count = 0x7f050103;
    public static final int tv_card_num = 0x7f0500fd;
    public static final int tv_category = 0x7f0500f6;
    public static final int tv_content = 0x7f05003e;
    public static final int tv_count = 0x7f050148;
    public static final int tv_credit_limit = 0x7f0500ff;
    public static final int tv_current_balance = 0x7f05007d;
    public static final int tv_date = 0x7f050064;
    public static final int tv_days_left = 0x7f05010e;
    public static final int tv_des = 0x7f050072;
    public static final int tv_description = 0x7f05014b;
    public static final int tv_doubt_count = 0x7f050133;
    public static final int tv_each = 0x7f05001f;
    public static final int tv_each_fare = 0x7f050020;
    public static final int tv_email = 0x7f05014f;
    public static final int tv_email_name = 0x7f050141;
    public static final int tv_fav_count = 0x7f0500dc;
    public static final int tv_guide_info = 0x7f050119;
    public static final int tv_hint = 0x7f050071;
    public static final int tv_holder = 0x7f05012c;
    public static final int tv_import_display = 0x7f05004a;
    public static final int tv_import_time = 0x7f050146;
    public static final int tv_income_unread = 0x7f05002b;
    public static final int tv_input_limit = 0x7f0500c6;
    public static final int tv_interest_free = 0x7f050118;
    public static final int tv_interest_free_date = 0x7f050139;
    public static final int tv_lack_balance = 0x7f050140;
    public static final int tv_last_repay_date = 0x7f05007c;
    public static final int tv_max = 0x7f05008c;
    public static final int tv_min_payment = 0x7f05007e;
    public static final int tv_min_repay = 0x7f050136;
    public static final int tv_money_count = 0x7f050104;
    public static final int tv_month = 0x7f05013d;
    public static final int tv_month_expense = 0x7f05014d;
    public static final int tv_month_indicator = 0x7f050070;
    public static final int tv_name = 0x7f0500e2;
    public static final int tv_one_key = 0x7f05011d;
    public static final int tv_other_unread = 0x7f05002d;
    public static final int tv_outcome_unread = 0x7f050029;
    public static final int tv_percentage = 0x7f0500f7;
    public static final int tv_pk = 0x7f05006e;
    public static final int tv_point = 0x7f050101;
    public static final int tv_progress = 0x7f05008b;
    public static final int tv_question = 0x7f050149;
    public static final int tv_repay_date = 0x7f050106;
    public static final int tv_repay_info = 0x7f050114;
    public static final int tv_repay_remain = 0x7f050113;
    public static final int tv_reply = 0x7f050125;
    public static final int tv_report = 0x7f0500e5;
    public static final int tv_result = 0x7f050075;
    public static final int tv_split = 0x7f05001b;
    public static final int tv_sub_title = 0x7f0500ea;
    public static final int tv_summary = 0x7f05001e;
    public static final int tv_text = 0x7f05014e;
    public static final int tv_time = 0x7f050128;
    public static final int tv_title = 0x7f050016;
    public static final int tv_total_interest = 0x7f05014c;
    public static final int tv_unread = 0x7f050127;
    public static final int tv_version = 0x7f050013;
    /**
     * The umeng_ entries fill 0x7f050159 to 0x7f050165. Renaming one makes every class that names
     * it fail to compile. Changing only its value compiles silently and leaves earlier-built
     * classes holding the old number.
     */
    public static final int umeng_common_notification = 0x7f05015d;
    public static final int umeng_common_notification_controller = 0x7f05015a;
    public static final int umeng_common_progress_bar = 0x7f05015f;
    public static final int umeng_common_progress_text = 0x7f050159;
    public static final int umeng_common_rich_notification_cancel = 0x7f05015c;
    public static final int umeng_common_rich_notification_continue = 0x7f05015b;
    public static final int umeng_common_title = 0x7f05015e;
    public static final int umeng_update_content = 0x7f050162;
    public static final int umeng_update_id_cancel = 0x7f050164;
    public static final int umeng_update_id_close = 0x7f050161;
    public static final int umeng_update_id_ignore = 0x7f050165;
    public static final int umeng_update_id_ok = 0x7f050163;
    public static final int umeng_update_wifi_indicator = 0x7f050160;
    public static final int view_about_us = 0x7f0500f0;
    public static final int view_analyse = 0x7f050124;
    public static final int view_anim = 0x7f05006c;
    public static final int view_background = 0x7f0500c0;
    public static final int view_bank_selection = 0x7f050017;
    public static final int view_body = 0x7f050147;
    public static final int view_btns = 0x7f05004c;
    public static final int view_cal = 0x7f05008d;
    /**
     * card_container at 0x7f050060 is followed by view_card1 to view_card3 at 0x7f050061 to
     * 0x7f050063, tv_date at 0x7f050064, and layout_card_1 to layout_card_3 at 0x7f050065 to
     * 0x7f050067. The two card triples are separate identifiers, so a view found under one triple
     * is never returned for the other.
     */
    public static final int view_card1 = 0x7f050061;
    public static final int view_card2 = 0x7f050062;
    public static final int view_card3 = 0x7f050063;
    public static final int view_clickme_anim = 0x7f05006b;
    public static final int view_content = 0x7f050121;
    public static final int view_empty = 0x7f05002e;
    public static final int view_empty_mail = 0x7f0500cc;
    public static final int view_empty_sms = 0x7f0500d0;
    public static final int view_feedback = 0x7f0500ef;
    public static final int view_fragment = 0x7f050068;
    public static final int view_guide = 0x7f050117;
    public static final int view_guide_empty = 0x7f050116;
    public static final int view_h = 0x7f05010f;
    public static final int view_header = 0x7f050126;
    public static final int view_hint = 0x7f0500e3;
    public static final int view_indicator = 0x7f050055;
    public static final int view_info = 0x7f05010d;
    public static final int view_input = 0x7f05003f;
    public static final int view_l = 0x7f05010a;
    public static final int view_load_more_mail = 0x7f0500cb;
    public static final int view_load_more_sms = 0x7f0500cf;
    public static final int view_m = 0x7f05010c;
    public static final int view_main = 0x7f0500df;
    public static final int view_next = 0x7f05003b;
    public static final int view_pager = 0x7f050056;
    public static final int view_promotion = 0x7f0500b3;
    public static final int view_rank_us = 0x7f0500ee;
    public static final int view_repay = 0x7f050112;
    public static final int view_repay_empty = 0x7f050111;
    public static final int view_repay_reminder = 0x7f05005e;
    public static final int view_report = 0x7f05001d;
    public static final int view_result = 0x7f050090;
    public static final int view_support = 0x7f050045;
    public static final int view_title = 0x7f0500ad;
    public static final int view_titlebar = 0x7f050051;
    public static final int view_tool_box = 0x7f05011a;
    public static final int view_use_guide = 0x7f050109;
    public static final int view_user_password = 0x7f0500ec;
    /**
     * webview, at 0x7f0500f3, closes the list by name but not by value. That means the name order
     * here cannot be used to find the entry with the highest value.
     */
    public static final int webview = 0x7f0500f3;
}

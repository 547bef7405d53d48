/*
 * Maps layout resource names to the int IDs that the Android platform uses to inflate a layout.
 * The class holds only compile-time constants, so it keeps no state and every class that reads a
 * field gets its own inlined copy of the value. The values run in name order from 0x7f030000
 * (activity_about_us) to 0x7f03006e (widget_titlebar). The 0x7f03 prefix marks the layout type,
 * unlike the 0x7f05 prefix of the id table.
 */
package com.bravirel.creditmanager;

/**
 * Only a rebuilt resource table keeps these numbers valid. A literal copied elsewhere, for example
 * 0x7f03000b for activity_main, goes stale once the build renumbers the set. Other code should
 * always name the field.
 */
public final class R$layout {
    /**
     * The activity_ layouts occupy 0x7f030000 to 0x7f03001b, which is 28 entries in name order.
     */
    public static final int activity_about_us = 0x7f030000;
    public static final int activity_bank_amorization = 0x7f030001;
    public static final int activity_bank_service = 0x7f030002;
    public static final int activity_bill_list = 0x7f030003;
    public static final int activity_bill_list_setting = 0x7f030004;
    public static final int activity_bill_sms = 0x7f030005;
    public static final int activity_card = 0x7f030006;
    public static final int activity_card_modify = 0x7f030007;
    public static final int activity_common_answer = 0x7f030008;
    public static final int activity_import_email = 0x7f030009;
    public static final int activity_login = 0x7f03000a;
    public static final int activity_main = 0x7f03000b;
    public static final int activity_main_pager = 0x7f03000c;
    public static final int activity_map = 0x7f03000d;
    public static final int activity_new_user_guide = 0x7f03000e;
    public static final int activity_newbie = 0x7f03000f;
    public static final int activity_news = 0x7f030010;
    public static final int activity_no_sms = 0x7f030011;
    public static final int activity_pk = 0x7f030012;
    public static final int activity_repay = 0x7f030013;
    public static final int activity_sms_scan = 0x7f030014;
    public static final int activity_sms_scan_result = 0x7f030015;
    public static final int activity_social_status_cal = 0x7f030016;
    public static final int activity_splash = 0x7f030017;
    public static final int activity_support_list = 0x7f030018;
    public static final int activity_toolbox = 0x7f030019;
    public static final int activity_user_guide_v30 = 0x7f03001a;
    public static final int activity_verify = 0x7f03001b;
    /**
     * The dialog_ layouts take the next seven values, 0x7f03001c to 0x7f030022.
     */
    public static final int dialog_add_bill = 0x7f03001c;
    public static final int dialog_annual_fee = 0x7f03001d;
    public static final int dialog_base_drop_down = 0x7f03001e;
    public static final int dialog_onekey_service = 0x7f03001f;
    public static final int dialog_password_input = 0x7f030020;
    public static final int dialog_rank_us = 0x7f030021;
    public static final int dialog_verify_code = 0x7f030022;
    /**
     * The fragment_ layouts follow at 0x7f030023 to 0x7f03003d. fragment_news and
     * fragment_news_loading are distinct entries, 0x7f030035 and 0x7f030036.
     */
    public static final int fragment_apply_card_entrance = 0x7f030023;
    public static final int fragment_bank_service = 0x7f030024;
    public static final int fragment_bank_service_info = 0x7f030025;
    public static final int fragment_bill_list_analyse = 0x7f030026;
    public static final int fragment_bill_sms_list = 0x7f030027;
    public static final int fragment_card_bill = 0x7f030028;
    public static final int fragment_card_list = 0x7f030029;
    public static final int fragment_card_list_simple = 0x7f03002a;
    public static final int fragment_card_repay = 0x7f03002b;
    public static final int fragment_card_service = 0x7f03002c;
    public static final int fragment_email_list = 0x7f03002d;
    public static final int fragment_feed_back = 0x7f03002e;
    public static final int fragment_frame = 0x7f03002f;
    public static final int fragment_home = 0x7f030030;
    public static final int fragment_import = 0x7f030031;
    public static final int fragment_main_menu = 0x7f030032;
    public static final int fragment_new_user_guide = 0x7f030033;
    public static final int fragment_newbie = 0x7f030034;
    public static final int fragment_news = 0x7f030035;
    public static final int fragment_news_loading = 0x7f030036;
    public static final int fragment_promote_analyse = 0x7f030037;
    public static final int fragment_repay_card = 0x7f030038;
    public static final int fragment_repay_reminder = 0x7f030039;
    public static final int fragment_setting = 0x7f03003a;
    public static final int fragment_tel_test = 0x7f03003b;
    public static final int fragment_user_guide_v30 = 0x7f03003c;
    public static final int fragment_webview = 0x7f03003d;
    public static final int layout_bill_list_analyse_amount = 0x7f03003e;
    public static final int layout_empty_view = 0x7f03003f;
    public static final int layout_footer_card_bill = 0x7f030040;
    public static final int layout_footer_mail_list = 0x7f030041;
    public static final int layout_footer_sms_scan_result = 0x7f030042;
    public static final int layout_header_bill_list = 0x7f030043;
    public static final int layout_header_bill_list_analyse = 0x7f030044;
    public static final int layout_header_card_bill = 0x7f030045;
    public static final int layout_header_card_list = 0x7f030046;
    public static final int layout_header_home = 0x7f030047;
    public static final int layout_header_sms_scan_result = 0x7f030048;
    public static final int layout_repay_card = 0x7f030049;
    public static final int layout_repay_card_drag = 0x7f03004a;
    /**
     * The list_item_ layouts span 0x7f03004b to 0x7f030068.
     */
    public static final int list_item_auto_complete_textview = 0x7f03004b;
    public static final int list_item_bank_selection = 0x7f03004c;
    public static final int list_item_bank_service = 0x7f03004d;
    public static final int list_item_bank_service_list = 0x7f03004e;
    public static final int list_item_bank_service_title = 0x7f03004f;
    public static final int list_item_bill = 0x7f030050;
    public static final int list_item_bill_list = 0x7f030051;
    public static final int list_item_bill_list_analyse = 0x7f030052;
    public static final int list_item_bill_sms = 0x7f030053;
    public static final int list_item_bill_sms_list = 0x7f030054;
    public static final int list_item_card = 0x7f030055;
    public static final int list_item_card_bill_item = 0x7f030056;
    public static final int list_item_card_bill_title = 0x7f030057;
    public static final int list_item_card_simple = 0x7f030058;
    public static final int list_item_date_selection = 0x7f030059;
    public static final int list_item_drop_down = 0x7f03005a;
    public static final int list_item_email_list = 0x7f03005b;
    public static final int list_item_home_item = 0x7f03005c;
    public static final int list_item_home_title = 0x7f03005d;
    public static final int list_item_import_mail = 0x7f03005e;
    public static final int list_item_import_sms = 0x7f03005f;
    public static final int list_item_month = 0x7f030060;
    public static final int list_item_question = 0x7f030061;
    public static final int list_item_repay_card = 0x7f030062;
    public static final int list_item_repay_reminder = 0x7f030063;
    public static final int list_item_sjsearch = 0x7f030064;
    public static final int list_item_sms_scan = 0x7f030065;
    public static final int list_item_sms_scan_result = 0x7f030066;
    public static final int list_item_support_bank = 0x7f030067;
    public static final int list_item_support_email = 0x7f030068;
    public static final int refresh_footer = 0x7f030069;
    public static final int refresh_header = 0x7f03006a;
    /**
     * This slidingmenumain is a layout, 0x7f03006b. The identically named entry in the id table is
     * 0x7f050158, and the two must not be swapped.
     */
    public static final int slidingmenumain = 0x7f03006b;
    /**
     * The umeng_ layouts sit at 0x7f03006c and 0x7f03006d.
     */
    public static final int umeng_common_download_notification = 0x7f03006c;
    public static final int umeng_update_dialog = 0x7f03006d;
    public static final int widget_titlebar = 0x7f03006e;
}

package com.bravirel.creditmanager;

public final class R {

	public static final class anim {
		/**
		 * <p>
		 * Description: 逐渐显示
		 * </p>
		 */
		public static final int fade_in = 0x7f040000;
		/**
		 * <p>
		 * Description: 逐渐消失
		 * </p>
		 */
		public static final int fade_out = 0x7f040001;
		public static final int flash_animation = 0x7f040002;
		public static final int hold_still = 0x7f040003;
		public static final int pophidden_anim = 0x7f040004;
		public static final int popshow_anim = 0x7f040005;
		public static final int popup_in = 0x7f040006;
		public static final int popup_out = 0x7f040007;
		/**
		 * <p>
		 * Description: 旋转左进
		 * </p>
		 */
		public static final int rotate_in_left = 0x7f040008;
		/**
		 * <p>
		 * Description: 旋转右进
		 * </p>
		 */
		public static final int rotate_in_right = 0x7f040009;
		/**
		 * <p>
		 * Description: 旋转左出
		 * </p>
		 */
		public static final int rotate_out_left = 0x7f04000a;
		/**
		 * <p>
		 * Description: 旋转右出
		 * </p>
		 */
		public static final int rotate_out_right = 0x7f04000b;
		/**
		 * <p>
		 * Description: 左侧滑进
		 * </p>
		 */
		public static final int slide_in_left = 0x7f04000c;
		/**
		 * <p>
		 * Description: 右侧滑进
		 * </p>
		 */
		public static final int slide_in_right = 0x7f04000d;
		/**
		 * <p>
		 * Description: 顶部滑进
		 * </p>
		 */
		public static final int slide_in_top = 0x7f04000e;
		/**
		 * <p>
		 * Description: 左侧滑出
		 * </p>
		 */
		public static final int slide_out_left = 0x7f04000f;
		/**
		 * <p>
		 * Description: 右侧滑出
		 * </p>
		 */
		public static final int slide_out_right = 0x7f040010;
		/**
		 * <p>
		 * Description: 顶部滑出
		 * </p>
		 */
		public static final int slide_out_top = 0x7f040011;
		public static final int transparent_activity_animation = 0x7f040012;
	}

	public static final class array {
		public static final int feedback_answers = 0x7f090001;
		public static final int feedback_questions = 0x7f090000;
		public static final int import_email_display = 0x7f090002;
	}

	public static final class attr {
		public static final int behindOffset = 0x7f010007;
		public static final int behindScrollScale = 0x7f010009;
		public static final int behindWidth = 0x7f010008;
		public static final int dialogEditTextStyle = 0x7f010003;
		public static final int dialogTextStyle = 0x7f010002;
		public static final int fadeDegree = 0x7f01000f;
		public static final int fadeEnabled = 0x7f01000e;
		public static final int mode = 0x7f010004;
		public static final int radioButtonStyle = 0x7f010001;
		public static final int selectorDrawable = 0x7f010011;
		public static final int selectorEnabled = 0x7f010010;
		public static final int shadowDrawable = 0x7f01000c;
		public static final int shadowWidth = 0x7f01000d;
		public static final int titleBarStyle = 0x7f010000;
		public static final int touchModeAbove = 0x7f01000a;
		public static final int touchModeBehind = 0x7f01000b;
		public static final int viewAbove = 0x7f010005;
		public static final int viewBehind = 0x7f010006;
	}

	public static final class color {
		public static final int bg_dialog_general_normal = 0x7f060000;
		public static final int bg_dialog_general_pressed = 0x7f060001;
		public static final int bg_menu_item_normal = 0x7f060002;
		public static final int bg_menu_item_pressed = 0x7f060003;
		public static final int bg_pull_down = 0x7f06000b;
		public static final int bg_title_end = 0x7f06000e;
		public static final int bg_title_fullscreen_start = 0x7f06000d;
		public static final int bg_title_start = 0x7f06000c;
		public static final int btn_rank_us_normal = 0x7f06000f;
		public static final int btn_rank_us_pressed = 0x7f060010;
		public static final int text_bill_doubt = 0x7f060014;
		public static final int text_bill_normal = 0x7f060013;
		public static final int text_color_card_delayed = 0x7f060016;
		public static final int text_color_card_normal = 0x7f060017;
		public static final int text_color_et_card_modify = 0x7f060018;
		public static final int text_color_goto_repay = 0x7f060019;
		public static final int text_color_home_header = 0x7f06001a;
		public static final int text_color_import_add = 0x7f06001b;
		public static final int text_color_import_btns = 0x7f06001c;
		public static final int text_color_import_mail_btn = 0x7f06001d;
		public static final int text_color_question = 0x7f06001e;
		public static final int text_color_skip = 0x7f06001f;
		public static final int text_color_use_guide = 0x7f060020;
		public static final int text_color_word_count = 0x7f060021;
		public static final int text_doubt_count_normal = 0x7f060011;
		public static final int text_doubt_count_warning = 0x7f060012;
		public static final int text_empty_view = 0x7f060015;
		public static final int text_menu_item = 0x7f060022;
		public static final int text_menu_item_normal = 0x7f060004;
		public static final int text_menu_item_pressed = 0x7f060005;
		public static final int text_repay_card_date_delayed = 0x7f060006;
		public static final int text_repay_card_date_delayed_shadow = 0x7f060007;
		public static final int text_repay_card_date_normal = 0x7f060008;
		public static final int text_repay_card_date_normal_shadow = 0x7f060009;
		public static final int text_repay_card_date_pressed = 0x7f06000a;
	}

	public static final class dimen {
		public static final int _action_bar_menu_item_padding_left = 0x7f070000;
		public static final int _ball_check_box_height = 0x7f070007;
		public static final int _ball_check_box_width = 0x7f070006;
		public static final int _sliding_menu_margin_right = 0x7f070001;
		public static final int action_bar_height = 0x7f070002;
		public static final int bill_list_analyse_inner_padding = 0x7f070013;
		public static final int bill_list_analyse_max_width = 0x7f070011;
		public static final int bill_list_analyse_outer_padding = 0x7f070012;
		public static final int bill_list_title_text_size = 0x7f070014;
		public static final int card_details_margin = 0x7f070010;
		public static final int card_tab_height = 0x7f07001c;
		public static final int click_me_width = 0x7f070019;
		public static final int dialog_edit_text_height = 0x7f070009;
		public static final int dialog_marginLeft = 0x7f07000b;
		public static final int dialog_marginTop = 0x7f07000a;
		public static final int import_email_margin_top_normal = 0x7f070015;
		public static final int import_email_margin_top_small = 0x7f070016;
		public static final int import_email_offset = 0x7f07000d;
		public static final int import_email_padding = 0x7f07000c;
		public static final int login_margin_top_normal = 0x7f070017;
		public static final int login_margin_top_small = 0x7f070018;
		public static final int main_pager_indicator_width = 0x7f07001a;
		public static final int margin_bill_header = 0x7f07001b;
		public static final int page_indicator_gap = 0x7f07000e;
		public static final int pull_to_refresh_header_height = 0x7f070008;
		public static final int repay_card_margin_normal = 0x7f070004;
		public static final int repay_card_margin_today = 0x7f070005;
		public static final int sliding_menu_shadow_width = 0x7f070003;
		public static final int text_size_map = 0x7f07000f;
	}

}

package com.lordanix.pet;

public final class R {
	public static final class anim {
		public static final int alpha_in=0x7f040000;
		public static final int alpha_out=0x7f040001;
		public static final int dialog_enter=0x7f040002;
		public static final int dialog_exit=0x7f040003;
		public static final int fade_ins=0x7f040004;
		public static final int flipper_up_in=0x7f040005;
		public static final int flipper_up_out=0x7f040006;
		public static final int floor_loading=0x7f040007;
		public static final int footbutton_anim=0x7f040008;
		public static final int popup_left_hide=0x7f040009;
		public static final int popup_left_show=0x7f04000a;
		public static final int popup_middle_hide=0x7f04000b;
		public static final int popup_middle_show=0x7f04000c;
		public static final int popup_right_hide=0x7f04000d;
		public static final int popup_right_show=0x7f04000e;
		public static final int progress_animation=0x7f04000f;
		public static final int push_bottom_in_1=0x7f040010;
		public static final int push_bottom_in_2=0x7f040011;
		public static final int push_bottom_out_1=0x7f040012;
		public static final int push_bottom_out_2=0x7f040013;
		public static final int push_up_in=0x7f040014;
		public static final int push_up_out=0x7f040015;
		public static final int slide_in_from_bottom=0x7f040016;
		public static final int slide_in_from_top=0x7f040017;
		public static final int slide_out_to_bottom=0x7f040018;
		public static final int slide_out_to_top=0x7f040019;
	}
	
	public static final class array {

        public static final int preferences_front_light_values=0x7f050073;
        public static final int SETTINGS_NOTIFICATION_METHOD=0x7f05002d;
        public static final int SETTINGS_NOTIFICATION_METHOD_VALUE=0x7f05002e;
        
        public static final int areaid_025=0x7f05003e;
        public static final int areacity_025=0x7f05003d;
        public static final int area_025=0x7f05003c;
        public static final int area_025_id=0x7f05003f;
        
        public static final int areaid_0510=0x7f050042;
        public static final int areacity_0510=0x7f050041;
        public static final int area_0510=0x7f050040;
        public static final int area_0510_id=0x7f050043;

        public static final int areaid_0511=0x7f050046;
        public static final int areacity_0511=0x7f050045;
        public static final int area_0511=0x7f050044;
        public static final int area_0511_id=0x7f050047;
        
        public static final int areaid_0512=0x7f05004a;
        public static final int areacity_0512=0x7f050049;
        public static final int area_0512=0x7f050048;
        public static final int area_0512_id=0x7f05004b;
        
        public static final int areaid_0513=0x7f05004e;
        public static final int areacity_0513=0x7f05004d;
        public static final int area_0513=0x7f05004c;
        public static final int area_0513_id=0x7f05004f;
        
        public static final int areaid_0514=0x7f050052;
        public static final int areacity_0514=0x7f050051;
        public static final int area_0514=0x7f050050;
        public static final int area_0514_id=0x7f050053;
        
        public static final int areaid_0515=0x7f050056;
        public static final int areacity_0515=0x7f050055;
        public static final int area_0515=0x7f050054;
        public static final int area_0515_id=0x7f050057;
        
        public static final int areaid_0516=0x7f05005a;
        public static final int areacity_0516=0x7f050059;
        public static final int area_0516=0x7f050058;
        public static final int area_0516_id=0x7f05005b;
        
        public static final int areaid_0517=0x7f05005e;
        public static final int areacity_0517=0x7f05005d;
        public static final int area_0517=0x7f05005c;
        public static final int area_0517_id=0x7f05005f;
        
        public static final int areaid_0518=0x7f050062;
        public static final int areacity_0518=0x7f050061;
        public static final int area_0518=0x7f050060;
        public static final int area_0518_id=0x7f050063;
        
        public static final int areaid_0519=0x7f050066;
        public static final int areacity_0519=0x7f050065;
        public static final int area_0519=0x7f050064;
        public static final int area_0519_id=0x7f050067;
        
        public static final int areaid_0523=0x7f05006a;
        public static final int areacity_0523=0x7f050069;
        public static final int area_0523=0x7f050068;
        public static final int area_0523_id=0x7f05006b;
        
        public static final int areaid_0527=0x7f05006e;
        public static final int areacity_0527=0x7f05006d;
        public static final int area_0527=0x7f05006c;
        public static final int area_0527_id=0x7f05006f;
        
        public static final int city_list_mall_code=0x7f05003b;
        public static final int city_list_code=0x7f05003a;
        public static final int city_list=0x7f050039;
        
        public static final int discount_id=0x7f050038;
        public static final int discount=0x7f050037;
        public static final int category_id=0x7f050036;
        public static final int distance_id=0x7f050033;
        public static final int distance=0x7f050032;
        public static final int cost_level_id=0x7f050035;
        public static final int cost_level=0x7f050034;
        
        public static final int start_city_code=0x7f050031;
        public static final int start_city=0x7f050030;

        public static final int mall_array_second=0x7f050004;
        public static final int mall_array_third_1=0x7f050005;
        public static final int mall_array_third_2=0x7f050006;
        public static final int mall_array_third_3=0x7f050007;
        public static final int mall_array_third_4=0x7f050008;
        public static final int mall_array_third_5=0x7f050009;
        public static final int mall_array_third_6=0x7f05000a;
        public static final int mall_array_third_7=0x7f05000b;
        public static final int mall_array_third_8=0x7f05000c;
        public static final int mall_array_third_9=0x7f05000d;
        public static final int mall_array_third_10=0x7f05000e;

        public static final int cat_mall_array=0x7f05001a;
        public static final int cat_mall_child_1_array=0x7f05001b;
        public static final int cat_mall_child_2_array=0x7f05001c;
        public static final int cat_mall_child_3_array=0x7f05001d;
        public static final int cat_mall_child_4_array=0x7f05001e;
        public static final int cat_mall_child_5_array=0x7f05001f;
        public static final int cat_mall_child_6_array=0x7f050020;
        public static final int cat_mall_child_7_array=0x7f050021;
        public static final int cat_mall_child_8_array=0x7f050022;
        public static final int cat_mall_child_9_array=0x7f050023;        
        public static final int cat_mall_child_10_array=0x7f050024;
        
        public static final int dog_mall_child_10_array=0x7f050019;
        public static final int dog_mall_child_9_array=0x7f050018;
        public static final int dog_mall_child_8_array=0x7f050017;
        public static final int dog_mall_child_7_array=0x7f050016;
        public static final int dog_mall_child_6_array=0x7f050015;
        public static final int dog_mall_child_5_array=0x7f050014;
        public static final int dog_mall_child_1_array=0x7f050010;
        public static final int dog_mall_child_2_array=0x7f050011;
        public static final int dog_mall_child_3_array=0x7f050012;
        public static final int dog_mall_child_4_array=0x7f050013;
        public static final int dog_mall_array=0x7f05000f;

        public static final int menu_item_js_name=0x7f050071;
        public static final int menu_item_other_name=0x7f050072;

		public static final int coupon_type_list = 0x7f05002a;
		public static final int coupon_rel_list = 0x7f05002b;
		public static final int more_menu_list = 0x7f05002c;
		public static final int select_upload_dialog_items = 0x7f050075;
		public static final int country_codes = 0x7f050074;
		
		public static final int select_level_list = 0x7f050029;
		public static final int coupon_sort = 0x7f0500bc;
		public static final int shop_sort_2 = 0x7f0500bb;
		public static final int shop_sort = 0x7f0500ba;
		public static final int electronic_sort = 0x7f0500bd;
		public static final int voucher_sort = 0x7f0500be;
		public static final int team_sort = 0x7f0500bf;

		public static final int service_filter_tops = 0x7f050000;
		public static final int service_filter_0s = 0x7f050001;
		public static final int service_filter_1s = 0x7f050002;
		public static final int service_filter_2s = 0x7f050003;
		public static final int grid_menu_label = 0x7f050025;
		public static final int shop_sort_list = 0x7f050026;
		public static final int cityTag = 0x7f050027;
		public static final int scenery_city_data = 0x7f050028;
		public static final int near_shop_distance = 0x7f05002f;
		public static final int load_notice = 0x7f050070;

		public static final int sand = 0x7f050076;
		public static final int orange = 0x7f050077;
		public static final int candy = 0x7f050078;
		public static final int blossom = 0x7f050079;
		public static final int grape = 0x7f05007a;
		public static final int deep = 0x7f05007b;
		public static final int sky = 0x7f05007c;
		public static final int grass = 0x7f05007d;
		public static final int dark = 0x7f05007e;
		public static final int snow = 0x7f05007f;
		public static final int sea = 0x7f050080;
		public static final int blood = 0x7f050081;

		public static final int team_filter_top = 0x7f050082;
		public static final int team_filter_1 = 0x7f050083;
		public static final int team_filter_2 = 0x7f050084;
		public static final int team_filter_3 = 0x7f050085;
		public static final int team_filter_16 = 0x7f050086;
		public static final int team_filter_21 = 0x7f050087;
		public static final int team_filter_27 = 0x7f050088;
		public static final int team_filter_37 = 0x7f050089;
		public static final int team_filter_45 = 0x7f05008a;
		public static final int team_filter_168 = 0x7f05008b;
		public static final int team_filter_300 = 0x7f05008c;
		public static final int team_filter_400 = 0x7f05008d;
		public static final int team_filter_12 = 0x7f05008e;
		public static final int team_filter_13 = 0x7f05008f;
		public static final int team_filter_14 = 0x7f050090;
		public static final int team_filter_15 = 0x7f050091;
		public static final int team_filter_17 = 0x7f050092;
		public static final int team_filter_18 = 0x7f050093;
		public static final int team_filter_88 = 0x7f050094;
		public static final int team_filter_132 = 0x7f050095;
		public static final int team_filter_4226 = 0x7f050096;
		public static final int team_filter_1000 = 0x7f050097;
		public static final int team_filter_1002 = 0x7f050098;
		public static final int team_filter_1003 = 0x7f050099;
		public static final int team_filter_1001 = 0x7f05009a;

		public static final int filter_top = 0x7f05009b;
		public static final int filter_10 = 0x7f05009c;
		public static final int filter_11 = 0x7f05009d;
		public static final int filter_12 = 0x7f05009e;
		public static final int filter_13 = 0x7f05009f;
		public static final int filter_14 = 0x7f0500a0;
		public static final int filter_15 = 0x7f0500a1;
		public static final int filter_16 = 0x7f0500a2;
		public static final int filter_1010 = 0x7f0500a3;
		public static final int filter_1011 = 0x7f0500a4;
		public static final int filter_1012 = 0x7f0500a5;
		public static final int filter_1013 = 0x7f0500a6;
		public static final int filter_1014 = 0x7f0500a7;
		public static final int filter_1016 = 0x7f0500a8;
		public static final int filter_1017 = 0x7f0500a9;
		public static final int filter_1111 = 0x7f0500aa;
		public static final int filter_1212 = 0x7f0500ab;
		public static final int filter_1217 = 0x7f0500ac;
		public static final int filter_1310 = 0x7f0500ad;
		public static final int filter_1311 = 0x7f0500ae;
		public static final int filter_1410 = 0x7f0500af;
		public static final int filter_1411 = 0x7f0500b0;
		public static final int filter_1413 = 0x7f0500b1;
		public static final int filter_1512 = 0x7f0500b2;
		public static final int filter_1510 = 0x7f0500b3;
		public static final int filter_1611 = 0x7f0500b4;
		public static final int filter_1612 = 0x7f0500b5;
		public static final int filter_1613 = 0x7f0500b6;
		public static final int filter_1614 = 0x7f0500b7;
		public static final int filter_1615 = 0x7f0500b8;
		public static final int filter_1616 = 0x7f0500b9;

		public static final int electronic_card_filter = 0x7f0500c0;
		public static final int voucher_cate_main = 0x7f0500c1;
		public static final int voucher_cate_250001 = 0x7f0500c2;
		public static final int voucher_cate_250066 = 0x7f0500c3;
		public static final int voucher_cate_250103 = 0x7f0500c4;
		public static final int voucher_cate_250119 = 0x7f0500c5;
		public static final int voucher_cate_250171 = 0x7f0500c6;
		public static final int voucher_cate_250183 = 0x7f0500c7;
		public static final int b2c_middle_filter = 0x7f0500c8;
		public static final int b2c_right_filter = 0x7f0500c9;
		public static final int shop_cate = 0x7f0500ca;
	}

	public static final class attr {
		public static final int gm_theme = 0x7f010013;
		public static final int gm_fontFamily = 0x7f010014;
		public static final int gm_fontWeight = 0x7f010015;
		public static final int gm_fontExtension = 0x7f010016;
		public static final int gm_textAppearance = 0x7f010017;
		public static final int gm_cornerRadius = 0x7f010018;
		public static final int gm_isMaterial = 0x7f010019;
		public static final int gm_isAutoMove = 0x7f01001a;
		public static final int gm_blockButtonEffectHeight = 0x7f01001b;
		public static final int textColor = 0x7f01001c;
		public static final int textSize = 0x7f01001d;
		public static final int lineColor = 0x7f01001e;
		public static final int gridColor = 0x7f01001f;
		public static final int lineWidth = 0x7f010020;
		public static final int passwordLength = 0x7f010021;
		public static final int passwordTransformation = 0x7f010022;
		public static final int passwordType = 0x7f010023;
		public static final int exampleString = 0x7f010024;
		public static final int exampleDimension = 0x7f010025;
		public static final int exampleColor = 0x7f010026;
		public static final int exampleDrawable = 0x7f010027;
		public static final int account = 0x7f010028;
		public static final int account_management = 0x7f010029;
		public static final int add = 0x7f01002a;
		public static final int remove = 0x7f01002b;
		public static final int comment = 0x7f01002c;
		public static final int edit = 0x7f01002e;
		public static final int reply_to_comment = 0x7f01002d;
		public static final int fav_en = 0x7f01002f;
		public static final int fav_un = 0x7f010030;
		public static final int search = 0x7f010031;
		public static final int write_weibo = 0x7f010032;
		public static final int write_dm = 0x7f010033;
		public static final int location_place = 0x7f010034;
		public static final int at = 0x7f010035;
		public static final int emoticon = 0x7f010036;
		public static final int topic = 0x7f010037;
		public static final int settings = 0x7f010038;
		public static final int refresh = 0x7f010039;
		public static final int copy = 0x7f01003a;
		public static final int repost = 0x7f01003b;
		public static final int share = 0x7f01003c;
		public static final int error = 0x7f01003d;
		public static final int location_map = 0x7f01003e;
		public static final int save = 0x7f01003f;
		public static final int close = 0x7f010040;
		public static final int web = 0x7f010041;
		public static final int clickable_flag = 0x7f010042;
		public static final int listview_item_background_selector = 0x7f010043;
		public static final int listview_item_refresh_animation = 0x7f010044;
		public static final int line_drawable = 0x7f010045;
		public static final int split_line_between_content_and_bottom_button_panel = 0x7f010046;
		public static final int statusnewactivity_camera = 0x7f010047;
		public static final int statusnewactivity_gps = 0x7f010048;
		public static final int statusnewactivity_send = 0x7f010049;
		public static final int statusnewactivity_pic = 0x7f01004a;
		public static final int send = 0x7f01004b;
		public static final int link_color = 0x7f01004c;
		public static final int link_pressed_background_color = 0x7f01004d;
		public static final int timeline_gps_icon = 0x7f01004e;
		public static final int timeline_pic_icon = 0x7f01004f;
		public static final int timeline_middle_layout_background = 0x7f010050;
		public static final int timeline_middle_layout_text_color = 0x7f010051;
		public static final int timeline_load_more_background = 0x7f010052;
		public static final int listview_checked_color = 0x7f010053;
		public static final int listview_pic_bg_border = 0x7f010054;
		public static final int listview_card_bg = 0x7f010055;
		public static final int listview_item_bg = 0x7f010056;
		public static final int timeline_reply_to_comment = 0x7f010057;
		public static final int timeline_repost_flag = 0x7f010058;
		public static final int timeline_comment_flag = 0x7f010059;
		public static final int listview_pic_bg = 0x7f01005a;
		public static final int listview_text_color = 0x7f01005b;
		public static final int listview_repost_divider = 0x7f01005c;
		public static final int profile_top_photo_background_color = 0x7f01005d;
		public static final int profile_detail_count_divider_color = 0x7f01005e;
		public static final int profile_detail_count_bottom_color = 0x7f01005f;
		public static final int browser_weibo_detail_background_color = 0x7f010060;
		public static final int browser_weibo_detail_comments_reposts_category_color_selected = 0x7f010061;
		public static final int browser_weibo_detail_comments_reposts_category_color_unselected = 0x7f010062;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
	}
}

package com.lordanix.pet;

public final class R {

	public static final class string {
		public final static int about = 2131296360;
		public final static int above_store = 2131296454;
		public final static int act_push = 2131296508;
		public final static int action_settings = 2131296355;
		public final static int add_consignee_info = 2131296443;
		public final static int address_city = 2131296415;
		public final static int address_county = 2131296416;
		public final static int address_delete = 2131296420;
		public final static int address_detail = 2131296417;
		public final static int address_name = 2131296412;
		public final static int address_phone = 2131296413;
		public final static int address_province = 2131296414;
		public final static int address_save = 2131296421;
		public final static int address_set_default = 2131296419;
		public final static int address_zip = 2131296418;
		public final static int agreement = 2131296525;
		public final static int app_name = 2131296353;
		public final static int b2c_shop_title = 2131296498;
		public final static int baidutieba = 2131296337;
		public final static int baidutieba_client_inavailable = 2131296291;
		public final static int balance_deduction = 2131296492;
		public final static int below_zero = 2131296456;
		public final static int bluetooth = 2131296327;
		public final static int boy = 2131296514;
		public final static int btn_hide = 2131296458;
		public final static int btn_more = 2131296457;
		public final static int buy_time = 2131296484;
		public final static int cancel = 2131296359;
		public final static int cancel_order = 2131296499;
		public final static int cash_deduction = 2131296493;
		public final static int cat = 2131296518;
		public final static int change = 2131296395;
		public final static int city_change_title = 2131296356;
		public final static int coin_deduction = 2131296488;
		public final static int comment_content = 2131296504;
		public final static int comment_time = 2131296505;
		public final static int commit = 2131296442;
		public final static int confirm = 2131296358;
		public final static int connect_server_failed = 2131296391;
		public final static int connect_server_failed_tips = 2131296392;
		public final static int contact_customer_service = 2131296520;
		public final static int copy = 2131296352;
		public final static int copy_successfully = 2131296348;
		public final static int copy_to_clipboard = 2131296347;
		public final static int copyright = 2131296526;
		public final static int coupon_name = 2131296449;
		public final static int delete_pet = 2131296516;
		public final static int deliver_fare = 2131296485;
		public final static int dlg_change_city = 2131296397;
		public final static int dlg_change_city_title = 2131296396;
		public final static int dog = 2131296517;
		public final static int douban = 2131296308;
		public final static int down_cont = 2131296357;
		public final static int dropbox = 2131296318;
		public final static int email = 2131296303;
		public final static int empty = 2131296501;
		public final static int empty_alert = 2131296502;
		public final static int empty_btn_buy = 2131296410;
		public final static int empty_search = 2131296411;
		public final static int error_msg_01 = 2131296370;
		public final static int error_msg_02 = 2131296371;
		public final static int error_msg_06 = 2131296372;
		public final static int error_msg_07 = 2131296373;
		public final static int error_msg_08 = 2131296374;
		public final static int error_msg_09 = 2131296375;
		public final static int error_msg_10 = 2131296376;
		public final static int error_msg_11 = 2131296377;
		public final static int error_msg_12 = 2131296378;
		public final static int error_msg_13 = 2131296379;
		public final static int error_msg_16 = 2131296380;
		public final static int error_msg_17 = 2131296381;
		public final static int error_msg_21 = 2131296382;
		public final static int error_msg_22 = 2131296383;
		public final static int error_msg_26 = 2131296384;
		public final static int error_msg_30 = 2131296385;
		public final static int error_msg_31 = 2131296386;
		public final static int error_msg_32 = 2131296387;
		public final static int error_msg_33 = 2131296388;
		public final static int evernote = 2131296310;
		public final static int facebook = 2131296299;
		public final static int facebookmessenger = 2131296336;
		public final static int female = 2131296433;
		public final static int filter_space = 2131296408;
		public final static int finish = 2131296257;
		public final static int flickr = 2131296316;
		public final static int flow_package1 = 2131296496;
		public final static int formal_website = 2131296521;
		public final static int foursquare = 2131296313;
		public final static int getverfitycode_msg = 2131296393;
		public final static int gift_name = 2131296448;
		public final static int gift_used = 2131296452;
		public final static int girl = 2131296515;
		public final static int google_plus_client_inavailable = 2131296282;
		public final static int googleplus = 2131296312;
		public final static int have_copied = 2131296349;
		public final static int hello_world = 2131296354;
		public final static int home_page = 2131296363;
		public final static int httptask_waittip = 2131296459;
		public final static int input_note = 2131296446;
		public final static int instagram = 2131296320;
		public final static int instagram_client_inavailable = 2131296285;
		public final static int instapager_email_or_password_incorrect = 2131296335;
		public final static int instapager_login_html = 2131296256;
		public final static int instapaper = 2131296330;
		public final static int instapaper_email = 2131296331;
		public final static int instapaper_login = 2131296333;
		public final static int instapaper_logining = 2131296334;
		public final static int instapaper_pwd = 2131296332;
		public final static int kaixin = 2131296302;
		public final static int kakaostory = 2131296325;
		public final static int kakaostory_client_inavailable = 2131296289;
		public final static int kakaotalk = 2131296324;
		public final static int kakaotalk_client_inavailable = 2131296288;
		public final static int laiwang = 2131296338;
		public final static int laiwang_client_inavailable = 2131296292;
		public final static int laiwangmoments = 2131296339;
		public final static int line = 2131296326;
		public final static int line_client_inavailable = 2131296287;
		public final static int linkedin = 2131296311;
		public final static int list_friends = 2131296265;
		public final static int loading = 2131296406;
		public final static int log_push = 2131296507;
		public final static int login = 2131296362;
		public final static int male = 2131296432;
		public final static int mall = 2131296364;
		public final static int mingdao = 2131296323;
		public final static int mingdao_share_content = 2131296343;
		public final static int modifyavatar_success_msg = 2131296361;
		public final static int more_about = 2131296426;
		public final static int more_advice = 2131296428;
		public final static int more_clean = 2131296425;
		public final static int more_logout = 2131296430;
		public final static int more_msg = 2131296427;
		public final static int more_ulevel = 2131296429;
		public final static int more_update = 2131296424;
		public final static int movie_ticket_order_number = 2131296483;
		public final static int movie_ticket_order_status = 2131296495;
		public final static int multi_share = 2131296261;
		public final static int my = 2131296367;
		public final static int my_order = 2131296434;
		public final static int neteasemicroblog = 2131296307;
		public final static int network_anomaly = 2131296447;
		public final static int nickname = 2131296503;
		public final static int no_push_item = 2131296510;
		public final static int not_consuming_records = 2131296524;
		public final static int not_push = 2131296509;
		public final static int note = 2131296445;
		public final static int nowget_verfiy_msg = 2131296389;
		public final static int open = 2131296350;
		public final static int orderlist_empty_btn_msg1 = 2131296435;
		public final static int orderlist_empty_msg1 = 2131296436;
		public final static int orderlist_empty_msg2 = 2131296437;
		public final static int orderlist_empty_msg3 = 2131296438;
		public final static int orderlist_empty_msg4 = 2131296439;
		public final static int orderlist_empty_msg5 = 2131296440;
		public final static int orderlist_empty_msg6 = 2131296441;
		public final static int password_format = 2131296431;
		public final static int pay_amount = 2131296487;
		public final static int pay_info = 2131296482;
		public final static int pay_way = 2131296494;
		public final static int pet_detail_img = 2131296478;
		public final static int pet_detail_name = 2131296479;
		public final static int pet_detail_sex = 2131296480;
		public final static int pet_detail_type = 2131296481;
		public final static int pet_name_length = 2131296513;
		public final static int phone_is_null = 2131296369;
		public final static int pinterest = 2131296315;
		public final static int pinterest_client_inavailable = 2131296284;
		public final static int pocket = 2131296329;
		public final static int pull_to_refresh = 2131296267;//下拉刷新
		public final static int pull_to_refresh_from_bottom_pull_label = 2131296275;
		public final static int pull_to_refresh_from_bottom_refreshing_label = 2131296277;
		public final static int pull_to_refresh_from_bottom_release_label = 2131296276;
		public final static int pull_to_refresh_pull_label = 2131296272;
		public final static int pull_to_refresh_refreshing_label = 2131296274;
		public final static int pull_to_refresh_release_label = 2131296273;
		public final static int push = 2131296511;
		public final static int qq = 2131296314;
		public final static int qq_client_inavailable = 2131296283;
		public final static int qzone = 2131296295;
		public final static int redpack_deduction = 2131296491;
		public final static int refresh_order_detail_msg = 2131296523;
		public final static int refresh_success_msg = 2131296404;
		public final static int refreshing = 2131296269;//刷新中
		public final static int register = 2131296423;
		public final static int registerclause = 2131296368;
		public final static int release_to_refresh = 2131296268;//释放刷新
		public final static int renren = 2131296301;
		public final static int score_deduction = 2131296489;
		public final static int search_main_coupon_hint = 2131296463;
		public final static int search_main_good_hint = 2131296460;
		public final static int search_main_service_hint = 2131296462;
		public final static int search_main_shop_hint = 2131296461;
		public final static int see_more_details = 2131296409;
		public final static int select = 2131296512;
		public final static int select_a_friend = 2131296271;
		public final static int select_nothing = 2131296453;
		public final static int select_one_plat_at_least = 2131296264;
		public final static int select_zero = 2131296455;
		public final static int sendmsg_success = 2131296390;
		public final static int server_no_available = 2131296405;
		public final static int service = 2131296365;
		public final static int setting_activity = 2131296422;
		public final static int shake2share = 2131296270;//摇一摇
		public final static int share = 2131296260;
		public final static int share_canceled = 2131296263;
		public final static int share_completed = 2131296262;
		public final static int share_failed = 2131296266;
		public final static int share_to = 2131296259;
		public final static int share_to_baidutieba = 2131296340;
		public final static int share_to_mingdao = 2131296344;
		public final static int share_to_qq = 2131296342;
		public final static int share_to_qzone = 2131296341;
		public final static int share_to_qzone_default = 2131296345;
		public final static int sharing = 2131296258;
		public final static int shop_offer = 2131296486;
		public final static int shop_other_teambuys = 2131296394;
		public final static int shopping_cart_add = 2131296472;
		public final static int shopping_cart_order_bill_detail = 2131296475;
		public final static int shopping_cart_order_bill_head = 2131296476;
		public final static int shopping_cart_order_bill_type = 2131296474;
		public final static int shopping_cart_order_confirm = 2131296465;
		public final static int shopping_cart_order_confirm_address = 2131296468;
		public final static int shopping_cart_order_confirm_bill = 2131296466;
		public final static int shopping_cart_order_confirm_bill_hint = 2131296467;
		public final static int shopping_cart_order_confirm_phone = 2131296470;
		public final static int shopping_cart_order_confirm_reciver = 2131296469;
		public final static int shopping_cart_order_confirm_total = 2131296471;
		public final static int shopping_cart_order_mark_hint = 2131296473;
		public final static int shopping_cart_title = 2131296464;
		public final static int shortmessage = 2131296304;
		public final static int sinaweibo = 2131296293;
		public final static int sohumicroblog = 2131296305;
		public final static int sohusuishenkan = 2131296306;
		public final static int spit = 2131296407;
		public final static int square = 2131296366;
		public final static int storealliance_ticket_buy_now = 2131296500;
		public final static int switch_to_another_theme = 2131296351;
		public final static int sys_push = 2131296506;
		public final static int t_coupon_name = 2131296450;
		public final static int tencentweibo = 2131296294;
		public final static int ticket_deduction = 2131296490;
		public final static int to_score = 2131296522;
		public final static int tumblr = 2131296317;
		public final static int twitter = 2131296300;
		public final static int update_num = 2131296444;
		public final static int use_login_button = 2131296346;
		public final static int user_center_add_pet_lbl = 2131296477;
		public final static int validate_code_ss = 2131296497;
		public final static int version = 2131296519;
		public final static int vkontakte = 2131296319;
		public final static int wallet_name = 2131296451;
		public final static int website = 2131296279;
		public final static int wechat = 2131296296;
		public final static int wechat_client_inavailable = 2131296281;
		public final static int wechatfavorite = 2131296298;
		public final static int wechatmoments = 2131296297;
		public final static int weibo_oauth_regiseter = 2131296278;
		public final static int weibo_upload_content = 2131296280;
		public final static int whatsapp = 2131296328;
		public final static int whatsapp_client_inavailable = 2131296290;
		public final static int xlistview_footer_hint_normal = 2131296402;
		public final static int xlistview_footer_hint_ready = 2131296403;
		public final static int xlistview_header_hint_loading = 2131296400;
		public final static int xlistview_header_hint_normal = 2131296398;
		public final static int xlistview_header_hint_ready = 2131296399;
		public final static int xlistview_header_last_time = 2131296401;
		public final static int yixin = 2131296321;
		public final static int yixin_client_inavailable = 2131296286;
		public final static int yixinmoments = 2131296322;
		public final static int youdao = 2131296309;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131361792;
		public static final int AppTheme = 2131361795;
		public static final int CustomListItem = 2131361822;
		public static final int CustomWindowTitleBackground = 2131361796;
		public static final int DialogWindowTitle = 2131361813;
		public static final int GridPasswordView = 2131361849;
		public static final int GridPasswordView_Divider = 2131361852;
		public static final int GridPasswordView_EditText = 2131361851;
		public static final int GridPasswordView_TextView = 2131361850;
		public static final int HoloLightAlertDialog = 2131361793;
		public static final int PageStyle = 2131361839;
		public static final int Theme_BasePet = 2131361797;
		public static final int Theme_BasePet_button_normal = 2131361836;
		public static final int Theme_BasePet_button_yellow = 2131361835;
		public static final int Theme_BasePet_grayDetail = 2131361834;
		public static final int Theme_BasePet_member_button = 2131361837;
		public static final int Theme_Pet = 2131361798;
		public static final int Theme_PetNoTitle = 2131361794;
		public static final int Theme_Pet_button_cancel = 2131361804;
		public static final int Theme_Pet_button_normal = 2131361803;
		public static final int Theme_Pet_button_register = 2131361805;
		public static final int Theme_Pet_button_white = 2131361806;
		public static final int Theme_Pet_normal_button = 2131361802;
		public static final int Translucent_NoTitle = 2131361855;
		public static final int b2c_address_key = 2131361823;
		public static final int commentListRatingBar = 2131361847;
		public static final int commentRatingBar = 2131361853;
		public static final int couponDetails = 2131361844;
		public static final int cp_dialog_full_window = 2131361845;
		public static final int dialog_btn = 2131361814;
		public static final int dialog_style = 2131361856;
		public static final int dialog_tran = 2131361811;
		public static final int dialog_untran = 2131361812;
		public static final int dot_style = 2131361838;
		public static final int edittext_style = 2131361809;
		public static final int foot_bg = 2131361807;
		public static final int foot_btn = 2131361808;
		public static final int goodDetailRatingBar = 2131361848;
		public static final int goodsNumSelectdialog = 2131361829;
		public static final int grayDetail = 2131361842;
		public static final int graySmallDetail = 2131361840;
		public static final int listViewMultiImageView = 2131361854;
		public static final int loadingdialog = 2131361799;
		public static final int loadingdialogHalfTranslucent = 2131361801;
		public static final int loadingdialogTranslucent = 2131361800;
		public static final int menu_dialog_full_window = 2131361846;
		public static final int more_image_left = 2131361826;
		public static final int more_image_right = 2131361827;
		public static final int more_item = 2131361824;
		public static final int more_text = 2131361825;
		public static final int near_filter_img = 2131361830;
		public static final int near_filter_style = 2131361832;
		public static final int near_ll_style = 2131361831;
		public static final int orderDetail_itemTitle = 2131361833;
		public static final int popupwindow_anim_bottom_style = 2131361820;
		public static final int popupwindow_anim_bottom_style_1 = 2131361821;
		public static final int popupwindow_anim_left_style = 2131361818;
		public static final int popupwindow_anim_middle_style = 2131361819;
		public static final int popupwindow_anim_right_style = 2131361817;
		public static final int secondTitle = 2131361843;
		public static final int teambuy_list_item_title = 2131361815;
		public static final int teambuy_now_price = 2131361816;
		public static final int textview_collection = 2131361828;
		public static final int textview_left_style = 2131361810;
		public static final int threeTitle = 2131361841;
	}

	public static final class styleable {
		public static final int MaterialButton_gm_blockButtonEffectHeight = 8;
		public static final int MaterialButton_gm_cornerRadius = 5;
		public static final int MaterialButton_gm_fontExtension = 3;
		public static final int MaterialButton_gm_fontFamily = 1;
		public static final int MaterialButton_gm_fontWeight = 2;
		public static final int MaterialButton_gm_isAutoMove = 7;
		public static final int MaterialButton_gm_isMaterial = 6;
		public static final int MaterialButton_gm_textAppearance = 4;
		public static final int MaterialButton_gm_theme = 0;

		public static final int MoneyEditText_exampleColor = 2;
		public static final int MoneyEditText_exampleDimension = 1;
		public static final int MoneyEditText_exampleDrawable = 3;
		public static final int MoneyEditText_exampleString = 0;

		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrAdapterViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrAnimationStyle}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrDrawable}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrDrawableBottom}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrDrawableEnd}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrDrawableStart}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrDrawableTop}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrHeaderBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrHeaderSubTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrHeaderTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrListViewExtrasEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrMode}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrOverScroll}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrRefreshableViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrRotateDrawableWhilePulling}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrScrollingWhileRefreshingEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrShowIndicator}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.lordanix.pet.R.attr#ptrSubHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int gridPasswordView_gridColor = 3;
		public static final int gridPasswordView_lineColor = 2;
		public static final int gridPasswordView_lineWidth = 4;
		public static final int gridPasswordView_passwordLength = 5;
		public static final int gridPasswordView_passwordTransformation = 6;
		public static final int gridPasswordView_passwordType = 7;
		public static final int gridPasswordView_textColor = 0;
		public static final int gridPasswordView_textSize = 1;

		public static final int[] MaterialButton = { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
				2130771992, 2130771993, 2130771994, 2130771995 };
		public static final int[] MoneyEditText = { 2130772004, 2130772005, 2130772006, 2130772007 };
		/**
		 * Attributes that can be used with a PullToRefresh.
		 *
		 * @see #PullToRefresh_ptrAdapterViewBackground
		 * @see #PullToRefresh_ptrAnimationStyle
		 * @see #PullToRefresh_ptrDrawable
		 * @see #PullToRefresh_ptrDrawableBottom
		 * @see #PullToRefresh_ptrDrawableEnd
		 * @see #PullToRefresh_ptrDrawableStart
		 * @see #PullToRefresh_ptrDrawableTop
		 * @see #PullToRefresh_ptrHeaderBackground
		 * @see #PullToRefresh_ptrHeaderSubTextColor
		 * @see #PullToRefresh_ptrHeaderTextAppearance
		 * @see #PullToRefresh_ptrHeaderTextColor
		 * @see #PullToRefresh_ptrListViewExtrasEnabled
		 * @see #PullToRefresh_ptrMode
		 * @see #PullToRefresh_ptrOverScroll
		 * @see #PullToRefresh_ptrRefreshableViewBackground
		 * @see #PullToRefresh_ptrRotateDrawableWhilePulling
		 * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
		 * @see #PullToRefresh_ptrShowIndicator
		 * @see #PullToRefresh_ptrSubHeaderTextAppearance
		 */
		public static final int[] PullToRefresh = {
			2130771968, 2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978, 2130771979,
			2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986
		};
		public static final int[] gridPasswordView = { 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
				2130772003 };
	}
}

/*
 * Gathers string keys and small fixed values shared across screens: bundle and saved-state keys,
 * JSON field names for network calls, cache directory names, dialog settings and a few display
 * strings. Many keys equal their own constant names, but several do not, so code should refer to
 * the constant rather than retype its text.
 */
package com.lordanix.pet.util;

public class Fields {
	/**
	 * savedInstanceState，黏着型存储，需要设定key
	 */
	public static final String LEVEL = "LEVEL";
	public static final String ID = "ID";
	public static final String VERSION = "VERSION";
	public static final String NAME = "NAME";
	public static final String TITLE = "TITLE";
	public static final String DATA = "DATA";
	public static final String AREA_CODE = "AREA_CODE";
	public static final String PASSWORD = "PASSWORD";
	public static final String TERMINAL_ID = "TERMINAL_ID";
	public static final String MAP_LONG = "MAP_LONG";
	public static final String MAP_DIM = "MAP_DIM";
	public static final String USERINFO = "USERINFO";
	public static final String ADDRESS = "ADDRESS";
	public static final String STATUS = "STATUS";
	public static final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";
	/**
	 * The value is U_ID, not UID, so any code that reads or writes this key as literal text must
	 * use U_ID.
	 */
	public static final String UID = "U_ID";
	public static final String PAGE_NO = "PAGE_NO";
	//店铺团购的重要标记
	public static final String MAP_TYPE = "MAP_TYPE";
	/**
	 * 在点击分类的时候要对后台传回去一个缺省值，免得后台报错,这个是只要缺省商品id是这个就是所有商品内不显示不为团购的商品
	 */
	public static final String FILTER_VOUCHER_ID = "-1100";
	//货币符号
	public static final String MONEY = "￥";
	//关键字搜索，为了传递到 listview
	public static final String KEY_WORD = "KEY_WORD";
	//不需要过滤条件的title
	public static final int TYPE_COUPON = 2;
	/**
	 * TYPE_TEJIA and TYPE_COUPON are plain ints compared by value, so they must stay distinct.
	 */
	public static final int TYPE_TEJIA = 1;
	
	
	/**
	 * 联网传输
	 */
	public static final String AREA_CODE_JSON = "areaCode";
	public static final String UPDATATIME_JSON = "updateTime";
	public static final String DATE = "date";
	/**
	 * HttpTask reads the stored value under this key from the PREFERENCES_NAME store and sends it
	 * as the SID request header.
	 */
	public static final String SID = "SID";
	public static final String CHECK_SID = "CHECK_SID";
	public static final String CHECK_KW = "CHECK_KW";
	
	/**
	 * 自动更新
	 */
	public static final String PAK_URL = "PAK_URL";
	public static final String PAK_CONTENT = "PAK_CONTENT";
	
	/**
	 * 根据判断是否是更新
	 */
	public static final String IS_UPDATE = "IS_UPDATE";

	/**
	 * 连接图片服务的
	 */
	public static final String CACHE_AD_PATH = "ad";
	/**
	 * Cache directory names differ in case: TUAN_BIG_IMAGE is upper case, while tuan_detail and
	 * avatar are lower case, and the case matters on the file system.
	 */
	public static final String CACHE_TUAN_BIG_IMAGE = "TUAN_BIG_IMAGE";
	public static final String CACHE_TUAN_PATH_DETAIL = "tuan_detail";
	public static final String CACHE_PHOTO = "avatar";


	/**
	 * dialog上方体型解决的参数
	 */
	public static final int DIALOG_TYPE_HORIZONTAL = 0;
	/**
	 * -1 marks the default top background, apart from the horizontal type value 0 above.
	 */
	public static final int DIALOG_TOP_DEFAULT_BG = -1;
	/**
	 * 分享所用分享分享页面
	 */
	public static final String SHARE_URL = "http://www.petapp.example/";
	
	public final static String USER_PHOTO = "USER_PHOTO";
	
	/**
	 * Sex codes are strings, with 2 for male and 1 for female, so compare them with equals rather
	 * than as numbers.
	 */
	public static final String SEX_MAN = "2";
	
	public static final String SEX_WOMAN = "1";
	
	
		/**
		 * 主页地区选择的主城市
		 */
		public static final String MAIN_LOCATE_CITY = "main_locate_city";

		/**
		 * 用来判断用户是否已经关注这个话题对主页面的回调
		 */
		public final static String TOPICID = "topicId";
		public final static String TOPICNAME = "topicName";
		public final static String TOPICSTATUS = "topicStatus";
		public static final String MYTOPICLIST = "MYTOPICLIST";
		public final static String RECOMMENDTOPIC_TIME = "RECOMMENDTOPIC_TIME";
		/**
		 * Display text shown to the user, not a lookup key like the constants above it.
		 */
		public final static String GROUP_RECOMMEND = "推荐的话题";

}

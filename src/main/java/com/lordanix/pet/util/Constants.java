/*
 * Holds the app's fixed configuration: REST endpoint URLs, preference store names and keys, and a
 * few numeric and string settings. Two base addresses are read from the system properties
 * pet.server and pet.img.server, with built-in defaults used when a property is absent. Nearly
 * every endpoint is built by appending a relative path to SERVER_URI_NEW when the class is first
 * initialised. Because all of these are static finals, setting the property after Constants has
 * loaded changes no URL. HttpTask takes one of these strings as its first parameter, and it
 * compares one of them, PUBLISH_PIC, by exact equality to choose its upload path.
 */
package com.lordanix.pet.util;

/**
 * Holds only public static final members, so any class reads them without creating an instance.
 */
public class Constants {
	
	// 服务器地址
	public static final String SERVER_URI = "http://10.35.20.153:8080/client_pet/";// 结尾需要"/"
	//图片服务器地址
	public static final String IMG_SERVER_URI_NEW = System.getProperty("pet.img.server", "http://img.petapp.example/");

	//新的服务器地址
	public static final String SERVER_URI_NEW = System.getProperty("pet.server", "http://api.petapp.example/pet/v1/");
	
	/**
	 * Equals SERVER_URI_NEW itself with no path appended, so it follows any override of the
	 * pet.server property exactly.
	 */
	public static final String SUBMIT_EVALUATION = SERVER_URI_NEW;
	
	//获取优惠券列表
	public static final String GET_BONUSES /*优惠券*/  = SERVER_URI_NEW + "redpacket/statistics";
	
	//商品列表
	public static final String URI_GOOD_LIST = SERVER_URI_NEW + "goods/goodsList";
	
	//获取商品页子类型配置
	public static final String GOOD_CONFIG_TYPE = SERVER_URI_NEW + "index/getClassificationConfig";
	
	//获取商品详情
	public static final String URI_GOOD_DETAIL = SERVER_URI_NEW + "goods/goodsDetail";
	
	//获取运费
	public static final String POST_FEE = SERVER_URI_NEW + "goods/getPostage";
	//创建订单
	public static final String CREAT_ORDER = SERVER_URI_NEW + "order/createOrder";
	//获取门店列表
	public static final String GET_SHOP_LIST = SERVER_URI_NEW + "shop/shopList";
	//获取门店列表--团购
	public static final String GET_TEAM_SHOP_LIST = "";
	//服务
	public static final String SERVICE_NEW_LIST = SERVER_URI_NEW + "goods/shopServiceList";
	
	// 修改用户信息
	public static final String URI_USER_MODIFY = SERVER_URI_NEW + "user/modifyUser";
	
	// 访问商城首页
	public static final String GET_MALL_INDEX_JSON = SERVER_URI_NEW + "index/getMallIndex";
	// 从服务器获取广场广告json串
	public static final String GET_SQUARE_AD_JSON = SERVER_URI_NEW + "index/getWeiboAd";
	// 绑定
	public static final String URI_BIND = SERVER_URI_NEW + "user/bound";
	
	// 门店详情
	public static final String SHOP_DETAIL =SERVER_URI_NEW + "shop/shopDetail";
	
	// 注册
	public static final String URI_REGISTER_NEW = SERVER_URI_NEW + "user/register";

	// 手机与发送验证码
	public static final String SEND_VERTIFY_CODE = SERVER_URI_NEW + "captcha/sendMobileCaptcha";
	
	//忘记密码
	public static final String FINDPASSWORD = SERVER_URI_NEW + "user/forgetPassword";
	//忘记重置密码
	public static final String RESETPASSWORD = SERVER_URI_NEW + "user/resetPassword";

	
	// 登录
	public static final String URI_LOGIN_NEW = SERVER_URI_NEW + "user/login";
	
	//第三方登录
	public static final String URI_LOGIN_THIRD = SERVER_URI_NEW + "user/login2";
	
	// 主页接口
	public static final String HOME_JSON = SERVER_URI_NEW + "index/getIndexByAreaCode";

	//首页配置文件的名称
	public static final String PREFERENCES_NAME_INDEX = "index_update_time";
	
	
	/** 页面大小 **/
	public static final int PAGE_SIZE = 10;
	/** 数据库拷贝 **/
	public static final String COPYDB = "copydb";
	// 城市id
	public static final String CITY = "city";
	// 城市定位
	public static final String AREA_CODE = "areacode";
	// 城市定位
	public static final String AREA_CODE_MALL = "areacodeMall";
	// 城市更新时间
	public static final String CITY_UPDATE_TIME = "cityuptime";
	// 父区域
	public static final String PARENT_CODE = "parentcode";
	// 定位城市
	public static final String LOCATE_CITY = "locatecity";
	// 定位区域
	public static final String LOCATE_COUNTRY = "locatecountry";
	
	//分享的地址
	public static final String DEFAULTURLLINK = "http://www.petapp.example/";
	
	//博客重点推荐列表
	public static final String RECOMMENDBLOGS = SERVER_URI_NEW + "blog/getRecommendBlogs";
	//最新博客列表
	public static final String HOME_BLOG_LIST = SERVER_URI_NEW + "blog/getBlogsByNewest";
	//普通博客列表
	public static final String QUERY_BLOGS_COMMON = SERVER_URI_NEW + "blog/getCommonBlogs";
	//用户的博客列表
	public static final String GETBOLGSBYUSER = SERVER_URI_NEW + "blog/getBlogsByUser";
	// 话题列表
	public static final String HOTTOPIC = SERVER_URI_NEW + "topic/getRecommendAndHotTopic";
	//根据id话题信息
	public static final String GET_TOPIC_BY_TAG = SERVER_URI_NEW + "topic/topicByTagId";
	//话题详情
	public static final String GET_TOPIC_DETAIL = SERVER_URI_NEW + "topic/topicDetail";
	//获取话题成员
	public static final String TOPICMEMBERS = SERVER_URI_NEW + "topic/getTopicMembers";
	//根据话题名获取信息
	public static final String GET_TOPIC_BY_NAME = SERVER_URI_NEW + "topic/getTopicInfoByName";
	// 提交评论
	public static final String COMMENT_BLOG = SERVER_URI_NEW + "comment/comment";
	// 用户信息详情
	public static final String GET_USER_DETAIL = SERVER_URI_NEW + "user/userDetail";
	// 评论用户列表列表
	public static final String GET_COMMENT_LIST_NOPIC = SERVER_URI_NEW + "comment/getUnreadCommentsList";

	
	// 图片上传地址
	public static final String PUBLISH_PIC = SERVER_URI_NEW + "blog/picUploadNew";
	//发布博客
	public static final String PUBLISH_BLOG = SERVER_URI_NEW + "blog/submit";
	
	// 话题分类
	public static final String TOPIC_ALLTYPE = SERVER_URI_NEW + "topic/getTopicClassification";
	
	// 已关注的话题
	public static final String TOPIC_FOLLOWED = SERVER_URI_NEW + "topic/getFollowedTopic";
	
	// 话题分类获取标签
	public static final String GET_TOPIC_TYPE = SERVER_URI_NEW + "topic/topicTags";
	
	// 最新话题
	public static final String GET_NEWEST_TOPIC_LIST = SERVER_URI_NEW + "topic/newestTopic";
	
	// 搜索热词
	public static final String GET_HOT_WORD = SERVER_URI_NEW + "search/getHotWord";
	
	//获取地址列表
	public static final String GET_ADDRESS_LIST = SERVER_URI_NEW + "order/addressList";
	//保存修改地址
	public static final String EDIT_USER_ADDRESS = SERVER_URI_NEW + "order/saveAddress";
	//获取地址城市信息
	public static final String GET_ADDRESS_CITY = SERVER_URI_NEW + "order/addressInfo";
	//删除地址
	public static final String DELETE_USER_ADDRESS = SERVER_URI_NEW + "order/deleteAddress";
	/**
	 * The red packet endpoints here and from REWARD to FINDPAYPASSWORD all sit under the
	 * redpacket/ path of the same base, so they move hosts together with every other endpoint.
	 */
	public static final String MYMONEYDETAIL  = SERVER_URI_NEW + "redpacket/details";/*红包明细*/
	public static final String REDBAGLIST = SERVER_URI_NEW + "redpacket/ticket";/*兑换券*/
	public static final String PAKUPDATE = SERVER_URI_NEW + "update/pakUpdate";
	
	// 热门宠物品种
	public static final String GET_HOT_TYPE_PET = SERVER_URI_NEW+ "pet/hotPetBreeds";
	//热门
	public static final String GET_HOT_TOPIC_LIST = SERVER_URI_NEW + "topic/hotTopicByPic";
	//热门
	public static final String GET_HOT_TOPIC_LIST_NOPIC = SERVER_URI_NEW + "topic/hotTopic";
	// 品种列表
	public static final String PET_BREEDS = SERVER_URI_NEW + "pet/petBreeds";
	// 关注列表
	public static final String ATTENTION_LIST = SERVER_URI_NEW + "user/follows";
	// 粉丝列表
	public static final String FANS_LIST = SERVER_URI_NEW + "user/fans";
	/**
	 * Read side of the favourites, under the same favorite/ path as BLOG_FAVOURITE and
	 * BLOG_UNFAVOURITE.
	 */
	public  static final String FAVORITESBLOGS = SERVER_URI_NEW+ "favorite/favorites";//收藏的博客
	//所有关注话题的所有博客
	public static final String GET_FOLLOWED_BLOG = SERVER_URI_NEW+ "blog/getBlogsByFollows";
	//关注和取消关注
	public static final String FOLLOW = SERVER_URI_NEW + "user/follow";
	/**
	 * Counterpart of FOLLOW. The two differ only in path, so the caller picks one based on whether
	 * the user already follows.
	 */
	public static final String UNFOLLOW = SERVER_URI_NEW + "user/unFollow";
	//获取博客的通知数量以及各个提醒
	public static final String GET_NEW_COMMENT = SERVER_URI_NEW + "comment/getUnreadCounts";
	//获取最新粉丝数量
	public static final String GET_NEWEST_FANS_COUNT = SERVER_URI_NEW + "user/getNewFansCount";
	//addPet
	public static final String ADD_PET = SERVER_URI_NEW + "pet/addPet";
	//获取附近的好友列表
	public static final String GET_FRIEND_NEARY_BY = SERVER_URI_NEW + "user/findNearByUsers";
	//获取同城的好友列表
	public static final String GET_SAME_CITY_FRIENDS =  SERVER_URI_NEW + "user/getUsersByAreaCode";
	//获取热门品种的好友列表
	public static final String GET_HOT_TYPE_FRIENDS =  SERVER_URI_NEW + "user/getUserByHotBreed";
	//搜索好友
	public static final String SEARCH_FRIEND =  SERVER_URI_NEW + "user/searchUserByName";
	/**
	 * Blog lookup by location, kept under blog/ even though the friend lookups around it use
	 * user/.
	 */
	public static final String GET_BLOG_NEAR =  SERVER_URI_NEW + "blog/getBlogsByLocation";
	//可能认识的人
	public static final String GET_MAY_KNOW_FRIEND =  SERVER_URI_NEW + "user/searchUserByFollow";
	//同宠物类型
	public static final String GET_SAME_TYPE_FRIENDS =  SERVER_URI_NEW + "user/searchUserByMultiBreed";
	//根据品种获取好友
	public static final String GET_FRIENDS_BY_PET_TYPE =  SERVER_URI_NEW + "user/searchUserByBreed";
	//根据活跃程度获取好友
	public static final String GET_ACTIVE_FRIEND =  SERVER_URI_NEW + "user/searchUserByActive";

	public static final String STORE_FLAG = "12580777";

	/**
	 * Name of the preferences store that HttpTask reads the session id from (key Fields.SID) and
	 * FilterDataUtil reads the mall area code from (key AREA_CODE_MALL). Renaming it sends both
	 * lookups to a different store.
	 */
	public static final String PREFERENCES_NAME = "store_alliance";
	/**
	 * A text label, not a duration. It is unrelated to the 30000 ms timeout that HttpTask sets
	 * locally.
	 */
	public static final String TIMEOUT = "TimeoutException";
	/**
	 * A version kept as text. HttpTask's version header sends Util.getVersionName(), not this
	 * value.
	 */
	public static final String STORE_VERSION = "1.0";

	public static final String REWARD = SERVER_URI_NEW + "redpacket/reward";
	
	/**
	 * When passed to HttpTask, this URL, like the others, is sent as a POST whose body is Base64
	 * and then hex encoded whenever a verify string or SID is present.
	 */
	public static final String ORDER_PAY 	= 	 SERVER_URI_NEW+"order/pay";//支付接口
	public static final String PAY_CHONBGZHI  =  SERVER_URI_NEW + "redpacket/charge";/*宠币充值*/
	
	/**
	 * Pay password check, kept apart from the login password pair FINDPASSWORD and RESETPASSWORD,
	 * which live under user/.
	 */
	public static final String CHECK_PAY_PWD	= SERVER_URI_NEW + "redpacket/checkPayPassword";//验证宠币密码
	
	public static final String SENDREWARD = SERVER_URI_NEW + "redpacket/sendReward";//点赞回馈
	
	public static final String ACCEPTREWARD = SERVER_URI_NEW + "redpacket/acceptReward";//接受回赠的点赞
	
	public static final String WALLET = SERVER_URI_NEW + "redpacket/wallet";//根据用户获取该用户红包

	public static final String MALL_ORDERLIST_NEW = SERVER_URI_NEW + "order/orderList";//商城订单列表
	//订单取消
	public final static String ORDER_CANCLE = SERVER_URI_NEW + "order/cancelOrder";
	//订单详情
	public static final String MALL_ORDER_DETAIL = SERVER_URI_NEW + "order/orderDetail";
	//修改支付密码
	public static final String RESETPAYPASSWORD = SERVER_URI_NEW + "redpacket/changePayPassword";
	/**
	 * Forgot-pay-password partner of RESETPAYPASSWORD. Both use the redpacket/ path, not user/.
	 */
	public static final String FINDPAYPASSWORD = SERVER_URI_NEW + "redpacket/forgetPayPassword";

	/**
	 * Follows a topic through topic/addTopic. UNFOLLOWEDTOPIC below reverses it through
	 * topic/removeTopic.
	 */
	public final static String FOLLOWEDTOPIC = SERVER_URI_NEW+ "topic/addTopic";//添加话题
	
	public final static String UNFOLLOWEDTOPIC = SERVER_URI_NEW+ "topic/removeTopic";//取消关注
	
	public static final String MODIFY_PET = SERVER_URI_NEW + "pet/modifyPet";//修改宠物信息
	
	public static final String DELETE_PET = SERVER_URI_NEW + "pet/removePet";//删除宠物信息
	
	/**
	 * This constant and the blog actions below it each take a blog; favourite and like each come
	 * as an add and remove pair on separate paths.
	 */
	public static final String BLOG_DETAIL = SERVER_URI_NEW + "blog/blogDetail";//博客详情
	
	public static final String BLOG_FAVOURITE = SERVER_URI_NEW + "favorite/favorite";//博客收藏
	
	public static final String BLOG_UNFAVOURITE = SERVER_URI_NEW + "favorite/unFavorite";//博客取消收藏
	
	/**
	 * Partner of BLOG_UNLIKE. LIKE_PEOPLE_LIST reads who liked a blog from the same like/ path.
	 */
	public static final String BLOG_LIKE = SERVER_URI_NEW + "like/like";//博客点赞
	
	public static final String BLOG_UNLIKE = SERVER_URI_NEW + "like/unLike";//博客取消点赞
	
	public static final String LIKE_PEOPLE_LIST = SERVER_URI_NEW + "like/likes";//博客点赞人列表
	
	public static final String BLOG_REPORT = SERVER_URI_NEW + "blog/report";//博客举报
	
	/**
	 * Deletion uses blog/ like the report endpoint above, not a separate path.
	 */
	public static final String BLOG_DELETE = SERVER_URI_NEW + "blog/delete";//博客删除
}

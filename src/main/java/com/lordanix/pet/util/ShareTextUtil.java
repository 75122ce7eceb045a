/*
 * Maps a screen identifier to the text shared from that screen. The int constants name the
 * screens, and getShareContent fills the matching Chinese template with the caller's params. Any
 * type without a case falls back to a generic welcome line.
 */
package com.lordanix.pet.util;

public class ShareTextUtil {

	/**
	 * 优惠页Fragment
	 */
	public static final int HomeNewFragment = 0;

	/**
	 * 服务详情
	 */
	public static final int ServiceDetailsActivity = 1;

	/**
	 * 宠物店主页
	 */
	public static final int ShopDetailActivity = 2;

	/**
	 * 商品详情
	 */
	public static final int GoodDetailActivity = 3;

	/**
	 * 我的红包接收记录
	 */
	public static final int MyReceiveRedBagListActivity = 4;

	/**
	 * 我的红包接收记录详情
	 */
	public static final int MyReceiveRedBagDetailActivity = 5;

	/**
	 * 我的红包发放记录
	 */
	public static final int MySendRedBagListActivity = 6;

	/**
	 * 我的红包发放记录详情
	 */
	public static final int MySendRedBagDetailActivity = 7;

	/**
	 * 我的专属优惠券详情
	 */

	public static final int MySpecialCouponDetailActivity = 8;

	/**
	 * 我的优惠券详情
	 */
	public static final int MyCouponDetailActivity = 9;

	/**
	 * 打赏页
	 */
	public static final int PetFriendDetailActivity = 10;

	/**
	 * 获取分享类容
	 * 
	 * @param type 类型
	 * 
	 * @param params 参数
	 * 
	 * @return 文本
	 */
	public static String getShareContent(int type, String... params) {
		String shareContent = "欢迎使用宠吾客户端！";
		// Each case reads params by position, so callers must pass at least as many values as the
		// template uses, or the array access throws.
		switch (type) {
		case HomeNewFragment:

			shareContent = "分享宠物的每一个美好瞬间——宠物生活，宠吾相伴";

			break;
		case ServiceDetailsActivity:
			// For service details, params[0] is the place and params[1] the service; when the
			// place is empty, the sentence simply leaves it out.
			if (Util.isEmpty(params[0])) {
				shareContent = "我刚刚给狗狗做了个" + params[1] + "，有没有朋友要一起来？";
			} else {
				shareContent = "我刚刚在" + params[0] + "给狗狗做了个" + params[1] + "，有没有朋友要一起来？";
			}

			break;
		case ShopDetailActivity:
			shareContent = "我觉得" + params[0] + "还不错，以前带我家狗狗（猫猫）在这里做过护理，推荐给大家。";

			break;
		case GoodDetailActivity:
			shareContent = "我买了" + params[0] + "，价格好划算啊，只要" + params[1] + "，一起来凑单吧~";

			break;
		case MyCouponDetailActivity:
			shareContent = params[0] + "优惠拿去爽，不谢！";
			break;

		case MyReceiveRedBagListActivity:
			shareContent = "哈哈，快看我的宠物人气有多红，收到了这么多红包";

			break;
		case MyReceiveRedBagDetailActivity:
			shareContent = "我要成网红了，刚刚收到了一笔" + params[0] + "元的打赏哎。";

			break;
		case MySendRedBagListActivity:

			shareContent = "看看谁是真的土豪，快来晒晒各自发了多少红包吧。";
			break;
		// There is no break here, so the send-record detail falls through and shares the tip
		// template with PetFriendDetailActivity, using params[0] as the amount and params[1] as
		// the recipient.
		case MySendRedBagDetailActivity:

		case PetFriendDetailActivity:

			shareContent = "我刚刚花了" + params[0] + "元打赏了" + params[1] + "，快来关注吧。";
			break;
		case MySpecialCouponDetailActivity:
			shareContent = "哈哈，抢到了一个" + params[0] + "元的特价，可以用在我家狗狗（猫猫）身上了。";
			break;

		}
		return shareContent;

	}
}

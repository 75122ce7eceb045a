/*
 * Maps red packet kinds to the integer codes 1 to 4 and back. toRedPacketEnum scans the constants
 * for a matching code, and toPrefix turns a code into its Chinese label.
 */
package com.lordanix.pet.model;

public enum RedPacketEnum {
	CHARGE(1),	//充值红包
	REWARD(2),	//打赏红包
	PAY(3),		//消费红包
	RETURN(4);	//退款红包
	private int type;
	
	private RedPacketEnum(int type) {
		this.type = type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * For an unknown code such as 9, toRedPacketEnum returns null, the switch is skipped and the
	 * empty string is returned.
	 */
	public static String toPrefix(int type) {
		String prefix = "";
		RedPacketEnum redPacketEnum = toRedPacketEnum(type);
		if (redPacketEnum != null) {
			switch (redPacketEnum) {
				case CHARGE:
					prefix = "充值";
					break;
				case REWARD:
					prefix = "打赏";
					break;
				case PAY:
					prefix = "消费";
					break;
				case RETURN:
					prefix = "退款";
					break;
				default:
					break;
			}
		}
		return prefix;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose type equals the
	 * code, or null when none does, so callers must check.
	 */
	public static RedPacketEnum toRedPacketEnum(int type) {
		RedPacketEnum[] rpes = RedPacketEnum.values();
		for (RedPacketEnum redPacketEnum : rpes) {
			if (redPacketEnum.getType() == type) {
				return redPacketEnum;
			}
		}
		return null;
	}
}

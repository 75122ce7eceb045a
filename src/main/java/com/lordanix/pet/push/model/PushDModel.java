/*
 * Serializable push message record with four public string fields: content, creation time, id and
 * status. toString prints all four on one line.
 */
package com.lordanix.pet.push.model;

import java.io.Serializable;

/**
 * 推送消息实体
 * @ClassName: PushDModel 
 */
public class PushDModel implements Serializable{
	
	private static final long serialVersionUID = 2351518442757006892L;
	/** 内容*/
	public String message;
	/** 创建时间*/
	public String createTime;
	/** ID*/
	public String msgId; 
	/** 状态*/
	public String statue; //	php-0：存储完成，1：已推送手机，-2：手机已确认
	@Override
	public String toString() {
		return "PushDModel [message=" + message + ", createTime=" + createTime + ", msgId=" + msgId + ", statue=" + statue
				+ "]";
	}

}

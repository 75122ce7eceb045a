/*
 * Both methods pass straight to android.util.Base64 and differ only in flags: NO_WRAP when
 * encoding, DEFAULT when decoding.
 */
package com.lordanix.pet.util;

/**
 * 标准Base64编解码（RFC 4648字母表，带补位，不换行），用于请求体和头像上传。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	/** 解码，忽略其中的换行 */
	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}

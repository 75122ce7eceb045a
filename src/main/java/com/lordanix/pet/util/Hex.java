/*
 * Converts byte arrays to lowercase hex strings and back, two characters per byte. decodeHex
 * rejects odd-length input and any non-hex character with IllegalArgumentException.
 */
package com.lordanix.pet.util;

/**
 * 十六进制编解码，编码输出小写字母。
 */
public class Hex {

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
			'd', 'e', 'f' };

	public static String encodeHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0, j = 0; i < data.length; i++) {
			// The mask drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F is
			// 10, giving 'a'; the next line gives 'b'.
			out[j++] = DIGITS[(data[i] >> 4) & 0x0F];
			out[j++] = DIGITS[data[i] & 0x0F];
		}
		return new String(out);
	}

	/**
	 * 十六进制字符转字节，字符个数须为偶数，大小写均可。
	 */
	public static byte[] decodeHex(char[] data) {
		if ((data.length & 0x01) != 0) {
			throw new IllegalArgumentException("Odd number of characters.");
		}
		byte[] out = new byte[data.length / 2];
		// The loop is bounded by j, which advances two characters per output byte; the even-length
		// check keeps data[j++] in range.
		for (int i = 0, j = 0; j < data.length; i++) {
			int high = toDigit(data[j++]);
			int low = toDigit(data[j++]);
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}

	private static int toDigit(char ch) {
		// Character.digit with radix 16 accepts both 'a'-'f' and 'A'-'F' and returns -1 for
		// anything else.
		int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new IllegalArgumentException("Illegal hexadecimal character " + ch);
		}
		return digit;
	}
}

/*
 * Converts Chinese text to lowercase pinyin without tones using pinyin4j, one character at a time,
 * and lower-cases every other character.
 */
package com.lordanix.pet.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinyinUtils {

	/**
	 * 把字符串中的汉字换成小写无声调的拼音（多音字取第一个读音），其他字符原样保留并转小写，
	 * 例如 "张三" 得到 "zhangsan"。null 返回 ""。
	 */
	public static String chineneToSpell(String chinese) {
		if (chinese == null) {
			return "";
		}
		// Built anew on each call; WITH_V writes the ü vowel as v.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			String[] pinyins = null;
			// Characters up to 128 skip the lookup and go straight to lower-casing below.
			if (c > 128) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
					// A failed lookup is treated like a character with no reading, so the
					// character itself is kept.
					pinyins = null;
				}
			}
			// Punctuation and other non-Hanzi characters get a null array and are appended
			// lower-cased, so "A张" becomes "a" followed by the first reading of 张.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}

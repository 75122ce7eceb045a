/*
 * An eagerly built singleton with no state. It turns a name into sorting keys by converting each
 * character through PinyinUtils and collecting the initials and the full spellings.
 */
package com.lordanix.pet.util;

/**
 * 按拼音排序用的字母：首字母、全拼和分组字母
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 返回 [0] 每个字的首字母（大写，如 "狗狗" 为 "GG"），[1] 全拼（小写，如 "gougou"），
	 * [2] 分组字母（首字母为英文字母时为其大写，否则为 "#"）。非汉字原样参与。
	 */
	public String[] getSelling(String chs) {
		StringBuilder shortLetters = new StringBuilder();
		StringBuilder letters = new StringBuilder();
		if (chs != null) {
			for (int i = 0; i < chs.length(); i++) {
				String spell = PinyinUtils.chineneToSpell(String.valueOf(chs.charAt(i)));
				// Characters that convert to empty text are skipped, so they add nothing to either
				// key.
				if (spell.length() > 0) {
					letters.append(spell);
					shortLetters.append(spell.charAt(0));
				}
			}
		}
		String shortStr = shortLetters.toString().toUpperCase();
		// Also used for null or empty input, so null gives {"", "", "#"}.
		String sortLetter = "#";
		if (shortStr.length() > 0) {
			char first = shortStr.charAt(0);
			if (first >= 'A' && first <= 'Z') {
				sortLetter = String.valueOf(first);
			}
		}
		return new String[] { shortStr, letters.toString(), sortLetter };
	}
}

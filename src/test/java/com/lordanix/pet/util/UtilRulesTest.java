/*
 * Checks Util's fen/yuan conversions and its phone, password and nickname validators against fixed
 * inputs and expected outputs.
 */
package com.lordanix.pet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordanix.pet.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money and input rules that the shop, wallet and account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest extends AppTestCase {

	@Test
	public void fenAndYuanConvertBothWaysWithoutFloatingErrors() {
		assertEquals("12.50", Util.parseFenToYuan(1250));
		assertEquals("0.05", Util.showYuanCashByFen(5));
		// 19.99 and 0.29 have no exact binary form: 19.99 * 100 evaluates just under 1999, and
		// 0.29 * 100 just under 29, so plain truncation would give 1998 and 28, and these
		// expectations require rounding.
		assertEquals(1999, Util.parseYuanToFen(19.99));
		assertEquals(29, Util.parseYuanToFen(0.29));
		// Whole yuan drop the point, while 1050 fen keeps one decimal, 10.5, with no trailing
		// zero.
		assertEquals("10", Util.showYuanCashByFen_Nodot(1000));
		assertEquals("10.5", Util.showYuanCashByFen_Nodot(1050));
		assertEquals("100.00", Util.showYuanCash("100"));
	}

	@Test
	public void phonePasswordAndNickNameChecks() {
		assertTrue(Util.isMobile("13812345678"));
		// Refused for its second digit; the next case is refused for having ten digits.
		assertFalse(Util.isMobile("12812345678"));
		assertFalse(Util.isMobile("1381234567"));
		assertTrue(Util.checkPasswordStyle("abc123"));
		// abc12 fails at five characters, and abc 123 fails on the space.
		assertFalse(Util.checkPasswordStyle("abc12"));
		assertFalse(Util.checkPasswordStyle("abc 123"));
		assertTrue(Util.checkNickName("小白Dog1"));
		assertFalse(Util.checkNickName("小白!"));
	}
}

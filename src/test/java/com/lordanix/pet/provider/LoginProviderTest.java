package com.lordanix.pet.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputLoginVo;
import com.lordanix.pet.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Sms;

/** A new phone gets a captcha, registers and logs in through the app's own HttpTask and LoginProvider. */
@RunWith(RobolectricTestRunner.class)
public class LoginProviderTest extends AppTestCase {

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = "13900000001";
		InputCaptchaVo captcha = new InputCaptchaVo();
		captcha.setTerminalId(phone);
		captcha.setType(1);
		assertEquals(ErrorCode.SUCCESS.getCode(),
				JSON.parseObject(post(Constants.SEND_VERTIFY_CODE, captcha), OutputBaseVo.class).getFlag());

		InputRegisterVo register = new InputRegisterVo();
		register.setSource("1");
		register.setType("1");
		register.setUserName(phone);
		register.setUserPwd("abc123");
		register.setCaptcha(Sms.lastCode(phone));
		assertEquals(ErrorCode.SUCCESS.getCode(),
				JSON.parseObject(post(Constants.URI_REGISTER_NEW, register), OutputBaseVo.class).getFlag());

		Answer answer = new Answer();
		LoginProvider.getInstance().login(phone, "abc123", "account", 2, answer);
		OutputLoginVo login = JSON.parseObject(answer.await(), OutputLoginVo.class);
		assertEquals(ErrorCode.SUCCESS.getCode(), login.getFlag());
		assertTrue(login.getUserId() > 0);

		answer = new Answer();
		LoginProvider.getInstance().login(phone, "wrong1", "account", 3, answer);
		assertNotEquals(ErrorCode.SUCCESS.getCode(), JSON.parseObject(answer.await(), OutputLoginVo.class).getFlag());
	}

	@Test
	public void aWrongCaptchaDoesNotRegister() throws Exception {
		InputRegisterVo register = new InputRegisterVo();
		register.setUserName("13900000002");
		register.setUserPwd("abc123");
		register.setCaptcha("000000x");
		assertNotEquals(ErrorCode.SUCCESS.getCode(),
				JSON.parseObject(post(Constants.URI_REGISTER_NEW, register), OutputBaseVo.class).getFlag());
	}
}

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
import com.lordanix.pet.util.HttpTaskListener;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Sms;

/** A new phone gets a captcha, registers and logs in through the app's own HttpTask and LoginProvider. */
@RunWith(RobolectricTestRunner.class)
public class LoginProviderTest extends AppTestCase {

	private final String[] answer = new String[1];

	private HttpTaskListener listener() {
		answer[0] = null;
		return new HttpTaskListener() {
			@Override
			public void onSuccess(int id, String response) {
				answer[0] = response;
			}

			@Override
			public void onException(int id) {
				answer[0] = "exception";
			}
		};
	}

	private String await() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}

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

		LoginProvider.getInstance().login(phone, "abc123", "account", 2, listener());
		OutputLoginVo login = JSON.parseObject(await(), OutputLoginVo.class);
		assertEquals(ErrorCode.SUCCESS.getCode(), login.getFlag());
		assertTrue(login.getUserId() > 0);

		LoginProvider.getInstance().login(phone, "wrong1", "account", 3, listener());
		assertNotEquals(ErrorCode.SUCCESS.getCode(), JSON.parseObject(await(), OutputLoginVo.class).getFlag());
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

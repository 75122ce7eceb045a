/*
 * Walks a new account through registration, profile completion and a first pet, moving from screen
 * to screen as the app does. Each next screen is built with open from the intent the previous one
 * started, and results are handed back with receiveResult. waitFinished or waitFor blocks on the
 * asynchronous steps. Before registration goes through, the test checks that a code sent to
 * another number and an unticked clause are both refused. At the end it checks the user and pet
 * details held by Util.getUser.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.CompletePetActivity;
import com.lordanix.pet.CompleteUserInfoActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.PetTypeSelectOneActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.RegisterActivity;
import com.lordanix.pet.SelectRegionDialog;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Sms;

/** Register by phone and SMS code, then complete the profile and add the first pet. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends AppTestCase {

	/**
	 * Asserts that the intent targets the expected class before building it. A wrong navigation
	 * then fails here with the class names shown, not later as a cast or view lookup error.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Blocks until the activity is finishing, which this flow uses as the sign that a screen's
	 * asynchronous save or submit is done.
	 */
	private static void waitFinished(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Picks the entry with that text in the spinner, as the user does. */
	static void choose(Activity activity, int id, String item) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		// Idling first lets any posted work fill the spinner before its items are searched. Items
		// are compared with equals against the given String.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				// Idling after setSelection lets work started by the selection run before the next
				// choose call reads a dependent spinner.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Failing here names the entry the spinner did not offer.
		throw new AssertionError(item + " not offered");
	}

	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenCompleteProfileAndFirstPet() throws Exception {
		final String phone = "13901000003";
		Util.logout();
		Robolectric.buildActivity(SplashActivity.class).setup(); // the start copies City.db
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// head_edit opens registration for a result, so the login screen later receives what
		// registration returns.
		login.findViewById(R.id.head_edit).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		final RegisterActivity register = open(RegisterActivity.class, toRegister.intent);

		text(register, R.id.et_id_phone, phone);
		register.findViewById(R.id.btn_getverificode_register).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !register.findViewById(R.id.btn_getverificode_register).isEnabled();
			}
		});
		text(register, R.id.et_verifycode, Sms.lastCode(phone));
		text(register, R.id.pwd, "abc123");
		// Changing the phone after the code was sent makes registration refuse with
		// getverfitycode_msg. The original phone is then put back.
		text(register, R.id.et_id_phone, "13901000099"); // the code was sent to another number
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.getverfitycode_msg), ShadowToast.getTextOfLatestToast());
		text(register, R.id.et_id_phone, phone);
		register.findViewById(R.id.btn_register).performClick();
		// With the right phone the clause is still unticked, so this refusal is the terms toast.
		// Ticking it lets the third attempt through.
		assertEquals("请选择注册条款", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.register_clause).performClick();
		register.findViewById(R.id.btn_register).performClick();
		waitFinished(register);

		// back on the login screen, which logs the new account in and leads to the profile
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		// Waiting on isLogon ensures the login triggered by the delivered result has finished
		// before the next started activity is read.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
		CompleteUserInfoActivity profile = open(CompleteUserInfoActivity.class, shadowOf(login).getNextStartedActivity());
		text(profile, R.id.user_name, "旺财妈妈");
		profile.findViewById(R.id.user_address).performClick();
		ShadowActivity.IntentForResult toRegion = shadowOf(profile).getNextStartedActivityForResult();
		SelectRegionDialog region = open(SelectRegionDialog.class, toRegion.intent);
		choose(region, R.id.sp_address_province, "江苏省");
		choose(region, R.id.sp_address_city, "苏州");
		choose(region, R.id.sp_address_county, "姑苏区");
		region.findViewById(R.id.confirm).performClick();
		shadowOf(profile).receiveResult(toRegion.intent, shadowOf(region).getResultCode(),
				shadowOf(region).getResultIntent());
		profile.findViewById(R.id.btn_save).performClick();
		waitFinished(profile);

		CompletePetActivity pet = open(CompletePetActivity.class, shadowOf(profile).getNextStartedActivity());
		text(pet, R.id.pet_name_edit, "旺财");
		pet.findViewById(R.id.pet_sex_male).performClick();
		pet.findViewById(R.id.pet_type_select).performClick();
		// the breed picker answers with the breed chosen there
		ShadowActivity.IntentForResult toBreed = shadowOf(pet).getNextStartedActivityForResult();
		assertEquals(PetTypeSelectOneActivity.class.getName(), toBreed.intent.getComponent().getClassName());
		// The picker itself is never built. Result code 1 and these three extras are passed
		// directly, and breedId 201 is checked on the saved pet at the end.
		shadowOf(pet).receiveResult(toBreed.intent, 1,
				new Intent().putExtra("name", "金毛寻回犬").putExtra("breedId", 201).putExtra("type", "dog"));
		pet.findViewById(R.id.btn_save).performClick();
		waitFinished(pet);

		// the details the app fetched back from the server after adding the pet
		assertEquals(phone, Util.getUser().getTerminalId());
		assertEquals("旺财妈妈", Util.getUser().getNickName());
		assertEquals("320508", Util.getUser().getAreaCode());
		PetInfo first = Util.getUser().getDatas().get(0);
		assertEquals("旺财", first.getNickName());
		assertEquals(201, first.getBreedId());
		// The earlier tap on pet_sex_male is expected to be stored as sex 2.
		assertEquals(2, first.getSex());
	}
}

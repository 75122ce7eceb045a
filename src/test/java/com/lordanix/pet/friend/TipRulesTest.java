/*
 * Tops up a fresh user's wallet with 500 fen without ever setting a pay password, then tests the
 * tip dialog on another user's profile. An amount above the balance replaces the balance text with
 * a shortage message and disables the confirm button. An amount within the balance enables the
 * button, and confirming then leads to ForgotPayPasswordActivity.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.ForgotPayPasswordActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputChargeVo;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.WalletApi;

/** Tip rules for a pet friend's profile: more than the balance cannot be confirmed; without a pay password the user is sent to set one. */
@RunWith(RobolectricTestRunner.class)
public class TipRulesTest extends AppTestCase {

	@Test
	public void tipWithinTheBalanceAndOnlyWithAPayPassword() throws Exception {
		long friend = Screens.otherUser("13901000101", "jC被打赏", 0);
		registerAndLogIn("13901000102");
		InputChargeVo charge = new InputChargeVo();
		charge.setAmount(500);
		// The static switch lets the top-up succeed; the finally block restores false even if the
		// post fails.
		WalletApi.cashPaymentSucceeds = true;
		try {
			post(Constants.PAY_CHONBGZHI, charge);
		} finally {
			WalletApi.cashPaymentSucceeds = false;
		}

		Intent open = new Intent(RuntimeEnvironment.getApplication(), PetFriendDetailActivity.class).putExtra("userId",
				friend);
		PetFriendDetailActivity profile = Robolectric.buildActivity(PetFriendDetailActivity.class, open).setup().get();
		profile.findViewById(R.id.dashang_iv).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		final TextView balance = (TextView) tip.findViewById(R.id.surplusmoney_tv);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 500 fen is shown as a balance beginning with 5.
				return balance.getText().toString().startsWith("钱包余额:5");
			}
		});
		EditText amount = (EditText) tip.findViewById(R.id.money_et);
		// 6 yuan is 600 fen, more than the 500 held. The checks follow setText with no wait, so
		// the dialog reacts to the text change synchronously.
		amount.setText("6");
		assertEquals("钱包余额不足", balance.getText().toString());
		assertFalse(tip.findViewById(R.id.yes_btn).isEnabled());

		// 3 yuan (300 fen) fits within the balance, so the button is enabled again.
		amount.setText("3");
		assertTrue(tip.findViewById(R.id.yes_btn).isEnabled());
		tip.findViewById(R.id.yes_btn).performClick();
		// Because no pay password was ever set, confirming goes to ForgotPayPasswordActivity
		// instead of a password entry screen.
		assertEquals(ForgotPayPasswordActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}
}

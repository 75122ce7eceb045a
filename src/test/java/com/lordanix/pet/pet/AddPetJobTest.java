/*
 * Walks the add-pet screen end to end under Robolectric. A logged-in user opens it from the pet
 * list and is held back by validation until a name and a breed are given. The breed is picked
 * through two selection screens whose results are passed back by hand. The user then saves and
 * deletes the same pet from the screen reopened for editing. Each activity is built from the
 * intent the one before it started, so every step depends on the click before it.
 */
package com.lordanix.pet.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AddPetActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MyPetListActivity;
import com.lordanix.pet.PetTypeSelectOneActivity;
import com.lordanix.pet.PetTypeSelectTwoActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a pet from My pets (name, sex, breed picked dog > A-Z list), then delete it from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class AddPetJobTest extends AppTestCase {

	@Test
	public void addAPetWithItsBreedThenDeleteIt() throws Exception {
		registerAndLogIn("13901000081");
		// The controller is kept, not only the activity, so the list can be paused and resumed
		// after the save, before its rows are counted.
		ActivityController<MyPetListActivity> listController = Robolectric.buildActivity(MyPetListActivity.class).setup();
		MyPetListActivity myPets = listController.get();
		myPets.findViewById(R.id.teambuy_share).performClick();
		final AddPetActivity add = Robolectric.buildActivity(AddPetActivity.class,
				shadowOf(myPets).getNextStartedActivity()).setup().get();

		// 先名字后品种
		add.findViewById(R.id.text_btn).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.pet_name_edit)).setText("jC旺财");
		add.findViewById(R.id.text_btn).performClick();
		assertEquals("请选择品种", ShadowToast.getTextOfLatestToast());

		// 品种：狗狗 > 金毛寻回犬
		add.findViewById(R.id.pet_type_select).performClick();
		// Robolectric only records started intents. Each intent is used to build the next screen
		// and is kept so its result can be matched later.
		Intent toOne = shadowOf(add).getNextStartedActivity();
		PetTypeSelectOneActivity one = Robolectric.buildActivity(PetTypeSelectOneActivity.class, toOne).setup().get();
		one.findViewById(R.id.dog_item).performClick();
		Intent toTwo = shadowOf(one).getNextStartedActivity();
		PetTypeSelectTwoActivity two = Robolectric.buildActivity(PetTypeSelectTwoActivity.class, toTwo).setup().get();
		final ExpandableListView breeds = (ExpandableListView) two.findViewById(R.id.elvTheatre);
		// The breed rows are not there right after setup, so the test waits until the golden
		// retriever name has a position in the expandable list.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.flatPosition(breeds, "金毛寻回犬") > 0;
			}
		});
		int golden = Screens.flatPosition(breeds, "金毛寻回犬");
		// Clicks the row view at that flat position, with an item id of 0.
		breeds.performItemClick(Screens.row(breeds, golden), golden, 0);
		// Results go back innermost first: the second selector's result reaches the first
		// selector, which then sets its own result for the add screen. In the other order, the add
		// screen would receive a result the first selector had not yet set.
		shadowOf(one).receiveResult(toTwo, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
		shadowOf(add).receiveResult(toOne, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
		assertEquals("金毛寻回犬", ((TextView) add.findViewById(R.id.pet_type_show_lbl)).getText().toString());

		// With the male option clicked, the server record later reads sex 2.
		add.findViewById(R.id.pet_sex_male).performClick();
		add.findViewById(R.id.text_btn).performClick();
		// The screen finishing itself is the sign that the save is done, so the wait ends there
		// rather than on a toast.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// Pausing and resuming the list makes it show the new pet before its adapter is counted;
		// the count of 1 assumes the account started with no pets.
		listController.pause().resume();
		final RecyclerView pets = (RecyclerView) myPets.findViewById(R.id.recyclerview);
		assertEquals(1, pets.getAdapter().getItemCount());
		// The server record is read back to check nickname, sex and breed id beyond what the list
		// shows; get(0) relies on this being the only pet.
		PetInfo saved = JSON.parseObject(post(Constants.GET_USER_DETAIL, new InputUserDetailVo()),
				OutputUserDetailVo.class).getPetInfoList().get(0);
		assertEquals("jC旺财", saved.getNickName());
		assertEquals(2, saved.getSex());
		assertEquals(201, saved.getBreedId());

		// 点宠物进入编辑页：编辑 > 删除宠物 > 确定
		pets.measure(0, 0);
		pets.layout(0, 0, 480, 800);
		pets.getChildAt(0).performClick();
		final AddPetActivity edit = Robolectric.buildActivity(AddPetActivity.class,
				shadowOf(myPets).getNextStartedActivity()).setup().get();
		assertEquals("jC旺财", ((TextView) edit.findViewById(R.id.pet_name_show_lbl)).getText().toString());
		// The text_btn that saved the new pet is pressed here as the edit step that comes before
		// delete.
		edit.findViewById(R.id.text_btn).performClick();
		edit.findViewById(R.id.pet_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除该宠物吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		// Clicking button1 in the confirmation dialog carries out the deletion, and the wait below
		// ends when the edit screen finishes.
		confirm.findViewById(R.id.button1).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// A plain contains check on the raw response is enough, because no other data in this test
		// uses the nickname.
		assertFalse(post(Constants.GET_USER_DETAIL, new InputUserDetailVo()).contains("jC旺财"));
	}
}

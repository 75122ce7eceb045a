/*
 * Seeds an account with ten pets through direct post calls, all with breed 101 and sex 2. It then
 * checks on the list screen that the add button only shows a toast and starts nothing. It also
 * renames the first pet through the edit screen and reads the stored sex back afterwards.
 */
package com.lordanix.pet.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.pet.AddPetActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MyPetListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputPetVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My pets list; rename a pet from it (its sex stays); with ten pets no more can be added. */
@RunWith(RobolectricTestRunner.class)
public class MyPetsJobTest extends AppTestCase {

	@Test
	public void renameAPetAndStopAtTen() throws Exception {
		registerAndLogIn("13901000091");
		// Pets are added through the server call, not the UI, to reach the limit quickly; names
		// run from jC宠物1 to jC宠物10.
		for (int i = 1; i <= 10; i++) {
			InputPetVo pet = new InputPetVo();
			pet.setNickName("jC宠物" + i);
			pet.setBreedId(101);
			pet.setSex(2);
			post(Constants.ADD_PET, pet);
		}
		ActivityController<MyPetListActivity> controller = Robolectric.buildActivity(MyPetListActivity.class).setup();
		MyPetListActivity myPets = controller.get();
		final RecyclerView pets = (RecyclerView) myPets.findViewById(R.id.recyclerview);
		// The list fills after setup, so the test waits for all ten rows before pressing add.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pets.getAdapter().getItemCount() == 10;
			}
		});
		myPets.findViewById(R.id.teambuy_share).performClick();
		assertEquals("最多只能有十个宠物哦！", ShadowToast.getTextOfLatestToast());
		// A null intent shows the limit stops the click before any activity is started.
		assertNull(shadowOf(myPets).getNextStartedActivity());

		// 第一个宠物：编辑 > 改名 > 保存
		pets.measure(0, 0);
		// Without measure and layout the RecyclerView has no child to click. The height is large
		// enough to take more rows than the 800 used in AddPetJobTest.
		pets.layout(0, 0, 480, 2000);
		pets.getChildAt(0).performClick();
		final AddPetActivity edit = Robolectric.buildActivity(AddPetActivity.class,
				shadowOf(myPets).getNextStartedActivity()).setup().get();
		// The first text_btn click opens editing, and the name field then holds the current name,
		// jC宠物1.
		edit.findViewById(R.id.text_btn).performClick();
		EditText name = (EditText) edit.findViewById(R.id.pet_name_edit);
		assertEquals("jC宠物1", name.getText().toString());
		name.setText("jC大咪");
		edit.findViewById(R.id.text_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("修改宠物成功", ShadowToast.getTextOfLatestToast());
		// The list is paused and resumed to show the new name; measuring and layout are repeated
		// so that child 0 reflects the rebound row.
		controller.pause().resume();
		pets.measure(0, 0);
		pets.layout(0, 0, 480, 2000);
		assertEquals("jC大咪", ((TextView) pets.getChildAt(0).findViewById(R.id.pet_name)).getText().toString());
		// 只改了名字，性别（公）不变
		assertEquals(2, Util.getUser().getDatas().get(0).getSex());
	}
}

package com.lordanix.pet.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baidu.location.BDLocation;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.InputPetVo;
import com.lordanix.pet.model.PetTypeModel;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers shared by the topic, friend, pet and push job tests. */
public final class Screens extends AppTestCase {

	private Screens() {
	}

	/**
	 * Registers another user with a nickname and, when breedId > 0, one pet of that breed, who follows
	 * the given users, then logs out; returns its user id.
	 */
	public static long otherUser(String phone, String nickName, int breedId, long... follows) throws Exception {
		registerAndLogIn(phone);
		InputModifyUserVo user = new InputModifyUserVo();
		user.setNickName(nickName);
		post(Constants.URI_USER_MODIFY, user);
		if (breedId > 0) {
			InputPetVo pet = new InputPetVo();
			pet.setNickName(nickName + "的宠物");
			pet.setBreedId(breedId);
			post(Constants.ADD_PET, pet);
		}
		for (long userId : follows) {
			InputFollowVo follow = new InputFollowVo();
			follow.setTargetUserId(userId);
			post(Constants.FOLLOW, follow);
		}
		long userId = Util.getUser().getUserId();
		// 退出登录，下一个 registerAndLogIn 才会等到新用户登录
		Util.logout();
		return userId;
	}

	/** Asks for the device location the way the Home tab does and waits for the fix. */
	public static BDLocation locate() throws Exception {
		final BDLocation[] fix = new BDLocation[1];
		new BaiduLocationService(RuntimeEnvironment.getApplication(), new BaiduLocationBackListener() {
			@Override
			public void baiduLocationBack(BDLocation location) {
				fix[0] = location;
			}
		}).reStartBDLocationService(BaiduLocationService.mLocClient);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fix[0] != null;
			}
		});
		return fix[0];
	}

	/** Lays the list out on a 480x2000 screen and returns the row view at the adapter position. */
	public static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Flat list position of the breed's row, or -1 while it is not listed. */
	public static int flatPosition(ExpandableListView list, String breed) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (breed.equals(((PetTypeModel) adapter.getChild(g, c)).getName())) {
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		return -1;
	}
}

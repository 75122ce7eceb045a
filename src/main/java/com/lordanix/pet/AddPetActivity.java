/*
 * Shows, adds, edits and deletes a single pet, with the mode taken from the "type" intent extra
 * ("add", "detail" or "edit") and the pet from the "PETINFO" extra. onCreate binds the widgets,
 * then initData reads the extras and setView lays out the screen for that mode. The right header
 * button either switches the screen into its editing state or validates the fields and sends an
 * add or modify request; delete goes through a confirmation dialog. Every HttpTask reply comes
 * back to onSuccess or onException, keyed by request code. A successful add, delete or modify then
 * requests the user detail, and when that succeeds the activity saves it, returns RESULT_OK and
 * finishes.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputPetVo;
import com.lordanix.pet.model.OutputUnreadCommentsVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AddPetAvatarImageView;
import com.lordanix.pet.widget.PetAvatarImageView;

@SuppressLint("NewApi")
public class AddPetActivity extends BaseActivity implements UploadAvatarListener, HttpTaskListener {

	public static final String LOG_TAG = "AddPetActivity";

	/**
	 * Request codes passed to HttpTask and echoed back to onSuccess and onException;
	 * TASK_USER_INFO is instead passed to LoginProvider.requestUserDetail.
	 */
	private static final int TASKSAVEMESSAGE = 0;
	private static final int TASK_DELETE_PET = 1;
	private static final int TASK_MODIFY_PET = 2;
	public static final int TASK_USER_INFO = 101;
	private final int TASK_ADD = 1;

	protected EditText mPetNameEdit;
	private LinearLayout mSexSetLayout;
	private TextView mMaleLbl;
	private TextView mFemaleLbl;
	private TextView mTypeLbl;
	private TextView mPetNameLbl;
	private TextView mPetSexLbl;
	/**
	 * Sex code sent to the server: the male label sets 2 and the female label sets 1, so the
	 * default of 1 means the female option.
	 */
	protected int sexType = 1;
	private AddPetAvatarImageView mAddPetPhoto;
	private PetAvatarImageView mPetPhoto;
	private Bitmap mBitmap;
	private Button mDelePet;
	private ImageView editImageOne;
	private ImageView editImageTwo;
	private ImageView editImageThree;
	private ImageView editImageFour;
	private ImageView typeSelect;
	private String operateType;// 此页面的操作类型--“add”添加,“detail”查看,“edit”修改

	private RelativeLayout petTypeSelect;
	private PetInfo petInfo;
	/**
	 * Set true only by uploadAvatarSuccess in add mode and reset to false in initData.
	 */
	private boolean avatarChanged;
	/**
	 * Uploaded avatar data sent with both add and modify requests; the only assignment is in
	 * uploadAvatarSuccess in add mode, so until then it is null.
	 */
	private String imageContent;
	/**
	 * Only initData assigns this (false), so onActivityResult always handles breed picker results.
	 */
	private boolean allEditFlag;
	/**
	 * True while the input widgets are showing; add mode starts true, while edit mode flips it
	 * through the header button, back press and a successful modify.
	 */
	private boolean editFlag;
	private HttpTask savePetTask;
	private HttpTask addTask;
	private HttpTask delPetTask;
	private HttpTask modifyPetTask;
	/**
	 * Blocks a second add request while one is pending; it is cleared only on a failed flag or an
	 * exception, so after a successful add the button stays inert while the user refresh runs.
	 */
	private boolean isLoading;
	private Boolean isFriendPet = false;

	/**
	 * Breed id sent by add; 292 is also the fallback when the breed picker result lacks "breedId".
	 */
	protected int breedId =  292;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_pet_layout);
		initView();
		initData();
	}

	private void initView() {
		setHeadTitle("宠物信息");
		mPetPhoto = (PetAvatarImageView) findViewById(R.id.pet_img);
		mPetPhoto.setOnClickListener(this);
		mAddPetPhoto = (AddPetAvatarImageView) findViewById(R.id.addpet_img);
		mAddPetPhoto.setOnClickListener(this);
		mPetNameEdit = (EditText) findViewById(R.id.pet_name_edit);
		mSexSetLayout = (LinearLayout) findViewById(R.id.pet_sex_set);
		mMaleLbl = (TextView) findViewById(R.id.pet_sex_male);
		mFemaleLbl = (TextView) findViewById(R.id.pet_sex_female);
		mTypeLbl = (TextView) findViewById(R.id.pet_type_show_lbl);
		mPetNameLbl = (TextView) findViewById(R.id.pet_name_show_lbl);
		mPetSexLbl = (TextView) findViewById(R.id.pet_sex_show_lbl);
		editImageOne = (ImageView) findViewById(R.id.edit_one);
		editImageTwo = (ImageView) findViewById(R.id.edit_two);
		editImageThree = (ImageView) findViewById(R.id.edit_three);
		editImageFour = (ImageView) findViewById(R.id.edit_four);
		typeSelect = (ImageView) findViewById(R.id.arrow_right);
		petTypeSelect = (RelativeLayout) findViewById(R.id.pet_type_select);

		findViewById(R.id.text_btn).setOnClickListener(this);
		mDelePet = (Button) findViewById(R.id.pet_delete);
		mDelePet.setOnClickListener(this);
		mMaleLbl.setOnClickListener(this);
		mFemaleLbl.setOnClickListener(this);
		petTypeSelect.setOnClickListener(this);
	}

	/**
	 * Requires a non-null petInfo, which is why only the detail and edit branches of setView call
	 * it.
	 */
	private void setData() {
		mPetNameLbl.setText(petInfo.getNickName());
		// A sex of 1 shows the female label; any other value, including 2, shows the male label.
		if (1 == petInfo.getSex()) {
			mPetSexLbl.setText("母");
		} else {
			mPetSexLbl.setText("公");
		}
		mTypeLbl.setText(petInfo.getBreedName());
		if (!Util.isEmpty(petInfo.getImg())) {
			mPetPhoto.loadFromUrl(petInfo.getImg());
		} else {
			if ("detail".equals(operateType) || "edit".equals(operateType)) {
				// With no image URL, the default avatar is picked by the first digit of the breed
				// id: 105 gives the cat picture, 292 the dog picture, and something like 305 or a
				// negative id the launcher icon.
				if (String.valueOf(petInfo.getBreedId()).substring(0, 1)
						.equals("1")) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.cat_default);
					mPetPhoto.setImageBitmap(Util.toRoundBitmap(bitmap));
				} else if (String.valueOf(petInfo.getBreedId()).substring(0, 1)
						.equals("2")) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.dog_default);
					mPetPhoto.setImageBitmap(Util.toRoundBitmap(bitmap));
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.pet_ic_launcher);
					mPetPhoto.setImageBitmap(Util.toRoundBitmap(bitmap));
				}
			}
		}
	}

	/**
	 * Pencil icons and the type arrow always change visibility together with editFlag.
	 */
	private void showEditImage(Boolean visable) {
		if (visable) {
			editImageOne.setVisibility(View.VISIBLE);
			editImageTwo.setVisibility(View.VISIBLE);
			editImageThree.setVisibility(View.VISIBLE);
			editImageFour.setVisibility(View.VISIBLE);
			typeSelect.setVisibility(View.VISIBLE);
		} else {
			editImageOne.setVisibility(View.GONE);
			editImageTwo.setVisibility(View.GONE);
			editImageThree.setVisibility(View.GONE);
			editImageFour.setVisibility(View.GONE);
			typeSelect.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存宠物信息
	 */
	protected void savePetMessage(String nikeNaem, int sex, int breedId) {
		// The request body is the string from InputPetVo.toString(), sent together with the
		// ADD_PET endpoint constant.
		InputPetVo inputPetVo = new InputPetVo();
		inputPetVo.setImg(imageContent);
		inputPetVo.setNickName(nikeNaem);
		inputPetVo.setSex(sex);
		inputPetVo.setBreedId(breedId);
		// Cancelling the previous save task leaves at most one add request from this field in
		// flight.
		if (savePetTask != null) {
			savePetTask.cancel(true);
		}
		savePetTask = new HttpTask(this, TASKSAVEMESSAGE, this);
		showInfoProgressDialog();
		savePetTask.execute(new String[] { Constants.ADD_PET,
				inputPetVo.toString() });
	}

	private void initData() {
		// An unknown or missing type matches no branch in setView, so the layout stays as
		// inflated.
		operateType = getIntent().getStringExtra("type");
		petInfo = (PetInfo) getIntent().getSerializableExtra("PETINFO");
		avatarChanged = false;
		allEditFlag = false;
		editFlag = false;
		setView();
	}

	private void deletePetMessage(long petId) {
		InputPetVo inputPetVo = new InputPetVo();
		inputPetVo.setPetId(petId);
		if (delPetTask != null) {
			delPetTask.cancel(true);
		}
		// Built on the application context rather than this activity, but the reply is still
		// delivered to this listener.
		delPetTask = new HttpTask(PetApplication.getInstance(), TASK_DELETE_PET,
				this);
		showInfoProgressDialog();
		delPetTask.execute(new String[] { Constants.DELETE_PET,
				inputPetVo.toString() });
	}

	private void setView() {
		if ("add".equals(operateType)) {
			setHeadTitle("添加宠物");
			mTypeLbl.setText("请选择");
			// Add mode passes this as the type row listener; detail and edit pass null, so the
			// breed picker opens only after entering the editing state.
			setViewVisable(View.VISIBLE, View.GONE, View.GONE, this);
			editFlag = true;
			showEditImage(editFlag);
			setRightImg("保存", View.VISIBLE);
			// Add mode swaps the display avatar for the AddPetAvatarImageView, which is also the
			// widget onActivityResult forwards results to in this mode.
			findViewById(R.id.pet_img).setVisibility(View.GONE);
			findViewById(R.id.addpet_img).setVisibility(View.VISIBLE);
		} else if ("detail".equals(operateType)) {
			setHeadTitle("宠物信息");
			setViewVisable(View.GONE, View.VISIBLE, View.GONE, null);
			setRightImg("", View.GONE);
			editFlag = false;
			showEditImage(editFlag);
			// Detail mode is read-only, so avatar taps are disabled.
			mPetPhoto.setClickable(false);
			setData();
		} else if ("edit".equals(operateType)) {
			setHeadTitle("编辑宠物");
			setViewVisable(View.GONE, View.VISIBLE, View.GONE, null);
			setRightImg("编辑", View.VISIBLE);
			editFlag = false;
			showEditImage(editFlag);
			setData();
		}
	}

	private void modifyPetMessage() {
		String nikeNaem = mPetNameEdit.getText().toString().trim();
		InputPetVo inputPetVo = new InputPetVo();
		inputPetVo.setNickName(nikeNaem);
		inputPetVo.setSex(sexType);
		inputPetVo.setImg(imageContent);
		// Breed comes from petInfo, which onActivityResult updates when a new breed is picked, so
		// a changed breed is sent here.
		inputPetVo.setBreedId(petInfo.getBreedId());
		inputPetVo.setPetId(petInfo.getId());
		if (modifyPetTask != null) {
			modifyPetTask.cancel(true);
		}
		modifyPetTask = new HttpTask(this, TASK_MODIFY_PET, this);
		showInfoProgressDialog();
		modifyPetTask.execute(new String[] { Constants.MODIFY_PET,
				inputPetVo.toString() });

	}

	/**
	 * 根据类型设置界面的可见性及点击事件
	 * 
	 * @param addModel
	 *            个人宠物添加模式
	 * @param detailModel
	 *            查看详情模式
	 * @param deleteModel
	 *            删除模式
	 */
	private void setViewVisable(int addModel, int detailModel, int deleteModel,
			View.OnClickListener cli) {
		// The first three arguments are View visibility constants applied to the input widgets,
		// the display labels and the delete button.
		mPetNameLbl.setVisibility(detailModel);
		mPetSexLbl.setVisibility(detailModel);
		mDelePet.setVisibility(deleteModel);
		// On entering edit in edit mode, the name field is prefilled from the shown label and
		// sexType is seeded from the pet, so saving without touching the sex keeps it; a sex of 2
		// highlights male.
		if (editFlag && "edit".equals(operateType)) {
			mPetNameEdit.setText(mPetNameLbl.getText().toString());
			sexType = petInfo.getSex();
			if (petInfo.getSex() == Integer.valueOf("2").intValue()) {
				setSexC(R.color.white, R.drawable.sex_left_selected,
						R.color.sex_select_text, R.drawable.sex_right);
			} else {
				setSexC(R.color.sex_select_text, R.drawable.sex_left,
						R.color.white, R.drawable.sex_right_selected);
			}
		}
		mPetNameEdit.setVisibility(addModel);
		mSexSetLayout.setVisibility(addModel);
		// A null listener means taps on the type row no longer reach onClick.
		petTypeSelect.setOnClickListener(cli);
	}

	/**
	 * Arguments are male text color, male background, female text color and female background, in
	 * that order.
	 */
	private void setSexC(int textMaleColor, int textMaleBgColor,
			int textFemaleColor, int textFemaleBgColor) {
		mMaleLbl.setBackgroundResource(textMaleBgColor);
		mFemaleLbl.setBackgroundResource(textFemaleBgColor);
		mMaleLbl.setTextColor(getResources().getColor(textMaleColor));
		mFemaleLbl.setTextColor(getResources().getColor(textFemaleColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:// 返回按钮
			onBackPressed();
			break;
		case R.id.pet_img:// 宠物头像框
			mPetPhoto.onClick(this, petInfo, this);
			break;
		case R.id.addpet_img:
			mAddPetPhoto.onClick(this, this);
			break;
		case R.id.pet_type_select:
			Intent typeIntent = new Intent();
			typeIntent.setClass(AddPetActivity.this,
					PetTypeSelectOneActivity.class);
			// Request code 1 is the one onActivityResult treats as the breed picker result.
			startActivityForResult(typeIntent, 1);
			break;
		case R.id.pet_sex_male:
			sexType = Integer.valueOf("2");
			setSexC(R.color.white, R.drawable.sex_left_selected,
					R.color.sex_select_text, R.drawable.sex_right);
			break;
		case R.id.pet_sex_female:
			sexType = Integer.valueOf("1");
			setSexC(R.color.sex_select_text, R.drawable.sex_left,
					R.color.white, R.drawable.sex_right_selected);
			break;
		case R.id.pet_delete:
			dialogShow(this, getString(R.string.confirm),
					getString(R.string.cancel), "", "删除宠物", "确定要删除该宠物吗？",
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogDismis();
							// The delete button becomes visible only through the editing state
							// entered via text_btn, so petInfo is set whenever this runs.
							deletePetMessage(petInfo.getId());
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogDismis();
						}
					}, null, 0, R.drawable.btn_version_selector,
					R.drawable.btn_blue_selector,
					R.drawable.btn_version_selector, -1);
			break;
		case R.id.text_btn:

			// The header button does double duty: it submits when editFlag is true and otherwise
			// switches into the editing state.
			if (editFlag) {
				if ("add".equals(operateType)) {
					String nikeName = mPetNameEdit.getText().toString()
							.trim();
					if (addCheck(nikeName)) {
						if (!isLoading) {
							isLoading = true;
							savePetMessage(nikeName, sexType, breedId);
						}
					}
				} else {
					String nikeName = mPetNameEdit.getText().toString()
							.trim();
					if (addCheck(nikeName)) {
						modifyPetMessage();
					}
				}
			} else {
				editFlag = true;
				showEditImage(editFlag);
				setHeadTitle("编辑宠物");
				setRightImg("保存", View.VISIBLE);
				// The third argument makes the delete button visible only while editing.
				setViewVisable(View.VISIBLE, View.GONE, View.VISIBLE,
						AddPetActivity.this);
			}
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		// While editing an existing pet, back leaves the editing state instead of closing the
		// screen; the field values stay, but the next edit refills them from the labels.
		if ("edit".equals(operateType) && editFlag) {
			setRightImg("编辑", View.VISIBLE);
			setViewVisable(View.GONE, View.VISIBLE, View.GONE, null);
			editFlag = false;
			showEditImage(editFlag);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results are forwarded to whichever avatar widget this mode shows, so each widget
		// handles its own request codes.
		if ("add".equals(operateType)) {
			mAddPetPhoto.onActivityResult(requestCode, resultCode, data);
		} else {
			mPetPhoto.onActivityResult(requestCode, resultCode, data);
		}
		if (!allEditFlag) {
			// 品种选择页返回时没有数据则不处理
			if (requestCode == 1 && data != null) {
				String typeName = data.getStringExtra("name");
				if (Util.isNotEmpty(typeName)) {
					mTypeLbl.setText(typeName);
					if (petInfo != null) {
						// Both petInfo and breedId are updated: modify reads the breed from
						// petInfo, while add reads the breedId field.
						petInfo.setBreedId(data.getIntExtra("breedId", 292));
					}
					breedId = data.getIntExtra("breedId", 292);
				}

			}
		}
	}

	/**
	 * Returns true only when the nickname is non-empty and the type label no longer holds the
	 * "请选择" placeholder set in add mode; otherwise it shows a toast and returns false.
	 */
	protected boolean addCheck(String nikeNaem) {
		boolean isCheck = false;
		if (Util.isEmpty(nikeNaem)) {
			showToast("请输入昵称");
		} else {
			String typeStr = mTypeLbl.getText().toString().trim();
			if ("请选择".equals(typeStr)) {
				showToast("请选择品种");
			} else {
				isCheck = true;
			}
		}
		return isCheck;
	}
@Override
	public void onSuccess(int requestCode, String result) {
	Log.e("",result);
		switch (requestCode) {
		case TASKSAVEMESSAGE:
			hideInfoProgressDialog();
			Util.cancelUserInfo();
			OutputUnreadCommentsVo outputVo = JSON.parseObject(result,
					OutputUnreadCommentsVo.class);
			String flag = outputVo.getFlag();
			// "00-00" is the success flag for the add, delete and modify replies; after success
			// the user detail refresh decides whether the screen closes.
			if ("00-00".equals(flag)) {
				showToast("新增宠物成功");
				LoginProvider.getInstance().requestUserDetail(TASK_USER_INFO, this);
			} else {
				isLoading = false;
				showToast("新增宠物失败");
			}
			break;
		case TASK_DELETE_PET:
			hideInfoProgressDialog();
			Util.cancelUserInfo();
			OutputUnreadCommentsVo outputVo1 = JSON.parseObject(result,
					OutputUnreadCommentsVo.class);
			String flag1 = outputVo1.getFlag();
			if ("00-00".equals(flag1)) {
				showToast("删除宠物成功");
				LoginProvider.getInstance().requestUserDetail(TASK_USER_INFO, this);
			} else {
				showToast("删除宠物失败");
			}
			break;
		case TASK_MODIFY_PET:
			hideInfoProgressDialog();
			Util.cancelUserInfo();
			OutputUnreadCommentsVo outputVo2 = JSON.parseObject(result,
					OutputUnreadCommentsVo.class);
			String flag2 = outputVo2.getFlag();
			if ("00-00".equals(flag2)) {
				showToast("修改宠物成功");
				// On success the display label takes the edited name and the screen returns to
				// display state before the user refresh is requested.
				String nikeNameStyep2 = mPetNameEdit.getText().toString().trim();
				mPetNameLbl.setText(nikeNameStyep2);
				setRightImg("编辑", View.VISIBLE);
				setViewVisable(View.GONE, View.VISIBLE, View.GONE, null);
				editFlag = false;
				showEditImage(editFlag);
				LoginProvider.getInstance().requestUserDetail(TASK_USER_INFO, this);
			} else {
				showToast("修改宠物失败");
			}
			break;
		case TASK_USER_INFO:
			OutputUserDetailVo output = JSON.parseObject(result,
					OutputUserDetailVo.class);
			String flags = output.getFlag();
			// A failed refresh only shows the server message, so the activity stays open even
			// though the pet change itself succeeded.
			if (ErrorCode.SUCCESS.getCode().equals(flags)) {
				saveUserDetailInfo(output);
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(output.getMsg());
			}
			break;
		}
	}

	@Override
	public void uploadAvatarSuccess() {
		// Only add mode copies the uploaded image content; the other modes leave the upload to
		// PetAvatarImageView.
		if ("add".equals(operateType)) {
			imageContent = mAddPetPhoto.getImageContent();
			avatarChanged = true;
		}
	}
	@Override
		public void onException(int requestCode) {
		// Cleared only when the add request itself fails, so a failed add can be retried.
		if (requestCode == TASKSAVEMESSAGE) {
			isLoading = false;
		}

	    // Each pet request hides its progress dialog and shows a failure toast; TASK_USER_INFO has
	    // no case, so its failure shows nothing.
	    switch (requestCode) {
	    case TASKSAVEMESSAGE:
	    	hideInfoProgressDialog();
	    	showToast("增加宠物失败");
	        break;
	    case TASK_DELETE_PET:
	    	hideInfoProgressDialog();
			showToast("删除宠物失败");
	        break;
	    case TASK_MODIFY_PET:
	    	hideInfoProgressDialog();
			showToast("修改宠物失败");
		default:
	        break;
	}
	}
}

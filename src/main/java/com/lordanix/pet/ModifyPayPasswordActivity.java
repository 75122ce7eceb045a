/*
 * Screen for changing the payment password. Three grid inputs (old, new, confirm) are checked
 * locally first; then an HttpTask sends the old and new values, and its callbacks finish the
 * screen on success or show a message otherwise.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputResetPasswordVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.jungly.gridpasswordview.GridNoLinePasswordView;

public class ModifyPayPasswordActivity extends BaseActivity implements HttpTaskListener {
  /**
   * Id passed to HttpTask and handed back to onSuccess and onException to pick the branch.
   */
  private static final int TASK_RESET_PASSWORD = 101;
  private String inputOldPassword;
  private String inputPassword;
  private String inputPasswordConfim;

  private GridNoLinePasswordView mOldPasswordText;
  private GridNoLinePasswordView mPasswordText;
  private GridNoLinePasswordView mPasswordConfimText;
  private Button mSubmitBtn;

  private HttpTask resetPassword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.modifypaypassword);
    initView();
  }

  private void initView() {
    this.setHeadTitle("修改支付密码");
    
    findViewById(R.id.btn_return).setOnClickListener(this);
    mOldPasswordText = (GridNoLinePasswordView) findViewById(R.id.oldpassword);
    mPasswordText = (GridNoLinePasswordView) findViewById(R.id.newpassword);
    mPasswordConfimText = (GridNoLinePasswordView) findViewById(R.id.newpassword_confim);
    mSubmitBtn = (Button) findViewById(R.id.btn_submit);
    mSubmitBtn.setOnClickListener(this);
  }

  /**
   * Reads all three inputs into the fields that resetPassword sends, and shows only the first
   * failing message, in the order: old, new, confirm, match. New and confirm must be equal, but
   * the new password is not compared with the old one.
   */
  private boolean checkData() {
    boolean isValid = false;

    inputOldPassword = mOldPasswordText.getPassWord();
    inputPassword = mPasswordText.getPassWord();
    inputPasswordConfim = mPasswordConfimText.getPassWord();

    if (Util.isEmpty(inputOldPassword)) {
      showToast(R.string.error_msg_09);
    } else if (Util.isEmpty(inputPassword)) {
      showToast(R.string.error_msg_12);
    } else if (Util.isEmpty(inputPasswordConfim)) {
      showToast(R.string.error_msg_16);
    } else if (!inputPasswordConfim.equals(inputPassword)) {
      showToast(R.string.error_msg_17);
    } else {
      isValid = true;
    }
    return isValid;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_return:
      finish();
      break;
    case R.id.btn_submit:
      if (checkData()) {
        resetPassword();
      }
      break;
    default:
      break;
    }
  }

  /**
   * The progress dialog shown here is hidden in the callbacks. A request still held from an
   * earlier submit is cancelled before a new one replaces it.
   */
  private void resetPassword() {
    showInfoProgressDialog();
    InputResetPasswordVo vo = new InputResetPasswordVo();
    vo.setOldPwd(inputOldPassword);
    vo.setNewPwd(inputPassword);

    if (resetPassword != null) {
      resetPassword.cancel(true);
    }

    resetPassword = new HttpTask(PetApplication.getInstance(), TASK_RESET_PASSWORD, this);
    resetPassword.execute(Constants.RESETPAYPASSWORD, vo.toString());
  }

  @Override
  public void onSuccess(int id, String result) {
    // Results that arrive while the activity is finishing are ignored.
    if (!isFinishing()) {
      switch (id) {
      case TASK_RESET_PASSWORD:
        OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
        String flag = vo.getFlag();
        // The password counts as changed only when the response flag equals the SUCCESS code. Any
        // other flag shows the server's msg and keeps the screen open for another try.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
          showShortToast("密码修改成功");
          finish();
        } else {
          showToast(vo.getMsg());
        }
        hideInfoProgressDialog();
        break;
      default:
        break;
      }
    }
  }

  @Override
  public void onException(int id) {
    switch (id) {
    case TASK_RESET_PASSWORD:
      // Separates a device that is offline from a request that failed while the network was
      // available.
      boolean isNetwork = Util.isNetworkAvailable(this.getApplicationContext());
      if (!isNetwork) {
        showToast(R.string.connect_server_failed);
      } else {
        showToast("用户密码修改失败");
      }
      hideInfoProgressDialog();
    default:
      break;
    }
  }
}

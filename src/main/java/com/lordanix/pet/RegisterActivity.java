/*
 * Handles two modes, chosen by the "isModify" extra: new registration and phone binding. Both need
 * an SMS code first. getVerifyCode stores the target number in inputTempPhoneNo and sends the
 * TASK_GET_CODE request, and a "00-00" reply sets getVertifyCodeBol and starts the resend
 * countdown. checkData then requires that code-sent flag and the same phone number, and checks the
 * code, the password and the clause checkbox. In registration mode register() posts an
 * InputRegisterVo and returns the credentials as the result. In binding mode the entered values
 * are returned directly with no request. SMSUtil is registered on the first code request and
 * unregistered in onDestroy.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.SMSUtil;
import com.lordanix.pet.util.Util;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements HttpTaskListener {

    /**
     * Ids for the two requests, used by onSuccess and onException to tell their replies apart.
     */
    private static final int TASK_GET_CODE = 1;
    private static final int REGISTER_ID = 0;
    /**
     * 验证码已下发标志
     */
    private boolean getVertifyCodeBol;
    private HttpTask task;
    private EditText mPhone;
    private Button mGetVertifyCodeBtn;
    private Button mRegisterBtn;
    private EditText mVerifyCode;
    private EditText mPassword;
    /**
     * Set from the trimmed field by checkData and register, and returned to the caller in the
     * result intent.
     */
    private String inputPhoneNo;
    /**
     * The number the code was requested for, stored untrimmed; it stays null until getVerifyCode
     * runs.
     */
    private String inputTempPhoneNo;
    private String inputPhoneVerifyCode;
    private String inputPassword;
    /**
     * Created on the first code request only, so later requests do not register the receiver
     * again.
     */
    private SMSUtil smsUtil;
    /**
     * Bound to the code button so it can drive the resend countdown on it.
     */
    private BaseActivity.RefreshTimeHandler handler;
    /**
     * Request code for the clause page.
     */
    private final static int REQUESTCODE = 2;
    /**
     * Starts true and is replaced by each result from the clause page.
     */
    private Boolean isAdmit = true;
    private CheckBox register_clause;
    /**
     * False means registration and true means phone binding; it changes the titles, the button
     * texts and what a valid submit does.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Defaults to registration mode when the extra is missing.
        isModify = getIntent().getBooleanExtra("isModify", false);
        initView();

    }

    private void initView() {
        findViewById(R.id.btn_return).setOnClickListener(this);
        findViewById(R.id.tv_resigerclause).setOnClickListener(this);     //注册条款
        register_clause = (CheckBox) findViewById(R.id.register_clause);
        mPhone = (EditText) findViewById(R.id.et_id_phone);
        mPassword = (EditText) findViewById(R.id.pwd);
        mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
        mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode_register);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mRegisterBtn.setOnClickListener(this);
        mGetVertifyCodeBtn.setOnClickListener(this);
        handler = new BaseActivity.RefreshTimeHandler(mGetVertifyCodeBtn);
        if (isModify) {
            ((TextView) findViewById(R.id.head_title)).setText("手机号绑定");
            mGetVertifyCodeBtn.setText("发送短信");
            findViewById(R.id.view_agreement).setVisibility(View.GONE);
            mRegisterBtn.setText("确    认");
        } else {
            ((TextView) findViewById(R.id.head_title)).setText("注    册");
            mGetVertifyCodeBtn.setText("获取验证码");
            findViewById(R.id.view_agreement).setVisibility(View.VISIBLE);
            mRegisterBtn.setText("提    交");
        }

    }

    /**
     * 检查输入数据
     */
    private boolean checkData() {
        // getVertifyCodeBol is set only after a successful code reply, and inputTempPhoneNo is
        // assigned before that request, so the equals check below never sees null.
        if (!getVertifyCodeBol) {
            showToast(R.string.getverfitycode_msg);
            return false;
        }
        // 检查手机号码是否合法
        inputPhoneNo = mPhone.getText().toString().trim();
        // 验证码
        inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
        inputPassword = mPassword.getText().toString().trim();
        // Compares the trimmed field with the untrimmed number stored when the code was requested.
        // They match only if the field text had no surrounding whitespace back then and the number
        // has not been edited since.
        if (!inputTempPhoneNo.equals(inputPhoneNo)) {
            showToast(R.string.getverfitycode_msg);
            return false;
        }
        // Checks for emptiness before format so each case gets its own error message.
        if (Util.isEmpty(inputPhoneNo)) {
            mPhone.setError(Util.getTextError(getString(R.string.phone_is_null)));
            mPhone.requestFocus();
            return false;
        } else {
            mPhone.setError(null);
            if (!Util.isMobile(inputPhoneNo)) {
                mPhone.setError(Util.getTextError(getString(R.string.error_msg_01)));
                mPhone.requestFocus();
                return false;
            } else {
                mPhone.setError(null);
            }
        }

        if (Util.isEmpty(inputPhoneVerifyCode)) {
            mVerifyCode.setError(Util.getTextError(getString(R.string.error_msg_13)));
            mVerifyCode.requestFocus();
            return false;
        } else {
            mVerifyCode.setError(null);
        }

        // The password is trimmed first, so input of spaces only counts as empty.
        if ("".equals(inputPassword)) {
            mPassword.setError(Util.getTextError(getString(R.string.error_msg_12)));
            mPassword.requestFocus();
            return false;
        } else {
            mPassword.setError(null);
        }

        // Length is measured after trimming; for example, "  abc12 " becomes "abc12", which has 5
        // characters and fails.
        if (inputPassword.length() < 6) {
            mPassword.setError(Util.getTextError(getString(R.string.error_msg_30)));
            mPassword.requestFocus();
            return false;
        } else {
            mPassword.setError(null);
        }

        // A true result from Util.checkPasswordStyle accepts the password; false sets the style
        // error.
        if (Util.checkPasswordStyle(inputPassword)) {
            mPassword.setError(null);
        } else {
            mPassword.setError(Util.getTextError(getString(R.string.error_msg_06)));
            mPassword.requestFocus();
            return false;
        }
        // The clause is checked last, so field errors appear before this toast; the check applies
        // in both modes.
        if (!register_clause.isChecked()) {
            showToast("请选择注册条款");
            return false;
        }

        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_getverificode_register:
                // Validated here so the confirm dialog names a well-formed number. getVerifyCode
                // reads the field again and checks it once more.
                final String phoneNum = mPhone.getText().toString().trim();
                if (Util.isEmpty(phoneNum)) {
                    mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_02)));
                    mPhone.requestFocus();
                    break;
                }
                if (!Util.isMobile(phoneNum)) {
                    mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_01)));
                    mPhone.requestFocus();
                    break;
                }
                AlertDialog msgDialog = new AlertDialog.Builder(RegisterActivity.this).setTitle("提示")
                        .setMessage("确认向" + phoneNum + "号码发送短信验证码？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getVerifyCode();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                msgDialog.show();

                break;
            case R.id.btn_register:

                // In binding mode no request is made here; the trimmed values go back to the
                // caller under "mobile", "verifyCode" and "password".
                if (checkData()) {
                    if (isModify) {
                        Intent i = new Intent();
                        i.putExtra("mobile", inputPhoneNo);
                        i.putExtra("verifyCode", inputPhoneVerifyCode);
                        i.putExtra("password", inputPassword);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        register();
                    }


                }
                break;
            case R.id.tv_resigerclause:
                Intent intent = new Intent(this, RegisterClauseActivity.class);
                // Opens the clause page with type 0 for a result that may tick the checkbox.
                intent.putExtra("type", 0);
                startActivityForResult(intent, REQUESTCODE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE:
                // 未返回数据（如直接返回）时不处理
                if (data == null) {
                    break;
                }
                // Defaults to false when the extra is missing. The box is only ever ticked here,
                // never cleared.
                isAdmit = data.getBooleanExtra("isAdmit", false);
                if (isAdmit) {
                    register_clause.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        inputPhoneNo = mPhone.getText().toString().trim();
        inputPassword = mPassword.getText().toString().trim();
        InputRegisterVo inputRegisterVo = new InputRegisterVo();
        // Source and type are fixed at "1" for every registration.
        inputRegisterVo.setSource("1");
        inputRegisterVo.setType("1");
        inputRegisterVo.setUserName(inputPhoneNo);
        inputRegisterVo.setUserPwd(inputPassword);
        inputRegisterVo.setCaptcha(mVerifyCode.getText().toString().trim());
        // Cancels any earlier registration request still running before a new one starts.
        if (task != null) {
            task.cancel(true);
        }
        task = new HttpTask(this, REGISTER_ID, this);
        // Only the registration request shows the progress dialog; onSuccess hides it for both
        // ids.
        showInfoProgressDialog();
        task.execute(new String[]{Constants.URI_REGISTER_NEW, inputRegisterVo.toString()});

    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        inputTempPhoneNo = mPhone.getText().toString();// 验证码接受的手机号
        if (Util.isMobile(inputTempPhoneNo)) {
            mPhone.setError(null);
            // Sets the inherited resend counter before the request; onException resets it to 0
            // when the code request fails.
            timeToResend = 120;
            if (smsUtil == null) {
                // SMSUtil is given the code field and registered with this activity; onDestroy
                // unregisters it.
                smsUtil = new SMSUtil(mVerifyCode);
                smsUtil.registerBc(this);
            }
            // A local variable shadows the field, so register() cannot cancel this request and
            // this request does not replace the field.
            HttpTask task = new HttpTask(this, TASK_GET_CODE, this);
            InputCaptchaVo param = new InputCaptchaVo();
            param.setTerminalId(inputTempPhoneNo);
            param.setVerify((byte) 1);
            param.setType(1);

            task.execute(new String[]{Constants.SEND_VERTIFY_CODE, param.toString()});
            // The toast appears as soon as the request starts, before any reply.
            showToast(R.string.nowget_verfiy_msg);
        } else {
            mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_01)));
            mPhone.requestFocus();
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        hideInfoProgressDialog();
        if (id == REGISTER_ID) {// 注册
            registerSuccess(result);
        } else if (id == TASK_GET_CODE) {// 获取验证码
            getVertifyCodeSuccess(result);
        }

    }

    private void registerSuccess(String result) {
        OutputBaseVo registerResult = JSON.parseObject(result, OutputBaseVo.class);
        String flag = registerResult.getFlag();
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            // Hides the keyboard before the screen closes.
            Util.hideSoftInputFromWindow(RegisterActivity.this, mPhone);
            showToast("注册成功");
            Intent intent = new Intent();
            // Returns the registered number and password to the caller under "TERMINAL_ID" and
            // "PASSWORD", with "from" naming this class.
            intent.putExtra("TERMINAL_ID", inputPhoneNo);
            intent.putExtra("PASSWORD", inputPassword);
            intent.putExtra("from", RegisterActivity.class.getName());
            setResult(RESULT_OK, intent);

            finish();
        } else {
            // On any other flag the server's own message is shown and the screen stays open.
            String msg = registerResult.getMsg();
            showToast(msg);
        }

    }

    private void getVertifyCodeSuccess(String result) {
        try {
            OutputBaseVo vertifyResult = JSON.parseObject(result, OutputBaseVo.class);
            String flag = vertifyResult.getFlag();
            String msg = vertifyResult.getMsg();
            // Success here is the literal flag "00-00", not ErrorCode.SUCCESS as in
            // registerSuccess.
            if ("00-00".equals(flag)) {
                getVertifyCodeBol = true;
                showToast(getString(R.string.sendmsg_success));
                // 120 is sent as the message what and matches the timeToResend value set before
                // the request. The button stays disabled here, and only the handler bound to it
                // touches it afterward.
                handler.sendEmptyMessage(120);
                mGetVertifyCodeBtn.setEnabled(false);
            } else {
                showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.error_msg_26);
        }

    }

    @Override
    public void onException(int id) {
        if (!isFinishing()) {
            hideInfoProgressDialog();
            // A registration failure shows a network toast when there is no connectivity and a
            // retry message otherwise.
            if (id == REGISTER_ID) {
                boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
                if (!isNetwork) {
                    showToast(R.string.connect_server_failed);
                } else {
                    showToast("注册失败，请稍后再试");
                }
            } else if (id == TASK_GET_CODE) {
                // A failed code request shows the generic error and resets the counter, but it
                // leaves getVertifyCodeBol as it was.
                showToast(R.string.error_msg_26);
                timeToResend = 0;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // smsUtil exists only if a code was requested, so the receiver is unregistered only when
        // it was registered.
        if (smsUtil != null) {
            smsUtil.unregisterBc(this);
        }
    }
}

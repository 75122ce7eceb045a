package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 条款页。extra type：0 注册条款（RegisterActivity，带“同意”按钮，返回 isAdmit=true），
 * 1 版权声明，2 用户协议（SettingActivity）。
 */
public class RegisterClauseActivity extends BaseActivity {

	/**
	 * Used for both type 2 and the default registration case.
	 */
	private static final String AGREEMENT = "欢迎使用本应用。注册并使用本应用，即表示您同意以下条款：\n\n"
			+ "一、账号\n您应使用本人手机号注册，妥善保管账号和密码，并对账号下的一切行为负责。\n\n"
			+ "二、内容\n您发布的文字、图片须合法、真实，不得侵犯他人权益，不得发布广告、色情、暴力等信息。"
			+ "违反者，我们有权删除内容并停用账号。\n\n"
			+ "三、隐私\n我们只在提供服务所需的范围内使用您的手机号、位置和资料，未经您同意不向第三方提供。\n\n"
			+ "四、交易\n在商城购买商品或服务时，订单、支付和退款以订单页面显示的信息为准。\n\n"
			+ "五、其他\n我们可能修改本条款，修改后的条款在应用内公布后生效。";

	private static final String COPYRIGHT = "本应用的软件、界面设计、文字、图片及其他内容的著作权归本应用运营方所有，"
			+ "受著作权法保护。\n\n用户发布的内容，著作权归用户本人所有；用户同意本应用在提供服务的范围内展示、传播这些内容。\n\n"
			+ "未经许可，任何人不得复制、修改、传播本应用的内容。如您认为本应用中的内容侵犯了您的权利，请通过意见反馈与我们联系。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerclause);
		setBackBtnListener();
		int type = getIntent().getIntExtra("type", 0);
		TextView content = (TextView) findViewById(R.id.content);
		View yesBtn = findViewById(R.id.yes_btn);
		if (type == 1) {
			setHeadTitle("版权声明");
			content.setText(COPYRIGHT);
			yesBtn.setVisibility(View.GONE);
		} else if (type == 2) {
			setHeadTitle("用户协议");
			content.setText(AGREEMENT);
			yesBtn.setVisibility(View.GONE);
		} else {
			setHeadTitle("注册条款");
			content.setText(AGREEMENT);
			// Only this branch gives the button a listener. The other two hide it.
			yesBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yes_btn) {
			Intent data = new Intent();
			data.putExtra("isAdmit", true);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// Other clicks, such as the back button, go to BaseActivity.
		super.onClick(v);
	}
}

/*
 * Shows one received reward, passed in as a serializable "bean" extra: the giver's rounded avatar,
 * their nickname, the amount, and a share button that shares the amount with a fixed link.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.model.RewardDetails;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalBitmap;

public class MyReceiveRedBagDetailActivity extends BaseActivity {
	
	private ImageView mImageView;
	
	private TextView mNameTv;
	
	private TextView mPriceTv;
	
	protected FinalBitmap fb;
	
	private LinearLayout shareLL;
	private ImageView shareImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreceiveredbagdetail);
		setBackBtnListener();
		fb = FinalBitmap.create(this);
		mImageView = (ImageView) findViewById(R.id.image);
		mNameTv = (TextView) findViewById(R.id.name);
		mPriceTv = (TextView) findViewById(R.id.price);
		
		//分享图片
		shareImg = (ImageView)findViewById(R.id.pic_head_right);
		// Resizes the share icon to 25 by 23 dp, converted to pixels for this screen.
		ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
		lp.width = Util.dip2px(this, 25f);
		lp.height = Util.dip2px(this, 23f);
		shareImg.setLayoutParams(lp);
		shareImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_icon));

		shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
		shareLL.setVisibility(View.VISIBLE);
		
		if(getIntent()!=null){
			shareImg.setVisibility(View.VISIBLE);
			// This listener is replaced by the anonymous one set a few lines below, which is the
			// one that handles taps.
			shareLL.setOnClickListener(this);
			// MyReceiveRedBagListActivity supplies this under the key "bean"; the fields below are
			// read from it without a null check.
			final RewardDetails bean = (RewardDetails)getIntent().getSerializableExtra("bean");
			fb.displayWithRound(mImageView, bean.getAvatar(), R.drawable.noavatar_big );
			mNameTv.setText(bean.getNickName());
			// The amount is formatted by showYuanCashByFen and prefixed with the yuan sign.
			mPriceTv.setText("￥"+Util.showYuanCashByFen(bean.getAmount().longValue()));
			
			shareLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Share text of kind 5 is built with the same formatted amount that the screen
					// shows.
					String content = ShareTextUtil.getShareContent(5,Util.showYuanCashByFen(bean.getAmount()));
					String linkUrl = "http://www.petshop.example/";
					Util.showShare(MyReceiveRedBagDetailActivity.this, content, null, linkUrl);
				}
			});
		}
	}
}

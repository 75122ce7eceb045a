/*
 * Shows the details of one reward the current user sent. It displays the user's own avatar, the
 * recipient's avatar, nickname, amount and time, all taken from the RewardDetails passed in the
 * launching intent, plus a share button in the header. Everything is set up once in onCreate, and
 * the share listener keeps the same bean, so the shared text matches what is displayed.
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

public class MySendRedBagDetailActivity extends BaseActivity {

    /**
     * Image loader created in onCreate and used for both round avatars, with noavatar_big as the
     * placeholder resource.
     */
    protected FinalBitmap fb;
    private ImageView mFromImageView;
    private ImageView mToImageView;
    private TextView mNameTv;
    private TextView mPriceTv;
    private TextView mTimeTv;
    private ImageView shareImg;
    private LinearLayout shareLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysendredbagdetail);
        setBackBtnListener();

        fb = FinalBitmap.create(this);
        
        mFromImageView = (ImageView) findViewById(R.id.fromimage);
        mToImageView = (ImageView) findViewById(R.id.toimage);
        mNameTv= (TextView) findViewById(R.id.name);
        mPriceTv= (TextView) findViewById(R.id.price);
        mTimeTv= (TextView) findViewById(R.id.time);
        
        // The sender side comes from the logged-in user via Util.getUser(), not from the intent.
        fb.displayWithRound(mFromImageView, Util.getUser().getAvatar(), R.drawable.noavatar_big);
        
        shareImg = (ImageView) findViewById(R.id.pic_head_right);
        // LayoutParams take pixels, so the 25 by 23 dp icon size is converted with Util.dip2px
        // before it is applied.
        ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
        lp.width = Util.dip2px(MySendRedBagDetailActivity.this, 25);
        lp.height = Util.dip2px(MySendRedBagDetailActivity.this, 23);
        shareImg.setLayoutParams(lp);
        shareImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_icon));
        shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
        shareLL.setVisibility(View.VISIBLE);
        if(getIntent() != null) {
            shareImg.setVisibility(View.VISIBLE);
            shareLL.setOnClickListener(this);
            // The extra must be a RewardDetails stored under the key "bean", as
            // MySendRedBagListActivity puts it when a row is tapped.
            final RewardDetails bean = (RewardDetails) getIntent().getSerializableExtra("bean");
            fb.displayWithRound(mToImageView, bean.getAvatar(), R.drawable.noavatar_big);
            mNameTv.setText(bean.getNickName());
            // The stored amount goes through Util.showYuanCashByFen and gets the yuan character
            // appended.
            mPriceTv.setText(Util.showYuanCashByFen(bean.getAmount())+"元");
            mTimeTv.setText(Util.getDate(bean.getTime()));
            
            shareLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Built at click time from the same bean, so the amount and nickname match the
                    // screen.
                    String shareContent = ShareTextUtil.getShareContent(7, Util.showYuanCashByFen(bean.getAmount()),bean.getNickName());
                    String shareUrl = "http://www.pet-share.example/";
                    Util.showShare(MySendRedBagDetailActivity.this, shareContent, null, shareUrl);
                }
                
            });
        }
    }

}

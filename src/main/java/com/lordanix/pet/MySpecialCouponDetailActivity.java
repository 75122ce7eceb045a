/*
 * Shows one coupon passed in the launching intent as a CardInfoVo under "bean": its price, minimum
 * spend, name, number, validity period, rules and a status label, plus a share button in the
 * header. onCreate reads the bean first. initView then binds the views and sets block visibility
 * and the status label, and setData fills in the values. Both steps read bean, so it must be
 * loaded before them. The top background and the status colour both depend on status, where 0
 * counts as unused.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

public class MySpecialCouponDetailActivity extends BaseActivity {

    protected TextView price_tejia;
    protected TextView price_youhui;
    protected TextView subject;
    protected TextView bianhao_tv;
    protected TextView time;
    protected TextView guize_tv;

    protected TextView remark_youhui;
    /**
     * Coupon being shown, read from the intent in onCreate and used by initView, setData and the
     * share click.
     */
    protected CardInfoVo bean;

    private ImageView shareImg;
    private LinearLayout shareLL;
    private View topview;

    private TextView status_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myspecialcoupondetail);
        // Must come before initView and setData, since both dereference bean.
        bean = (CardInfoVo) getIntent().getSerializableExtra("bean");
        setBackBtnListener();
        initView();
        setData();
    }

    private void initView() {
        topview = findViewById(R.id.topview);

        shareImg = (ImageView) findViewById(R.id.pic_head_right);
        // LayoutParams take pixels, so the 25 by 23 dp share icon size is converted with
        // Util.dip2px.
        ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
        lp.width = Util.dip2px(MySpecialCouponDetailActivity.this, 25);
        lp.height = Util.dip2px(MySpecialCouponDetailActivity.this, 23);
        shareImg.setLayoutParams(lp);
        shareImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_icon));
        shareImg.setVisibility(View.VISIBLE);

        shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
        shareLL.setVisibility(View.VISIBLE);
        // Clicks are handled by this activity's onClick under the R.id.teambuy_share case.
        shareLL.setOnClickListener(this);

        price_tejia = (TextView) findViewById(R.id.price_tejia);
        price_youhui = (TextView) findViewById(R.id.price_youhui);
        remark_youhui = (TextView) findViewById(R.id.remark_youhui);
        subject = (TextView) findViewById(R.id.subject);
        bianhao_tv = (TextView) findViewById(R.id.bianhao_tv);
        time = (TextView) findViewById(R.id.time);
        guize_tv = (TextView) findViewById(R.id.guize_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);

        guize_tv.setText(bean.getCouponUseRule());

        // privilege type 1 shows the special-price block, others the discount block
        if (1 == bean.getPrivilegeType()) {
            findViewById(R.id.type_youhui).setVisibility(View.GONE);
            
        }else{
            findViewById(R.id.type_tejia).setVisibility(View.GONE);

        }
        
        
        // Status 0 is unused, 1 used and 2 expired, with used and expired sharing one colour. Any
        // other value leaves the label as the layout defines it.
        if (bean.getStatus() == 0) {
            status_tv.setText("未使用");
            status_tv.setTextColor(getResources().getColor(R.color.redbeg_unuse));
        } else if (bean.getStatus() == 1) {
            status_tv.setText("已使用");
            status_tv.setTextColor(getResources().getColor(R.color.redbeg_use));
        } else if (bean.getStatus() == 2) {
            status_tv.setText("已过期");
            status_tv.setTextColor(getResources().getColor(R.color.redbeg_use));
        }
    }

    protected void setData() {
        
        // Only status 0 gets the highlighted top background; used, expired and unknown statuses
        // all get the unselected one.
        if (bean.getStatus() == 0) {
            topview.setBackgroundResource(R.drawable.redbg_detail_top_background);
        } else {
            topview.setBackgroundResource(R.drawable.redbg_detail_top_unselect_background);
        }

        // Both price views get the same amount, since only the block chosen by privilege type is
        // visible.
        price_tejia.setText("￥" + Util.showYuanCashByFen_Nodot(bean.getAmount()));
        price_youhui.setText("￥" + Util.showYuanCashByFen_Nodot(bean.getAmount()));

        // The minimum-spend note appears only when amountLimit is positive, and a value of 0 or
        // below hides it.
        if (bean.getAmountLimit() > 0) {
            remark_youhui.setVisibility(View.VISIBLE);
            remark_youhui.setText("满" + Util.showYuanCashByFen_Nodot(bean.getAmountLimit()) + "可用");
        }else{
            remark_youhui.setVisibility(View.GONE);
        }
        
        subject.setText(bean.getActivityName());
        bianhao_tv.setText("编号:" + String.valueOf(bean.getId()));

        // The period is written only when an end time exists; otherwise the time view keeps its
        // layout text.
        if (Util.isNotEmpty(bean.getEndTime())) {
            time.setText(Util.getDate(bean.getStartTime()) + "~" + Util.getDate(bean.getEndTime()));
        }

        guize_tv.setText(bean.getCouponUseRule());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.teambuy_share:
            // The shared text uses the same no-decimal amount formatting as the price views.
            String shareContent = ShareTextUtil.getShareContent(8, Util.showYuanCashByFen_Nodot(bean.getAmount()));
            String shareUrl = "http://www.pet-share.example/";
            Util.showShare(MySpecialCouponDetailActivity.this, shareContent, null, shareUrl);
            break;
        default:
            // Other clicked views are passed on to BaseActivity's onClick.
            super.onClick(v);
            break;
        }
    }

}

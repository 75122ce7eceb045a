/*
 * A compound view that inflates the two payment-choice rows into itself and acts as a two-way
 * toggle. Tapping a row swaps the two check icons and records the choice as 1 or 2. Callers read
 * that choice with getSelectPayType.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordanix.pet.R;

public class SelectPayTypeLayout extends LinearLayout implements View.OnClickListener{

    private LayoutInflater inflater;
    private ImageView pay_zhifubao_iv,pay_weixin_iv;
    
    /**
     * 充值类型：1：支付宝 2：微信支付
     * 默认是支付宝充值
     */
    private int selectPayType = 1;
    
    /**
     * All three constructors inflate the rows, so the view is ready whether it is created in code
     * or from XML.
     */
    public SelectPayTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SelectPayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectPayTypeLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated with this as the parent and attached, so the layout's rows become children of
        // this LinearLayout.
        View view = inflater.inflate(R.layout.recharge_bottom, this);
        view.findViewById(R.id.pay_zhifubao_ll).setOnClickListener(this);
        view.findViewById(R.id.pay_weixin_ll).setOnClickListener(this);
        pay_zhifubao_iv = (ImageView) view.findViewById(R.id.pay_zhifubao_iv);
        pay_weixin_iv = (ImageView) view.findViewById(R.id.pay_weixin_iv);
    }

    @Override
    public void onClick(View v) {
        // Any other id leaves both the choice and the icons unchanged.
        switch (v.getId()) {
            case R.id.pay_zhifubao_ll :
                pay_zhifubao_iv.setImageResource(R.drawable.recharge_checked);
                pay_weixin_iv.setImageResource(R.drawable.recharge_unchecked);
                selectPayType =1;
                break;
                
            case R.id.pay_weixin_ll :
                pay_zhifubao_iv.setImageResource(R.drawable.recharge_unchecked);
                pay_weixin_iv.setImageResource(R.drawable.recharge_checked);
                selectPayType =2;
                break;
            default :
                break;
        }
    }

    public int getSelectPayType() {
        return selectPayType;
    }

    /**
     * Changes only the stored value; the icons keep showing the last tapped row, so a value set
     * here can differ from what is on screen.
     */
    public void setSelectPayType(int selectPayType) {
        this.selectPayType = selectPayType;
    }
    
}

/*
 * Binds one wallet detail row from a MoneyDetailBean: a type label, a formatted time, and a signed
 * amount in yuan.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;

import com.lordanix.pet.R;
import com.lordanix.pet.model.ExpenditureEnum;
import com.lordanix.pet.model.MoneyDetailBean;
import com.lordanix.pet.model.RedPacketEnum;
import com.lordanix.pet.model.ViewHolder;
import com.lordanix.pet.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 钱包中查看详情
 * 
 */
public class MyMoneyDetailAdapter extends CommonAdapter<MoneyDetailBean> {
    private static final String LOG_TAG = "MyMoneyDetailAdapter";
    /**
     * One formatter is reused for every row; the pattern gives year-month-day, then 24-hour time
     * to the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyMoneyDetailAdapter(Context context, List<MoneyDetailBean> datas,
            int layoutItem) {
        super(context, datas, layoutItem);

    }

    @Override
    public void convert(ViewHolder holder, MoneyDetailBean bean,
            View convertView, int position) {
        // getType, getState and getAmount are dereferenced, so a null in any of them throws.
        // byteValue keeps only the low 8 bits of each code.
        holder.setText(R.id.money_type_tv,
                RedPacketEnum.toPrefix(bean.getType().byteValue()));
        holder.setText(R.id.time_tv, sdf.format(bean.getTime()));
        //以元为单位
        holder.setText(
                R.id.price_tv,
                new StringBuilder(String.valueOf(ExpenditureEnum.toPrefix(bean.getState()
                        .byteValue()))).append(
                        Util.showYuanCash(Util.parseFenToYuan(bean.getAmount().longValue()))).toString());
    }
}

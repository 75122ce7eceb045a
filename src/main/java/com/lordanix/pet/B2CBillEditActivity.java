/*
 * Lets the user fill in invoice details: free text prefilled from saved preferences and two
 * spinners, one for the invoice type (单位/个人) and one for the content category. On submit,
 * non-empty text plus both current spinner choices are put into a B2C_Bill returned under "bill"
 * with result code 1.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordanix.pet.model.B2C_Bill;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.PreferenceUtil;

import java.util.ArrayList;

public class B2CBillEditActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private static final String LOG_TAG = "B2CBillEditActivity";
    /**
     * Option lists for the two spinners: province feeds sp_bill_cata and city feeds sp_bill_sort.
     */
    private ArrayList<String> province;
    private ArrayList<String> city;
    private Spinner sp_bill_cata;
    private Spinner sp_bill_sort;
    private B2C_Bill bill;

    private TextView bill_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2c_bill_edit);
        bill = new B2C_Bill();
        sp_bill_sort = (Spinner) findViewById(R.id.sp_bill_sort);
        sp_bill_cata = (Spinner) findViewById(R.id.sp_bill_cata);
        sp_bill_sort.setOnItemSelectedListener(this);
        sp_bill_cata.setOnItemSelectedListener(this);
        bill_detail = (TextView) findViewById(R.id.bill_detail);
        // Preset text comes from preference key "bill_personal_info", with an empty string when
        // absent.
        bill_detail.setText(PreferenceUtil.getValue(B2CBillEditActivity.this, Constants.PREFERENCES_NAME,
                "bill_personal_info", ""));
        setHeadTitle("发票信息");
        setProvinceInfo();
        findViewById(R.id.bill_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and sets no result, so the activity stays open.
                if (TextUtils.isEmpty(bill_detail.getText())) {
                    showToast("发票信息为空");
                } else {
                    // Spinner choices are read again here, so the bill holds the current
                    // selections whether or not onItemSelected ran.
                    bill.bill_context = bill_detail.getText().toString();
                    bill.bill_cata = sp_bill_cata.getSelectedItem().toString();
                    bill.bill_sort = sp_bill_sort.getSelectedItem().toString();
                    Intent data = new Intent();
                    data.putExtra("bill", bill);
                    // The caller receives result code 1, not RESULT_OK.
                    setResult(1, data);
                    finish();
                }
            }
        });
    }

    private void setProvinceInfo() {
        // Lists are built once and kept; a later call reuses them unchanged.
        if (province == null) {
            province = new ArrayList<String>();
            province.add("单位");
            province.add("个人");
        }
        if (city == null) {
            city = new ArrayList<String>();
            city.add("商品明细");
            city.add("办公用品");
            city.add("电脑耗材");
            city.add("生活用品");
        }
        // 创建一个数组适配器
        ArrayAdapter<String> sp_bill_cata_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, province);
        // 设置下拉菜单显示的样式
        sp_bill_cata_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 创建一个数组适配器
        ArrayAdapter<String> sp_bill_sort_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, city);
        // 设置下拉菜单显示的样式
        sp_bill_sort_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        sp_bill_cata.setAdapter(sp_bill_cata_adapter);
        // 默认选中第一项
        sp_bill_cata.setSelection(0);
        // 将适配器添加到下拉列表上
        sp_bill_sort.setAdapter(sp_bill_sort_adapter);
        // 默认选中第一项
        sp_bill_sort.setSelection(0);
    }

    /**
     * 下拉列表中的点击回调事件的实现
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the chosen entry in the bill field that matches the spinner that fired.
        if (parent == sp_bill_cata) {
            bill.bill_cata = sp_bill_cata.getSelectedItem().toString();
            // The spinner already shows this position, so this call keeps the same selection.
            sp_bill_cata.setSelection(position);
        } else if (parent == sp_bill_sort) {
            bill.bill_sort = sp_bill_sort.getSelectedItem().toString();
            sp_bill_sort.setSelection(position);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

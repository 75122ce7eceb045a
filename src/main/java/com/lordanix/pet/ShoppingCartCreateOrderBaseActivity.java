/*
 * Base screen for confirming a shopping-cart order. It binds the order views, lets the user pick a
 * delivery address (or self-pickup) and an invoice through child screens, and asks the server for
 * the address list and the postage over HttpTask, with replies routed through onSuccess and
 * onException by task code. Subclasses fill in initDatas, setDatas, requestPostage, refreshFee and
 * setBottomLbl. The base calls requestPostage once an address is known and setBottomLbl whenever a
 * fee changes. The click handlers, activity results and network callbacks all share the fields
 * address, isSelectZiti, totalFee, specialFee, giftBean and bill.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.AccountInfoVo;
import com.lordanix.pet.model.AddressListModel;
import com.lordanix.pet.model.B2C_Bill;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.GiftBean;
import com.lordanix.pet.model.InputAddressVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputPostVo;
import com.lordanix.pet.model.PostageModel;
import com.lordanix.pet.model.ShoppingCartGiftModel;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartCreateOrderBaseActivity extends BaseActivity implements
        HttpTaskListener, RadioGroup.OnCheckedChangeListener {

    protected static final String LOG_TAG = "ShoppingCartCreateOrderBaseActivity";

    /** 请求地址 */
    protected static final int REQUEST_ADDRESS = 2;

    /** 请求地址返回码 */
    protected static final int TASK_GET_LIST = 5;

    /** 发票信息 */
    protected static final int REQUEST_BILL = 1;

    /** 配送费用的请求 */
    protected static final int TASK_GET_POSTAGE = 7;

    /** 提交订单请求返回码 */
    protected static final int TASK_SUBMIT = 8;

    /** 订单请求码 **/
    public static final int REQUEST_ORDER = 4;

    /** 领取礼品的返回码 **/
    public static final int REQUEST_GIFT = 9;

    /** 礼品券列表请求 */
    private static final int TASK_GET_GIFT_LIST = 103;
    public static final int ORDER_PAY = 30;

    /** 订单商品列表 */
    protected CartOrder mGoodsOrderList;

    /**
     * 订单总数量TextView mTotalNum 总店铺礼品券数量 mGiftPrice 显示底部总价格 mTotalPrice
     * 礼品券可用数量 mQuantityAvailable 专场可用礼品券数量
     * mSpeAvailable 余额可用数量 mWalletAvailable
     */
    protected TextView mTotalNum, mGiftPrice, mTotalPrice, mQuantityAvailable,
            mSpeAvailable, mWalletAvailable;

    /** 提交 mSubmit */
    protected TextView mSubmit, mGetVerifyTxV;

    /** 礼品券使用情况 */
    protected TextView mGiftUsed, mGiftUserLbl;

    /** 是否需要发票 */
    private TextView mNeedInvoice;

    /** 验证码布局 */
    protected LinearLayout mValidataLayout;
    /** 验证码输入框 */
    protected EditText validEdV;

    /** 是否使用专场优惠券、底部商品列表 */
    protected LinearLayout mSpeUseGift, mGoodsLayout;

    /** 商店总的发票内容显示框 */
    protected TextView mInvoiceName;

    /** 商店总的发票内容描述显示框 */
    protected TextView mInvoiceDetail;


    /** 商店总的发票信息显示框 */
    protected TextView mInvoiceType;

    /** 新增收货地址显示框 */
    protected TextView mAddConsigneeInfo;

    /** 重新获取验证码的倒计时秒数 */
    protected int timeToResend = 0;

    /** 价格与运费 */
    protected long tempTotalPrice, tempGoodsPrice = 0, totalFee = 0;

    /** 是否选择的自提 */
    protected boolean isSelectZiti = false;

    /** 收货地址信息 */
    protected OutputAddressListVo address;

    /** 优惠券列表 */
    protected ArrayList<CardInfoVo> commonCouponList, specialCouponList;

    /** 账户信息 */
    protected AccountInfoVo walletInfo;

    /** 是否使用专场礼品券 */
    protected CheckBox mSpeGiftUsed;

    /** 专场礼品券使用的优惠 */
    protected long specialFee, walletUseFee;

    /** 配送费view；商品费view；优惠券view；wallet修改view */
    protected TextView good_fee, post_fee, diss_fee, wallet_fee;

    /** 选中的礼品券 */
    protected GiftBean giftBean;

    /** 发票信息 */
    protected B2C_Bill bill;

    /** 配送费view所在布局；商品费view所在布局；优惠券view所在布局；wallet修改view所在布局 */
    protected LinearLayout post_fee_lay, diss_fee_lay, wallet_fee_lay;

    protected RelativeLayout mUseGift, mUseInvoice, mWallet;

    /** 礼品券列表 */
    private List<GiftBean> giftBeans;

    /** 顶部提示文字 */
    protected TextView mTopLbl;

    /** 使用余额、抵扣处复选框 */
    protected CheckBox wallet_check;

    /** 收货地址 layout */
    protected LinearLayout mConsigneeInfo;

    /** 跳转用的intent */
    protected Intent intent;

    /** 提交栏背景 */
    private LinearLayout mSubmitBg;

    /** 收货人 */
    private TextView mConsigneeName, mConsigneeNumber, mConsigneeAddress;


    /** 商店收货地址显示框 */
    protected LinearLayout mHasConsigneeInfo;

    /** 发票信息布局 */
    private LinearLayout mInvoiceInfo;

    /**
     * Holds the postage request in flight, so that a new request or a switch to self-pickup can
     * cancel it before its reply arrives.
     */
    private HttpTask postTask;
    protected HttpTask submitTask;

    protected String channel;

    protected long disFee;

    /**
     * Read by getNewGiftList: while true, the first postage failure only clears it and leaves the
     * progress dialog up; later failures hide the dialog.
     */
    protected boolean isChangeNum = true;

    /**
     * Starts at 3 and is set to 2 when the gift-list request fails.
     */
    private int exceptionFlag = 3;

    protected List<ShoppingCartGiftModel> mCartGiftList;

    /**
     * init must run first, because initDatas and setDatas in subclasses use the views it binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
        this.initDatas();
        this.setDatas();
    }

    public void init() {
        // Binds every view and listener used by the rest of the class, and creates giftBeans.
        setContentView(R.layout.shopping_cart_order_layout);
        this.setHeadTitle("提交订单");
        this.findViewById(R.id.btn_return).setOnClickListener(this);

        // 商品收货地址
        mConsigneeInfo = (LinearLayout) findViewById(R.id.consignee_info);
        // Tapping the address row opens the address list; the result comes back through
        // onActivityResult with result code 0 or 5.
        mConsigneeInfo.setOnClickListener(this);
        mAddConsigneeInfo = (TextView) findViewById(R.id.add_consignee_info);
        mHasConsigneeInfo = (LinearLayout) findViewById(R.id.has_consignee_info);
        mConsigneeName = (TextView) findViewById(R.id.consignee_name);
        mConsigneeNumber = (TextView) findViewById(R.id.consignee_number);
        mConsigneeAddress = (TextView) findViewById(R.id.consignee_address);

        // 提交布局
        mSubmitBg = (LinearLayout) findViewById(R.id.submit_bg);
        // Alpha is on a 0–255 scale, so 204 leaves the submit bar background about 80% opaque.
        this.mSubmitBg.getBackground().setAlpha(204);
        mTotalNum = (TextView) findViewById(R.id.total_num);
        mTotalPrice = (TextView) findViewById(R.id.total_price);
        mGiftPrice = (TextView) findViewById(R.id.gift_price);

        mSubmit = (TextView) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        // 发票
        mUseInvoice = (RelativeLayout) findViewById(R.id.use_invoice);
        mUseInvoice.setOnClickListener(this);
        mNeedInvoice = (TextView) findViewById(R.id.need_invoice);
        mInvoiceInfo = (LinearLayout) findViewById(R.id.invoice_info);
        mInvoiceType = (TextView) findViewById(R.id.invoice_type);
        mInvoiceDetail = (TextView) findViewById(R.id.invoice_detail);
        mInvoiceName = (TextView) findViewById(R.id.invoice_name);

        // 使用礼品券Layout对应
        mUseGift = (RelativeLayout) findViewById(R.id.use_gift);
        mUseGift.setOnClickListener(this);
        mSpeUseGift = (LinearLayout) findViewById(R.id.use_special_gift);
        mSpeUseGift.setOnClickListener(this);
        mWallet = (RelativeLayout) findViewById(R.id.use_wallet);
        mQuantityAvailable = (TextView) findViewById(R.id.quantity_available);
        mWalletAvailable = (TextView) findViewById(R.id.wallet_available);
        mSpeAvailable = (TextView) findViewById(R.id.special_quantity_available);

        mGiftUsed = (TextView) findViewById(R.id.gift_used);
        mSpeGiftUsed = (CheckBox) findViewById(R.id.special_gift_used);
        mInputNote = (EditText) findViewById(R.id.input_note);

        mGetVerifyTxV = (TextView) findViewById(R.id.reSend);

        validEdV = (EditText) findViewById(R.id.exchange_pay_validateEdV);

        mTopLbl = (TextView) findViewById(R.id.top_lbl);

        mGoodsLayout = (LinearLayout) findViewById(R.id.shopping_order_confirm_item_layout);
        mValidataLayout = (LinearLayout) findViewById(R.id.exchange_pay_validateView);

        post_fee_lay = (LinearLayout) findViewById(R.id.post_fee_lay);
        diss_fee_lay = (LinearLayout) findViewById(R.id.diss_fee_lay);
        wallet_fee_lay = (LinearLayout) findViewById(R.id.wallet_fee_lay);

        good_fee = (TextView) findViewById(R.id.good_fee);
        post_fee = (TextView) findViewById(R.id.post_fee);
        diss_fee = (TextView) findViewById(R.id.diss_fee);
        wallet_fee = (TextView) findViewById(R.id.wallet_fee);

        wallet_check = (CheckBox) findViewById(R.id.wallet_check);
        // The click only triggers a recompute; setBottomLbl in the subclass is expected to read
        // the checkbox state itself.
        wallet_check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wallet_check.isChecked();
                setBottomLbl();// 刷新底部bar
            }
        });

        // When checked, the discount is the amount of the first special coupon only; for example,
        // coupons of 500 and 300 give specialFee 500. specialCouponList must be filled before the
        // first click, or size() throws.
        mSpeGiftUsed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSpeGiftUsed.isChecked()) {
                    if (specialCouponList.size() > 0) {
                        CardInfoVo card;
                        card = specialCouponList.get(0);
                        specialFee = card.getAmount();
                    } else {
                        specialFee = 0;
                    }
                } else {
                    specialFee = 0;
                }
                setBottomLbl();
            }
        });

        giftBeans = new ArrayList<GiftBean>();
    }

    /**
     * Hook for subclasses, run after init and before setDatas.
     */
    public void initDatas() {

    }

    /**
     * Cancels any earlier postage request and resets totalFee, then posts a body of the form
     * {"ADDRESS_ID": id, "GOODS": [{"COUNT": n, "GOOD_ID": g}, ...]}. The reply arrives in
     * onSuccess under TASK_GET_POSTAGE.
     */
    public void getPostage(String id, List<String> goodCountList, List<String> goodIdList) {
        this.totalFee = 0;
        if (postTask != null) {
            postTask.cancel(true);
        }
        postTask = new HttpTask(this, TASK_GET_POSTAGE, this);

        JSONObject json = new JSONObject();
        try {
            json.put("ADDRESS_ID", id);
            JSONArray array = new JSONArray();
            // The two lists are paired by index, so goodCountList needs at least as many entries
            // as goodIdList. For example, ids ["a","b"] with counts ["2","1"] give two GOODS
            // entries.
            for (int i = 0; i < goodIdList.size(); i++) {
                JSONObject js = new JSONObject();
                js.put("COUNT", goodCountList.get(i));
                js.put("GOOD_ID", goodIdList.get(i));
                array.put(js);
            }
            json.put("GOODS", array);

        } catch (Exception ex) {
            hideInfoProgressDialog();
            LogUtil.w(LOG_TAG, ex.toString());
        }
        // Runs even after a caught exception, sending whatever fields were added before it.
        postTask.execute(Constants.POST_FEE, json.toString());
    }

    /**
     * Hook for subclasses, run last in onCreate.
     */
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consignee_info:
                intent = new Intent(ShoppingCartCreateOrderBaseActivity.this, AddressListActivity.class);
                // Passes the current address id so the list screen can tell which entry is in use.
                if (address != null && !TextUtils.isEmpty(address.getId())) {
                    intent.putExtra("id", address.getId());
                }
                LogUtil.d(LOG_TAG, "mGoodsOrderList.getPostFlag() = " + mGoodsOrderList.getPostFlag());
                // A post flag of "2" lets the list offer self-pickup; selectZiTi also tells it
                // that pickup is the current choice.
                if ("2".equals(mGoodsOrderList.getPostFlag())) {
                	intent.putExtra("supportZiTi", true);
                        if (isSelectZiti) {
                            intent.putExtra("selectZiTi", true);
                        }
                }
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.use_invoice:
                intent = new Intent(ShoppingCartCreateOrderBaseActivity.this, B2CBillEditActivity.class);
                startActivityForResult(intent, REQUEST_BILL);
                break;
            default:
                // All other ids, including btn_return, go to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    /**
     * 调用地址接口查询收货地址
     */
    public void doSearchAddress() {
        // Does nothing when no user is logged in, so no dialog is shown and no request is sent.
        // The reply is handled in onSuccess or onException under TASK_GET_LIST.
        if (Util.getUser() != null) {
            showInfoProgressDialog();
            this.totalFee = 0;
            HttpTask task = new HttpTask(this, TASK_GET_LIST, this);
            InputAddressVo vo = new InputAddressVo();
            vo.setUserId(Util.getUser().getUserId() + "");
            task.execute(Constants.GET_ADDRESS_LIST, vo.toString());
        }
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     *      android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Address and invoice results are told apart by result code rather than request code: 0
        // comes from the address list, 1 from the invoice editor and 5 when the list has no
        // address. Gift results are checked separately by request code below.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            OutputAddressListVo resultAdress;
            switch (resultCode) {
                case 0:
                    resultAdress = (OutputAddressListVo) data.getSerializableExtra("ADDRESS");
                    boolean ziti = data.getBooleanExtra("ziti", false);
                    // Self-pickup acts only on the switch from delivery. It cancels the pending
                    // postage reply so that a late fee is not applied, drops the address and
                    // refreshes the totals. It returns in either case, so the address fields below
                    // are skipped.
                    if (ziti) {
                        if (!isSelectZiti) {
                            if (postTask != null) {
                                postTask.cancel(true);
                            }
                            this.totalFee = 0;
                            address = null;
                            isSelectZiti = true;
                            mAddConsigneeInfo.setVisibility(View.VISIBLE);
                            mHasConsigneeInfo.setVisibility(View.GONE);
                            mAddConsigneeInfo.setText("收货信息：用户自取");
                            setBottomLbl();
                        }
                        return;
                    }

                    // With nothing returned and nothing held, the screen is left as it is. If a
                    // held address comes back as null, it is cleared and the "add address" prompt
                    // is shown.
                    if (resultAdress == null && address == null) {
                        return;
                    } else {
                        isSelectZiti = false;
                        address = resultAdress;
                        if (address != null) {
                            mAddConsigneeInfo.setVisibility(View.GONE);
                            mHasConsigneeInfo.setVisibility(View.VISIBLE);

                            // A new address changes the postage, so the subclass sends a fresh fee
                            // request.
                            requestPostage();

                            mConsigneeAddress.setText("收货地址：" + Util.ToDBC((address.getAddressDetail())));
                            mConsigneeName.setText("收 货 人：" + Util.ToDBC((address.getName())));
                            mConsigneeNumber.setText(Util.ToDBC((address.getTerminalId())));
                        } else {
                            mAddConsigneeInfo.setVisibility(View.VISIBLE);
                            mHasConsigneeInfo.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    // A null bill means the user chose no invoice; the invoice block is hidden and
                    // "无需发票" is shown.
                    bill = (B2C_Bill) data.getSerializableExtra("bill");
                    if (bill != null) {
                        mInvoiceInfo.setVisibility(View.VISIBLE);
                        mInvoiceType.setText(bill.bill_cata);
                        mInvoiceDetail.setText(bill.bill_sort);
                        mInvoiceName.setText(bill.bill_context);
                        mNeedInvoice.setText("");
                    } else {
                        if (mInvoiceInfo.getVisibility() == View.VISIBLE) {
                            mInvoiceInfo.setVisibility(View.GONE);
                        }
                        mNeedInvoice.setText("无需发票");

                    }
                    break;
                case 5:
                    // 没有新地址添加
                    address = null;
                    mAddConsigneeInfo.setVisibility(View.VISIBLE);
                    mHasConsigneeInfo.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Result 11 stores the chosen gift and 12 clears it. The bottom bar is not refreshed here.
        if (REQUEST_GIFT == requestCode) {
            switch (resultCode) {
                case 11:
                    if (data != null) {
                        giftBean = (GiftBean) data.getSerializableExtra("gift");
                    }
                    break;
                case 12:
                    giftBean = null;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 由子类重写，发送获取配送费的请求
     */
    public void requestPostage(){

    }

    /**
     * 由子类重写，得到配送费以后刷新信息
     */
    public void refreshFee(List<PostageModel> postageModel, String city, boolean isHideInfoProgressDialog) {

    }

    /**
     * Called only when the postage request fails. The first call after isChangeNum is set only
     * clears the flag, leaving the dialog for another step to close; each later call hides the
     * dialog.
     */
    private void getNewGiftList() {

        if (isChangeNum) {
            isChangeNum = false;
        } else {
            hideInfoProgressDialog();
        }
    }

    /**
     * 由子类重写，设置底端的费用总览
     */
    public void setBottomLbl() {

    }

    /**
     * @see com.lordanix.pet.util.HttpTaskListener#onException(int)
     */
    @Override
    public void onException(int taskCode) {
        // The progress dialog is hidden here only for the gift-list task; the address case leaves
        // it open.
        switch (taskCode) {
            case TASK_GET_LIST:
                mAddConsigneeInfo.setVisibility(View.VISIBLE);
                mHasConsigneeInfo.setVisibility(View.GONE);
                showToast("收货地址信息获取失败");
                break;
            case TASK_GET_POSTAGE:
                showToast("邮费获取失败");
                getNewGiftList();
                break;
            case TASK_GET_GIFT_LIST:
                exceptionFlag = 2;
                showToast("网络异常");
                hideInfoProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Order note box, bound in init.
     */
    protected EditText mInputNote;

    /**
     * Prefixes the yuan sign, so "12.50" becomes "￥12.50". The capacity of 8 is only the starting
     * size; longer text still fits.
     */
    public String getCashStyle(String cash) {
        StringBuilder sb = new StringBuilder(8);
        sb.append("￥");
        sb.append(cash);
        return sb.toString();
    }

    /**
     * @see com.lordanix.pet.util.HttpTaskListener#onSuccess(int,
     *      java.lang.String)
     */
    @Override
    public void onSuccess(int taskCode, String response) {
        // Replies that arrive after the screen starts finishing are dropped, so no view is
        // touched.
        if (isFinishing()) {
            return;
        }
        if (taskCode == TASK_GET_LIST) {
            AddressListModel addr = JSON.parseObject(response, AddressListModel.class);

            if (addr != null) {
                if (ErrorCode.SUCCESS.getCode().equals(addr.getFlag())) {
                    // 优先使用默认地址，否则使用第一个地址
                    int size = addr.getDatas().size();
                    // An address held before the reply is kept unless a default appears. Otherwise
                    // the first entry is taken and any default replaces it, so the last default
                    // wins. For example, [A, B(default), C] ends with B.
                    for (int i = 0; i < size; i++) {
                        OutputAddressListVo vo = addr.getDatas().get(i);
                        if (address == null) {
                            address = vo;
                        }
                        if ("1".equals(vo.getIsDefault())) {
                            address = vo;
                        }
                    }
                    // An empty list leaves address null and shows the add prompt.
                    if (address == null) {
                        mAddConsigneeInfo.setVisibility(View.VISIBLE);
                        mHasConsigneeInfo.setVisibility(View.GONE);
                    } else {
                        requestPostage();

                        mAddConsigneeInfo.setVisibility(View.GONE);
                        mHasConsigneeInfo.setVisibility(View.VISIBLE);
                        mConsigneeAddress.setText("收货地址：" + Util.ToDBC((address.getAddressDetail())));
                        mConsigneeName.setText("收 货 人：" + Util.ToDBC((address.getName())));
                        mConsigneeNumber.setText(Util.ToDBC((address.getTerminalId())));
                    }

                } else {
                    showShortToast(addr.getMsg());
                }
                hideInfoProgressDialog();
            }

        } else if (taskCode == TASK_GET_POSTAGE) {

            try {
                OutputPostVo postVo = JSON.parseObject(response, OutputPostVo.class);

                if (ErrorCode.SUCCESS.getCode().equals(postVo.getFlag())) {
                    // Only the first GOODS entry's logistics fee is used. An empty list throws,
                    // and the catch below hides the dialog.
                    this.totalFee = postVo.getGOODS().get(0).getLOGISTICSFEE();
                    this.setBottomLbl(); // 使底端费用总览显示完整
                    // Needs a non-null address for the city name; if it is null, the exception is
                    // caught below.
                    this.refreshFee(postVo.getGOODS(), address.getCityName(), false);
                } else {
                    // A non-success flag is handled the same way as a network failure: a toast,
                    // then getNewGiftList.
                    onException(taskCode);
                }

            } catch (Exception ex) {
                hideInfoProgressDialog();
                LogUtil.e(LOG_TAG, "onSuccess()#TASK_GET_POSTAGE", ex);
            }
        }
    }

    /**
     * A countdown for the resend-code label. Each message shows the seconds left, decrements the
     * count and schedules the next message one second later; at 0 it shows "再次发送" instead.
     * Starting from timeToResend = 3, it shows 3, 2 and 1 one second apart, then the resend text.
     * The message's what value is not read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timeToResend == 0) {
                mGetVerifyTxV.setTextColor(Color.parseColor("#ffffff"));
                mGetVerifyTxV.setText("再次发送");
                mGetVerifyTxV.setBackgroundResource(R.drawable.btn_gray_disable);
            } else {
                mGetVerifyTxV.setTextColor(Color.parseColor("#111111"));
                mGetVerifyTxV.setText(Html.fromHtml("<font color = #DD4327>"
                        + timeToResend + "</font>秒后重新获取验证码"));
                mGetVerifyTxV.setBackgroundResource(0);
                timeToResend--;
                handler.sendEmptyMessageDelayed(timeToResend, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending countdown messages so that none reaches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

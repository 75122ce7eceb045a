/*
 * Shows another user's profile page: a header (avatar, name, sex icon, area, follow button, pet
 * grid) sits above a pull-to-refresh list of that user's blog posts, and a reward (tip) flow runs
 * through dialogs. init reads the target user id, builds the header and dialogs, and requests page
 * 1, which also fires the header-detail request. Every network call goes through an HttpTask with
 * this activity as listener, and onSuccess routes each response by task id to a parser that
 * updates the views. Tapping the reward icon fetches the wallet balance while the reward dialog is
 * open; modifyDilaogStyle then enables or blocks confirming, and an OK result from the payment
 * screen opens a success dialog.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lordanix.pet.adapter.PetRecyleListAdapter;
import com.lordanix.pet.adapter.SelfBlogListAdapter;
import com.lordanix.pet.impl.MoneyChangedListener;
import com.lordanix.pet.model.AccountInfoVo;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByUserVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.model.OutputBaseEntityVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PetFriendDetailActivity extends MyBlogListActivity implements HttpTaskListener {

    /**
     * Task id for the wallet-balance request; onSuccess and onException match responses against
     * this and the other task ids below.
     */
    private static final int TASK_ID_WALLET = 6;

    private ImageView mAvatarImage;
    private TextView user_name, user_address, tv_guanzhu;
    /**
     * Id of the user whose page is shown, read from the "userId" extra; -1 marks a missing extra.
     */
    private long petFriendUserId;
    private static final int GETHEADER_ID = 2;
    private static final int FOLLOW_ID = 3;
    private static final int UNFOLLOW_ID = 4;
    private FinalBitmap fb;
    /**
     * Kept so that a new header request can cancel the one still in flight.
     */
    private HttpTask headerTask;

    // 是否被关注
    private static final int FOLLOW = 1;
    /**
     * These values are stored as the follow button's tag: FOLLOW means the user is already
     * followed, so a click unfollows. The tag is also returned to the caller as the "ISFOLLOW"
     * extra.
     */
    private static final int UNFOLLOW = 2;

    /**
     * Result code set in onBackPressed so the calling screen can pick up the follow state.
     */
    public static final int RESULT_FAN = 101;

    // 打赏界面
    private Dialog dialog_dashang, dialog_success, dialog_paypwderror;
    /**
     * States of the reward dialog; modifyDilaogStyle compares the requested state with
     * currentStatus and only rewrites the text and replays the animation on a change.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_CANOT = 4;
    private int currentStatus;// 打赏界面显示状态
    /**
     * True once the balance fetch failed or the balance is too low; comfimDashang does nothing
     * while it is set, and only STATUS_SUCCESS clears it.
     */
    private boolean payByOthersBol;
    private TextView surplusmoney_tv;
    private MoneyEditText money_tv;
    private Button confimBtn;
    private ImageView fromimage, toimage;
    private TextView toPrice, toName;

    private static final int REQUESTID_DASHANG = 5;
    private PetRecyleListAdapter petRecyleListAdapter;
    private List<PetInfo> petInfolist = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private View headerView;
    /**
     * Null until a wallet response succeeds, and reset to null each time the reward icon is
     * tapped, so a stale balance is never compared.
     */
    private AccountInfoVo walletInfo;
    /**
     * Amount captured when payment starts; shown in the success dialog and used in the share text.
     */
    private String priceString;
    /**
     * Last successfully parsed header response; null until it arrives, and read later by the
     * success dialog and its share button.
     */
    private OutputUserDetailVo vo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bitmap loader shared by the header avatar and both avatars in the success dialog.
        fb = FinalBitmap.create(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra ends the screen immediately; with no intent at all the id keeps its
            // default of 0.
            petFriendUserId = intent.getLongExtra("userId", -1);
            if (petFriendUserId == -1) {
                finish();
                return;
            }
        }
        findViewById(R.id.btn_return).setOnClickListener(this);
        list = new ArrayList<>();
        // The header is added to the ListView before setAdapter, because older Android versions
        // reject addHeaderView once an adapter is set.
        initHeaderView();
        adapter = new SelfBlogListAdapter(this, list);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Page 1 with actionType -1 shows the progress dialog and also triggers the header-detail
        // request.
        requestServiceList(1, -1);
        // Both dialogs are built up front, so the click handlers and result callbacks can use them
        // without null checks.
        initDialog();
        initSuccessDialog();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.petfriend_head, null);
        // On one's own profile the follow button and reward icon are hidden, and the reward icon
        // gets no click listener. The follow listener is attached later, in setHeaderData.
        if (petFriendUserId == Util.getUser().getUserId()) {
            headerView.findViewById(R.id.tv_guanzhu).setVisibility(View.GONE);
            headerView.findViewById(R.id.dashang_iv).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.tv_guanzhu).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.dashang_iv).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.dashang_iv).setOnClickListener(this);
        }
        headerView.findViewById(R.id.tv_gotodetail).setVisibility(View.GONE);
        mAvatarImage = (ImageView) headerView.findViewById(R.id.iv_avatar);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_address = (TextView) headerView.findViewById(R.id.user_address);
        tv_guanzhu = (TextView) headerView.findViewById(R.id.tv_guanzhu);
        mRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);
        // Two-column grid of the user's pets, backed by petInfolist, which setPetInfo refills in
        // place.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        petRecyleListAdapter = new PetRecyleListAdapter(this, petInfolist);
        mRecyclerView.setAdapter(petRecyleListAdapter);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.addHeaderView(headerView);
    }

    private void setHeaderData(String data) {
        vo = JSON.parseObject(data, OutputUserDetailVo.class);
        String flag = vo.getFlag();
        String msg = vo.getMsg();
        // Any flag other than the success code only shows the server message and leaves the header
        // empty.
        if (!ErrorCode.SUCCESS.getCode().equals(flag)) {
            showToast(msg);

        } else {
            fb.displayWithRound(mAvatarImage, vo.getImg(), R.drawable.noavatar_big);
            user_name.setText(vo.getNickName());
            setHeadTitle(vo.getNickName() + "的主页");
            // 2：男
            if ("2".equals(vo.getSex())) {
                user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man, 0);
            } else {
                user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman, 0);
            }

            // The follow state is kept in the button's tag. The click listener is attached only
            // here, after a successful response, so the tag is always set when onClick casts it.
            if (vo.isFollowed()) {
                tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_cancle);
                tv_guanzhu.setTag(FOLLOW);
            } else {
                tv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                tv_guanzhu.setTag(UNFOLLOW);
            }
            tv_guanzhu.setOnClickListener(this);
            user_address.setText(Util.getAreaName(this, vo.getAreaCode()));
            // The pet list comes with the same response, so the grid refreshes together with the
            // header.
            setPetInfo(vo.getPetInfoList());
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // 打赏dialog对话框初始化
        View dialogView =
                LayoutInflater.from(PetFriendDetailActivity.this).inflate(R.layout.dashang_popupwindow, null);
        money_tv = (MoneyEditText) dialogView.findViewById(R.id.money_et);
        surplusmoney_tv = (TextView) dialogView.findViewById(R.id.surplusmoney_tv);
        confimBtn = (Button) dialogView.findViewById(R.id.yes_btn);
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_dashang.dismiss();
            }
        });
        confimBtn.setOnClickListener(this);
        // Runs on every amount change once the balance has loaded: when Util.compare returns 1 for
        // the typed amount against the balance converted by Util.parseFenToYuan, the dialog
        // switches to STATUS_CANOT, otherwise to STATUS_SUCCESS. While walletInfo is still null,
        // typing has no effect.
        money_tv.setListener(new MoneyChangedListener() {
            public void afterTextChanged(double dMoney) {
                if (walletInfo != null) {
                    if (Util
                            .compare(Double.valueOf(dMoney),
                                    Double.valueOf(Util.parseFenToYuan(walletInfo.getAmount()))) == 1) {
                        modifyDilaogStyle(STATUS_CANOT);
                    } else {
                        modifyDilaogStyle(STATUS_SUCCESS);
                    }
                }

            }
        });
        dialog_dashang = new Dialog(this, R.style.loadingdialogHalfTranslucent);
        dialog_dashang.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog_dashang.getWindow().getAttributes();
        lp.width = Util.getPopupMargin(this);
        dialog_dashang.getWindow().setAttributes(lp);
        dialog_dashang.setCancelable(true);
        // Back closes the dialog, but a touch outside does not, so a stray tap cannot discard a
        // typed amount.
        dialog_dashang.setCanceledOnTouchOutside(false);
        dialog_dashang.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the amount on every dismiss makes each opening start empty, whether the
                // dialog was cancelled or confirmed.
                money_tv.setText("");
            }
        });

    }

    private void modifyDilaogStyle(int style) {
        // LOADING only applies when coming from another state. It shows a loading text, disables
        // confirm and animates.
        if (currentStatus != STATUS_LOADING && style == STATUS_LOADING) {
            surplusmoney_tv.setText("钱包余额获取中...");
            confimBtn.setEnabled(false);
            surplusmoney_tv.startAnimation(Util.getCommonScaleIn());
        } else if (style == STATUS_SUCCESS) {
            if (currentStatus != STATUS_SUCCESS) {
                surplusmoney_tv.setText("钱包余额:"
                        + Util.showYuanCashByFen(walletInfo.getAmount()));
                surplusmoney_tv.startAnimation(Util.getCommonScaleIn());
            }

            if (money_tv.getMoney() > 0) {
                confimBtn.setEnabled(true);
            } else {
                confimBtn.setEnabled(false);
            }
            payByOthersBol = false;
        }
        // FAIL and CANOT both disable confirm and set payByOthersBol, which blocks comfimDashang
        // until a later SUCCESS clears it.
        if (currentStatus != STATUS_FAIL && style == STATUS_FAIL) {
            surplusmoney_tv.setText("钱包余额获取失败");
            confimBtn.setEnabled(false);
            payByOthersBol = true;
            surplusmoney_tv.startAnimation(Util.getCommonScaleIn());
        }
        if (currentStatus != STATUS_CANOT && style == STATUS_CANOT) {
            surplusmoney_tv.setText("钱包余额不足");
            confimBtn.setEnabled(false);
            payByOthersBol = true;
            surplusmoney_tv.startAnimation(Util.getCommonScaleIn());
        }
        // Always recorded, so the next call can tell whether the state actually changed.
        currentStatus = style;
    }

    /**
     * 初始化打赏成功对话框
     */
    private void initSuccessDialog() {
        View dialogView =
                LayoutInflater.from(PetFriendDetailActivity.this).inflate(
                        R.layout.dashang_success_popupwindow, null);
        toName = (TextView) dialogView.findViewById(R.id.name);
        toPrice = (TextView) dialogView.findViewById(R.id.price);

        fromimage = (ImageView) dialogView.findViewById(R.id.fromimage);
        toimage = (ImageView) dialogView.findViewById(R.id.toimage);

        dialogView.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_success.dismiss();
            }
        });
        dialogView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient name falls back to the terminal id when the nickname is empty, the
                // same rule showSuccessDialog uses.
                String content =
                        ShareTextUtil.getShareContent(10, priceString,
                                TextUtils.isEmpty(vo.getNickName()) ? vo.getTerminalId() : vo.getNickName());
                String urlLink = "http://www.petapp.example/";
                Util.showShare(PetFriendDetailActivity.this, content, null, urlLink);
            }
        });
        dialog_success = new Dialog(PetFriendDetailActivity.this, R.style.loadingdialogHalfTranslucent);
        dialog_success.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog_success.getWindow().getAttributes();
        lp.width = Util.getPopupMargin(PetFriendDetailActivity.this);
        dialog_success.getWindow().setAttributes(lp);
        dialog_success.setCancelable(true);
        dialog_success.setCanceledOnTouchOutside(false);

    }

    private void initPayPwdErrorDialog() {
        View dialogView =
                LayoutInflater.from(PetFriendDetailActivity.this).inflate(
                        R.layout.paypwderror_popupwindow, null);
        final Button retryBtn = (Button) dialogView.findViewById(R.id.retry_btn);
        Button forgotBtn = (Button) dialogView.findViewById(R.id.forgot_btn);
        // Retry dismisses this dialog and then runs the confirm checks again with the amount still
        // in the reward dialog.
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_paypwderror.dismiss();
                comfimDashang();
            }
        });

        forgotBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(PetFriendDetailActivity.this, ForgotPayPasswordActivity.class);
                startActivity(intent);
                dialog_paypwderror.dismiss();
            }
        });
        dialog_paypwderror = new Dialog(PetFriendDetailActivity.this, R.style.loadingdialogHalfTranslucent);
        dialog_paypwderror.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog_paypwderror.getWindow().getAttributes();
        lp.width = Util.getPopupMargin(PetFriendDetailActivity.this);
        dialog_paypwderror.getWindow().setAttributes(lp);
        dialog_paypwderror.setCancelable(true);
        dialog_paypwderror.setCanceledOnTouchOutside(true);
    }

    private void setPetInfo(List<PetInfo> petInfolist) {
        // A null list hides the grid. Otherwise the shared list is cleared and refilled in place,
        // because the adapter holds this same list instance and notifyDataSetChanged would not see
        // a replaced one.
        if (petInfolist == null || petInfolist.size() < 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.petInfolist.clear();
        this.petInfolist.addAll(petInfolist);
        // The grid is sized to the screen width and 80dp high each time data arrives.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.getWidth(this), Util.dip2px(this, 80));
        mRecyclerView.setLayoutParams(layoutParams);
        petRecyleListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取钱包余额
     */
    private void requestWallet() {
        // The response comes back through onSuccess or onException under TASK_ID_WALLET.
        LoginProvider.getInstance().requestWallet(TASK_ID_WALLET, this);
    }

    @SuppressLint("NewApi")
    private void requestHeaderDetails() {
        if (-1 == actionType) {
            showInfoProgressDialog();
        }
        final InputUserDetailVo input = new InputUserDetailVo();
        input.setUserId(petFriendUserId);
        // Cancels the previous header request before starting a new one, for example on a
        // pull-to-refresh.
        if (headerTask != null) {
            headerTask.cancel(true);
        }
        headerTask = new HttpTask(this, GETHEADER_ID, this);
        // Before Honeycomb, execute already ran tasks in parallel. Later versions run execute
        // serially, so the thread-pool executor lets the header and list requests run at the same
        // time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            headerTask.execute(Constants.GET_USER_DETAIL, input.toString());
        } else {
            headerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Constants.GET_USER_DETAIL, input.toString());
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void requestServiceList(int pageIndex, int actionType) {
        // Only a first-page load with actionType -1 (the initial load from init) shows the
        // progress dialog; page 1 also refreshes the header.
        if (pageIndex == 1 && -1 == actionType) {
            showInfoProgressDialog();
        }
        if (pageIndex == 1) {
            requestHeaderDetails();
        }
        this.actionType = actionType;
        InputBlogsByUserVo input = new InputBlogsByUserVo();
        // Begin is a 1-based item index: with a page size of 10, page 3 asks for 10 items starting
        // at item 21.
        input.setBegin((pageIndex - 1) * PAGE_SIZE + 1);
        input.setUserId(petFriendUserId);
        input.setCount(PAGE_SIZE);
        // Any list request still running is cancelled before the new page is requested.
        if (task != null) {
            task.cancel(true);
        }
        task = new HttpTask(this, GETBLOGLIST_ID, this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute(Constants.GETBOLGSBYUSER, input.toString());
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Constants.GETBOLGSBYUSER, input.toString());
        }
    }

    private HttpTask followTask;
    private HttpTask unFollowTask;

    private void requestFollow() {
        // The button stays disabled until setFollow or onException re-enables it, which prevents
        // double submits.
        tv_guanzhu.setEnabled(false);
        InputFollowVo input = new InputFollowVo();
        input.setTargetUserId(petFriendUserId);
        if (followTask != null) {
            followTask.cancel(true);
        }
        followTask = new HttpTask(this, FOLLOW_ID, this);
        // Unlike the header and list requests, follow and unfollow use execute, which runs
        // serially on newer Android versions.
        followTask.execute(Constants.FOLLOW, input.toString());
    }

    private void requestUnFollow() {
        // Same pattern as requestFollow, with its own task and task id, so setUnFollow handles the
        // result.
        tv_guanzhu.setEnabled(false);
        InputFollowVo input = new InputFollowVo();
        input.setTargetUserId(petFriendUserId);
        if (unFollowTask != null) {
            unFollowTask.cancel(true);
        }
        unFollowTask = new HttpTask(this, UNFOLLOW_ID, this);
        unFollowTask.execute(Constants.UNFOLLOW, input.toString());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ID", petFriendUserId);
        // Hands the user id and the current follow tag back to the caller, so a list it came from
        // can reflect a follow change made here.
        intent.putExtra("ISFOLLOW", (Integer) tv_guanzhu.getTag());
        setResult(RESULT_FAN, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            // Only the reward dialog's confirm button reaches this case; the success dialog's
            // button of the same id has its own listener.
            case R.id.yes_btn:
                comfimDashang();
                break;
            case R.id.tv_guanzhu:
                if (PetApplication.isLogon) {
                    // A FOLLOW tag means the user is already followed, so the click sends an
                    // unfollow. Logged-out users are sent to login instead.
                    if ((Integer) tv_guanzhu.getTag() == FOLLOW) {
                        requestUnFollow();
                    } else {
                        requestFollow();
                    }
                } else {
                    doLogin();
                }
                break;
            case R.id.dashang_iv:
                if (PetApplication.isLogon) {
                    // Clears the old balance, starts the wallet request and puts the dialog into
                    // LOADING before showing it, so confirm stays disabled until the balance
                    // arrives.
                    walletInfo = null;
                    requestWallet();
                    modifyDilaogStyle(STATUS_LOADING);
                    dialog_dashang.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Asks for the soft keyboard once the window is visible, so the amount
                            // can be typed right away.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(money_tv, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                    dialog_dashang.show();
                } else {
                    doLogin();
                }
                break;
            default:
                break;
        }
    }

    private void comfimDashang() {
        // Checks run in order: a zero amount or no network shows a toast. An unknown or
        // insufficient balance leaves the dialog as it is. Only then does payment start.
        if (money_tv.getMoney() == 0) {
            showToast("请输入打赏金额");
        } else if (!Util.isNetworkAvailable(getApplicationContext())) {
            showToast("无网络连接,请您链接网络");
        } else if (walletInfo == null || payByOthersBol) {
        } else if (Util.compare(Double.valueOf(money_tv.getMoney()),
                Double.valueOf(Util.parseFenToYuan(walletInfo.getAmount()))) == 1) {

        } else {
            // With a payment password set, the amount and recipient go to the payment screen and
            // its result returns under REQUESTID_DASHANG. Without one, the user is sent to the
            // password screen and the reward dialog stays open.
            if (Util.getUser().isPayPwdState()) {
                priceString = String.valueOf(money_tv.getMoney());
                Intent intent = new Intent(PetFriendDetailActivity.this, DashangByRedBagsActivity.class);
                intent.putExtra("payAmount", money_tv.getMoney());
                intent.putExtra("userId", petFriendUserId);
                startActivityForResult(intent, REQUESTID_DASHANG);
                dialog_dashang.dismiss();
            } else {
                Intent intent = new Intent(PetFriendDetailActivity.this, ForgotPayPasswordActivity.class);
                startActivity(intent);

            }// 支付
        }
    }

    @Override
    public void onSuccess(int taskId, String data) {
        // Each response is routed by the task id it was started with; unknown ids are ignored.
        if (taskId == GETBLOGLIST_ID) {
            setListData(data);
        } else if (taskId == GETHEADER_ID) {
            setHeaderData(data);
        } else if (taskId == FOLLOW_ID) {
            setFollow(data);
        } else if (taskId == UNFOLLOW_ID) {
            setUnFollow(data);
        } else if (taskId == TASK_ID_WALLET) {
            setWalletAmount(data);
        }
    }

    /**
     * 设置钱包金额信息
     */
    private void setWalletAmount(String data) {
        OutputBaseEntityVo<AccountInfoVo> walletInfoVo =
                JSON.parseObject(data, new TypeReference<OutputBaseEntityVo<AccountInfoVo>>() {
                });
        String flag = walletInfoVo.getFlag();
        String msg = walletInfoVo.getMsg();
        // walletInfo is assigned before switching to SUCCESS, because that state reads the balance
        // from it; any other flag switches the dialog to FAIL.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            walletInfo = walletInfoVo.getObj();
            modifyDilaogStyle(STATUS_SUCCESS);
        } else {
            modifyDilaogStyle(STATUS_FAIL);
        }
    }

    private void setFollow(String data) {
        // Re-enabled before parsing, so the button becomes usable again whether or not the server
        // accepted the request.
        tv_guanzhu.setEnabled(true);
        OutputBaseVo follow = JSON.parseObject(data, OutputBaseVo.class);
        String flag = follow.getFlag();

        // Only a success flag flips the background and tag to the followed state; on failure the
        // state is unchanged and the server message is shown.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_cancle);
            tv_guanzhu.setTag(FOLLOW);
        } else {
            String msg = follow.getMsg();
            showToast(msg);
        }
    }

    private void setUnFollow(String data) {
        tv_guanzhu.setEnabled(true);
        OutputBaseVo follow = JSON.parseObject(data, OutputBaseVo.class);
        String flag = follow.getFlag();
        // Mirror of setFollow: success switches to the not-followed state, and failure keeps the
        // current state.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            tv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
            tv_guanzhu.setTag(UNFOLLOW);
        } else {
            String msg = follow.getMsg();
            showToast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTID_DASHANG:
                // Only a RESULT_OK from the payment screen shows the success dialog; a cancelled
                // payment just returns to this page.
                if (resultCode == RESULT_OK) {
                    showSuccessDialog();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private void showSuccessDialog() {
        // The dialog is filled only once the header response exists: priceString plus the yuan
        // unit, the current user's avatar as sender and this profile's avatar as recipient.
        dialog_success.show();
        if (vo != null) {
            toName.setText(TextUtils.isEmpty(vo.getNickName()) ? vo.getTerminalId() : vo.getNickName());
            toPrice.setText(priceString + "元");
            fb.displayWithRound(fromimage, Util.getUser().getAvatar(), R.drawable.noavatar_big);
            fb.displayWithRound(toimage, vo.getImg(), R.drawable.noavatar_big);
        }
    }

    @Override
    public void onException(int taskId) {
        super.onException(taskId);
        // Only a failed wallet request changes the reward dialog. A failed follow or unfollow
        // request re-enables the follow button. Other failures are left to the parent class.
        if (taskId == TASK_ID_WALLET) {
            // FAIL also sets payByOthersBol, so confirming stays blocked until the reward icon is
            // tapped again and a later balance check succeeds.
            modifyDilaogStyle(STATUS_FAIL);
        } else if (taskId == FOLLOW_ID || taskId == UNFOLLOW_ID) {
            tv_guanzhu.setEnabled(true);
        }
    }

}

/*
 * Builds a product block: a titled header, a "more" link, and one content row holding a left item
 * and two stacked right items, all filled from one IBuyGoodsLeftOneModel. getGoodsView inflates
 * and wires this view tree on its first call and caches it, so later calls return the same view.
 * Each item's labels, image and container share one click listener. The listener picks the item by
 * view id and hands that item's event id and item id to HandlerEventActivity. The "more" link
 * opens MallActivity instead.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.MallActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.IBuyGoodsLeftOneModel;
import com.lordanix.pet.model.IBuyGoodsModel;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IBuyGoodsView {

    private final String LOG_TAG = "IBuyGoodsView";
    private Context ctx;
    private View mCurView;
    /**
     * Read when the view is built and read again on every click, so the click handler uses the
     * model's event ids and item ids as they are at click time.
     */
    private IBuyGoodsLeftOneModel goodsModel;
    private List<IBuyGoodsModel> list;
    private FinalBitmap mFb;
    private String title;
    /**
     * Sent to MallActivity as the string extra "type" when "more" is tapped.
     */
    private int type;

    public IBuyGoodsView(Context ctx, IBuyGoodsLeftOneModel goodsModel, String title,
            int type) {
        this.ctx = ctx;
        this.goodsModel = goodsModel;
        this.title = title;
        // Each instance creates its own FinalBitmap loader, which setImg uses for all three item
        // images.
        this.mFb = FinalBitmap.create(ctx);
        this.type = type;
    }

    /**
     * Builds the view only on the first call and returns that same object afterwards, so it can
     * have only one parent at a time, as with any Android view.
     */
    public View getGoodsView() {
        if (mCurView == null)
            initView();
        return mCurView;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with a null parent, so the XML root's layout params are not applied; the
        // container that receives this view supplies them.
        mCurView = inflater.inflate(R.layout.i_buy_goods_view, null);
        LinearLayout ll = (LinearLayout) mCurView.findViewById(R.id.view_content);
        TextView name = (TextView) mCurView.findViewById(R.id.view_name);
        TextView moreLbl = (TextView) mCurView.findViewById(R.id.more);
        // A null or empty title hides the header with GONE, so it takes no space; otherwise the
        // header is shown with the text.
        if (Util.isNotEmpty(title)) {
            name.setVisibility(View.VISIBLE);
            name.setText(title);
        }
        else {
            name.setVisibility(View.GONE);
        }
        // The three-item row is inflated on its own and added to view_content only at the end,
        // after its height has been set.
        View contentView = inflater.inflate(R.layout.i_buy_goods_type_left_one_right_two_view,
                null);
        { // 左侧信息
            TextView leftNameLbl = (TextView) contentView.findViewById(R.id.left_name_lbl);
            TextView leftDescLbl = (TextView) contentView.findViewById(R.id.left_desc_lbl);
            TextView leftPriceLbl = (TextView) contentView.findViewById(R.id.left_price_lbl);
            ImageView leftImg = (ImageView) contentView.findViewById(R.id.left_img);

            leftNameLbl.setText(goodsModel.getLeftName());
            leftDescLbl.setText(goodsModel.getLeftDesc());
            leftPriceLbl.setText(goodsModel.getLeftPrice());
            setImg(leftImg, goodsModel.getLeftImg());

            // The container and each of its children get the same listener; the switch in that
            // listener maps all five of these ids to the left item.
            leftNameLbl.setOnClickListener(click);
            leftDescLbl.setOnClickListener(click);
            leftPriceLbl.setOnClickListener(click);
            leftImg.setOnClickListener(click);
            contentView.findViewById(R.id.left_layout).setOnClickListener(click);
        }
        { // 右侧第一条信息
            TextView rightTopNameLbl = (TextView) contentView.findViewById(R.id.right_top_name);
            TextView rightTopDescLbl = (TextView) contentView.findViewById(R.id.right_top_desc);
            TextView rightTopPriceLbl = (TextView) contentView.findViewById(R.id.right_top_price);
            ImageView rightTopImg = (ImageView) contentView.findViewById(R.id.right_top_img);

            rightTopNameLbl.setText(goodsModel.getRightTopName());
            rightTopDescLbl.setText(goodsModel.getRightTopDesc());
            rightTopPriceLbl.setText(goodsModel.getRightTopPrice());
            setImg(rightTopImg, goodsModel.getRightTopImg());

            rightTopNameLbl.setOnClickListener(click);
            rightTopDescLbl.setOnClickListener(click);
            rightTopPriceLbl.setOnClickListener(click);
            rightTopImg.setOnClickListener(click);
            contentView.findViewById(R.id.right_top_layout).setOnClickListener(click);
        }
        { // 右侧第二条信息
            TextView rightBottomNameLbl = (TextView) contentView
                    .findViewById(R.id.right_bottom_name);
            TextView rightBottomDescLbl = (TextView) contentView
                    .findViewById(R.id.right_bottom_desc);
            TextView rightBottomPriceLbl = (TextView) contentView
                    .findViewById(R.id.right_bottom_price);
            ImageView rightBottomImg = (ImageView) contentView.findViewById(R.id.right_bottom_img);

            rightBottomNameLbl.setText(goodsModel.getRightBottomName());
            rightBottomDescLbl.setText(goodsModel.getRightBottomDesc());
            rightBottomPriceLbl.setText(goodsModel.getRightBottomPrice());
            setImg(rightBottomImg, goodsModel.getRightBottomImg());

            rightBottomNameLbl.setOnClickListener(click);
            rightBottomDescLbl.setOnClickListener(click);
            rightBottomPriceLbl.setOnClickListener(click);
            rightBottomImg.setOnClickListener(click);
            contentView.findViewById(R.id.right_bottom_layout).setOnClickListener(click);
        }
        // The row height is 180 passed through Util.dip2px, and the params use the LinearLayout
        // type to match the view_content parent it is added to.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(ctx, 180.0F));
        contentView.setLayoutParams(lp);
        
        moreLbl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ctx, MallActivity.class);
                // Both extras are strings: type is converted with String.valueOf, so 3 becomes
                // "3", and filterId is always "2".
                intent.putExtra("type", String.valueOf(type));
                intent.putExtra("filterId", "2");
                ctx.startActivity(intent);
            }
        });
        ll.addView(contentView);
    }

    /**
     * Gives the view, the URL and the item_default_image resource to FinalBitmap, which loads the
     * picture into the view.
     */
    private void setImg(ImageView img, String urlPath) {
        mFb.display(img, urlPath, R.drawable.item_default_image);

    }

    /**
     * Initialized along with the fields, before the constructor body runs, so it already exists
     * when initView attaches it.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each group of five ids selects one item; a view whose id is not listed does nothing.
            switch (v.getId()) {
            case R.id.left_layout:
            case R.id.left_name_lbl:
            case R.id.left_desc_lbl:
            case R.id.left_price_lbl:
            case R.id.left_img:
                // 左侧信息
                LogUtil.e(LOG_TAG, goodsModel.getLeftEventId());
                if (Util.isNotEmpty(goodsModel.getLeftEventId())) {
                    // The event id must be a decimal integer string, for example "12" becomes 12;
                    // any other text makes parseInt throw NumberFormatException. The item id is
                    // passed on as it is.
                    HandlerEventActivity.handlerEvent(ctx,
                            Integer.parseInt(goodsModel.getLeftEventId()), goodsModel.getLeftId());
                }
                break;
            case R.id.right_top_layout:
            case R.id.right_top_name:
            case R.id.right_top_desc:
            case R.id.right_top_price:
            case R.id.right_top_img:
                // 右侧第一条信息
                LogUtil.e(LOG_TAG, goodsModel.getRightTopEventId());
                if (Util.isNotEmpty(goodsModel.getRightTopEventId())) {
                    HandlerEventActivity.handlerEvent(ctx,
                            Integer.parseInt(goodsModel.getRightTopEventId()),
                            goodsModel.getRightTopId());
                }
                break;
            case R.id.right_bottom_layout:
            case R.id.right_bottom_name:
            case R.id.right_bottom_desc:
            case R.id.right_bottom_price:
            case R.id.right_bottom_img:
                // 右侧第二条信息
                LogUtil.e(LOG_TAG, goodsModel.getRightBottomEventId());
                if (Util.isNotEmpty(goodsModel.getRightBottomEventId())) {
                    HandlerEventActivity.handlerEvent(ctx,
                            Integer.parseInt(goodsModel.getRightBottomEventId()),
                            goodsModel.getRightBottomId());
                }
                break;
            }
        }
    };
}

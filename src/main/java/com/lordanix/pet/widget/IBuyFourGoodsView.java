/*
 * Builds a titled block of four goods, two on the left and two on the right, filled from the fixed
 * fields of one IBuyFourGoodsModel. getGoodsView inflates the frame once, caches it in mCurView
 * and fills in the title, the four cells and a "more" link; later calls return the cached view.
 * Every cell's name, price, image and enclosing layout share the one listener in the click field,
 * which maps the tapped view's id back to its cell and passes that cell's event id and goods id to
 * HandlerEventActivity.handlerEvent. The "more" link opens MallActivity filtered by the type given
 * to the constructor.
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
import com.lordanix.pet.model.IBuyFourGoodsModel;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalBitmap;

public class IBuyFourGoodsView {
    private final String LOG_TAG = "IBuyFourGoodsView";
    private Context ctx;
    private View mCurView;
    private FinalBitmap mFb;
    private IBuyFourGoodsModel goodsModel;
    private String title;
    /**
     * Sent as the "type" extra, converted to a string, when the more link is tapped.
     */
    private int type;

    public IBuyFourGoodsView(Context context, IBuyFourGoodsModel model, String nameT, int typeT) {
        this.ctx = context;
        this.goodsModel = model;
        this.title = nameT;
        this.mFb = FinalBitmap.create(ctx);
        this.type = typeT;
    }

    public View getGoodsView() {
        if (mCurView == null) {
            initView();
        }
        return mCurView;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        mCurView = inflater.inflate(R.layout.i_buy_goods_view, null);
        LinearLayout ll = (LinearLayout) mCurView.findViewById(R.id.view_content);
        TextView name = (TextView) mCurView.findViewById(R.id.view_name);
        TextView moreLbl = (TextView) mCurView.findViewById(R.id.more);
        // An empty title hides the label with GONE, so it takes no space.
        if (Util.isNotEmpty(title)) {
            name.setVisibility(View.VISIBLE);
            name.setText(title);
        } else {
            name.setVisibility(View.GONE);
        }
        View contentView = inflater.inflate(R.layout.i_buy_goods_type_left_two_right_two_view, null);
        TextView leftTopNameLbl = (TextView) contentView.findViewById(R.id.left_top_name);
        TextView leftTopPriceLbl = (TextView) contentView.findViewById(R.id.left_top_price);
        ImageView leftTopImg = (ImageView) contentView.findViewById(R.id.left_top_img);

        // One LayoutParams object, taken from the top-left image, is sized here and then set on
        // all four images, so every image gets the same size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTopImg.getLayoutParams();
        // Half the screen width less 20 px, with height three quarters of the width: a 720 px
        // screen gives 340 by 255.
        params.width = (Util.getWidth(ctx) / 2 - 20);
        params.height = params.width * 3 / 4;

        leftTopNameLbl.setText(goodsModel.getLEFT_TOP_NAME());
        leftTopPriceLbl.setText(goodsModel.getLEFT_TOP_PRICE());
        leftTopImg.setLayoutParams(params);
        setImg(leftTopImg, goodsModel.getLEFT_TOP_IMG());

        // Name, price, image and the cell's layout all go to the shared listener, so a tap
        // anywhere in the cell acts the same.
        leftTopNameLbl.setOnClickListener(click);
        leftTopPriceLbl.setOnClickListener(click);
        leftTopImg.setOnClickListener(click);
        contentView.findViewById(R.id.left_top_layout).setOnClickListener(click);
        

        TextView leftBottomNameLbl = (TextView) contentView.findViewById(R.id.left_bottom_name);
        TextView leftBottomPriceLbl = (TextView) contentView.findViewById(R.id.left_bottom_price);
        ImageView leftBottomImg = (ImageView) contentView.findViewById(R.id.left_bottom_img);

        leftBottomNameLbl.setText(goodsModel.getLEFT_BOTTOM_NAME());
        leftBottomPriceLbl.setText(goodsModel.getLEFT_BOTTOM_PRICE());
        leftBottomImg.setLayoutParams(params);
        setImg(leftBottomImg, goodsModel.getLEFT_BOTTOM_IMG());
        
        leftBottomNameLbl.setOnClickListener(click);
        leftBottomPriceLbl.setOnClickListener(click);
        leftBottomImg.setOnClickListener(click);
        contentView.findViewById(R.id.left_bottom_layout).setOnClickListener(click);


        TextView rightTopNameLbl = (TextView) contentView.findViewById(R.id.right_top_name);
        TextView rightTopPriceLbl = (TextView) contentView.findViewById(R.id.right_top_price);
        ImageView rightTopImg = (ImageView) contentView.findViewById(R.id.right_top_img);

        rightTopNameLbl.setText(goodsModel.getRIGHT_TOP_NAME());
        rightTopPriceLbl.setText(goodsModel.getRIGHT_TOP_PRICE());
        rightTopImg.setLayoutParams(params);
        setImg(rightTopImg, goodsModel.getRIGHT_TOP_IMG());
        
        rightTopNameLbl.setOnClickListener(click);
        rightTopPriceLbl.setOnClickListener(click);
        rightTopImg.setOnClickListener(click);
        contentView.findViewById(R.id.right_top_layout).setOnClickListener(click);

        TextView rightBottomNameLbl = (TextView) contentView.findViewById(R.id.right_bottom_name);
        TextView rightBottomPriceLbl = (TextView) contentView.findViewById(R.id.right_bottom_price);
        ImageView rightBottomImg = (ImageView) contentView.findViewById(R.id.right_bottom_img);

        rightBottomNameLbl.setText(goodsModel.getRIGHT_BOTTOM_NAME());
        rightBottomPriceLbl.setText(goodsModel.getRIGHT_BOTTOM_PRICE());
        rightBottomImg.setLayoutParams(params);
        setImg(rightBottomImg, goodsModel.getRIGHT_BOTTOM_IMG());
        
        rightBottomNameLbl.setOnClickListener(click);
        rightBottomPriceLbl.setOnClickListener(click);
        rightBottomImg.setOnClickListener(click);
        contentView.findViewById(R.id.right_bottom_layout).setOnClickListener(click);

        // Both extras are strings: the constructor's type through String.valueOf and a fixed
        // filterId of "2".
        moreLbl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(); 
                intent.setClass(ctx, MallActivity.class); 
                intent.putExtra("type", String.valueOf(type)); 
                intent.putExtra("filterId", "2");
                ctx.startActivity(intent); 
            }
        });
        // The filled four-cell content becomes the one child appended to view_content.
        ll.addView(contentView);
    }

    private void setImg(ImageView img, String url) {
        // Goods cells use item_default_image as the default image.
        mFb.display(img, url, R.drawable.item_default_image);
    }
    
    /**
     * Set as a field, so it exists before initView attaches it; it reads goodsModel when tapped,
     * so each tap uses the model's event ids at that moment.
     */
    View.OnClickListener click = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Ids are grouped by cell; an id outside these groups, or a cell whose event id is
            // empty, leads to no action.
            switch(v.getId()){
                case R.id.right_top_layout:
                case R.id.right_top_name:
                case R.id.right_top_desc:
                case R.id.right_top_price:
                case R.id.right_top_img:
                    if(Util.isNotEmpty(goodsModel.getRIGHT_TOP_EVENT_ID())){
                        // The cell's event id string is parsed as an int and the cell's goods id
                        // is passed as the argument.
                        HandlerEventActivity.handlerEvent(ctx, Integer.parseInt(goodsModel.getRIGHT_TOP_EVENT_ID()), goodsModel.getRIGHT_TOP_ID());
                    }
                    break;
                case R.id.right_bottom_layout:
                case R.id.right_bottom_name:
                case R.id.right_bottom_desc:
                case R.id.right_bottom_price:
                case R.id.right_bottom_img:
                    if(Util.isNotEmpty(goodsModel.getRIGHT_BOTTOM_EVENT_ID())){
                        HandlerEventActivity.handlerEvent(ctx, Integer.parseInt(goodsModel.getRIGHT_BOTTOM_EVENT_ID()), goodsModel.getRIGHT_BOTTOM_ID());
                    }
                    break;
                case R.id.left_top_layout:
                case R.id.left_top_img:
                case R.id.left_top_name:
                case R.id.left_top_price:
                    if(Util.isNotEmpty(goodsModel.getLEFT_TOP_EVENT_ID())){
                        HandlerEventActivity.handlerEvent(ctx, Integer.parseInt(goodsModel.getLEFT_TOP_EVENT_ID()), goodsModel.getLEFT_TOP_ID());
                    }
                    break;
                case R.id.left_bottom_layout:
                case R.id.left_bottom_img:
                case R.id.left_bottom_name:
                case R.id.left_bottom_price:
                    if(Util.isNotEmpty(goodsModel.getLEFT_BOTTOM_EVENT_ID())){
                        HandlerEventActivity.handlerEvent(ctx, Integer.parseInt(goodsModel.getLEFT_BOTTOM_EVENT_ID()), goodsModel.getLEFT_BOTTOM_ID());
                    }
                    break;
            }
        }
    };
}

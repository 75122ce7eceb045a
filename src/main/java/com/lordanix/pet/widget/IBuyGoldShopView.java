/*
 * Builds a titled list of shops from IBuyGoldShopModel entries, each row showing an image, a name,
 * an address and a distance text. The view is inflated and filled once on the first
 * getGoldShopView call and reused after that. A "more" link opens ServiceActivity, and tapping a
 * shop row passes its event id and shop id to HandlerEventActivity.handlerEvent.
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
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceActivity;
import com.lordanix.pet.model.IBuyGoldShopModel;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IBuyGoldShopView {
    private final String LOG_TAG = "IBuyGoldShopView";
    private Context ctx;
    private View mCurView;
    private FinalBitmap mFb;
    private List<IBuyGoldShopModel> list;
    private String title;

    public IBuyGoldShopView(Context context, List<IBuyGoldShopModel> list, String name) {
        this.ctx = context;
        this.list = list;
        this.title = name;
        this.mFb = FinalBitmap.create(ctx);
    }

    public View getGoldShopView() {
        if (mCurView == null) {
            initView();
        }
        return mCurView;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        mCurView = inflater.inflate(R.layout.i_buy_gold_shop_view, null);
        TextView nameLbl = (TextView) mCurView.findViewById(R.id.title);
        TextView moreLbl = (TextView) mCurView.findViewById(R.id.more);
        LinearLayout ll = (LinearLayout) mCurView.findViewById(R.id.container);
        // With no title the label is hidden with GONE.
        if (Util.isNotEmpty(title)) {
            nameLbl.setVisibility(View.VISIBLE);
            nameLbl.setText(title);
        } else {
            nameLbl.setVisibility(View.GONE);
        }
        moreLbl.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(); 
				intent.setClass(ctx, ServiceActivity.class); 
				// The position extra is put as the int 1.
				intent.putExtra("position", 1);  
				ctx.startActivity(intent); 
			}
		});
        for (int i = 0; i < list.size(); i++) {
            View itemView = inflater.inflate(R.layout.i_buy_gold_shop_item, null);
            ImageView img = (ImageView) itemView.findViewById(R.id.img);
            TextView shopName = (TextView) itemView.findViewById(R.id.shop_name);
            TextView shopAddress = (TextView) itemView.findViewById(R.id.shop_address);
            TextView shopDistance = (TextView) itemView.findViewById(R.id.distance);
            // Declared final so this row's click listener captures this shop's model.
            final IBuyGoldShopModel model = list.get(i);

            setImg(img, model.getImg());
            shopName.setText(model.getName());
            shopAddress.setText(model.getAddress());
            shopDistance.setText(model.getDistance());
            // A View can have only one parent, so each row builds its own 1 dp divider in
            // view_color.
            View divder = new View(ctx);
            divder.setBackgroundColor(ctx.getResources().getColor(R.color.view_color));
            LinearLayout.LayoutParams divderLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(ctx, 1));
            divder.setLayoutParams(divderLp);

            if (i < list.size()) {
                ll.addView(divder);
            }
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   // Clicks on shops without an event id are ignored.
                   if (Util.isNotEmpty(model.getEventId())) {
                       HandlerEventActivity.handlerEvent(ctx,Integer.parseInt(model.getEventId()), model.getId());
                   }
                }
            });
            // The divider was added to the container before the row, so it sits above the shop.
            ll.addView(itemView);
        }
    }

    private void setImg(ImageView img, String url) {
        // Shop rows use shop_default_image as the default image.
        mFb.display(img, url, R.drawable.shop_default_image);
    }
}

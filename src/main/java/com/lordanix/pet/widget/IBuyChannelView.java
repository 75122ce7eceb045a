/*
 * Builds a channel menu from a list of channel models: each model becomes an inflated item placed
 * into horizontal rows of four columns, and an item takes as many columns as its parsed type says.
 * The view is built on the first getChannelView call and cached in mCurView, so later calls return
 * the same view and do not reflect later changes to the list. Tapping an item passes its event id,
 * its id and the pet type to HandlerEventActivity.handlerEvent.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.IBuyChannelModel;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IBuyChannelView {
    @SuppressWarnings("unused")
    private final String TAG_LOG = "IBuyChannelView";
    private Context ctx;
    private View mCurView;
    private FinalBitmap mFb;
    private List<IBuyChannelModel> list;
    /**
     * Sent as the second click argument; it stays 0 when the two-argument constructor is used.
     */
    private int petType ;

    public IBuyChannelView(Context context, List<IBuyChannelModel> listT) {
        this.ctx = context;
        this.list = listT;
        this.mFb = FinalBitmap.create(ctx);
    }

    public IBuyChannelView(Context context, List<IBuyChannelModel> listT, int petType) {
        this.ctx = context;
        this.list = listT;
        this.mFb = FinalBitmap.create(ctx);
        this.petType = petType;
    }

    public View getChannelView() {
        if (mCurView == null) {
            initView();
        }
        return mCurView;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        mCurView = inflater.inflate(R.layout.i_buy_channel_layout, null);
        LinearLayout ll = (LinearLayout) mCurView.findViewById(R.id.container);
        int count = 0;
        int position = 0;
        // One column is a quarter of the screen width; for example 1080 px gives 270 px, so a
        // type-2 item is 540 px wide.
        int itemWidth = Util.getWidth(ctx) / 4;
        // Rows are added until every item is placed; an empty list gives no rows.
        while (position < list.size()) {
            LinearLayout rowLayout = new LinearLayout(ctx);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    Util.dip2px(ctx, 60));
            lp.topMargin = Util.dip2px(ctx, 5);
            rowLayout.setLayoutParams(lp);
            // Each item spans "type" columns; a row is full once four columns are used.
            for (int i = position; i < list.size(); i++) {
                final IBuyChannelModel model = list.get(i);
                // A missing or non-numeric type falls back to one column.
                int type = 1;
                if (Util.isEmpty(model.getType())) {
                    type = 1;
                } else {
                    try {
                        type = Integer.parseInt(model.getType());
                    } catch (Exception e) {
                        type = 1;
                    }
                }
                
                
                // The check runs before the item is counted, so an item that does not fit the row is
                // not added here; position keeps it as the first item of the next row.
                if (count > 0 && count + type > 4) {
                    // Example: types 2, 1, 2 fill the first row to 3 columns; the third would make
                    // 5, so position becomes 2 and the next row starts with it. Because of the
                    // count > 0 test, an item wider than four columns is still placed alone on a
                    // fresh row.
                    position = i;
                    count = 0;
                    break;
                }
                count += type;
                View itemView = inflater.inflate(R.layout.i_buy_channel_item_view, null);

                LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(itemWidth * type, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lpItem);
                ImageView img = (ImageView) itemView.findViewById(R.id.img);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                setImg(img, model.getImgUrl());
                name.setText(model.getName());
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Items without an event id do nothing when tapped.
                        if(Util.isNotEmpty(model.getEventId())) {
                            String[] args = new String[] {model.getId(), String.valueOf(petType) };
                            HandlerEventActivity.handlerEvent(ctx, Integer.parseInt(model.getEventId()), args);
                        }
                    }
                });
                rowLayout.addView(itemView);
                // Advancing position on every placed item lets the while loop end once the last
                // item is placed without a break.
                position = i + 1;
            }
            ll.addView(rowLayout);
        }

    }

    private void setImg(ImageView img, String url) {
        // FinalBitmap loads the url into the image, with dog_default as the default image.
        mFb.display(img, url, R.drawable.dog_default);
    }

}

/*
 * Builds a titled goods section whose items are shown in a grid backed by an adapter over a list
 * of IBuyGoodsBean. getGoodsView inflates the frame once and caches it, sets the title, sets
 * GoodsAdapter and this object as the grid's item-click listener, and links "more" to MallActivity
 * filtered by type. The adapter fills each cell with name, price and image. The item-click handler
 * reads the same list position to pass the bean's event id and id to
 * HandlerEventActivity.handlerEvent.
 */
package com.lordanix.pet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.MallActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.IBuyGoodsBean;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IBuyGoodView implements AdapterView.OnItemClickListener {
    private Context ctx;
    private View mCurView;
    private FinalBitmap mFb;
    /**
     * Both the adapter and onItemClick index this list by position, so a clicked cell maps to the
     * bean it shows; the reference is held as given.
     */
    private List<IBuyGoodsBean> dataList;
    private String title;
    private int  type;
    private InScrollGridView gridView;
    
    public IBuyGoodView(Context context, List<IBuyGoodsBean> dataList, String nameT, int typeT) {
        this.ctx = context;
        this.dataList = dataList;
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
    
    @SuppressLint("InflateParams")
    private void initView() {
        mCurView = LayoutInflater.from(ctx).inflate(R.layout.i_buy_goods_view, null);
        TextView name = (TextView) mCurView.findViewById(R.id.view_name);
        TextView moreLbl = (TextView) mCurView.findViewById(R.id.more);
        // An empty title hides the label with GONE.
        if (Util.isNotEmpty(title)) {
            name.setVisibility(View.VISIBLE);
            name.setText(title);
        } else {
            name.setVisibility(View.GONE);
        }
        gridView = (InScrollGridView) mCurView.findViewById(R.id.gridview);
        gridView.setAdapter(new GoodsAdapter());
        // This object is the listener; onItemClick reads dataList at the clicked position.
        gridView.setOnItemClickListener(this);
        moreLbl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(); 
                intent.setClass(ctx, MallActivity.class); 
                // MallActivity gets the type as a string and a fixed filterId of "2".
                intent.putExtra("type", String.valueOf(type)); 
                intent.putExtra("filterId", "2");
                ctx.startActivity(intent); 
            }
        });
    }

    private void setImg(ImageView img, String url) {
        mFb.display(img, url, R.drawable.item_default_image);
    }

    class GoodsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int pos) {
            return dataList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position itself serves as the item id.
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated against the parent without being attached, and its views are
            // kept in a ViewHolder tag; recycled cells reuse that holder and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_goods,
                        parent, false);
                holder = new ViewHolder();
                holder.imgGoods = (ImageView) convertView.findViewById(R.id.img);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(dataList.get(position).getNAME());
            holder.tvPrice.setText(dataList.get(position).getPRICE());
            // Sizing is computed on every bind: width is half the screen less 20 px and height two
            // thirds of it, so 720 px gives 340 by 226 after integer division.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imgGoods
                    .getLayoutParams();
            params.width = (Util.getWidth(ctx) / 2 - 20);
            params.height = params.width * 2 / 3;
            holder.imgGoods.setLayoutParams(params);
            setImg(holder.imgGoods, dataList.get(position).getIMG());
            return convertView;
        }
        
    }
    
    /**
     * Holds one cell's looked-up views; stored as that cell's tag.
     */
    public class ViewHolder {
        public ImageView imgGoods;
        public TextView tvTitle;
        public TextView tvPrice;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Beans without an event id are ignored when tapped; otherwise the event id is parsed as
        // an int and the bean's id is passed with it.
        if (Util.isNotEmpty(dataList.get(pos).getEVENT_ID())) {
            HandlerEventActivity.handlerEvent(ctx,
                    Integer.parseInt(dataList.get(pos).getEVENT_ID()), dataList.get(pos).getID());
        }
    }
}

/*
 * Renders a blog post's comments, each with the author's name and gender icon, a location line,
 * the text, a round avatar and a friendly time. The location comes from CityDbAdapter, created on
 * the first bound row and opened again on each bind, which turns the comment's area code into
 * city, country or province names. Reply taps go to a single listener set through setListener,
 * while an avatar tap opens PetFriendDetailActivity for that comment's user. The reply section
 * embedded in each row is hidden on every bind.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.Comment;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.InScrollListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BlogDetailCommentAdapter extends BaseAdapter {
    private List<Comment> list;
    private Context context;
    private FinalBitmap mFb;
    /**
     * Holds the result of the latest area lookup; overwritten on each bind and read only within
     * the same getView call.
     */
    private OutputAddressListVo ad;
    private CityDbAdapter cityDbAdapter = null;
    /**
     * Shared by every row's reply button; rows bound before setListener is called get a null
     * listener until they are bound again.
     */
    private View.OnClickListener listener;
    private Handler handler;
    public BlogDetailCommentAdapter(List<Comment> listT, Context ctx){
        this.list   = listT;
        this.context= ctx;
        mFb     = FinalBitmap.create(context);
    }
    
    public BlogDetailCommentAdapter(List<Comment> listT, Context ctx,Handler handler){
        this.list   = listT;
        this.context= ctx;
        this.handler=handler;
        mFb     = FinalBitmap.create(context);
    }
    
    public View.OnClickListener getListener() {
        return listener;
    }
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class CommentHolder {
        private TextView    name;
        private TextView    city;
        private TextView    content;
        private ImageView   user_head;
        private TextView    time     ;
        private TextView    btn_reply;
        private LinearLayout   reply_lay;
        private InScrollListView reply_list;
    }  
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder   holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Final so the avatar click listener below can capture this comment.
        final Comment comment=list.get(position);
        if (convertView == null) {
        holder = new CommentHolder() ;
        convertView     = inflater.inflate(R.layout.blog_detail_comment_item, null);
        holder.name     = (TextView) convertView.findViewById(R.id.name);
        holder.city     = (TextView) convertView.findViewById(R.id.city);
        holder.content  = (TextView) convertView.findViewById(R.id.content);
        holder.user_head= (ImageView) convertView.findViewById(R.id.user_head);
        holder.time     = (TextView) convertView.findViewById(R.id.time);
        holder.btn_reply= (TextView) convertView.findViewById(R.id.btn_reply);
        holder.reply_lay= (LinearLayout) convertView.findViewById(R.id.reply_lay);
        holder.reply_list=(InScrollListView) convertView.findViewById(R.id.reply_list);
        convertView.setTag(holder);
        } else {
        holder = (CommentHolder) convertView.getTag();
        }

        // A null entry skips all binding for the row.
        if (comment != null) {
            if(Util.isEmpty(comment.getNickName())){
                // Without a nickname, the numeric user id is shown, turned into text by string
                // concatenation.
                holder.name.setText(""+comment.getUserId());
            }else{
                holder.name.setText(comment.getNickName());
            }
            // "1" shows the female icon, "2" the male icon, and anything else clears the right
            // drawable so a recycled row loses an earlier icon.
            if ("1".equals(comment.getSex())) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.female_logo), null);
            } else if ("2".equals(comment.getSex())){
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, context
                        .getResources().getDrawable(R.drawable.male_logo), null);
            }else{
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Created on first use and kept for the adapter's lifetime; open() is called before
            // every lookup.
            if (cityDbAdapter == null) {
                cityDbAdapter = new CityDbAdapter(context);
            }
            cityDbAdapter.open();
            if(!Util.isEmpty(comment.getAreaCode())){
                ad = cityDbAdapter.getOutputAddressListVo(comment.getAreaCode(), true);
                if (ad != null) {
                    holder.city.setVisibility(View.VISIBLE);
                    // Picks the label: a city and country, e.g. "X" and "Y", give "X Y"; a city
                    // alone gives the city; with no city the province is used, and with no
                    // province the text is empty while the line stays visible.
                    if (!Util.isEmpty(ad.getCityName())) {
                        if (!Util.isEmpty(ad.getCountryName())) {
                            holder.city.setText(ad.getCityName() + " " + ad.getCountryName());
                        } else {
                            holder.city.setText(ad.getCityName());
                        }
                    } else {
                        if (!Util.isEmpty(ad.getProvinceName())) {
                            holder.city.setText(ad.getProvinceName());
                        } else {
                            holder.city.setText("");
                        }
                    }
                } else {
                    // No match for the area code hides the line, as does an empty area code below.
                    holder.city.setVisibility(View.GONE);
                }
            }else{
                holder.city.setVisibility(View.GONE);
            }
            holder.content.setText(comment.getContent());
            
            // The default avatar is shown when the comment has no image URL.
            mFb.displayWithRound(holder.user_head,comment.getImg(),R.drawable.noavatar_big);
            holder.time.setText(comment.getFriendlyTime());
            // Set on every bind so recycled rows pick up the current listener.
            holder.btn_reply.setOnClickListener(listener);
            // The reply list is not filled here, so this section stays hidden for every row.
            holder.reply_lay.setVisibility(View.GONE);
            holder.user_head.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    // Opens the author's detail screen, passing the user id under the "userId"
                    // extra key.
                    Intent intent=new Intent(context,PetFriendDetailActivity.class);
                    intent.putExtra("userId", comment.getUserId());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    
}

/*
 * Binds OutputTopicVo entries to rows that show the topic name and a count of participants. The
 * text colour depends on whether the name starts with "#", and the count is shown only when it is
 * non-zero.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.OutputTopicVo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotTopicListAdapter extends BaseAdapter{
    
    private Context context;
    private List<OutputTopicVo> list;
    private LayoutInflater inflater;
    private FinalBitmap finalBitmap;
    
    public HotTopicListAdapter(Context context,List<OutputTopicVo> list){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.finalBitmap = FinalBitmap.create(context);
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hot_topic_item, null);
            viewHolder. text = (TextView) convertView.findViewById(R.id.text);
            viewHolder. join_count = (TextView) convertView.findViewById(R.id.join_count);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OutputTopicVo bean = list.get(position);
            // Null entries are skipped, so a recycled row keeps the text and colours it had
            // before.
            if(bean != null){
                int color;
                // A leading "#" picks the first colour, and any other name picks the second. The
                // count visibility set in this branch is overwritten a few lines below.
                if(bean.getTopicName().startsWith("#")){
                    color = Color.parseColor("#A18A6A");
                    viewHolder.join_count.setVisibility(View.VISIBLE);
                }else{
                    color = Color.parseColor("#5D5D5D");
                    viewHolder.join_count.setVisibility(View.GONE);
                }
                viewHolder.text.setTextColor(color);
                viewHolder.text.setText(bean.getTopicName());
                // The count text is built before its visibility is known, so a row's text is
                // always current even when hidden.
                viewHolder.join_count.setText(new StringBuilder().append(bean.getPersonCnt()).append("人参与").toString());
                // The count alone decides the final visibility. A count of 0 hides it, and for
                // example a count of 5 shows "5人参与" whether or not the name starts with "#".
                if(bean.getPersonCnt() == 0){
                    viewHolder.join_count.setVisibility(View.GONE);
                }else{
                    viewHolder.join_count.setVisibility(View.VISIBLE);
                }
            }
       return convertView;
    }
    
    final class ViewHolder{
        TextView text;
        TextView join_count;
    }

}

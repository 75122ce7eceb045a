/*
 * Pet list for the user's own pets that reuses PetRecyleListAdapter and changes only the row
 * layout parameters.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.util.Util;

import java.util.List;

public class MyPetRecyleListAdapter extends PetRecyleListAdapter{



    public MyPetRecyleListAdapter(Context context, List<PetInfo> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        // The super call's return value is dropped. This relies on super having stored the new
        // holder in the holer field, which is what gets returned below.
        super.onCreateViewHolder(p,viewType);
        // Full width and content height, with a 10dp top margin converted to pixels for the screen
        // density; RelativeLayout params match a RelativeLayout parent.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.topMargin = Util.dip2px(context, 10);
        holer.petall_ll.setLayoutParams(rp);
        return holer;
    }

    @Override
    protected void setLayoutParams(View v){
        //do nothing
    }
}

/*
 * Shows PetInfo entries in a RecyclerView, each item a friend_pet_item sized to half of
 * Util.getWidth(context). MyHolder binds a pet's rounded image, name, breed and sex icon, and
 * keeps the PetInfo in the item's tag. Tapping an item reads that tag and opens AddPetActivity
 * with the pet under "PETINFO". It also passes a "type" of "edit" or "detail", chosen by the
 * isMyPetBol flag set through setMyPetBol. The flag is read at tap time, so changing it affects
 * later taps without rebinding.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.AddPetActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PetRecyleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<PetInfo> list;
    private FinalBitmap fb;
    /**
     * Holds the most recently created holder, overwritten by each onCreateViewHolder call.
     */
    protected MyHolder holer;
    private boolean isMyPetBol;

    public PetRecyleListAdapter(Context context, List<PetInfo> list) {
        this.list = list;
        this.context = context;
        this.fb = FinalBitmap.create(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params are set explicitly right after.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_pet_item, null);
        setLayoutParams(view);
        MyHolder holder = new MyHolder(view);
        this.holer = holder;
        return this.holer;
    }

    protected void setLayoutParams(View view) {
        // Width is half of Util.getWidth(context): a return value of 1080 gives items 540 wide,
        // and the height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Util.getWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder petHolder = (MyHolder) holder;
        // The list must hold an entry for every position below getItemCount.
        petHolder.onBindViewHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView pet_img;
        ImageView vertical_line;
        TextView pet_name;
        TextView pet_variety;
        LinearLayout petall_ll;

        public MyHolder(View itemView) {
            super(itemView);
            pet_img = (ImageView) itemView.findViewById(R.id.pet_img);
            vertical_line = (ImageView) itemView.findViewById(R.id.vertical_line);
            pet_name = (TextView) itemView.findViewById(R.id.pet_name);
            pet_variety = (TextView) itemView.findViewById(R.id.pet_variety);
            petall_ll = (LinearLayout) itemView.findViewById(R.id.petall_ll);
            // One listener is set per holder at creation. It finds the pet through the tag that
            // onBindViewHolder sets, so it opens whichever pet is currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PetInfo bean = (PetInfo) v.getTag();
                    Intent intent = new Intent(context, AddPetActivity.class);
                    intent.putExtra("PETINFO", bean);
                    if (isMyPetBol) {
                        intent.putExtra("type", "edit");
                    } else {
                        intent.putExtra("type", "detail");
                    }
                    context.startActivity(intent);
                }
            });
            rootView = itemView;
        }

        public void onBindViewHolder(PetInfo petInfo, int position) {
            // Must run before any tap, since the click listener reads the pet from this tag.
            rootView.setTag(petInfo);
            fb.displayWithRound(pet_img, petInfo.getImg(), R.drawable.dog_default);
            pet_name.setText(petInfo.getNickName());
            pet_variety.setText(petInfo.getBreedName());

            // Sex 1 shows the female icon and 2 the male icon. Any other value shows no icon.
            int sex = petInfo.getSex();
            if (1 == sex) {
                BitmapFactory.decodeResource(context.getResources(), R.drawable.sex_woman_pet);
                pet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
            } else if (2 == sex) {
                pet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
            } else {
                pet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The divider line is hidden only on the last item.
            if (position == list.size() - 1) {
                vertical_line.setVisibility(View.GONE);
            } else {
                vertical_line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public boolean isMyPetBol() {
        return isMyPetBol;
    }

    public void setMyPetBol(boolean isMyPetBol) {
        this.isMyPetBol = isMyPetBol;
    }
}

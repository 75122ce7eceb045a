/*
 * An avatar view for a pet that shows a round cached picture and uploads a new one. onResume shows
 * the cached image for the current user, or a default icon if there is none. onClick, given a pet,
 * points the cache paths at that pet's id and opens the picture dialog from the base class.
 * modifyAvatar encodes a bitmap and posts it, together with the pet's other fields, to the
 * modify-pet endpoint. onSuccess clears cached user info when the reply flag is success.
 */
package com.lordanix.pet.widget;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputPetVo;
import com.lordanix.pet.model.OutputUpdateUserVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.util.Base64;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.io.ByteArrayOutputStream;

public class PetAvatarImageView extends AvatarBaseImageView{
    /**
     * Set only by onClick; modifyAvatar reads its id, nickname, breed and sex from it.
     */
    private PetInfo petInfo;
    public PetAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    // 按当前用户ID加载缓存头像，无缓存时显示默认头像
    @Override
    public void onResume() {
        if(Util.getUser().getUserId() != 0 && !"".equals(Util.getUser().getUserId())){
            tempImagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + Util.getUser().getUserId() + "_temp" + ".jpg";
            imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + Util.getUser().getUserId() + ".jpg";
            Bitmap  avatar = FileCache.newInstance(context).getBitmap(imagePath);
            if(avatar != null){
                avatar = Util.toRoundBitmap(avatar);
                setImageBitmap(avatar);
            }else{
                setImageBitmap( Util.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_head_icon)));
            }
        }
    }

    public void onClick(BaseActivity instance,PetInfo petInfo,UploadAvatarListener listener) {
        super.onClick(instance, listener);
        // Stored before the null check, so passing a null pet replaces the previous one and opens
        // no dialog.
        this.petInfo = petInfo;
        if(petInfo != null){
            tempImagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + petInfo.getId() + "_temp" + ".jpg";
            imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + petInfo.getId() + ".jpg";
            showUserIconDialog();
        }
    }

    @Override
    protected void modifyAvatar(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 100, then Base64-encoded into a UTF-8 string for the
            // img field.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            final byte[] bt = bao.toByteArray();
            String mPhotoEncode;
            mPhotoEncode = new String(Base64.encode(bt), "UTF-8");
            InputPetVo vo = new InputPetVo();
            vo.setPetId(petInfo.getId());
            vo.setNickName(petInfo.getNickName());
            vo.setBreedId(petInfo.getBreedId());
            vo.setSex(petInfo.getSex());
            vo.setImg(mPhotoEncode);
            // Cancels the previous task before replacing it, so the field always holds the newest
            // request.
            if (task != null) {
                task.cancel(true);
            }
            // Request id 0 is the value onSuccess checks to recognise this reply.
            task = new HttpTask(PetApplication.getInstance(), 0, this);
            task.execute(new String[] { Constants.MODIFY_PET, vo.toString() });
            activity.showInfoProgressDialog("头像上传中，请稍后...");
        } catch (Exception e) {
            // Failures are logged under the activity's class name and are not rethrown; a failure
            // before the dialog call leaves no progress dialog on screen.
            LogUtil.w(activity.getClass().getName(), e);
        }

    }

    @Override
    public void onSuccess(int id, String json) {
        // The base handler runs first; this override adds only the clearing of cached user info,
        // for request 0 with a success flag.
        super.onSuccess(id, json);
        if (id == 0) {
            OutputUpdateUserVo vo = JSON.parseObject(json, OutputUpdateUserVo.class);
            String flag = vo.getFlag();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                Util.cancelUserInfo();
            }
        }
    }

}

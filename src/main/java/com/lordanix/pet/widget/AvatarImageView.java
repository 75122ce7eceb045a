/*
 * Shows the signed-in user's avatar as a round bitmap and uploads a replacement to the server.
 * onResume and onClick both build two cache paths from the user id: a temporary JPEG and a final
 * one. onClick then opens the icon dialog. modifyAvatar uploads a given bitmap as Base64 with
 * request code 0, and onSuccess handles that code by storing the returned image URL on the saved
 * user.
 */
package com.lordanix.pet.widget;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.OutputUpdateUserVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.Base64;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.io.ByteArrayOutputStream;

public class AvatarImageView extends AvatarBaseImageView {
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResume() {
        // Nothing happens unless the user has a nonzero id. The cached file is named after that
        // id, so without one the view keeps whatever image it already has.
        if (Util.getUser().getUserId() != 0
                && !"".equals(Util.getUser().getUserId())) {
            tempImagePath = CacheInFileUtils.getCachePath(context, "avatar")
                    + "/" + Util.getUser().getUserId() + "_temp" + ".jpg";
            imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/"
                    + Util.getUser().getUserId() + ".jpg";
            // The cached final avatar is shown, rounded, if it decodes. Otherwise the bundled
            // default head icon is rounded and shown instead.
            Bitmap bitmap = FileCache.newInstance(context).getBitmap(imagePath);
            if (null != bitmap) {
                bitmap = Util.toRoundBitmap(bitmap);
                setImageBitmap(bitmap);
            } else {
                setImageBitmap(Util.toRoundBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.my_head_icon)));
            }
        }
    }

    @Override
    public void onClick(BaseActivity activity, UploadAvatarListener listener) {
        super.onClick(activity, listener);
        try {
            // The paths are rebuilt here as well as in onResume, so the dialog uses the current
            // user's id. Any exception in these steps is logged and not thrown out of the click.
            if (Util.getUser().getUserId() != 0
                    && !"".equals(Util.getUser().getUserId())) {
                tempImagePath = CacheInFileUtils.getCachePath(context,
                        "avatar")
                        + "/"
                        + Util.getUser().getUserId()
                        + "_temp"
                        + ".jpg";
                imagePath = CacheInFileUtils.getCachePath(context, "avatar")
                        + "/" + Util.getUser().getUserId() + ".jpg";
                showUserIconDialog();
            }
        } catch (Exception e) {
            Log.e("View", "onclick", e);
        }
    }

    @Override
    protected void modifyAvatar(Bitmap bitmap) {
        try {
            String mPhotoEncode;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality. The bytes are Base64-encoded and turned
            // into a string so they can travel inside the request object.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            byte[] ba = bao.toByteArray();
            mPhotoEncode = new String(Base64.encode(ba), "UTF-8");
            UserInfo user = Util.getUser();
            InputModifyUserVo vo = new InputModifyUserVo();
            vo.setImg(mPhotoEncode);
            // Sex, nickname and area code are copied from the stored user, so the modify request
            // resends them unchanged alongside the new image.
            vo.setSex(user.getSex());
            vo.setNickName(user.getNickName());
            vo.setAreaCode(user.getAreaCode());
            // An earlier upload task, if any, is cancelled before a new one takes its place in
            // task.
            if (null != task) {
                task.cancel(true);
            }
            // Request code 0 is the code onSuccess checks for. The task gets the application
            // context, and this view is its listener.
            task = new HttpTask(PetApplication.getInstance(), 0, this);
            task.execute(Constants.URI_USER_MODIFY, vo.toString());
            activity.showInfoProgressDialog("头像上传中，请稍后...");
        } catch (Exception e) {
            LogUtil.w(activity.getClass().getName(), e);
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        // Only code 0 is handled here. The parsed flag must match the success code; only then does
        // the returned image URL become the user's avatar, and the user is saved.
        if (requestCode == 0) {
            OutputUpdateUserVo vo = JSON.parseObject(result,
                    OutputUpdateUserVo.class);
            String flag = vo.getFlag();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                String imgUrl = vo.getImg();
                Util.getUser().setAvatar(imgUrl);
                Util.saveUser(Util.getUser());
            }
        }
    }

}

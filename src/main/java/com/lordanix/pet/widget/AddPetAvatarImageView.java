/*
 * Avatar view used when adding a pet. Instead of uploading, it keeps the cropped picture as a
 * Base64 JPEG string that callers read with getImageContent. A click records the activity and
 * listener through the base class, builds per-user temp and final file paths, and opens the picker
 * dialog. The base class then crops the image and calls modifyAvatar.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.util.Base64;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AddPetAvatarImageView extends AvatarBaseImageView {

    private String imageContent;

    public AddPetAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onClick(BaseActivity activity, UploadAvatarListener listener) {
        super.onClick(activity, listener);
        // When the user id is 0, no paths are built and no dialog is shown.
        if (Util.getUser().getUserId() == 0 || "".equals(Util.getUser().getUserId())) {
            return;
        }

        // Both paths sit in the avatar cache folder and are keyed by user id. For user 42 the crop
        // is written to 42pet_temp.jpg and renamed to 42pet.jpg once shown.
        tempImagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + Util.getUser().getUserId()
                + "pet_temp" + ".jpg";
        imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + Util.getUser().getUserId() + "pet" + ".jpg";
        showUserIconDialog();
    }

    @Override
    protected void modifyAvatar(Bitmap bitmap) {
        try {
            activity.hideInfoProgressDialog();
            //把头像保存成Base64.

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            byte[] bt = bao.toByteArray();
            imageContent = new String(Base64.encode(bt), "UTF-8");

            if (listener != null) {
                listener.uploadAvatarSuccess();
            }

            if (photoImage != null) {
                setImageBitmap(photoImage);

                File tempImageFile = new File(tempImagePath);
                if (tempImageFile.exists()) {
                    tempImageFile.renameTo(new File(imagePath));
                }
            }
        } catch (Exception e) {
            LogUtil.w(activity.getClass().getName(), e);
        }
    }

    /**
     * Left empty, so the base class's handling of a server reply does nothing here; this class
     * starts no upload task.
     */
    @Override
    public void onSuccess(int id, String json) {

    }

    /**
     * 设置图片转化成的字符
     *
     * @param content
     */
    public void setImageContent(String content) {
        this.imageContent = content;
    }
    /**
     * 获取图片转化后的字符
     *
     * @return
     */
    public String getImageContent() {
        return imageContent;
    }
}

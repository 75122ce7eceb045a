/*
 * Base image view for picking and cropping an avatar. A subclass's click handler sets the
 * activity, listener and image paths, then showUserIconDialog offers camera or gallery. The chosen
 * source is launched for a result from the fragment if one is set, and from the activity
 * otherwise. Results passed to onActivityResult go through a square 200x200 crop. The cropped
 * bitmap is written to tempImagePath, converted by Util.toRoundBitmap into photoImage and handed
 * to modifyAvatar. Subclasses that upload get the reply in onSuccess, which on success shows
 * photoImage and renames the temp file to imagePath.
 */
package com.lordanix.pet.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.BaseFragment;
import com.lordanix.pet.impl.ImageLoaderListener;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputUpdateUserVo;
import com.lordanix.pet.util.AsyncImageLoader;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.ImagePathUtil;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户头像的View<br>
 * 点击后出现从相册中选择和启动相机的对话框
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AvatarBaseImageView extends ImageView implements HttpTaskListener {

    /**
     * Kept from the constructor for inflating views, reading resources, building the dialog and
     * computing cache paths.
     */
    protected Context context;

    /**
     * 标识只有一个修改封面的任务
     */
    protected static final int MODIFY_ID = 0;

    /**
     * 图片获取码
     */
    public static final int IMAGE_REQUEST_CODE = 200;

    /**
     * 相机获取码
     */
    public static final int CAMERA_REQUEST_CODE = 201;

    /**
     * 图片裁剪码
     */
    public static final int RESULT_REQUEST_CODE = 202;

    /**
     * 版本更高需要使用的图片获取码
     */
    public static final int IMAGE_KITKAT_REQUEST_CODE = 203;

    /**
     * Camera output path chosen in pickFromCamera. It must survive until the camera result
     * arrives, because that result is read from this file rather than from the returned Intent.
     */
    public String iamgeFileName;
    protected BaseActivity activity;

    /**
     * Set only through the three-argument onClick. When it is non-null, every picker and crop
     * request is started from the fragment instead of the activity.
     */
    private BaseFragment fragment;

    /**
     * Built on the first showUserIconDialog call and reused afterwards; the popView click handlers
     * dismiss it after launching the chosen source.
     */
    private Dialog dialog;
    private View popView;

    protected HttpTask task;
    protected UploadAvatarListener listener;

    /**
     * Final avatar file; the temp file is renamed to it once the new picture has been shown.
     */
    protected String imagePath;
    /**
     * Where the cropped JPEG is written. Subclasses must set it before a crop result arrives,
     * otherwise getImageToView fails and shows the save-failed toast.
     */
    protected String tempImagePath;

    protected String[] dialogItems;

    public AvatarBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // In the layout editor the popup is not inflated and no click handlers are attached.
        if (!isInEditMode()) {
            // 获取dialog view
            popView = LayoutInflater.from(context).inflate(R.layout.avatar_popupwindow, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // This part of the popup is drawn with a software layer on Honeycomb and later.
                popView.findViewById(R.id.xuxian_ll).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            popView.findViewById(R.id.pickFromCamera).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pickFromCamera();
                    dialog.dismiss();
                }
            });
            popView.findViewById(R.id.pickFromGallery).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pickFromGallery();
                    dialog.dismiss();
                }
            });

            popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialogItems = context.getResources().getStringArray(R.array.select_upload_dialog_items);
        }
    }

    public abstract void onResume();

    /**
     * 修改头像的操作
     *
     * @param fragment
     * @param listener
     */
    public void onClick(BaseFragment fragment, BaseActivity activity, UploadAvatarListener listener) {
        // Stored before delegating so later requests go through the fragment. The two-argument
        // overload never clears it, so a fragment once set stays in use.
        this.fragment = fragment;
        onClick(activity, listener);
    }

    /**
     * Only records the host and the listener; subclasses call this first and then open the dialog.
     */
    public void onClick(BaseActivity activity, UploadAvatarListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 显示update图标的Dialog
     */

    public void showUserIconDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.loadingdialogHalfTranslucent);
            dialog.setContentView(popView);

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // For a screen width of 1080 pixels, the dialog is 756 pixels wide.
            p.width = (int) (Util.getWidth(context) * 0.7); // 宽度为屏幕宽度的70%
            dialog.getWindow().setAttributes(p); // 设置生效

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

        }
        // 显示选择图片来源的对话框
        dialog.show();
    }

    /**
     * 拍照获取图片
     */
    private void pickFromCamera() {
        // 执行拍照动作
        final String mCurrentPicName = "pet" + System.currentTimeMillis() + ".jpg";
        // The name carries the current time in milliseconds, so each shot gets a new file under
        // DCIM/Camera on external storage; the folders are created if they are missing.
        iamgeFileName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + mCurrentPicName;
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, mCurrentPicName)));
        if (fragment != null) {
            fragment.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        }
    }

    /***
     * 从相册中取图片
     */
    private void pickFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        // From KitKat on, a separate request code makes the result go through ImagePathUtil, which
        // turns its URI into a file path before cropping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fragment != null) {
                fragment.startActivityForResult(intentFromGallery, IMAGE_KITKAT_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intentFromGallery, IMAGE_KITKAT_REQUEST_CODE);
            }
        } else {
            if (fragment != null) {
                fragment.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancelled camera, gallery or crop leaves the view
        // unchanged.
        switch (resultCode) {
            // 如果返回码是可以用的
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case IMAGE_REQUEST_CODE:
                        if (data != null) {
                            startPhotoZoom(data.getData());
                        }
                        break;
                    case CAMERA_REQUEST_CODE:
                        // The camera Intent's data is not used; the picture is read from the file
                        // named in pickFromCamera.
                        File tempFile = new File(iamgeFileName);
                        startPhotoZoom(Uri.fromFile(tempFile));
                        break;
                    case RESULT_REQUEST_CODE:
                        if (data != null) {
                            getImageToView(data);
                        }
                        break;
                    case IMAGE_KITKAT_REQUEST_CODE:
                        if (data != null) {
                            Uri uri = data.getData();
                            // A null path is only logged, and no crop starts.
                            String fileName = ImagePathUtil.getPath(context, uri);
                            if (fileName != null) {
                                File file = new File(fileName);
                                startPhotoZoom(Uri.fromFile(file));
                            } else {
                                LogUtil.e("msg", "获取图片出错");
                            }
                        }

                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 截图
     *
     * @param uri
     */

    public void startPhotoZoom(Uri uri) {
        LogUtil.d("Test", "startPhotoZoom:" + uri);
        // Asks for a 1:1 crop scaled to 200x200. Through return-data, it also asks for the bitmap
        // in the result extras, which getImageToView reads under the key data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        if (fragment != null) {
            fragment.startActivityForResult(intent, RESULT_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }

    /**
     * Holds the Util.toRoundBitmap result of the last crop. It is displayed only by modifyAvatar
     * in a subclass or by a successful onSuccess, so the view keeps its old picture until then.
     */
    Bitmap photoImage;

    /**
     * 保存裁剪之后的图片数据,并显示到控件 上
     *
     * @param picdata
     */
    private void getImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        try {
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                File tempFile = new File(tempImagePath);
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                if (!tempFile.exists()) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The JPEG is saved at quality 100 before modifyAvatar runs, so the temp file
                // exists when it is later renamed to imagePath.
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos); //将图片压缩到流中
                    bos.flush();
                } finally {
                    bos.close();
                }

                // photoImage must be set before modifyAvatar, because the code that displays the
                // picture reads it.
                photoImage = Util.toRoundBitmap(photo);
                modifyAvatar(photo);//修改头像：

            }
        } catch (Exception e) {
            // Any failure here is logged and reported with a save-failed toast, including a null
            // tempImagePath or a missing data bitmap.
            LogUtil.w(activity.getClass().getName(), e);
            activity.showToast("保存失败，请稍后再试");
        }
    }

    /**
     * 修改头像
     *
     * @param bitmap
     */
    protected abstract void modifyAvatar(Bitmap bitmap);

    @Override
    public void onSuccess(int id, String json) {
        // Only the avatar task id is handled. The response flag decides success, and any other
        // flag goes to onException, the same path as a network failure.
        if (id == MODIFY_ID) {
            activity.hideInfoProgressDialog();

            OutputUpdateUserVo vo = JSON.parseObject(json, OutputUpdateUserVo.class);
            String flag = vo.getFlag();

            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                if (listener != null) {
                    listener.uploadAvatarSuccess();
                }

                activity.showToast(R.string.modifyavatar_success_msg);
                if (photoImage != null) {
                    setImageBitmap(photoImage);

                    // Renaming only on success keeps the previous file at imagePath when the
                    // server rejects the change.
                    File tempImageFile = new File(tempImagePath);
                    if (tempImageFile.exists()) {
                        tempImageFile.renameTo(new File(imagePath));
                    }
                }
            } else {
                onException(id);
            }
        }
    }

    @Override
    public void onException(int id) {
        // Nothing is shown once the activity is finishing; otherwise the toast tells a missing
        // connection apart from other failures.
        if (!activity.isFinishing()) {
            if (id == MODIFY_ID) {
                activity.hideInfoProgressDialog();
                boolean isNetwork = Util.isNetworkAvailable(activity.getApplicationContext());
                if (!isNetwork) {
                    activity.showToast(R.string.connect_server_failed);
                } else {
                    activity.showToast("保存失败，请稍后再试");
                }
            }
        }
    }

    /**
     * 从网络获取头像
     *
     * @param url
     */
    public void loadFromUrl(String url) {
        // An empty or null URL does nothing. On success the converted copy is shown, while the
        // original bitmap is cached as userId.jpg in the avatar folder, which also becomes the new
        // imagePath.
        if (!TextUtils.isEmpty(url)) {
            AsyncImageLoader.getInstance(context).getBitmapFromNet(url, new ImageLoaderListener() {

                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        setImageBitmap(Util.toRoundBitmap(bitmap));
                        imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/" + Util.getUser().getUserId() + ".jpg";
                        FileCache.newInstance(context).putBitmap(imagePath, bitmap);
                    }
                }

                @Override
                public void loadFail() {
                }
            });
        }
    }
}

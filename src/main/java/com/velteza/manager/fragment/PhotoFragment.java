/*
 * Base fragment with helpers for handling a head photo: a timestamped file name for a new picture,
 * and a system crop request for a chosen image.
 */
package com.velteza.manager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velteza.manager.common.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、相册取图后裁剪头像；裁剪结果以 requestCode 48 返回，Bitmap 在 extra "data" 中。
 */
public class PhotoFragment extends Fragment {
    protected Uri imgUri;
    /**
     * Read from AppContext when the fragment object is constructed, not when a photo is taken.
     */
    protected String rootDir = AppContext.getInstance().getPathUrl();

    /** 以当前时间命名的照片文件名，如 IMG_20240101_120000.jpg */
    protected String getPhotoFileName() {
        // The quoted parts keep "IMG" and ".jpg" literal. Two calls within the same second return
        // the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.getDefault()).format(new Date());
    }

    /** 调用系统裁剪，输出 150x150 */
    protected void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values ask for a square crop area.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Asks for the cropped bitmap in the result intent rather than as a saved file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 48);
    }
}

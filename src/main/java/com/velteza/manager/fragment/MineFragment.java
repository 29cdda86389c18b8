/*
 * Shows the current user's profile (name, id, phone number, avatar) and links to the account,
 * attendance, settings and info screens. Avatar changes go through a popup that starts either the
 * camera (request 16) or the gallery (request 32). Both results go to cropPhoto from
 * PhotoFragment, and a request-48 result carrying a "data" bitmap is uploaded. A successful upload
 * stores the returned picture URL on the current user, saves it to the database and redisplays the
 * avatar. The user is read in onViewCreated, which runs before onResume uses it.
 */
package com.velteza.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.activity.AttendanceActivity;
import com.velteza.manager.activity.PersonalAccountActivity;
import com.velteza.manager.activity.PersonalSettingActivity;
import com.velteza.manager.activity.UserInfoActivity;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.UserModel;
import com.velteza.manager.utils.BitmapUtils;
import com.velteza.manager.utils.ImageOptionsUtil;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.PhotoPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * @class describe 个人信息
 */
public class MineFragment extends PhotoFragment {
    @ViewInject(R.id.personal_name)
    private TextView fullNameTv;
    @ViewInject(R.id.personal_area)
    private TextView employeeAreaTv;
    @ViewInject(R.id.personal_id)
    private TextView employeeIdTv;
    @ViewInject(R.id.personal_checkin)
    private TextView checkInTv;
    @ViewInject(R.id.personal_avatar)
    private ImageView avatarIv;

    /**
     * Photo source chooser, built in onViewCreated and shown from the avatar click.
     */
    private PhotoPopWindow photoPopWindow;
    /**
     * Image options assigned in onResume and reused by onHiddenChanged and the upload callback, so
     * those rely on onResume having run first.
     */
    private DisplayImageOptions options;
    /**
     * Snapshot of the current user taken in onViewCreated.
     */
    private UserModel staff;
    private String[] items = new String[]{"照相", "相册"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is set again on every resume, because child screens may have changed it on the
        // staff object.
        fullNameTv.setText(staff.getFullName());
        ImageLoader.getInstance().displayImage(staff.getPicUrl(), avatarIv, options = ImageOptionsUtil.getHeadOption(true));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        staff = AppContext.getInstance().getCurrentUser();
        fullNameTv.setText(staff.getFullName());
        employeeIdTv.setText(staff.getEmployeeId());
        // The employeeAreaTv field displays the phone number, not an area.
        employeeAreaTv.setText(staff.getPhoneNo());
        // The popup is anchored to employeeAreaTv, which is also the anchor used when it is shown.
        photoPopWindow = new PhotoPopWindow(getActivity(), employeeAreaTv, R.layout.item_popupwindows);
        photoPopWindow.init(new PhotoPopWindow.OnPhotoListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void camera() {
                // 跳转到系统的拍照界面
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // imgUri is kept in a field because the camera writes to EXTRA_OUTPUT, and the
                // request-16 result reads this URI rather than the returned Intent.
                imgUri = Uri.fromFile(new File(rootDir, getPhotoFileName()));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intent, 16);
            }

            @Override
            public void photo() {
                // Gallery pick, using request code 32, whose result URI comes back in the Intent
                // data.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);//从相册选取
                startActivityForResult(intent, 32);
            }
        });
    }

    @OnClick(value = {R.id.personal_avatar, R.id.personal_go,
            R.id.personal_account, R.id.personal_checkin, R.id.personal_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            //  修改头像
            case R.id.personal_avatar:
                // Tapping the avatar only opens the chooser; no upload happens until a result
                // comes back.
                photoPopWindow.showAtLocation(employeeAreaTv, Gravity.BOTTOM);
                break;
            //  基本信息
            case R.id.personal_go:
                start(UserInfoActivity.class);
                break;
            //  个人账户
            case R.id.personal_account:
                start(PersonalAccountActivity.class);
                break;
            //  我的出勤
            case R.id.personal_checkin:
                start(AttendanceActivity.class);
                break;
            //  个性设置
            case R.id.personal_setting:
                start(PersonalSettingActivity.class);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads the picture from AppContext's current user rather than staff, so a URL
            // updated after an upload is shown when the fragment becomes visible again.
            ImageLoader.getInstance().displayImage(AppContext.getInstance().getCurrentUser().getPicUrl(), avatarIv, options);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 16 and 32 match the camera and gallery requests above. Only a camera shot that
        // was taken (RESULT_OK) passes imgUri on to cropping.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 32:
                // This case checks only that data is non-null; resultCode is not checked.
                if (data != null) {
                    cropPhoto(data.getData());
                }
                break;
            // 如果是调用相机拍照时
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    cropPhoto(imgUri);
                }
                break;
            // 取得裁剪后的图片
            case 48:
                if (data != null) {
                    // 放弃裁剪时 data 为空，需先判断
                    setBitmap(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void setBitmap(Intent data) {
        // The cropped image is expected as a Parcelable bitmap under the "data" extra; without
        // extras nothing is uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            doUploadAvatar(bitmap);
        }
    }


    // 上传头像
    private void doUploadAvatar(final Bitmap bitmap) {
        final RequestParams rp = NetUtils.getRequest();
        // The bitmap is sent as a string made by BitmapUtils.BitmapToStr in the "picPath" field.
        rp.put("picPath", BitmapUtils.BitmapToStr(bitmap));
        HttpClientManager.post(getContext(), "manager/updateUserInfo", rp,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        UIUtils.showToast("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        BaseModel model = JSON.parseObject(responseString, BaseModel.class);
                        // Code 0 carries the new picture URL in info, code 1 an error message,
                        // code 2 triggers HttpClientManager's dialog; any other code is ignored.
                        switch (model.getCode()) {
                            //  成功
                            case 0:
                                // The URL is written to the shared current-user object and
                                // persisted, so other screens and later launches see the new
                                // avatar.
                                UserModel userModel = AppContext.getInstance().getCurrentUser();
                                userModel.setPicUrl(model.getInfo());
                                DBManager.getInstance(getContext()).saveUser(userModel);
                                ImageLoader.getInstance().displayImage(model.getInfo(), avatarIv, options);
                                break;
                            //  失败
                            case 1:
                                UIUtils.showToast(model.getMsg());
                                break;
                            //  其他登录情况
                            case 2:
                                //  弹出小对话框
                                HttpClientManager.showDialog();
                                break;
                        }
                    }
                });
    }

    /**
     * Builds an explicit Intent for the given activity class, used by start.
     */
    protected Intent intent(Class<?> c) {
        return new Intent(getActivity(), c);
    }

    /**
     * Launches the given screen with no extras, for the menu entries in onClick.
     */
    protected void start(Class c) {
        startActivity(intent(c));
    }
}

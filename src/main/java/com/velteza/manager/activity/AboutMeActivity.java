/*
 * Shows the about screen: a header title with a back button, the installed version name, and a
 * button that starts a forced update check through the Umeng update agent. The version label is
 * rebuilt on every resume from the package manager. The update check opens a progress dialog, and
 * the listener registered for it closes that dialog and reports the outcome in a toast.
 */
package com.velteza.manager.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class AboutMeActivity extends BaseActivity {
    @ViewInject(R.id.title_center_bar)
    private HeaderView mHeaderView;

    @ViewInject(R.id.about_version)
    private TextView versionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate runs, so it is already set while the
        // base class's creation code executes.
        layoutId = R.layout.activity_about_me;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndLeft("关于我们", R.mipmap.ic_back, mOnLeftClickListener);
    }

    @Override
    protected void onResume() {
        // This runs on each resume, so the label follows the installed package rather than a value
        // cached at creation.
        versionTV.setText("V" + getAppVersionName());
        super.onResume();
    }

    @OnClick(R.id.about_update)
    public void onClick(View v) {
        forceUpdate();
    }

    /**
     * Every agent setting and the listener are applied before the final forceUpdate call, so the
     * check started there uses them. The progress dialog opened here stays up until the listener's
     * callback dismisses it.
     */
    public void forceUpdate() {
        showProgressDialog("正在检测更新...");
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setRichNotification(true);
        UmengUpdateAgent.setUpdateUIStyle(0);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                // The dialog is dismissed first, for every status, so it never outlives the check.
                dismissProgressDialog();
                // Only these four statuses show a toast; any other value just closes the progress
                // dialog.
                switch (updateStatus) {
                    case UpdateStatus.Yes:
                        UIUtils.showToast("检测到有新版本更新");
                        break;
                    case UpdateStatus.No:
                        UIUtils.showToast("当前已是最新版本");
                        break;
                    case UpdateStatus.NoneWifi:
                        UIUtils.showToast("只允许在WIFI下更新");
                        break;
                    case UpdateStatus.Timeout:
                        UIUtils.showToast("检测超时");
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(this);
    }


    /**
     * Looks up this app's own package with flags 0 and returns its versionName. If the lookup
     * throws NameNotFoundException, the stack trace is printed and null is returned.
     */
    private String getAppVersionName() {
        String versionName = null;
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}

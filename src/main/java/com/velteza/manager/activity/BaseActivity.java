/*
 * Common base for the app's screens. onCreate sets the subclass's layoutId as content, injects
 * annotated views and registers the activity with AppManager. It then sends users with no current
 * user to login, tints the status bar and builds a spinner progress dialog. Last it opens the
 * database and calls iniData, then initView. Subclasses set layoutId, and colorId if needed,
 * before calling super.onCreate. The remaining members are helpers used while the screen runs.
 */
package com.velteza.manager.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.internal.BaseAlertDialog;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.common.AppManager;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.velteza.manager.utils.SystemBarTintManager;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.ViewUtils;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {
    protected AppContext mApp;

    /**
     * Layout passed to setContentView in onCreate; it is 0 unless a subclass assigns it before
     * super.onCreate.
     */
    protected int layoutId;

    /**
     * Status bar tint read by checkVersion, so a new value only takes effect if set before
     * super.onCreate.
     */
    protected int colorId = R.color.normal_background;

    protected AppManager manager;

    protected ProgressDialog progressDialog;
    protected HeaderView mHeaderView;

    protected DBManager dbManager;//数据库管理

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Content must be set first so fields marked with @ViewInject resolve to views in this
        // layout.
        ViewUtils.inject(this);
        manager = AppManager.getAppManager();
        manager.addActivity(this);
        mApp = AppContext.getInstance();
        // start() may open login and finish this activity, but onCreate keeps going, so the
        // dialog, database and initView setup still run.
        start();

        checkVersion();

        // The dialog exists only from here on; iniData and initView run later and may show it,
        // while start and checkVersion run too early to.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.progressbar));
        progressDialog.setCanceledOnTouchOutside(false);

        dbManager = DBManager.getInstance(mApp);
        iniData();
        initView();
    }

    /**
     * 初始化一些控件信息等一些准备
     */
    protected void iniData() {

    }

    /**
     * 初始化界面
     */
    protected abstract void initView();


    /**
     * 检查版本信息，KITKAT及以上设置透明状态栏并着色
     */
    protected void checkVersion() {
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager =
                    new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource
                    (colorId);
        }
    }

    /**
     * 调用异步获取数据时显示dialog
     *
     * @param msg
     */
    protected void showProgressDialog(String msg) {
        // A second call while showing keeps the first message and does not stack another dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }

    }

    protected void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            // Pending HTTP requests for this activity are cancelled only when the dialog was
            // showing; otherwise the call does nothing.
            HttpClientManager.cancleRequests(this);
            progressDialog.dismiss();
        }
    }

    /**
     * The view type is inferred from the assignment target, so a wrong type fails with
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 设置顶部透明
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams =
                win.getAttributes();
        final int bits =
                WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    private void start() {
        // Redirects only when there is no current user, AppManager's current activity is not
        // LoginActivity, and this is not SplashActivity.
        if (mApp.getCurrentUser() == null
                && !manager.currentActivity()
                .getClass().equals(LoginActivity
                        .class) && !getClass()
                .equals(SplashActivity.class)) {
            goActivity(LoginActivity.class);
            onFinish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.onAgentResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.onAgentPause(this);
    }

    protected void goActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 退出应用解绑账号，停止服务，跳转至登录界面
     */
    public void reLogin() {
        AppContext.unBindAccount();
        mApp.stopService();
        SharePreferenceUtil util = new SharePreferenceUtil(this);
        util.setOnLine(false);
        Intent intent = new Intent(this,
                LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so login is left as the
        // only screen and Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public String getPhotopath(String imageName, String childDir) {
        // Parts are joined as plain strings, so childDir needs a trailing separator for the image
        // path to fall inside the created directory.
        String pathUrl = AppContext.getInstance()
                .getPathUrl() + childDir;
        File file = new File(pathUrl);
        // mkdirs creates missing parent folders too; its result is not checked and an existing
        // directory is left as is.
        file.mkdirs();
        return  pathUrl + imageName;
    }


    protected void onFinish() {
        manager.finishActivity(this);
        finish();
    }

    /**
     * 返回键
     */
    protected HeaderView.OnLeftClickListener mOnLeftClickListener = new HeaderView.OnLeftClickListener() {
        @Override
        public void onClick() {
            // Normal back handling runs first, then the activity is dropped from AppManager.
            onBackPressed();
            manager.finishActivity(BaseActivity.this);
        }
    };

    protected Intent intent(Class<?> cls) {
        return new Intent(this, cls);
    }

    protected void startForResult(Class cls, int reqCode) {
        startActivityForResult(intent(cls), reqCode);
    }

    public boolean isEmpty(CharSequence cs) {
        return TextUtils.isEmpty(cs);
    }

    /**
     * 隐藏键盘
     * @param v 绑定键盘的子项
     */
    protected void hiddenInputMethodManager(View v){
        InputMethodManager imm =
                (InputMethodManager)
                        getSystemService(Activity
                                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public BaseAlertDialog newInstance() {
        BaseAlertDialog dialog = new MaterialDialog(this);
        try {
            // The call chain runs before its argument is built, so if creating FadeEnter throws,
            // every size, radius, width and dim setting is already applied and only the show
            // animation is missing.
            dialog.titleTextSize(14)
                    .contentTextSize(13)
                    .btnTextSize(13, 13, 13)
                    .cornerRadius(4)
                    .widthScale(0.8f)
                    .dimEnabled(true)
                    .showAnim(FadeEnter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


}

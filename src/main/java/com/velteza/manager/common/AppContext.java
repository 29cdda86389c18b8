/*
 * Application subclass that sets up process-wide services in onCreate and then acts as a static
 * access point for them. onCreate stores the instance for getInstance, records network state and
 * watches it with a receiver, and initialises Fresco, Universal Image Loader, the database
 * manager, preferences, push, analytics and the gallery picker. The current user is loaded lazily
 * from DBManager by the account name in preferences and kept in a field. The location service is
 * bound on request, each fix it reports is posted to the server, and reLogin unbinds push, stops
 * the service and clears the task back to LoginActivity.
 */
package com.velteza.manager.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.velteza.manager.activity.LoginActivity;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.ReceiveModel;
import com.velteza.manager.model.UserModel;
import com.velteza.manager.service.LocationService;
import com.velteza.manager.utils.FileUtils;
import com.velteza.manager.utils.FrescoImageLoader;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application
{
	/**
	 * Cached current user. getCurrentUser loads it only when null, while resetCurrentUser always
	 * reloads it from the database.
	 */
	private UserModel user;
	/**
	 * Set once in init and then updated by NetStateReceiver on every connectivity broadcast.
	 */
	public static boolean isNetAvailable;
	private NetStateReceiver mReceiver;
	/**
	 * Assigned at the start of onCreate. getInstance returns null before that, and the static push
	 * callbacks use it for their toasts.
	 */
	private static AppContext appContext;
	private DBManager dbManager;
	private SharePreferenceUtil sp;
	public static String IMEI;
	/**
	 * Filled lazily by getDeviceToken.
	 */
	public static String DEVICE_TOKEN;
	private List<ReceiveModel> selectitems;

	/**
	 * Creates an empty list on first use, or after setSelectitems(null), so callers never get
	 * null.
	 */
	public List<ReceiveModel> getSelectitems() {
		if (selectitems == null)
			selectitems = new ArrayList<>();
		return selectitems;
	}

	public void setSelectitems(List<ReceiveModel> selectitems) {
		this.selectitems = selectitems;
	}

	private ServiceConnection serviceConnection;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate so classes in secondary dex files can be loaded by all the set-up
		// code.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Must come before the init calls: initFresco and initImageLoader use appContext, and the
		// push callbacks show toasts with it.
		appContext = this;
		init();
		initFresco();
		initImageLoader(appContext);
		// dbManager and sp are set only here, so getCurrentUser and resetCurrentUser need onCreate
		// to have run.
		dbManager = DBManager.getInstance(this);
		sp = new SharePreferenceUtil(this);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
		initCloudChannel(this);
		initMAN(this);
		initGellery();
	}

	/**
	 * 初始化MAN分析
	 *
	 */
	private void initMAN(AppContext appContext) {
		MANService manService = MANServiceProvider.getService();
		manService.getMANAnalytics().turnOnDebug();
		// Both arguments are this same application instance.
		manService.getMANAnalytics().init(this, appContext);
		manService.getMANAnalytics().turnOffAutoPageTrack();//关闭sdk自动打点的页面
	}

	/*
	 * 使用自定义打点而不是用sdk自动打点，需要在代码中对指定页面调用pageAppear(Activity)
	 */
	public static void onAgentResume(Activity activity) {
		// Because automatic page tracking is off, each tracked activity must call this on resume
		// and onAgentPause on pause.
		MANServiceProvider.getService().getMANPageHitHelper().pageAppear(activity);
	}

	/*
	 * 使用自定义打点而不是用sdk自动打点，需要在代码中对指定页面调用pageDisAppear(Activity)
	 */
	public static void onAgentPause(Activity activity) {
		MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(activity);
	}

	public static void userRegister(String userNick){
		MANServiceProvider.getService().getMANAnalytics().userRegister(userNick);
	}

	public static void updateUserAccount(String userNick){
		MANServiceProvider.getService().getMANAnalytics().updateUserAccount(userNick,"");
	}

	public static void updateUserAccount(){
		MANServiceProvider.getService().getMANAnalytics().updateUserAccount("","");
	}


	/**
	 * 初始化图库控件
	 */
	private void initGellery() {

		//设置主题
		ThemeConfig theme = new ThemeConfig.Builder().build();

		//配置功能
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setEnableCamera(true)
				.setEnableEdit(true)
				.setEnableCrop(true)
				.setEnableRotate(true)
				.setCropSquare(true)//截图的样子
				.setForceCrop(true)
				.setEnablePreview(true)
				.build();

		//配置imageloader
		FrescoImageLoader imageloader = new FrescoImageLoader(this);
		// initGellery runs last in onCreate, after initFresco has already initialised Fresco.
		CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
				.setFunctionConfig(functionConfig)
				.build();

		GalleryFinal.init(coreConfig);
	}


	/**
	 * 初始化阿里推送
	 *
	 * @param applicationContext
	 */
	private void initCloudChannel(Context applicationContext) {
		// The factory must be initialised before getCloudPushService is used.
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				// A successful registration shows the response in a toast; a failure is ignored.
				Toast.makeText(appContext,"初始化阿里推送成功 : "+response,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 绑定用于区分不同的账号
	 *
	 * @param account
	 */
	public static void bindAccount(String account) {
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		// Uses the static appContext for its toast, so onCreate must have run before this is
		// called.
		pushService.bindAccount(account, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Toast.makeText(appContext,"绑定账号成功 : "+response,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 取消账号绑定
	 */
	public static void unBindAccount() {
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.unbindAccount(new CommonCallback() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 获取推送的设备标识
	 */
	public static String getDeviceToken() {
		// Cached once non-empty; a null or empty value triggers a new lookup from the push service
		// on each call.
		if (TextUtils.isEmpty(DEVICE_TOKEN)) {
			DEVICE_TOKEN = PushServiceFactory.getCloudPushService()
					.getDeviceId();
		}
		return DEVICE_TOKEN;
	}

	private Intent mIntentService;
	/**
	 * 开始服务
	 *
	 */
	public void startLocationService() {
		// The intent is kept so stopService can find it. BIND_AUTO_CREATE creates the service if
		// it is not running.
		mIntentService = new Intent(this, LocationService.class);
		bindService(mIntentService, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 停止服务
	 *
	 */
	public void stopService() {
		// Does nothing if startLocationService was never called, or stopService has run since.
		if (mIntentService != null) {
			// The one-argument stopService is Context's own method, unlike the no-argument method
			// it is called from. The same conn instance used to bind is passed to unbind.
			stopService(mIntentService);
			unbindService(conn);
			mIntentService = null;
		}
	}

	/**
	 * 初始化Fresco
	 */
	private void initFresco() {

		// The disk cache goes in an "image" folder inside the directory returned by getPathUrl,
		// which that call creates if needed.
		DiskCacheConfig diskCacheConfig = DiskCacheConfig
				.newBuilder(appContext)
				.setBaseDirectoryName("image")
				.setBaseDirectoryPath(
						new File(getPathUrl()))
				.build();
		//创建Config
		ImagePipelineConfig config = ImagePipelineConfig
				.newBuilder(appContext)
				.setMainDiskCacheConfig(diskCacheConfig)
				.setDownsampleEnabled(true)
				.build();
		//初始化Fresco
		Fresco.initialize(this, config);

	}

	/**
	 * Set from the binder once the connection is made and stays null before that. The disconnect
	 * callback does not clear it.
	 */
	public LocationService mLocationService;
	public AMapLocation mAMapLocation;

	/**
	 * 每次定位后保存最新定位信息，并发起数据提交
	 *
	 * @param amapLocation
	 */
	public void setLastLocation(AMapLocation amapLocation)
	{
		mAMapLocation = amapLocation;

		// postLocation reads the stored field, so the assignment must come first.
		postLocation();
	}
	public double getLongitude()
	{
		// Returns 0 when no fix has been stored yet; getLatitude does the same.
		return mAMapLocation != null ? mAMapLocation.getLongitude() : 0;
	}

	public double getLatitude()
	{
		return mAMapLocation != null ? mAMapLocation.getLatitude() : 0;
	}

	private void postLocation() {
		RequestParams params = NetUtils.getRequest();
		params.put("name", "Manage");
		params.put("address", mAMapLocation.getAddress());
		// Longitude is sent as coordinateX and latitude as coordinateY. Both the error and the
		// success result are ignored.
		params.put("coordinateX", mAMapLocation.getLongitude());
		params.put("coordinateY", mAMapLocation.getLatitude());

		HttpClientManager.post(this, "/data/create", params, new ResponseListener() {
			@Override
			public void onError(BaseModel errorMsg) {
			}

			@Override
			public void onSuccess(String info) {
			}
		});
	}

	public UserModel resetCurrentUser(){
		user = dbManager.getUser(sp.getAccName());
		return user;
	}

	public UserModel getCurrentUser()
	{
		if (user == null)
		{
			user = dbManager.getUser(sp.getAccName());
		}
		return user;
	}

	ServiceConnection conn = new ServiceConnection(){
		/**
		 * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
		 * @param name 实际所连接到的Service组件名称
		 * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only with the binder handed back by LocationService.
			mLocationService = ((LocationService.MyBinder) service).getService();
		}

		//当丢失了与Service的连接就会调用该方法
		//如系统崩溃，服务被杀掉时等
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public String getSafeEmployeeId()
	{
		if(user == null){
			user = getCurrentUser();
		}
		// Returns the empty string when no user is stored for the saved account.
		return user == null ? "" :user.getEmployeeId();
	}

	public String getCurrentEmployeeId(){
		if(user == null){
			user = getCurrentUser();
		}
		// Unlike getSafeEmployeeId there is no empty-string fallback here when no user is found.
		return user.getEmployeeId();
	}

	public static AppContext getInstance()
	{
		return appContext;
	}

	/**
	 * Creates the directory if needed and ends with "/", e.g. <external root>/velteza/.
	 */
	public String getPathUrl() {
		String pathUrl = Environment.getExternalStorageDirectory()
				+ "/"+AppContents.DIRECTORYNAME+"/";
		File file = new File(pathUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
		return pathUrl;
	}

	public String getPathCacheUrl() {
		// Unlike getPathUrl, this path has no trailing slash: <external root>/velteza/cache.
		String pathUrl = Environment.getExternalStorageDirectory()
				+ "/"+AppContents.DIRECTORYNAME+"/"+AppContents.CACHE;
		File file = new File(pathUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
		return pathUrl;
	}

	public boolean clearCache() {
		// getPathCacheUrl creates the folder first, so deleteFolder always receives an existing
		// path. The result is passed straight back.
		return FileUtils.deleteFolder(getPathCacheUrl());
	}

	private void init()
	{
		// Gives the flag a value before any connectivity broadcast arrives.
		isNetAvailable = NetUtils.isNetworkAvailable(this);
		// 注册网络状态接收器
		mReceiver = new NetStateReceiver();
		registerReceiver(mReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void reLogin()
	{
		// Order: unbind the push account, stop and unbind the location service, mark the user
		// offline, then open login. NEW_TASK is required to start an activity from a non-activity
		// context, and CLEAR_TASK removes the activities already in that task.
		unBindAccount();
		stopService();
		SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this);
		preferenceUtil.setOnLine(false);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 检测网络状态改变
	 */
	private class NetStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Ignores any intent whose action is not the connectivity change.
			if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				return;
			}
			// Re-checks availability on each broadcast instead of reading the intent extras.
			if (NetUtils.isNetworkAvailable(context))
			{
				isNetAvailable = true;
			}
			else
			{
				isNetAvailable = false;
			}
		}
	}
}

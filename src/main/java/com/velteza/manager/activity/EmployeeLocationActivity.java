/*
 * Shows employees as markers on an AMap map and lets a manager switch between all employees and
 * idle ones, inspect one, and dial their phone. onCreate sets up the map, configures it and
 * requests employee positions. The response fills markerModels, filter copies the status-1 entries
 * into idleMarkerModels, and loadMarkersToMap draws every model. The radio group goes through
 * clearAndAddMarkerToMap, which destroys the drawn markers and redraws from one of the two lists,
 * while currentPage stops the list already shown from being redrawn. Marker clicks turn the
 * selected marker blue and fill the info panel through setStaffInfo, and the activity forwards its
 * lifecycle calls to the MapView.
 */
package com.velteza.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.MarkerModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLocationActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, LocationSource,
        AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSetting;
    private RadioGroup employeeRg;
    private RadioButton allRb, freeRb;

    /**
     * Listener handed over by the map in activate; in this class it only ever receives the
     * location cached in AppContext.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Full employee list from the last successful response; it stays null until then, so switching
     * back to all employees before that draws nothing.
     */
    private List<MarkerModel> markerModels;
    /**
     * Entries of markerModels whose status is 1, appended by filter after a response.
     */
    private List<MarkerModel> idleMarkerModels;
    /**
     * Markers added by loadMarkersToMap, kept so that clearMarker can destroy them when the list
     * is switched.
     */
    private List<Marker> markers;
    /**
     * Page ids passed by the radio handler; currentPage starts at ALLPAGE, matching allRb being
     * checked in initView.
     */
    private final int ALLPAGE = 0;
    private final int IDLEPAGE = 1;
    private int currentPage = ALLPAGE;
    /**
     * Marker currently drawn with the blue icon; it is reset to null whenever a radio button is
     * checked.
     */
    private Marker currentMarker;

    private RelativeLayout employeeInfoLayout;
    private SimpleDraweeView avatar;
    private TextView nameTv, idTv, statusTv;
    private ImageView callIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_map;
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.activity_map);
        // The MapView must get onCreate with the saved state before getMap is used below; the
        // other lifecycle calls are forwarded at the end of the class.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Created before the request is sent, so that filter and loadMarkersToMap can add to them
        // when the response arrives.
        idleMarkerModels = new ArrayList<>();
        markers = new ArrayList<>();
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Reads aMap, so it has to run after the block above has fetched it.
        initLocation();
        sendStaffInfosReq();
    }

    //员工位置请求
    private void sendStaffInfosReq() {
        showProgressDialog("员工信息加载中");
        RequestParams requestParams = NetUtils.getRequest();
        HttpClientManager.get(this, "/Manage/EmployeeGeographic", requestParams, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String info) {
                dismissProgressDialog();
                // The body is parsed as a JSON array, and filter runs before drawing so that the
                // idle list is ready before the user can switch to it.
                markerModels = JSON.parseArray(info, MarkerModel.class);
                filter();
                loadMarkersToMap(markerModels);
            }
        });
    }

    private void filter() {
        // An empty or missing list only shows a toast; loadMarkersToMap then skips drawing for the
        // same reason.
        if (markerModels == null || markerModels.size() == 0) {
            UIUtils.showToast("没有员工");
        } else {
            for (MarkerModel markerModel : markerModels) {
                if (markerModel.getStatus() == 1) {
                    idleMarkerModels.add(markerModel);
                }
            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //onmarkerClick事件
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * LatLng takes latitude first, so coordinateY is used as latitude and coordinateX as
     * longitude. Each model is stored on its marker so that onMarkerClick and setMarkerColor can
     * read it back.
     */
    private void loadMarkersToMap(List<MarkerModel> models) {
        if (models != null && models.size() != 0)
            for (MarkerModel markerModel : models) {
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(markerModel.getCoordinateY(), markerModel.getCoordinateX())).setFlat(true)
                        .draggable(true));
                marker.setTitle(markerModel.getMymessage());
                marker.showInfoWindow();
                marker.setObject(markerModel);
                markers.add(marker);
                setMarkerColor(marker);
            }
    }

    /**
     * Status 1 gives the green icon and any other status the red one; onMarkerClick uses this to
     * restore a marker once it is no longer selected.
     */
    private void setMarkerColor(Marker marker) {
        MarkerModel markerModel = (MarkerModel) marker.getObject();
        if (markerModel.getStatus() == 1) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_green));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_red));
        }
    }

    /**
     * 控制地图缩放，旋转，倾斜，定位
     */
    private void initLocation() {
        mUiSetting = aMap.getUiSettings();// 控制地图的控件的总类
        mUiSetting.setZoomPosition(0);
        mUiSetting.setCompassEnabled(true);
        mUiSetting.setMyLocationButtonEnabled(true);//地图自带定位按钮
        mUiSetting.setTiltGesturesEnabled(false);//不允许3D视图
    }

    /**
     * Example: the first click on A turns it blue; a click on B then recolours A by its status,
     * turns B blue and makes B current; a second click on B changes no icon. A marker without an
     * attached model hides the panel. Returning false leaves the map's own click handling in
     * place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() != null) {
            if (currentMarker == null) {
                currentMarker = marker;
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_blue));
            } else {
                if (!currentMarker.equals(marker)) {
                    setMarkerColor(currentMarker);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_blue));
                }
            }
            currentMarker = marker;
            setStaffInfo((MarkerModel) marker.getObject());
        } else {
            setStaffInfo(null);
        }
        return false;
    }

    /**
     * A null model hides the panel. Status 0 is shown as red busy text and any other status as
     * green idle text; the span covers all three characters. The phone number is stored as the
     * call icon's tag for its click handler.
     */
    private void setStaffInfo(MarkerModel model) {
        if (model != null) {
            employeeInfoLayout.setVisibility(View.VISIBLE);
            avatar.setImageURI(Uri.parse(model.getPicPath()));
            nameTv.setText(model.getFullName());
            idTv.setText("(工号)" + model.getEmployeeId());
            if (model.getStatus() == 0) {
                Spannable span = new SpannableString("忙碌中");
                span.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                statusTv.setText(span);
            } else {
                Spannable span = new SpannableString("空闲中");
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#5AC900")), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                statusTv.setText(span);
            }
            callIv.setTag(model.getTelephone());
        } else {
            employeeInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // 定义头部视图
        mHeaderView = (HeaderView) findViewById(R.id.title);
        mHeaderView.setTitleAndLeft("地图系统", R.mipmap.ic_back, mOnLeftClickListener);
        employeeRg = (RadioGroup) findViewById(R.id.activity_map_rg);
        allRb = (RadioButton) findViewById(R.id.activity_map_all_employee_rb);
        freeRb = (RadioButton) findViewById(R.id.activity_map_free_employee_rb);
        // Checked before the listener is attached, so this initial state does not trigger a
        // redraw.
        allRb.setChecked(true);
        employeeRg.setOnCheckedChangeListener(this);
        //员工信息布局初始化
        employeeInfoLayout = (RelativeLayout) findViewById(R.id.activity_map_employee_info_layout);
        avatar = (SimpleDraweeView) findViewById(R.id.activity_map_avatar_sdv);
        nameTv = (TextView) findViewById(R.id.activity_map_name_tv);
        idTv = (TextView) findViewById(R.id.activity_map_id_tv);
        statusTv = (TextView) findViewById(R.id.activity_map_state_tv);
        callIv = (ImageView) findViewById(R.id.activity_map_call);
        // The number comes from the tag that setStaffInfo puts on the icon; ACTION_DIAL opens the
        // dialer with the number filled in rather than placing the call.
        callIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephone = (String) v.getTag();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.activity_map_all_employee_rb:
                clearAndAddMarkerToMap(ALLPAGE);
                break;
            case R.id.activity_map_free_employee_rb:
                clearAndAddMarkerToMap(IDLEPAGE);
                break;
        }
    }

    /**
     * The selection is cleared even when the page does not change. Example: pressing idle while on
     * ALLPAGE destroys the markers, hides the panel, draws idleMarkerModels and sets currentPage
     * to 1; pressing idle again then returns early.
     */
    private void clearAndAddMarkerToMap(int flag) {
        currentMarker = null;
        if (flag == currentPage) {
            return;
        } else {
            clearMarker();
            employeeInfoLayout.setVisibility(View.GONE);
            switch (flag) {
                case ALLPAGE:
                    loadMarkersToMap(markerModels);
                    break;
                case IDLEPAGE:
                    loadMarkersToMap(idleMarkerModels);
                    break;
            }
            currentPage = flag;
        }
    }

    private void clearMarker() {
        if (markers != null) {
            for (Marker marker : markers) {
                // Removes the marker from the map; the markers list itself keeps its references.
                marker.destroy();
            }
        }
    }

    /**
     * 激活定位时回调，推送当前已知位置
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map calls this when the location layer is switched on; the cached AppContext
        // location is pushed straight away instead of starting location updates.
        mListener = onLocationChangedListener;
        mListener.onLocationChanged(AppContext.getInstance().mAMapLocation);
    }

    /**
     * Left empty because activate starts nothing that would need stopping.
     */
    @Override
    public void deactivate() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle call follows the matching activity call.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

/*
 * Shows an order's customer location on an AMap map. initView reads the order passed in the intent
 * and builds its coordinate. onCreate then hands creation to the MapView and sets up the map, a
 * marker with contact and address, and a camera centred on it. The activity also serves as the
 * map's location source, giving it the app's stored location once. Map lifecycle callbacks are
 * forwarded to the MapView.
 */
package com.velteza.manager.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.model.OrderModel;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustomerAddressActivity extends BaseActivity implements LocationSource {

    /**
     * Shadows BaseActivity's mHeaderView; this private field is the one injected and used here.
     */
    @ViewInject(R.id.title_center_bar)
    private HeaderView mHeaderView;

    @ViewInject(R.id.activity_customer_address_map)
    private MapView mMapView;

    private AMap mAMap;
    private UiSettings mUiSettings;

    private OnLocationChangedListener mListener;

    private OrderModel orderModel;

    private LatLng customerAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_customer_address;
        // super.onCreate injects mMapView and runs initView, so the view and customerAddress both
        // exist before the map calls below.
        super.onCreate(savedInstanceState);

        /**必须转发的地图生命周期方法*/
        mMapView.onCreate(savedInstanceState);
        /**初始化地图，开始定位*/
        initMap();
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndLeft("客户地址", R.mipmap.ic_back, mOnLeftClickListener);
        // Expects an "orderModel" Parcelable extra; without it orderModel is null and reading its
        // coordinates throws.
        orderModel = getIntent().getParcelableExtra("orderModel");
        double coordinateX = orderModel.getCoordinateX(); //经度
        double coordinateY = orderModel.getCoordinateY(); //纬度
        // LatLng takes latitude first, so coordinateY goes before coordinateX.
        customerAddress = new LatLng(coordinateY, coordinateX);
    }

    /**
     * 初始化地图，开始定位
     */
    private void initMap(){
        // Map and settings are fetched once; later calls reuse them.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
        }
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mAMap.setTrafficEnabled(false);

        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);

        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        mUiSettings.setLogoPosition(0);
        mUiSettings.setZoomPosition(0);

        drawCustomerAddress();
    }

    /**
     * 在地图中显示客户地址
     */
    private void drawCustomerAddress() {
        //设置客户地址标记
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(customerAddress)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_blue))
                .setFlat(true));
        // Contact and address appear on two lines of the info window, split by the platform line
        // separator.
        marker.setTitle(orderModel.contacts + System.getProperty("line.separator") + orderModel.getServiceAddress());
        marker.showInfoWindow();
        //设置地图中心点为客户地址
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(customerAddress));
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The location already held in AppContext is pushed once on activation; the listener is
        // called nowhere else here, so the shown position is not updated later.
        mListener.onLocationChanged(AppContext.getInstance().mAMapLocation);// 在地图中显示定位图标
    }

    /**
     * Nothing to stop, since activate starts no location updates.
     */
    @Override
    public void deactivate() {

    }

    /**必须转发的地图生命周期方法*/
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}

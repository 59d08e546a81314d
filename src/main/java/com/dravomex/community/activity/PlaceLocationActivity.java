/*
 * Shows a full-screen AMap map centred on a lost place whose coordinates, address and time arrive
 * as intent strings. A marker is placed on that spot and the address and time are shown below the
 * map. initMap must run before getData, because showPlace needs aMap, and initUI must also run
 * before it, because getData fills the text views. The activity forwards its lifecycle callbacks
 * (create, resume, pause, save state and destroy) to the map view. Coordinates that cannot be
 * parsed only show a toast, and the map is neither moved nor marked.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 走失地点大图：全屏地图，在走失坐标放一个标记，下面显示走失地点和走失时间。
 * 由寻宠详情页打开，参数 lostTime、lostAddress、lostlgt（经度）、lostlat（纬度），详情没加载完时是 "null"。
 */
public class PlaceLocationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_placelocation_back;
    private TextView tv_placelocation_address;
    private TextView tv_placelocation_time;
    private TextureMapView mapView;
    private AMap aMap;

    private String lostTime;
    private String lostAddress;
    private String lostlgt;
    private String lostlat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_place_location);
        initMap(savedInstanceState);
        initUI();
        getData();
        setLister();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.map_placelocation);
        // The saved bundle lets the map view restore the state it wrote in onSaveInstanceState;
        // this call comes before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Hides the map's own my-location button; this screen shows only the lost spot.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    private void initUI() {
        lin_placelocation_back = (LinearLayout) findViewById(R.id.lin_placelocation_back);
        tv_placelocation_address = (TextView) findViewById(R.id.tv_placelocation_address);
        tv_placelocation_time = (TextView) findViewById(R.id.tv_placelocation_time);
    }

    private void getData() {
        Intent intent = getIntent();
        lostTime = str(intent.getStringExtra("lostTime"));
        lostAddress = str(intent.getStringExtra("lostAddress"));
        lostlgt = str(intent.getStringExtra("lostlgt"));
        lostlat = str(intent.getStringExtra("lostlat"));
        tv_placelocation_address.setText("" + lostAddress);
        tv_placelocation_time.setText("走失时间：" + lostTime);
        showPlace();
    }

    /**
     * 空值和 "null" 都当作没有
     */
    private String str(String s) {
        // For example, both null and "null" become "", so later string joins never show the word
        // null.
        return (s == null || "null".equals(s)) ? "" : s;
    }

    /**
     * 地图移到走失坐标并放标记；坐标不是数字时只提示
     */
    private void showPlace() {
        LatLng latLng;
        try {
            // LatLng takes latitude first, then longitude. Missing coordinates reach here as ""
            // after str, and Double.valueOf("") throws NumberFormatException, so they land in the
            // catch rather than raising a null error.
            latLng = new LatLng(Double.valueOf(lostlat), Double.valueOf(lostlgt));
        } catch (NumberFormatException e) {
            ToastUtil.makeText(this, "暂无走失地点坐标");
            return;
        }
        // Zoom level 17 is applied in the same camera move that centres the map on the marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));//设置缩放级别
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("" + lostAddress);
        markerOptions.snippet("" + lostTime);
        markerOptions.visible(true);
        // The marker icon is decoded from a mipmap resource each time showPlace runs.
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_icon);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bMap));
        aMap.addMarker(markerOptions);//往地图上添加marker
    }

    private void setLister() {
        lin_placelocation_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area is the only view registered with this listener.
            case R.id.lin_placelocation_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name passed here matches the one in onPageEnd, so the analytics start and end
        // calls pair up.
        MobclickAgent.onPageStart("PlaceLocationActivity");
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PlaceLocationActivity");
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the map's state into the same bundle that initMap later hands to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with mapView.onCreate in initMap, so the map view's resources are released with
        // the activity.
        mapView.onDestroy();
    }
}

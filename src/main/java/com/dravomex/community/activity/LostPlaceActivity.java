/*
 * Lets the user pick a lost-pet place on an AMap map and hands it back to the caller as strings. A
 * place can come from a one-shot device fix, a tap on the map or a tap on a map POI. All three go
 * through setPlace, which records the coordinates, moves the camera, adds or moves a single marker
 * and fills the address box only when a name is given. Province and city start from the location
 * saved in "myapp_loc" and are replaced only by a successful fix. The map view receives this
 * activity's lifecycle calls, and the location client is stopped and released in onDestroy.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 走失地点：打开时定位一次，把当前位置作为走失地点；也可以在地图上点选位置或点选地图上的地点。
 * 地址可以手动修改。确定后以结果码31返回 Address、province、city、latitude、longitude（都是字符串）给寻宠信息页。
 */
public class LostPlaceActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private LinearLayout lin_lostplace_back;
    private TextView tv_lostplace_done;
    /**
     * Gets onCreate, onResume, onPause, onSaveInstanceState and onDestroy forwarded from this
     * activity, as the map view needs.
     */
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * At most one marker exists: the first setPlace creates it and later calls only move it.
     */
    private Marker marker;
    private EditText et_lostplace_address;
    private TextView tv_lostplace_latlng;
    private LinearLayout lin_lostplace_location;

    /**
     * Created lazily in location(), so the relocate button reuses the same client and option.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private SharedPreferences share_loc;

    /**
     * Holds the last name setPlace received; the done click overwrites it with the text in the
     * box.
     */
    private String address = "";
    private String province = "";
    private String city = "";
    private String latitude = "";//纬度，没选位置时为空
    private String longitude = "";//经度，没选位置时为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_lost_place);
        // initMap must run first because getData moves the camera on aMap, and location() comes
        // last because its callback uses the map and the views found by initUI.
        initMap(savedInstanceState);
        initUI();
        getData();
        setLister();
        location();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.map_lostplace);
        // 地图要先收到 onCreate 才能 getMap
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//关闭缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //点地图任意位置：只改坐标，地址保留，让用户自己改
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A null name keeps whatever the address box already holds, so the user can
                // correct it by hand.
                setPlace(latLng, null);
            }
        });
        //点地图上的地点：坐标和地点名一起用
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                // A POI gives both its coordinate and its name, so the address box is overwritten
                // with that name.
                setPlace(poi.getCoordinate(), poi.getName());
            }
        });
    }

    private void initUI() {
        lin_lostplace_back = (LinearLayout) findViewById(R.id.lin_lostplace_back);
        tv_lostplace_done = (TextView) findViewById(R.id.tv_lostplace_done);
        et_lostplace_address = (EditText) findViewById(R.id.et_lostplace_address);
        tv_lostplace_latlng = (TextView) findViewById(R.id.tv_lostplace_latlng);
        lin_lostplace_location = (LinearLayout) findViewById(R.id.lin_lostplace_location);
    }

    /**
     * 首页保存的上次定位：省市作为默认值，地图先移到那里
     */
    private void getData() {
        share_loc = getSharedPreferences("myapp_loc", MODE_PRIVATE);
        // These are defaults only: a successful fix replaces them, but map and POI taps never
        // change them, so a place tapped in another city still carries these values.
        province = share_loc.getString("province", "");
        city = share_loc.getString("city", "");
        String lat = share_loc.getString("latitude", "");
        String lgt = share_loc.getString("longitude", "");
        try {
            // When nothing was saved, Double.valueOf("") throws NumberFormatException and the
            // catch keeps the map's starting view; the saved spot is shown at zoom 15, a chosen
            // place later at 17.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lgt)), 15));
        } catch (NumberFormatException e) {
            // 没有保存过定位，等定位结果
        }
    }

    private void setLister() {
        lin_lostplace_back.setOnClickListener(this);
        tv_lostplace_done.setOnClickListener(this);
        lin_lostplace_location.setOnClickListener(this);
    }

    /**
     * 定位一次，结果在 onLocationChanged
     */
    private void location() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            // High accuracy, with address lookup on so getAddress and the district and street
            // parts are filled, and one fix per start.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Also called from the relocate button; with the once option each press yields one more
        // callback.
        mLocationClient.startLocation();
    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // Error code 0 is the success case; any other code leaves the coordinates and address as
        // they were.
        if (amapLocation.getErrorCode() == 0) {
            // A null province or city leaves the values read in getData.
            if (amapLocation.getProvince() != null) {
                province = amapLocation.getProvince();
            }
            if (amapLocation.getCity() != null) {
                city = amapLocation.getCity();
            }
            // 地址：有完整地址用完整地址，没有就用省市区街道拼
            String add = amapLocation.getAddress();
            if (add == null || "".equals(add)) {
                // The parts are joined with no separator and null parts become empty, e.g. parts
                // "A", "B", "C" with null street and number give "ABC".
                add = str(amapLocation.getProvince()) + str(amapLocation.getCity()) + str(amapLocation.getDistrict())
                        + str(amapLocation.getStreet()) + str(amapLocation.getStreetNum());
            }
            setPlace(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), add);
        } else {
            Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            // If no place had been chosen yet, latitude stays empty and the done button keeps
            // refusing until the map is tapped.
            ToastUtil.makeText(this, "定位失败，请在地图上点选走失地点");
        }
    }

    private String str(String s) {
        // Turns null into "" so the join above never adds the text "null".
        return s == null ? "" : s;
    }

    /**
     * 选中一个位置：记下坐标，地图移过去并放标记；addr 不为空时填到地址框
     */
    private void setPlace(LatLng latLng, String addr) {
        // Coordinates are kept as decimal strings by concatenation, e.g. 30.25 becomes "30.25",
        // and are returned in that form.
        latitude = "" + latLng.latitude;
        longitude = "" + latLng.longitude;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        if (marker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("走失地点");
            // The icon is decoded only once, when the marker is first created.
            Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_icon);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bMap));
            marker = aMap.addMarker(markerOptions);
        } else {
            marker.setPosition(latLng);
        }
        // Both null and "" leave the box unchanged.
        if (addr != null && !"".equals(addr)) {
            address = addr;
            et_lostplace_address.setText(addr);
            // Puts the cursor after the new text so typing continues at its end.
            et_lostplace_address.setSelection(addr.length());
        }
        tv_lostplace_latlng.setText("经度 " + longitude + "，纬度 " + latitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_lostplace_back:
                finish();
                break;
            case R.id.lin_lostplace_location://重新定位
                location();
                break;
            case R.id.tv_lostplace_done://确定
                // The box's text wins over any name setPlace stored, so manual edits are what is
                // returned.
                address = et_lostplace_address.getText().toString().trim();
                // Coordinates are checked first, so with neither a place nor an address only this
                // toast shows.
                if ("".equals(latitude) || "".equals(longitude)) {
                    ToastUtil.makeText(this, "请在地图上选择走失地点");
                } else if ("".equals(address)) {
                    ToastUtil.makeText(this, "请输入走失地点");
                } else {
                    Intent data = new Intent();
                    data.putExtra("Address", address);
                    data.putExtra("province", province);
                    data.putExtra("city", city);
                    data.putExtra("latitude", latitude);
                    data.putExtra("longitude", longitude);
                    // 寻宠信息页按结果码31取值
                    setResult(31, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LostPlaceActivity");
        // Map view resumes after the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LostPlaceActivity");
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view keep its own state in the same bundle that onCreate hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops any running fix and releases the client once the activity ends.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}

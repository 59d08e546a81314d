/*
 * Shows one lost-pet notice, picked by the "id" intent extra: its pet facts and photos, the
 * poster, a group line, a grid of browse-record avatars, a love-list ranking, a message thread,
 * and a map marked where the pet was lost. onCreate sets up the map and location client, finds the
 * views, reads the saved login and the extras, then attaches click handlers. onResume re-reads the
 * login and starts six background requests. Their onPostExecute callbacks fill the views and the
 * shared lists that the four inner adapters read. The notice request supplies the lost
 * coordinates, phone and wxCode that the location callback, the map, call and copy buttons depend
 * on, and a 200 reply to a posted message reloads the thread.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click listener for the views registered in setLister, as the AMap
 * LocationSource and as the AMapLocationClient's listener, so map, location and click callbacks
 * all land on the fields of this activity.
 */
public class SeekPetsDetailsActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {

    private AMap aMap;
    private LinearLayout lin_xcxq_back;
    private LinearLayout lin_xcxq_follow;
    private LinearLayout lin_xcxq_axbd;
    private TextView tv_xcxq_follow1;
    private TextView tv_xcxq_axbd1;
    private TextView tv_xcxq_follow2;
    private TextView tv_xcxq_axbd2;
    private TextView tv_xcxq_title;
    private TextView tv_xcxq_pname;
    private TextView tv_xcxq_ptype;
    private TextView tv_xcxq_pinzhong;
    private TextView tv_xcxq_psex;
    private TextView tv_xcxq_page;
    private TextView tv_xcxq_pweight;
    private TextView tv_xcxq_xuans;
    private TextView tv_xcxq_createdate;
    private TextView tv_xcxq_content;
    private TextView tv_xcxq_losttime;
    private TextView tv_xcxq_lostadd;
    private CircleImageView cir_xcxq_uname;
    private TextView tv_xcxq_avatar;
    private CircleImageView cir_xcxq_groupname;
    private TextView tv_xcxq_groupnum;
    private ImageView img_xcxq_callphone;
    private TextView tv_xcxq_copywx;
    private LinearLayout lin_xcxq_callphone;
    private TextView tv_xcxq_jointo;
    private LinearLayout lin_xcxq_fbxc;
    private TextView tv_xcxq_share;
    private EditText et_xcxq_msg;
    private LinearLayout lin_xcxq_sendMsg;
    private CircleImageView cir_xcxq_head;
    private ImageView img_xcxq_map;
    private ImageView img_xcxq_finded;
    private MyGridView gridView_xcxq_pic;
    private PetImageAdapter petImageAdapter;
    private MyGridView gridView_xcxq;
    private GridImageAdapter gridImageAdapter;
    private LinearLayout lin_xcxq_love;
    private MyListView list_xcxq_axbd;
    private LoveListAdapter loveListAdapter;
    private MyListView list_xcxq_newmsg;
    private NewMsgAdapter newMsgAdapter;
    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * accessToken and phone start as "" rather than null, so the "".equals checks in onClick read
     * as logged out or unbound until getData loads the saved values.
     */
    private String accessToken="";
    private String phone="";
    private String avatar;
    private String userName;
    private String id;
    private String lostAddress;
    private String lostTime;
    private String lostlgt;
    private String lostlat;
    private String wxCode;
    private String content_share;
    /**
     * Screen width in pixels, set in getData. Both photo grids size their cells from it, and their
     * adapters are only attached after a request returns, which is after onCreate has set it.
     */
    private int width;
    private int height;
    /**
     * Created in location() during onCreate; onDestroy stops and destroys it, relying on that
     * creation having happened.
     */
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private TextureMapView mapView;
    private String phone_lost;
    private String uid;
    private String content;

    /**
     * The calls run in a fixed order. initUI must precede getData, because getData loads the saved
     * avatar into cir_xcxq_head, which initUI assigns. It must also precede setLister, which
     * registers listeners on those same views. initMap finds its own view, so it can go first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        setContentView(R.layout.activity_seek_pets);

        initMap(savedInstanceState);
        initUI();
        getData();
        setLister();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.map_xcxq);
        // The map view must receive the saved bundle here before getMap is called. The later
        // lifecycle forwards in onResume, onPause, onSaveInstanceState and onDestroy complete the
        // set the TextureMapView expects.
        mapView.onCreate(savedInstanceState);

        // Guards against replacing a map object already obtained, so getMap is only asked once per
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //UI设置
        UiSettings uiSettings = aMap.getUiSettings();
        // Registering as source makes AMap call activate and deactivate here. With the my-location
        // layer turned off, positions reach this screen only through the separate
        // AMapLocationClient started in location().
        aMap.setLocationSource(this);// 设置定位监听
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.getUiSettings().setZoomControlsEnabled(false);//关闭缩放按钮

        // 开始定位
        location();
    }
    /**
     * Starts a repeating client rather than a one-shot. With setOnceLocation(false) and a 2000 ms
     * interval, onLocationChanged is called about every two seconds until onDestroy stops the
     * client.
     */
    private void location() {
        //地图定位
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void getData() {
        // Login state lives in the "use_info" preferences, with "" meaning absent. share_userinfo
        // is kept as a field because onResume re-reads it and the 401 path in
        // GetUserInfoByUserIdAsynctask clears it.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        avatar = share_userinfo.getString("avatar", "");
        userName = share_userinfo.getString("userName", "");
        // Shows the logged-in user's saved avatar; the poster's avatar is loaded separately into
        // cir_xcxq_uname once the user-info request returns.
        Glide.with(this).load(avatar).into(cir_xcxq_head);

        //获取手机分辨率的宽高
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getSize fills the point with the display size in pixels, for example x = 1080. Only
        // width is read by the adapters.
        display.getSize(point);
        width = point.x;
        height = point.y;

        //启动Activity传递值
        Intent intent = getIntent();
        // id selects the notice for the details, love-list, browse-record, message and reply
        // requests. uid selects the poster for the user-info request.
        id = intent.getStringExtra("id");
        uid = intent.getStringExtra("uid");
    }

    private void initUI() {
        lin_xcxq_back = (LinearLayout) findViewById(R.id.lin_xcxq_back);
        lin_xcxq_follow = (LinearLayout) findViewById(R.id.lin_xcxq_follow);
        lin_xcxq_axbd = (LinearLayout) findViewById(R.id.lin_xcxq_axbd);

        tv_xcxq_follow1 = (TextView) findViewById(R.id.tv_xcxq_follow1);
        tv_xcxq_axbd1 = (TextView) findViewById(R.id.tv_xcxq_axbd1);
        tv_xcxq_follow2 = (TextView) findViewById(R.id.tv_xcxq_follow2);
        tv_xcxq_axbd2 = (TextView) findViewById(R.id.tv_xcxq_axbd2);

        tv_xcxq_title = (TextView) findViewById(R.id.tv_xcxq_title);
        tv_xcxq_pname = (TextView) findViewById(R.id.tv_xcxq_pname);
        tv_xcxq_ptype = (TextView) findViewById(R.id.tv_xcxq_ptype);
        tv_xcxq_pinzhong = (TextView) findViewById(R.id.tv_xcxq_pinzhong);
        tv_xcxq_psex = (TextView) findViewById(R.id.tv_xcxq_psex);
        tv_xcxq_page = (TextView) findViewById(R.id.tv_xcxq_page);
        tv_xcxq_pweight = (TextView) findViewById(R.id.tv_xcxq_pweight);
        tv_xcxq_xuans = (TextView) findViewById(R.id.tv_xcxq_xuans);
        tv_xcxq_createdate = (TextView) findViewById(R.id.tv_xcxq_createdate);
        tv_xcxq_content = (TextView) findViewById(R.id.tv_xcxq_content);
        tv_xcxq_losttime = (TextView) findViewById(R.id.tv_xcxq_losttime);
        tv_xcxq_lostadd = (TextView) findViewById(R.id.tv_xcxq_lostadd);
        cir_xcxq_uname = (CircleImageView) findViewById(R.id.cir_xcxq_uname);
        tv_xcxq_avatar = (TextView) findViewById(R.id.tv_xcxq_avatar);
        cir_xcxq_groupname = (CircleImageView) findViewById(R.id.cir_xcxq_groupname);
        tv_xcxq_groupnum = (TextView) findViewById(R.id.tv_xcxq_groupnum);
        img_xcxq_callphone = (ImageView) findViewById(R.id.img_xcxq_callphone);
        tv_xcxq_copywx = (TextView) findViewById(R.id.tv_xcxq_copywx);
        lin_xcxq_callphone = (LinearLayout) findViewById(R.id.lin_xcxq_callphone);
        tv_xcxq_jointo = (TextView) findViewById(R.id.tv_xcxq_jointo);
        lin_xcxq_fbxc = (LinearLayout) findViewById(R.id.lin_xcxq_fbxc);
        tv_xcxq_share = (TextView) findViewById(R.id.tv_xcxq_share);

        et_xcxq_msg = (EditText) findViewById(R.id.et_xcxq_msg);
        lin_xcxq_sendMsg = (LinearLayout) findViewById(R.id.lin_xcxq_sendMsg);
        cir_xcxq_head = (CircleImageView) findViewById(R.id.cir_xcxq_head);
        img_xcxq_map = (ImageView) findViewById(R.id.img_xcxq_map);
        img_xcxq_finded = (ImageView) findViewById(R.id.img_xcxq_finded);
        gridView_xcxq_pic = (MyGridView) findViewById(R.id.gridView_xcxq_pic);
        // A transparent selector and no focus keep the grid from drawing a pressed highlight over
        // the photos or taking focus from other views; the three other lists below get the same
        // treatment.
        gridView_xcxq_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_xcxq_pic.setFocusable(false);

        // The adapters are created here but attached only inside each request's onPostExecute,
        // once there is data to show.
        petImageAdapter = new PetImageAdapter();

        gridView_xcxq = (MyGridView) findViewById(R.id.gridView_xcxq);
        gridView_xcxq.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_xcxq.setFocusable(false);

        gridImageAdapter = new GridImageAdapter();

        lin_xcxq_love = (LinearLayout) findViewById(R.id.lin_xcxq_love);

        list_xcxq_axbd = (MyListView) findViewById(R.id.list_xcxq_axbd);
        list_xcxq_axbd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_xcxq_axbd.setFocusable(false);
        loveListAdapter = new LoveListAdapter();

        list_xcxq_newmsg = (MyListView) findViewById(R.id.list_xcxq_newmsg);
        list_xcxq_newmsg.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_xcxq_newmsg.setFocusable(false);
        newMsgAdapter = new NewMsgAdapter();
    }

    /**
     * The tab pairs, call, copy, publish, share, send and map views all route to onClick, which
     * switches on the view id.
     */
    private void setLister() {
        lin_xcxq_back.setOnClickListener(this);

        tv_xcxq_follow1.setOnClickListener(this);
        tv_xcxq_follow2.setOnClickListener(this);
        tv_xcxq_axbd1.setOnClickListener(this);
        tv_xcxq_axbd2.setOnClickListener(this);

        img_xcxq_callphone.setOnClickListener(this);
        tv_xcxq_copywx.setOnClickListener(this);
        lin_xcxq_callphone.setOnClickListener(this);
        tv_xcxq_jointo.setOnClickListener(this);

        lin_xcxq_fbxc.setOnClickListener(this);
        tv_xcxq_share.setOnClickListener(this);

        lin_xcxq_sendMsg.setOnClickListener(this);
        img_xcxq_map.setOnClickListener(this);


    }

    //定位
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * Stays true until a callback arrives after the lost coordinates are known. It then drops to
     * false, so the camera move and marker happen once per activity instance, not on every
     * two-second update.
     */
    private boolean isFirstLoc = true;


    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are ignored. Error code 0 means success; any other code goes to the logging
        // and toast branch.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // 如果不设置标志位，此时再拖动地图时，它会不断将地图移动到当前的位置
                // 走失坐标尚未加载时等待下一次定位回调
                if (isFirstLoc && lostlat != null && lostlgt != null) {
                    // The camera and marker use the pet's lost coordinates, not the device
                    // position in amapLocation, at zoom 17. As an example, if the details arrive 3
                    // s after start, the callback near the 4 s mark is the first to place the
                    // marker. Both strings must parse with Float.valueOf, which throws
                    // NumberFormatException on non-numeric text.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.valueOf(lostlat), Float.valueOf(lostlgt)), 17));//设置缩放级别
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(Float.valueOf(lostlat), Float.valueOf(lostlgt)));
                    markerOptions.title("当前位置");
                    markerOptions.visible(true);
                    // Decodes the marker icon from resources each time the marker is built; with
                    // isFirstLoc this happens once.
                    Bitmap bMap = BitmapFactory.decodeResource(SeekPetsDetailsActivity.this.getResources(), R.mipmap.img_map_icon);
                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
                    markerOptions.icon(des);
                    aMap.addMarker(markerOptions);//往地图上添加marker
                    //获取定位信息
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getProvince() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                    Log.e("Province==", amapLocation.getProvince() + "");
                    Log.e("City==", amapLocation.getCity() + "");
                    Log.e("Longitude==", amapLocation.getLongitude() + "");
                    Log.e("Latitude==", amapLocation.getLatitude() + "");
                    // Cleared only after the marker is added, so callbacks that skipped the block
                    // because coordinates were missing can still place it later.
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Each failing callback shows its own toast, so a failure that persists across
                // two-second updates repeats the message.
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AMap hands in its listener when the location layer activates; deactivate drops it again.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_xcxq_fbxc://发表行宠
                // Publishing needs a bound phone, not just a login. An empty saved phone shows a
                // toast, and only a non-empty one opens ChosePetsActivity.
                if (!"".equals(phone)){
                    startActivity(new Intent(this,ChosePetsActivity.class));
                } else {
                    ToastUtil.makeText(this,"绑定手机");
                }
                break;
            case R.id.tv_xcxq_share://分享
                // Without a token the user goes to LoginActivity instead. onResume re-reads the
                // token, so returning after a login enables sharing.
                if ("".equals(accessToken)){
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("type","2");
                    // The first photo URL is shared when the details request produced any,
                    // otherwise "". Before that request returns, list_imgs is empty.
                    if (list_imgs.size() != 0){
                        intent.putExtra("imgUrl", "" + list_imgs.get(0));
                    }else{
                        intent.putExtra("imgUrl", "");
                    }
                    intent.putExtra("id", "" + id);
                    intent.putExtra("content", "" + content_share);
                    startActivity(intent);
                }
                break;
            case R.id.img_xcxq_map:
                // The lost fields are forwarded as strings. Before the details load, each one is
                // "null", because "" + null concatenates the word.
                Intent intent2 = new Intent(this, PlaceLocationActivity.class);
                intent2.putExtra("lostTime", "" + lostTime);
                intent2.putExtra("lostAddress", "" + lostAddress);
                intent2.putExtra("lostlgt", "" + lostlgt);
                intent2.putExtra("lostlat", "" + lostlat);
                startActivity(intent2);
                break;
            case R.id.lin_xcxq_back:
                finish();
                break;

            case R.id.lin_xcxq_sendMsg://发表
                if ("".equals(accessToken)){
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The trimmed text is stored in the content field, which
                    // AddAnswerOrReplayAsynctask.doInBackground reads. Input made only of spaces
                    // therefore counts as empty and triggers the toast.
                    content = et_xcxq_msg.getText().toString().trim();
                    if ("".equals(content)){
                        ToastUtil.makeText(this,"回复内容不能为空");
                    } else {
                        // A new task object is built for each send, and its reference replaces any
                        // earlier one.
                        addAnswerOrReplayAsynctask = new AddAnswerOrReplayAsynctask();
                        addAnswerOrReplayAsynctask.execute();
                    }
                }
                break;
            case R.id.img_xcxq_callphone:
            case R.id.lin_xcxq_callphone://打电话
                // The icon and its row both dial phone_lost, the phone number taken from the
                // notice details rather than the logged-in user's phone.
                callPhone(phone_lost);
                break;
            case R.id.tv_xcxq_copywx://复制微信
                // Copies the wxCode field set by the details request. The group request reads its
                // own wxCode into a local variable, so it does not change what is copied here.
                copy_str(this,wxCode);
                break;
            case R.id.tv_xcxq_follow1:
            case R.id.tv_xcxq_follow2:
                // Each tab exists twice, and both copies in a pair do the same thing. The follow
                // pair shows lin_xcxq_follow and the browse grid and hides the love panel; the
                // axbd pair does the reverse.
                lin_xcxq_follow.setVisibility(View.VISIBLE);
                lin_xcxq_axbd.setVisibility(View.GONE);
                gridView_xcxq.setVisibility(View.VISIBLE);
                lin_xcxq_love.setVisibility(View.GONE);
                break;
            case R.id.tv_xcxq_axbd2:
            case R.id.tv_xcxq_axbd1:
                lin_xcxq_follow.setVisibility(View.GONE);
                lin_xcxq_axbd.setVisibility(View.VISIBLE);
                gridView_xcxq.setVisibility(View.GONE);
                lin_xcxq_love.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_xcxq_jointo:
                startActivity(new Intent(this,GroupDetailsActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng resume and page-start calls are paired with the pause and page-end calls in
        // onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SeekPetsDetailsActivity");
        // The login fields are re-read on every resume, so a login finished in LoginActivity,
        // opened from this screen, takes effect on return. avatar and userName are not refreshed
        // here.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        // All six requests restart on every resume, so coming back from login, sharing or the map
        // refreshes the whole page. Each list-filling callback clears its lists before adding
        // rows, so repeats do not duplicate entries.
        seekDeSatilsAsynctask = new SeekDeSatilsAsynctask();
        seekDeSatilsAsynctask.execute();
        getUserInfoByUserIdAsynctask = new GetUserInfoByUserIdAsynctask();
        getUserInfoByUserIdAsynctask.execute();
        interflowListAsynctask = new InterflowListAsynctask();
        interflowListAsynctask.execute();
        seekBrowseRecordAsynctask = new SeekBrowseRecordAsynctask();
        seekBrowseRecordAsynctask.execute();
        loveListAsynctask = new LoveListAsynctask();
        loveListAsynctask.execute();
        findLostMsgAsynctask = new FindLostMsgAsynctask();
        findLostMsgAsynctask.execute();

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SeekPetsDetailsActivity");
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the bundle lets the map restore its state through the
        // mapView.onCreate(savedInstanceState) call in initMap.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The poster request loads the avatar into this screen, so it stops when the screen goes.
        if (getUserInfoByUserIdAsynctask != null) {
            getUserInfoByUserIdAsynctask.cancel(true);
        }
        super.onDestroy();
        mapView.onDestroy();
        // Location updates are stopped before the client is destroyed, so no further
        // onLocationChanged calls arrive after teardown.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
    //获取走失详情
    private SeekDeSatilsAsynctask seekDeSatilsAsynctask;
    /**
     * Photo URLs from petInfo.resources, in server order. PetImageAdapter, the photo viewer and
     * the share button read them.
     */
    private List<String> list_imgs = new ArrayList<>();
    /**
     * Fetches the notice itself and fills the pet, reward, time and place views. It also sets the
     * fields other parts of the screen read: lostlat and lostlgt, phone_lost, wxCode, lostTime,
     * lostAddress, content_share and userName.
     */
    private class SeekDeSatilsAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {

            // Every request in this screen sends the current time in milliseconds as a string,
            // built at the moment doInBackground runs.
            return DataProvider.seekDeSatils(getBaseHander(), id,accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Cleared before parsing, so a response that fails to parse leaves no old URLs
                // behind. The grid is only re-notified on the success path.
                list_imgs.clear();
                JSONObject object = new JSONObject((String) o);
                // Only code 200 changes any view; other codes leave the screen as it was.
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONObject data = object.getJSONObject("data");
                    String title = data.getString("title");
                    content_share = data.getString("content");
                    // Stored in fields rather than locals because the map button forwards them to
                    // PlaceLocationActivity.
                    lostTime = data.getString("beLostTime");
                    lostAddress = data.getString("lostAddress");
                    String offerAReward = data.getString("offerAReward");
                    String createDate = data.getString("createDate");
                    JSONObject user = data.getJSONObject("user");
                    // 看大图时显示发布人的名字
                    userName = user.getString("userName");
                    // Once these two are non-null, the next location callback can place the
                    // marker.
                    lostlgt = data.getString("lostLgt");
                    lostlat = data.getString("lostLat");
                    phone_lost = data.getString("phone");
                    wxCode = data.getString("wxCode");
                    String lostType = data.getString("lostType");
                    JSONObject petInfo = data.getJSONObject("petInfo");
                    String name = petInfo.getString("name");
                    String varieties = petInfo.getString("varieties");
                    String sex = petInfo.getString("sex");
                    String age = petInfo.getString("age");
                    String weight = petInfo.getString("weight");
                    String petType = petInfo.getString("petType");
                    // Each resource contributes its "ourl" string; for example, two resources give
                    // two photo cells.
                    JSONArray resources = petInfo.getJSONArray("resources");
                    if (resources.length() != 0){
                        for (int i = 0; i < resources.length(); i++) {
                            JSONObject o1 = (JSONObject) resources.get(i);
                            String ourl = o1.getString("ourl");
                            list_imgs.add(ourl);
                        }
                    }
                    tv_xcxq_title.setText(""+title);
                    tv_xcxq_pname.setText(""+name);
                    // petType "0" and "1" map to fixed labels. Any other value leaves the view's
                    // previous text.
                    if ("0".equals(petType)){
                        tv_xcxq_ptype.setText("狗");
                    } else if ("1".equals(petType)){
                        tv_xcxq_ptype.setText("猫");
                    }
                    // sex "1" and "0" map to fixed labels; other values leave the view unchanged.
                    if ("1".equals(sex)){
                        tv_xcxq_psex.setText("弟弟");
                    } else if ("0".equals(sex)){
                        tv_xcxq_psex.setText("妹妹");
                    }
                    tv_xcxq_pinzhong.setText(""+varieties);
                    tv_xcxq_page.setText(""+age);
                    tv_xcxq_pweight.setText(""+weight);
                    // offerAReward "-1" and "0" map to two fixed labels. Anything else is shown as
                    // sent, so "300" displays as 300.
                    if ("-1".equals(offerAReward)){
                        tv_xcxq_xuans.setText("面议");
                    } else if ("0".equals(offerAReward)){
                        tv_xcxq_xuans.setText("无");
                    } else {
                        tv_xcxq_xuans.setText(""+offerAReward);
                    }
                    tv_xcxq_createdate.setText(""+createDate);
                    tv_xcxq_content.setText(""+content_share);
                    tv_xcxq_losttime.setText(""+lostTime);
                    tv_xcxq_lostadd.setText(""+lostAddress);
                    // Only lostType "1" shows the img_xcxq_finded image; every other value hides
                    // it.
                    if ("1".equals(lostType)){
                        img_xcxq_finded.setVisibility(View.VISIBLE);
                    } else {
                        img_xcxq_finded.setVisibility(View.GONE);
                    }

                    // The adapter is set on each success, then notified, so the grid binds to the
                    // refreshed list_imgs.
                    gridView_xcxq_pic.setAdapter(petImageAdapter);
                    petImageAdapter.notifyDataSetChanged();

                }


            } catch (JSONException e) {
                // A missing key or wrong type lands here. Views set before the failing key keep
                // their new text, and later ones keep their old text.
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //获取用户信息
    private GetUserInfoByUserIdAsynctask getUserInfoByUserIdAsynctask;
    /**
     * Loads the poster's name and avatar by uid. It is also where a rejected token is handled, by
     * logging the user out.
     */
    private class GetUserInfoByUserIdAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {

            return DataProvider.getUserInfoByUserId(getBaseHander(), uid,accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONObject data = object.getJSONObject("data");
                    // These locals shadow the userName and avatar fields, so the poster's data
                    // shown here does not replace what those fields hold.
                    String userName = data.getString("userName");
                    String avatar = data.getString("avatar");
                    tv_xcxq_avatar.setText(""+userName);
                    Glide.with(SeekPetsDetailsActivity.this).load(avatar).into(cir_xcxq_uname);

                } else if (code == 401) {
                    // Code 401 blanks the same five keys getData reads. commit writes
                    // synchronously, so LoginActivity sees the cleared values. The screen then
                    // opens login and finishes itself.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(SeekPetsDetailsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's msg as a toast and changes nothing else.
                    ToastUtil.makeText(SeekPetsDetailsActivity.this, "" + msg);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //获取行宠汇信息
    private InterflowListAsynctask interflowListAsynctask;
    /**
     * Reads the group list and shows only the first entry's name and member count.
     */
    private class InterflowListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {

            return DataProvider.interflowList(getBaseHander(), accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    // Only index 0 is used. For example, groupName "A" with memberCount "35"
                    // displays as A(35人).
                    JSONArray data = object.getJSONArray("data");
                    if (data.length() != 0){
                        JSONObject o1 = (JSONObject) data.get(0);
                        String groupName = o1.getString("groupName");
                        String groupHeads = o1.getString("groupHeads");
                        String memberCount = o1.getString("memberCount");
                        String wxCode = o1.getString("wxCode");
                        tv_xcxq_groupnum.setText(groupName+"("+memberCount+"人)");

                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //获取爱心榜
    private LoveListAsynctask loveListAsynctask;
    /**
     * Four parallel lists, where the same index in each describes one ranking row. LoveListAdapter
     * takes its count from list_love_userId, so all four must grow together.
     */
    private List<String> list_love_userId = new ArrayList<>();
    private List<String> list_love_userName = new ArrayList<>();
    private List<String> list_love_avatar = new ArrayList<>();
    private List<String> list_love_totalCount = new ArrayList<>();
    private class LoveListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {

            return DataProvider.loveList(getBaseHander(), id,"","",accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                list_love_userId.clear();
                list_love_userName.clear();
                list_love_avatar.clear();
                list_love_totalCount.clear();
                // The adapter is notified right after clearing, so an attached list shrinks to
                // zero rows at once. It never binds a stale count against the emptied lists, even
                // if parsing then fails.
                loveListAdapter.notifyDataSetChanged();

                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray data = object.getJSONArray("data");
                    if (data.length() != 0){
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o1 = (JSONObject) data.get(i);
                            JSONObject user = (JSONObject) o1.get("user");
                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            // optString gives "" for a missing avatar, where getString would throw
                            // and abort the whole list through the outer catch.
                            String avatar = user.optString("avatar");
                            String totalCount = o1.getString("totalCount");
                            list_love_userId.add(userId);
                            list_love_userName.add(userName);
                            list_love_avatar.add(avatar);
                            list_love_totalCount.add(totalCount);
                        }
                        // The adapter is attached only when there is at least one row. An empty
                        // response leaves the already-cleared, already-notified list showing
                        // nothing.
                        list_xcxq_axbd.setAdapter(loveListAdapter);
                        loveListAdapter.notifyDataSetChanged();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //初次添加浏览记录
    private SeekBrowseRecordAsynctask seekBrowseRecordAsynctask;
    /**
     * One avatar URL per browse record, in server order; "" stands in when a record's user has
     * none.
     */
    private List<String> list_avatar = new ArrayList<>();
    private class SeekBrowseRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.seekBrowseRecord(getBaseHander(), id,"","",accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                list_avatar.clear();
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray data = object.getJSONArray("data");
                    if (data.length() != 0){
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o1 = (JSONObject) data.get(i);
                            JSONObject user = (JSONObject) o1.get("user");
                            String avatar = "";
                            // The inner try means one record without an avatar adds "" and the
                            // loop continues, instead of the outer catch dropping every record
                            // after it.
                            try {
                                avatar = user.getString("avatar");
                            }catch (Exception e){
                                // 没有头像时使用空地址
                            }

                            list_avatar.add(avatar);
                        }
                        gridView_xcxq.setAdapter(gridImageAdapter);
                        gridImageAdapter.notifyDataSetChanged();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }


    //查询走失信息
    private FindLostMsgAsynctask findLostMsgAsynctask;
    /**
     * Five parallel lists, one message per index; NewMsgAdapter counts by list_msg_userId.
     */
    private List<String> list_msg_content = new ArrayList<>();
    private List<String> list_ms_createTime = new ArrayList<>();
    private List<String> list_msg_userId = new ArrayList<>();
    private List<String> list_msg_userName = new ArrayList<>();
    private List<String> list_msg_avatar = new ArrayList<>();
    private class FindLostMsgAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findLostMsg(getBaseHander(), id,"1","100",accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                list_msg_content.clear();
                list_ms_createTime.clear();
                list_msg_userId.clear();
                list_msg_userName.clear();
                list_msg_avatar.clear();
                // The adapter is notified after clearing for the same reason as in the love list:
                // an attached list must not bind old positions against the emptied lists.
                newMsgAdapter.notifyDataSetChanged();
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray data = object.getJSONArray("data");
                    if (data.length() != 0){
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o1 = (JSONObject) data.get(i);
                            String content = o1.getString("content");
                            String createTime = o1.getString("createTime");
                            String userId = "";
                            String userName = "";
                            String avatar = "";
                            // A message with no user object, or missing userId or userName, resets
                            // both to "". avatar stays "" because it is assigned last, so all five
                            // lists still grow by exactly one.
                            try {
                                JSONObject user = (JSONObject) o1.get("user");
                                userId = user.getString("userId");
                                userName = user.getString("userName");
                                avatar = user.optString("avatar");
                            }catch (Exception e){
                                userId = "";
                                userName = "";
                            }

                            list_msg_content.add(content);
                            list_ms_createTime.add(createTime);
                            list_msg_userId.add(userId);
                            list_msg_userName.add(userName);
                            list_msg_avatar.add(avatar);

                        }
                        // The adapter is attached only for a non-empty thread. A reload after a
                        // reply reuses it and just notifies again.
                        list_xcxq_newmsg.setAdapter(newMsgAdapter);
                        newMsgAdapter.notifyDataSetChanged();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
    //直接添加回复或回复
    private AddAnswerOrReplayAsynctask addAnswerOrReplayAsynctask;
    /**
     * Sends the text typed in et_xcxq_msg as a reply to this notice.
     */
    private class AddAnswerOrReplayAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The first argument joins userId and the time, so userId "7" at millis 1000 gives
            // "7_1000". content is the trimmed text stored by onClick before execute.
            return DataProvider.addAnswerOrReplay(getBaseHander(), userId+"_"+System.currentTimeMillis(),id,content,"3","",accessToken,""+System.currentTimeMillis(),SeekPetsDetailsActivity.this.getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {

                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    // On 200 the box is emptied and the message request runs again, so the new
                    // reply appears. Other codes leave the screen unchanged.
                    ToastUtil.makeText(SeekPetsDetailsActivity.this,"回复成功");
                    et_xcxq_msg.setText("");
                    findLostMsgAsynctask = new FindLostMsgAsynctask();
                    findLostMsgAsynctask.execute();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(o);
        }
    }

    //拨打电话
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user. Before the details load, phone_lost is null and the URI becomes "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    //设置剪切板
    private void copy_str(Context context, CharSequence str) {
        // Above HONEYCOMB, API 11, the android.content clipboard manager is used; older systems
        // get the android.text one. Both branches set plain text, and the success toast shows
        // either way.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
        }
        ToastUtil.makeText(SeekPetsDetailsActivity.this, "复制成功");
    }

    //设置宠物详情的gridView
    private class PetImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports the number of photo URLs, 0 when the list is empty, which leaves the grid
            // with no cells.
            if (list_imgs.size() != 0){
                return list_imgs.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            // Items are looked up by position straight from list_imgs, so these methods return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup) {
            ImageView imageView = null;
            // Each photo cell is a square as wide as the screen; a width of 1080 gives a 1080 by
            // 1080 cell. Only newly created views get these params; recycled views keep theirs.
            final int itemwidth = width ;
            final int itemheight = width;
            if (view1 == null){
                imageView = new ImageView(SeekPetsDetailsActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemwidth, itemheight);
                imageView.setLayoutParams(params);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) view1;

            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the URL for the current position into the view, whether the view is new
            // or recycled.
            Glide.with(SeekPetsDetailsActivity.this).load(list_imgs.get(i)).into(imageView);
            // The listener is set on every bind, so a recycled cell opens the viewer at its
            // current position. It passes the full list, that position and the userName field.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SeekPetsDetailsActivity.this, PictureDisplayActivity.class);
                    // The cast works because list_imgs is an ArrayList, which implements
                    // Serializable.
                    intent.putExtra("images", (Serializable) list_imgs);
                    intent.putExtra("pos", i);
                    intent.putExtra("name",""+userName);
                    startActivity(intent);
                }
            });


            return imageView;
        }
    }

    //设置关注的gridView
    private class GridImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports the number of browse avatars, 0 when the list is empty.
            if (list_avatar.size() != 0){
                return list_avatar.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup) {
            ImageView imageView = null;
            // Avatar cells are one ninth of the screen width, with integer division. For example,
            // 1080 / 9 = 120 px, and 1000 / 9 = 111 px with the remainder dropped.
            final int itemwidth = width / 9;
            final int itemheight = width / 9;
            if (view1 == null){
                imageView = new ImageView(SeekPetsDetailsActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemwidth, itemheight);
                imageView.setLayoutParams(params);
                // The 20 px right and bottom padding acts as the gap between cells. A 120 px cell
                // leaves a 100 by 100 image area.
                imageView.setPadding(0, 0, 20, 20);
            } else {
                imageView = (ImageView) view1;

            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(SeekPetsDetailsActivity.this).load(list_avatar.get(i)).into(imageView);


            return imageView;
        }
    }


    //设置愛心榜的适配器
    private class LoveListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from list_love_userId; LoveListAsynctask adds to all four lists
            // together, so indices up to the count are valid in each.
            if (list_love_userId.size() != 0){
                return list_love_userId.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup) {
            if (view1 == null){
                // Inflating with the parent but without attaching applies the item layout's
                // params. AdapterView rejects children added to it directly, which is why the flag
                // is false.
                view1 = LayoutInflater.from(SeekPetsDetailsActivity.this).inflate(R.layout.item_lovelist_list, viewGroup,false);
            }
            CircleImageView cir_item_axbd_pic = (CircleImageView) view1.findViewById(R.id.cir_item_axbd_pic);
            TextView tv_item_axbd_ranking = (TextView) view1.findViewById(R.id.tv_item_axbd_ranking);
            TextView tv_item_axbd_name = (TextView) view1.findViewById(R.id.tv_item_axbd_name);
            TextView tv_item_axbd_sharenum = (TextView) view1.findViewById(R.id.tv_item_axbd_sharenum);

            // The rank is position plus one in server order, so the first row shows 1.
            tv_item_axbd_ranking.setText(""+(i+1));
            tv_item_axbd_name.setText(""+list_love_userName.get(i));
            tv_item_axbd_sharenum.setText(""+list_love_totalCount.get(i));
            Glide.with(SeekPetsDetailsActivity.this).load(list_love_avatar.get(i)).into(cir_item_axbd_pic);

            return view1;
        }
    }

    //新消息的适配器
    private class NewMsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from list_msg_userId; FindLostMsgAsynctask adds one entry to all
            // five lists per message.
            if (list_msg_userId.size() != 0){
                return list_msg_userId.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            if (view1 == null){
                view1 = LayoutInflater.from(SeekPetsDetailsActivity.this).inflate(R.layout.item_newmsg_list, viewGroup,false);
            }
            CircleImageView cir_item_newmsg_pic = (CircleImageView) view1.findViewById(R.id.cir_item_newmsg_pic);
            TextView tv_item_newmsg_uname = (TextView) view1.findViewById(R.id.tv_item_newmsg_uname);
            TextView tv_item_newmsg_content = (TextView) view1.findViewById(R.id.tv_item_newmsg_content);
            TextView tv_item_newmsg_date = (TextView) view1.findViewById(R.id.tv_item_newmsg_date);

            // Messages that came without a user object load an avatar string of "" here.
            Glide.with(SeekPetsDetailsActivity.this).load(list_msg_avatar.get(i)).into(cir_item_newmsg_pic);
            tv_item_newmsg_uname.setText(""+list_msg_userName.get(i));
            tv_item_newmsg_content.setText(""+list_msg_content.get(i));
            tv_item_newmsg_date.setText(""+list_ms_createTime.get(i));

            return view1;
        }
    }
}

/*
 * Lets the user pick a pet breed and returns it to the caller under the extra "varieties", always
 * with result code 555. On start it reads accessToken from "use_info" and petType from the
 * launching intent, then FindPopularPetByTypeAsynctask fetches popular breeds into three parallel
 * lists that MyAdapter shows in a grid. Tapping a cell returns that breed's name. The custom
 * button opens DialogPetActivity and passes on a non-empty name it returns. Leaving by the back
 * button or back key returns a placeholder prompt instead of a breed. Pull-to-refresh and
 * load-more only close their indicators and do not fetch again.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyGridView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//宠物品种
public class PetBreedsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_petbreeds_back;
    private LinearLayout lin_petbreeds_custom;
    private PullToRefreshLayout pullToRefresh_petbreeds;
    private MyGridView gridview_petbreeds;
    /**
     * Default "0" is replaced in getData by the launching intent's "petType" extra.
     */
    private String petType = "0";
    private String accessToken = "";
    private SharedPreferences share_userinfo;
    /**
     * Stays "1", because loadMore never changes it, so every fetch asks for the same page.
     */
    private String page = "1";
    /**
     * True when the last response held an empty "data" array. The refresh listener never reads it.
     */
    private boolean isLast;
    private MyAdapter myAdapter;
    //list
    private List<String> list_id = new ArrayList<>();
    /**
     * Index-aligned with list_id and list_name: position i in all three lists describes the same
     * breed.
     */
    private List<String> list_icon = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private FindPopularPetByTypeAsynctask findPopularPetByTypeAsynctask;
    /**
     * Name returned by DialogPetActivity. It is forwarded only when it is non-empty.
     */
    private String varieties;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//将状态栏设置成白色并使图标变黑
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);// 改变状态栏颜色
        setContentView(R.layout.activity_pet_breeds);
        initUI();
        getData();
        setLister();
    }


    private void initUI(){
        pullToRefresh_petbreeds = (PullToRefreshLayout)findViewById(R.id.pullToRefresh_petbreeds);
        lin_petbreeds_back = (LinearLayout)findViewById(R.id.lin_petbreeds_back);
        lin_petbreeds_custom = (LinearLayout)findViewById(R.id.lin_petbreeds_custom);
        gridview_petbreeds = (MyGridView)findViewById(R.id.gridview_petbreeds);
        // A transparent selector removes the tap highlight on grid cells. The grid is not
        // focusable.
        gridview_petbreeds.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview_petbreeds.setFocusable(false);
        // Created here but attached to the grid only after the first successful response.
        myAdapter = new MyAdapter();
    }
    private void getData(){
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken","");
        petType = getIntent().getStringExtra("petType");

        findPopularPetByTypeAsynctask = new FindPopularPetByTypeAsynctask();
        findPopularPetByTypeAsynctask.execute();
    }

    private void setLister(){
        lin_petbreeds_back.setOnClickListener(this);
        lin_petbreeds_custom.setOnClickListener(this);
        // The clicked position indexes list_name directly, so the grid must show the lists in
        // their current order.
        gridview_petbreeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("varieties",""+list_name.get(i));
                // Every result this screen sets uses code 555, whether it carries a breed, a
                // custom name or the placeholder.
                setResult(555,intent);
                finish();
            }
        });

        //下拉刷新
        pullToRefresh_petbreeds.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Does not reload data. It only closes the refresh indicator after 500 ms, and
                // loadMore below does the same.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefresh_petbreeds.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                       pullToRefresh_petbreeds.finishLoadMore();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_petbreeds_back: //返回
                Intent intent = new Intent();
                // Sends the placeholder prompt back so the caller can show it in place of a breed.
                intent.putExtra("varieties","请输入宠物品种");
                setResult(555,intent);
                finish();
                break;
            case R.id.lin_petbreeds_custom://自定义
                // Launched with request code 666. The reply is handled in onActivityResult.
                startActivityForResult(new Intent(PetBreedsActivity.this,DialogPetActivity.class),666);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keys on result code 666, not on the request code. An empty name keeps this screen open.
        if(resultCode == 666){
            varieties = data.getStringExtra("name");
            if(!"".equals(varieties)){
                Intent intent = new Intent();
                intent.putExtra("varieties",""+varieties);
                setResult(555,intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the same placeholder result as the back button before passing the key on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("varieties","请输入宠物品种");
            setResult(555,intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts from list_id, which always has the same length as the icon and name lists, so
            // getView never reads past their end.
            if (list_id.size() != 0) {
                return list_id.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null with id 0. The click listener reads list_name by position instead of
            // using these.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled cell when one is given and inflates one only otherwise.
            if (view == null) {
                view = LayoutInflater.from(PetBreedsActivity.this).inflate(R.layout.item_petbreeds_list, viewGroup, false);
            }
            //头像
            final CircleImageView cir_item_petbreeds = (CircleImageView)view.findViewById(R.id.cir_item_petbreeds);
            //品种名
            final TextView tv_item_petbreeds = (TextView)view.findViewById(R.id.tv_item_petbreeds);
            // Glide loads the icon URL for this position into the round image view.
            Glide.with(PetBreedsActivity.this).load(list_icon.get(i)).into(cir_item_petbreeds);
            tv_item_petbreeds.setText(""+list_name.get(i));
            return view;
        }
    }

    /**
     * 查询热门宠物品种
     */
    private class FindPopularPetByTypeAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // The fixed arguments are page "1" and "50". The access token and the current time in
            // milliseconds are sent as strings.
            return DataProvider.findPopularPetByType(getBaseHander(), petType, page, "50",accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Clears the lists before parsing, so a new response replaces the old grid.
                // Because the clear happens first, an error code or bad JSON also leaves the lists
                // empty.
                clearAll();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Fills all three lists in one loop so their indices stay aligned. An empty
                    // array only sets isLast.
                    if(data.length() != 0){
                        isLast = false;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = (JSONObject) data.get(i);
                            String id = object.getString("id");
                            String icon = object.getString("icon");
                            String name = object.getString("name");
                            list_id.add(id);
                            list_icon.add(icon);
                            list_name.add(name);
                        }
                    } else {
                        isLast = true;
                    }

                    // Attaches the adapter on every successful response, then notifies it so the
                    // grid redraws from the refilled lists.
                    gridview_petbreeds.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeText(PetBreedsActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(PetBreedsActivity.this, "数据解析失败");
            }
            super.onPostExecute(o);
        }
    }


    //列表清空
    private void clearAll() {
        // Clears all three lists together so their lengths stay equal for getCount and getView.
        list_id.clear();
        list_icon.clear();
        list_name.clear();
    }
}

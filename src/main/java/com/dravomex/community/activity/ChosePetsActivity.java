/*
 * Shows the signed-in user's pets in a list and lets the user pick one, then either go on to the
 * lost-pet notice form or open the existing notice. Each row also lets the user edit or delete the
 * pet, or change its notice status. PetListAsynctask fills eleven parallel lists, one per pet
 * field, on every onResume and again after each successful delete or status change; PetListAdapter
 * draws rows from those lists by position. Row and button clicks copy the chosen row's values into
 * id, uId, lostId, delId and publishStatus, which onClick, the popup and the background tasks read
 * afterwards. Every server reply is handled the same way: code 200 is success, 401 clears the
 * cached login and opens LoginActivity, and any other code shows msg in a toast.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChosePetsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshLayout pullToRefresh_chosepets;
    private LinearLayout lin_chosepet_back, lin_xzcw_addpet;
    private TextView tv_xzcw_next;//下一步
    private MyListView list_chosepet;

    private PetListAsynctask petListAsynctask;
    private PetListAdapter petListAdapter;
    private DelByIdPetAsynctask delByIdPetAsynctask;
    private EditStatusSeekAsynctask editStatusSeekAsynctask;

    private SharedPreferences share_userinfo;
    /**
     * page and pageSize are only ever "1" and "20", so the list request always asks for the first
     * 20 pets. accessToken and phone start empty and are read from preferences in getData and
     * again in every onResume.
     */
    private String accessToken = "", phone = "", page = "1", pageSize = "20";
    /**
     * These eleven lists are parallel: index i in each one describes the same pet. clear() empties
     * all of them, and PetListAsynctask appends to all of them once per pet, so their lengths stay
     * equal and the adapter can count with list_petId alone.
     */
    private List<String> list_petId = new ArrayList<>();
    private List<String> list_lostId = new ArrayList<>();
    private List<String> list_uId = new ArrayList<>();
    private List<String> list_petType = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private List<String> list_varieties = new ArrayList<>();
    private List<String> list_sex = new ArrayList<>();
    private List<String> list_age = new ArrayList<>();
    private List<String> list_weight = new ArrayList<>();
    private List<String> list_ourl = new ArrayList<>();
    /**
     * Holds the server's lostType for each pet. Only "-1", "0" and "1" are matched anywhere in
     * this class; they choose the row's status label and the value of publishStatus.
     */
    private List<String> list_lostType = new ArrayList<>();
    /**
     * id starts as "", which onClick treats as no pet selected. delId and lostId start null. delId
     * is written by two different row buttons: edit stores the pet id and find stores the notice
     * id, so which server record a task acts on depends on the last button pressed.
     */
    private String id = "", delId, lostId;//宠物id，删除用的id，发布之后的id
    /**
     * publishStatus follows lostType of the selected pet: "-1" gives "0", "0" gives "1", and "1"
     * gives "2"; onClick only distinguishes "2" from the rest.
     */
    private String publishStatus = "0";//宠物发布信息，为0没有点击下一步,为1点击下一步但是重新编辑，为2点击下一步且不需要编辑

    /**
     * The popup currently on screen, or null once closePopupWindow has dismissed it.
     */
    private PopupWindow pop;
    /**
     * The owner id of the selected pet; onClick passes it as "uid" when opening the notice
     * details.
     */
    private String uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_chose_pets);
        // getData must run first because it sets share_userinfo, which onResume and every 401
        // handler read. setLister runs after initUI because it attaches listeners to the views and
        // uses the adapter that initUI creates.
        getData();
        initUI();
        setLister();
    }

    /**
     * 读取缓存的用户信息
     */
    private void getData() {
        // The same preferences file is read here and cleared by each 401 handler.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    /**
     * 初始化组件
     */
    private void initUI() {
        //刷新
        pullToRefresh_chosepets = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_chosepets);
        lin_chosepet_back = (LinearLayout) findViewById(R.id.lin_chosepet_back);
        tv_xzcw_next = (TextView) findViewById(R.id.tv_xzcw_next);
        lin_xzcw_addpet = (LinearLayout) findViewById(R.id.lin_xzcw_addpet);
        list_chosepet = (MyListView) findViewById(R.id.list_chosepet);
        list_chosepet.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除默认点击背景
        list_chosepet.setFocusable(false);
        // The adapter is created here but only attached to the list after the first reply with
        // code 200, in PetListAsynctask.
        petListAdapter = new PetListAdapter();
    }


    /**
     * 打开页面获取焦点
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The token and phone are re-read on every resume, so values written to preferences while
        // another activity was in front are picked up. The list is then reloaded, which also
        // refreshes it after returning from PetMsgActivity or LostInfoActivity.
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        // A new task object is created for each load, as in the other places in this class that
        // start a task.
        petListAsynctask = new PetListAsynctask();
        petListAsynctask.execute();
    }

    /**
     * 关闭页面失去焦点
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 显示pop
     */
    private void showPop() {
        // Builds a bottom popup with three actions for the pet whose edit button was pressed.
        // Going by the listener below, tv_album_edit edits, tv_camera_edit deletes, and
        // tv_cancel_edit only closes the popup.
        View bottomView = View.inflate(this, R.layout.layout_bottom_editdialog, null);
        TextView tvAlbum = (TextView) bottomView.findViewById(R.id.tv_album_edit);
        TextView tvCamera = (TextView) bottomView.findViewById(R.id.tv_camera_edit);
        TextView tvCancel = (TextView) bottomView.findViewById(R.id.tv_cancel_edit);

        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the popup spans the
        // full width and is as tall as its content.
        pop = new PopupWindow(bottomView, -1, -2);
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it. setFocusable lets it receive key events, so the back key closes it too.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open. The dismiss
        // listener below sets alpha back to 1, so every way of closing the popup also removes the
        // dim.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit branch opens PetMsgActivity with the pet id and notice id stored by the
                // row's edit button. The delete branch runs DelByIdPetAsynctask, which reads
                // delId, at that point holding the pet id. The "" + prefix turns each value into a
                // String extra.
                switch (v.getId()) {
                    case R.id.tv_album_edit://编辑
                        Intent intent = new Intent(ChosePetsActivity.this, PetMsgActivity.class);
                        intent.putExtra("lostId", "" + lostId);
                        intent.putExtra("id", "" + id);
                        startActivity(intent);

                        break;
                    case R.id.tv_camera_edit://删除
                        delByIdPetAsynctask = new DelByIdPetAsynctask();
                        delByIdPetAsynctask.execute();
                        break;
                    case R.id.tv_cancel_edit:

                        break;
                }
                // Runs after all three branches, cancel included, so the popup always closes once
                // any of its buttons is pressed.
                closePopupWindow();
            }
        };

        tvAlbum.setOnClickListener(listener);
        tvCamera.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }


    /**
     * 关闭pop
     */
    public void closePopupWindow() {
        // The check makes a repeated call, or a call before any popup exists, do nothing. Setting
        // pop to null means the next showPop builds a fresh popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 监听
     */
    private void setLister() {
        lin_chosepet_back.setOnClickListener(this);
        tv_xzcw_next.setOnClickListener(this);
        lin_xzcw_addpet.setOnClickListener(this);

        list_chosepet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks every adapter position: the tapped row's frame gets bg_frame1 and every
                // other row gets bg_frame. The tapped row's values are then copied into the
                // fields. The parameter named id hides the field, which is why the field is
                // written through ChosePetsActivity.this. For example, tapping position 2 when its
                // lostType is "1" sets publishStatus to "2" and changes the button label to the
                // details text.
                for (int x = 0; x < petListAdapter.getCount(); x++) {
                    LinearLayout lin_item_xzcw_frame = (LinearLayout) parent.getChildAt(x).findViewById(R.id.lin_item_xzcw_frame);
                    if (x == position) {
                        lin_item_xzcw_frame.setBackgroundResource(R.drawable.bg_frame1);
                        ChosePetsActivity.this.id = list_petId.get(position);
                        ChosePetsActivity.this.uId = list_uId.get(position);
                        ChosePetsActivity.this.lostId = list_lostId.get(position);
                        // A lostType outside "-1", "0" and "1" matches no branch, so publishStatus
                        // and the button label keep the values from the previous selection.
                        if ("-1".equals(list_lostType.get(position))) {
                            publishStatus = "0";
                            tv_xzcw_next.setText("下一步");
                        } else if ("0".equals(list_lostType.get(position))) {
                            publishStatus = "1";
                            tv_xzcw_next.setText("下一步");
                        } else if ("1".equals(list_lostType.get(position))) {
                            publishStatus = "2";
                            tv_xzcw_next.setText("查看详情");
                        }
                    } else {
                        lin_item_xzcw_frame.setBackgroundResource(R.drawable.bg_frame);
                    }
                }
            }
        });

        //刷新函数
        pullToRefresh_chosepets.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //不进行自动回弹，需要手动结束刷新
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefresh_chosepets.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                //不进行自动加载更多，需要手动结束加载
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefresh_chosepets.finishLoadMore();
                        ToastUtil.makeText(ChosePetsActivity.this, "我是有底线的");
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_chosepet_back://返回
                finish();
                break;
            case R.id.tv_xzcw_next://下一步
                // id is still "" only if no row has been tapped and no edit button pressed since
                // the activity was created.
                if ("".equals(id)) {
                    ToastUtil.makeText(this, "请选择您要发布的宠物");
                } else {

                    // A pet whose notice has lostType "1" opens SeekPetsDetailsActivity with its
                    // owner id and notice id. Pets with lostType "-1" or "0" open LostInfoActivity
                    // with the notice id and pet id; for a pet that had no lostId in the reply,
                    // the notice id is "0" (set in PetListAsynctask).
                    if ("2".equals(publishStatus)) {//点击下一步且不需要编辑，跳转到寻宠详情
                        intent = new Intent(ChosePetsActivity.this, SeekPetsDetailsActivity.class);
                        intent.putExtra("uid", "" + uId);
                        intent.putExtra("id", "" + lostId);
                        startActivity(intent);
                    } else {//点击下一步但是重新编辑，跳转到寻宠信息发布页面
                        intent = new Intent(ChosePetsActivity.this, LostInfoActivity.class);
                        intent.putExtra("lostId", "" + lostId);
                        intent.putExtra("petId", "" + id);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lin_xzcw_addpet://添加宠物
                // Adding a pet opens the same PetMsgActivity used for editing, but with lostId "0"
                // and an empty id.
                intent = new Intent(ChosePetsActivity.this, PetMsgActivity.class);
                intent.putExtra("lostId", "" + 0);
                intent.putExtra("id", "" + "");
                startActivity(intent);
                break;
        }
    }

    /**
     * 清空所有数据
     */
    private void clear() {
        // All eleven lists are cleared together so their indexes stay aligned.
        list_petId.clear();
        list_lostId.clear();
        list_uId.clear();
        list_petType.clear();
        list_name.clear();
        list_varieties.clear();
        list_sex.clear();
        list_age.clear();
        list_weight.clear();
        list_ourl.clear();
        list_lostType.clear();
    }

    /**
     * 我的宠物列表
     */
    private class PetListAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is passed as a string with each request, along with
            // the fixed page values and the cached token.
            return DataProvider.petList(getBaseHander(), page, pageSize, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The lists are emptied before the response is parsed, so each load replaces the
                // earlier contents instead of appending to them. If parsing throws, the lists stay
                // empty and the adapter is notified of that.
                clear();
                // The reply is cast to String and parsed as JSON with code and msg at the top
                // level; for code 200 it also carries a data array with one object per pet.
                JSONObject json = new JSONObject((String) o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    JSONArray data = json.getJSONArray("data");
                    // An empty data array skips the loop, but the adapter is still attached and
                    // notified, so the list shows no rows.
                    if (data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject petData = (JSONObject) data.get(i);
                            String petId = petData.getString("id");
                            String uId = petData.getString("userId");
                            String petType = petData.getString("petType");
                            String name = petData.getString("name");
                            String varieties = petData.getString("varieties");
                            String sex = petData.getString("sex");
                            String age = petData.getString("age");
                            String weight = petData.getString("weight");
                            String ourl = "";
                            // Only the first resource's ourl is kept as the pet's picture. A pet
                            // with no resources gets "" and Glide is given that empty string.
                            JSONArray resources = petData.getJSONArray("resources");
                            if (resources.length() != 0) {
                                JSONObject res = (JSONObject) resources.get(0);
                                ourl = res.getString("ourl");
                            }
                            String lostType = petData.getString("lostType");
                            // Only lostId is read inside its own try, so a pet without that key
                            // keeps the default "0" and the parse goes on. For every other field,
                            // a missing key throws JSONException and jumps to the outer catch,
                            // stopping the parse of the remaining pets.
                            String lostId = "0";
                            try {
                                lostId = petData.getString("lostId");
                            } catch (Exception e) {
                                // 没有发布过寻宠信息时保留默认值
                            }
                            list_petId.add(petId);
                            list_lostId.add(lostId);
                            list_uId.add(uId);
                            list_petType.add(petType);
                            list_name.add(name);
                            list_varieties.add(varieties);
                            list_sex.add(sex);
                            list_age.add(age);
                            list_weight.add(weight);
                            list_ourl.add(ourl);
                            list_lostType.add(lostType);
                        }
                    }
                    // setAdapter runs on every successful load; the first call attaches the
                    // adapter to the list, and notifyDataSetChanged redraws the rows from the new
                    // list contents.
                    list_chosepet.setAdapter(petListAdapter);
                    petListAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    // An expired or rejected token clears five cached user values and commits them
                    // synchronously. It then opens LoginActivity and finishes this activity, so
                    // the user does not come back to it with the old token.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(ChosePetsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse error the list is redrawn from whatever clear() and any pets
                // parsed before the error left in the lists.
                petListAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 我的宠物列表的适配器
     */
    private class PetListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both branches give the size of list_petId, which is 0 when no pets were loaded.
            return list_petId.size() != 0 ? list_petId.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for lookups: getView and the click handlers read
            // the parallel lists directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row view is reused instead of inflating a new one, so every bind below
            // must reset each view it changes.
            if (convertView == null) {
                view = LayoutInflater.from(ChosePetsActivity.this).inflate(R.layout.item_chosepet_list, parent, false);
            } else {
                view = convertView;
            }
            LinearLayout lin_item_xzcw_frame = (LinearLayout) view.findViewById(R.id.lin_item_xzcw_frame);
            ImageView img_item_xzcw_pic = (ImageView) view.findViewById(R.id.img_item_xzcw_pic);
            TextView tv_item_xzcw_name = (TextView) view.findViewById(R.id.tv_item_xzcw_name);
            ImageView img_item_xzcw_sex = (ImageView) view.findViewById(R.id.img_item_xzcw_sex);
            TextView tv_item_xzcw_age = (TextView) view.findViewById(R.id.tv_item_xzcw_age);
            TextView tv_item_xzcw_weight = (TextView) view.findViewById(R.id.tv_item_xzcw_weight);
            TextView tv_item_xzcw_type = (TextView) view.findViewById(R.id.tv_item_xzcw_type);
            TextView tv_item_xzcw_pinzhong = (TextView) view.findViewById(R.id.tv_item_xzcw_pinzhong);
            TextView tv_item_xzcw_edit = (TextView) view.findViewById(R.id.tv_item_xzcw_edit);
            TextView tv_item_xzcw_find = (TextView) view.findViewById(R.id.tv_item_xzcw_find);
            TextView tv_item_xzcw_wfb = (TextView) view.findViewById(R.id.tv_item_xzcw_wfb);
            TextView tv_item_xzcw_yfb = (TextView) view.findViewById(R.id.tv_item_xzcw_yfb);
            TextView tv_item_xzcw_yzd = (TextView) view.findViewById(R.id.tv_item_xzcw_yzd);

            // The frame is reset to the unselected background on every bind, so a recycled view
            // never carries a highlight over. The selected highlight is applied only by the item
            // click handler in setLister.
            lin_item_xzcw_frame.setBackgroundResource(R.drawable.bg_frame);
            tv_item_xzcw_name.setText("" + list_name.get(position));
            Glide.with(ChosePetsActivity.this).load(list_ourl.get(position)).into(img_item_xzcw_pic);
            tv_item_xzcw_age.setText("年龄:" + list_age.get(position));
            tv_item_xzcw_weight.setText("体重:" + list_weight.get(position));
            // petType "0" is labelled a dog; every other value, including unexpected ones, is
            // labelled a cat.
            if ("0".equals(list_petType.get(position))) {
                tv_item_xzcw_type.setText("类别:狗");
            } else {
                tv_item_xzcw_type.setText("类别:猫");
            }
            tv_item_xzcw_pinzhong.setText("品种:" + list_varieties.get(position));
            // lostType chooses which status label is shown. For "-1" only tv_item_xzcw_wfb shows
            // and the find button is hidden. For "0" the find button is shown with a gray
            // background and enabled, alongside tv_item_xzcw_yfb. For "1" the find button is shown
            // disabled with btn_cwxx_wxz, alongside tv_item_xzcw_yzd. Each branch sets all four
            // views, so a recycled row cannot keep the previous row's labels.
            if ("-1".equals(list_lostType.get(position))) {
                tv_item_xzcw_find.setVisibility(View.GONE);
                tv_item_xzcw_wfb.setVisibility(View.VISIBLE);
                tv_item_xzcw_yfb.setVisibility(View.GONE);
                tv_item_xzcw_yzd.setVisibility(View.GONE);
            } else if ("0".equals(list_lostType.get(position))) {
                tv_item_xzcw_find.setVisibility(View.VISIBLE);
                tv_item_xzcw_find.setBackgroundResource(R.drawable.bg_gray);
                tv_item_xzcw_find.setEnabled(true);
                tv_item_xzcw_wfb.setVisibility(View.GONE);
                tv_item_xzcw_yfb.setVisibility(View.VISIBLE);
                tv_item_xzcw_yzd.setVisibility(View.GONE);
            } else if ("1".equals(list_lostType.get(position))) {
                tv_item_xzcw_find.setVisibility(View.VISIBLE);
                tv_item_xzcw_find.setBackgroundResource(R.drawable.btn_cwxx_wxz);
                tv_item_xzcw_find.setEnabled(false);
                tv_item_xzcw_wfb.setVisibility(View.GONE);
                tv_item_xzcw_yfb.setVisibility(View.GONE);
                tv_item_xzcw_yzd.setVisibility(View.VISIBLE);
            }

            // Sex "1" shows img_xzcw_boy and "0" shows img_xzcw_girl; any other value leaves the
            // image the recycled view already had.
            if ("1".equals(list_sex.get(position))) {
                img_item_xzcw_sex.setBackgroundResource(R.mipmap.img_xzcw_boy);
            } else if ("0".equals(list_sex.get(position))) {
                img_item_xzcw_sex.setBackgroundResource(R.mipmap.img_xzcw_girl);
            }
            //寻宠
            tv_item_xzcw_find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delId = list_lostId.get(position);
                    editStatusSeekAsynctask = new EditStatusSeekAsynctask();
                    editStatusSeekAsynctask.execute();
                }
            });
            //编辑
            tv_item_xzcw_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit sets both delId and id to this pet's id, and lostId to its notice. The
                    // popup's delete then removes this pet, and its edit passes both to PetMsgActivity.
                    delId = list_petId.get(position);
                    id = list_petId.get(position);
                    uId = list_uId.get(position);
                    lostId = list_lostId.get(position);
                    if ("-1".equals(list_lostType.get(position))) {
                        publishStatus = "0";
                        tv_xzcw_next.setText("下一步");
                    } else if ("0".equals(list_lostType.get(position))) {
                        publishStatus = "1";
                        tv_xzcw_next.setText("下一步");
                    } else if ("1".equals(list_lostType.get(position))) {
                        publishStatus = "2";
                        tv_xzcw_next.setText("查看详情");
                    }
                    showPop();
                }
            });


            return view;
        }
    }

    /**
     * 删除宠物信息
     */
    private class DelByIdPetAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // delId holds the pet id here, because only the row's edit button, followed by the
            // popup's delete, starts this task.
            return DataProvider.delByIdPet(getBaseHander(), delId, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject json = new JSONObject((String) o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                    // After a successful delete the list is reloaded so the removed pet's row
                    // disappears.
                    petListAsynctask = new PetListAsynctask();
                    petListAsynctask.execute();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(ChosePetsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 我的寻宠列表
     */
    private class MyListSeekAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.myListSeek(getBaseHander(), "1", "20", accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject json = new JSONObject((String) o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    json.getJSONArray("data").length();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(ChosePetsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 删除寻宠信息
     */
    private class DelSeekAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delSeek(getBaseHander(), delId, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject json = new JSONObject((String) o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                    petListAsynctask = new PetListAsynctask();
                    petListAsynctask.execute();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(ChosePetsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }


    /**
     * 修改寻宠状态
     */
    private class EditStatusSeekAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // delId holds the notice id here, because only the row's find button starts this task.
            return DataProvider.editStatusSeek(getBaseHander(), delId, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject json = new JSONObject((String) o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                    // After a successful status change the list is reloaded so the row shows the
                    // new lostType and its matching status label.
                    petListAsynctask = new PetListAsynctask();
                    petListAsynctask.execute();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(ChosePetsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(ChosePetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}

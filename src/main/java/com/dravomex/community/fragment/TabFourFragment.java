package com.dravomex.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.activity.AboutUsActivity;
import com.dravomex.community.activity.AddReminder1Activity;
import com.dravomex.community.activity.ChosePetsActivity;
import com.dravomex.community.activity.FeedbackActivity;
import com.dravomex.community.activity.FollowAndFansActivity;
import com.dravomex.community.activity.GetThumbsUpActivity;
import com.dravomex.community.activity.IdAuthenticationActivity;
import com.dravomex.community.activity.LevelDescriptionActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MessageCenterActivity;
import com.dravomex.community.activity.MyAnswerActivity;
import com.dravomex.community.activity.MyCollectionActivity;
import com.dravomex.community.activity.MyDynamicsActivity;
import com.dravomex.community.activity.MyPetActivity;
import com.dravomex.community.activity.MyQuestionsActivity;
import com.dravomex.community.activity.MyThumbsActivity;
import com.dravomex.community.activity.NearBrowseActivity;
import com.dravomex.community.activity.PictureDisplayActivity;
import com.dravomex.community.activity.RecordActivity;
import com.dravomex.community.activity.RemindItemActivity;
import com.dravomex.community.activity.SeekPetActivity;
import com.dravomex.community.activity.SettingActivity;
import com.dravomex.community.activity.ShareActivity;
import com.dravomex.community.activity.WebActivity;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab. It shows the signed-in user's counts, badges, unread-message badges and pet tiles,
 * and routes taps to the matching screens. Logged-out users are sent to login instead.
 */
public class TabFourFragment extends BaseFragment implements View.OnClickListener {

    private View inflate;

    private LinearLayout lin_tabfour_wddt, lin_tabfour_xcxx, lin_tabfour_wdtw, lin_tabfour_wdhd, lin_tabfour_wdsc,
            lin_tabfour_wzgd, lin_tabfour_zjll, lin_tabfour_wdtj, lin_tabfour_yjfk, lin_tabfour_gywm, lin_tabfour_tcdl;
    private CircleImageView cir_tabfour_pic;
    private TextView tv_tabfour_uname, tv_tabfour_uid, tv_tabfour_huozan, tv_tabfour_guanzhu, tv_tabfour_fensi, tv_tabfour_msg1;
    private ImageView img_tabfour_msg, img_tabfour_leve1, img_tabfour_leve2, img_tabfour_leve3;
    private SharedPreferences share_userinfo;
    /**
     * An empty accessToken is how every check in this fragment decides that the user is logged
     * out.
     */
    private String accessToken = "", phone = "";

    private LinearLayout lin_tabfour_sfrz, lin_tabfour_huozan, lin_tabfour_guanzhu, lin_tabfour_fens,
            lin_tabfour_setting, lin_tabfour_tjtx, lin_tabfour_setremind, lin_tabfour_jjsc, lin_tabfour1_addpet;
    private String userId, userName;
    private ArrayList<String> userAvatar = new ArrayList<>();
    private TextView tv_tabfour_msg2;
    private String systemMsgCount, totalMsgCount, otherMsgCount;
    private GetUserInfoAsynctask getUserInfoAsynctask;
    private FindNoReadletterCountAsynctask findNoReadletterCountAsynctask;
    private FindPetListByUserAsynctask findPetListByUserAsynctask;
    private LinearLayout lin_tabfour_mypets1;
    private LinearLayout lin_tabfour_mypets2, mLinearLayout;
    private ObservableScrollView scroll_tabfour_mypets2;
    private LinearLayout lin_layout_pet1, lin_layout_pet2;
    private List<String> list_picUrl = new ArrayList<>(), list_id = new ArrayList<>(), list_petName = new ArrayList<>();

    private String str_url1 = "https://mp.weixin.qq.com/s?__biz=MzAwNjc3MzY0Nw==&mid=" +
            "2247484225&idx=2&sn=5c510b094a18dc0b02feacedef3b4358&chksm=" +
            "9b090da1ac7e84b7e31fc9c0fc1cd6a46b1bccd739e31140709ee1462e1d99c2d29078dc3c57&token=" +
            "1890999838&lang=zh_CN#rd";
    private String str_url2 = "https://mp.weixin.qq.com/s?__biz=MzAwNjc3MzY0Nw==&mid=" +
            "2247484225&idx=1&sn=70cae8d65fdab48611c4cfc299a091a2&chksm=" +
            "9b090da1ac7e84b763e31c376351e5b327e225643f1a03da8b363be1102a20d5e85c7bf26366&token=" +
            "1890999838&lang=zh_CN#rd";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and wired only once, then returned again whenever the
        // fragment's view is recreated. The per-visit refresh happens in onResume instead.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_tab_four, container, false);
            initUI();
            // getData must run here because it sets share_userinfo, which onResume reads right
            // after the first onCreateView.
            getData();
            setLister();
        }
        return inflate;
    }

    private void setLister() {
        lin_tabfour_wddt.setOnClickListener(this);
        lin_tabfour_xcxx.setOnClickListener(this);
        lin_tabfour_wdtw.setOnClickListener(this);
        lin_tabfour_wdhd.setOnClickListener(this);
        lin_tabfour_wdsc.setOnClickListener(this);
        lin_tabfour_wzgd.setOnClickListener(this);
        lin_tabfour_zjll.setOnClickListener(this);
        lin_tabfour_wdtj.setOnClickListener(this);
        lin_tabfour_yjfk.setOnClickListener(this);
        lin_tabfour_gywm.setOnClickListener(this);
        lin_tabfour_tcdl.setOnClickListener(this);
        img_tabfour_msg.setOnClickListener(this);
        lin_tabfour_sfrz.setOnClickListener(this);
        img_tabfour_leve1.setOnClickListener(this);
        lin_tabfour_guanzhu.setOnClickListener(this);
        lin_tabfour_fens.setOnClickListener(this);
        lin_tabfour_setting.setOnClickListener(this);
        lin_tabfour_tjtx.setOnClickListener(this);
        tv_tabfour_uname.setOnClickListener(this);
        lin_tabfour_huozan.setOnClickListener(this);
        lin_tabfour_setremind.setOnClickListener(this);
        lin_tabfour_jjsc.setOnClickListener(this);
        lin_tabfour1_addpet.setOnClickListener(this);
        lin_layout_pet1.setOnClickListener(this);
        lin_layout_pet2.setOnClickListener(this);
        cir_tabfour_pic.setOnClickListener(this);
    }

    /**
     * Called only once, from onCreateView. It keeps the preferences handle that onResume and the
     * 401 path reuse.
     */
    private void getData() {
        share_userinfo = getActivity().getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    /**
     * This needs inflate to be set already, and every view it looks up must exist in
     * fragment_tab_four before setLister runs.
     */
    private void initUI() {
        lin_tabfour_wddt = inflate.findViewById(R.id.lin_tabfour_wddt);
        lin_tabfour_xcxx = inflate.findViewById(R.id.lin_tabfour_xcxx);
        lin_tabfour_wdtw = inflate.findViewById(R.id.lin_tabfour_wdtw);
        lin_tabfour_wdhd = inflate.findViewById(R.id.lin_tabfour_wdhd);
        lin_tabfour_wdsc = inflate.findViewById(R.id.lin_tabfour_wdsc);
        lin_tabfour_wzgd = inflate.findViewById(R.id.lin_tabfour_wzgd);
        lin_tabfour_zjll = inflate.findViewById(R.id.lin_tabfour_zjll);
        lin_tabfour_wdtj = inflate.findViewById(R.id.lin_tabfour_wdtj);
        lin_tabfour_yjfk = inflate.findViewById(R.id.lin_tabfour_yjfk);
        lin_tabfour_gywm = inflate.findViewById(R.id.lin_tabfour_gywm);
        lin_tabfour_tcdl = inflate.findViewById(R.id.lin_tabfour_tcdl);
        cir_tabfour_pic = inflate.findViewById(R.id.cir_tabfour_pic);
        tv_tabfour_uname = inflate.findViewById(R.id.tv_tabfour_uname);
        tv_tabfour_uid = inflate.findViewById(R.id.tv_tabfour_uid);
        img_tabfour_leve1 = inflate.findViewById(R.id.img_tabfour_leve1);
        img_tabfour_leve2 = inflate.findViewById(R.id.img_tabfour_leve2);
        img_tabfour_leve3 = inflate.findViewById(R.id.img_tabfour_leve3);
        tv_tabfour_huozan = inflate.findViewById(R.id.tv_tabfour_huozan);
        tv_tabfour_guanzhu = inflate.findViewById(R.id.tv_tabfour_guanzhu);
        tv_tabfour_fensi = inflate.findViewById(R.id.tv_tabfour_fensi);
        img_tabfour_msg = inflate.findViewById(R.id.img_tabfour_msg);
        tv_tabfour_msg1 = inflate.findViewById(R.id.tv_tabfour_msg1);
        tv_tabfour_msg2 = inflate.findViewById(R.id.tv_tabfour_msg2);

        lin_tabfour_sfrz = inflate.findViewById(R.id.lin_tabfour_sfrz);
        lin_tabfour_guanzhu = inflate.findViewById(R.id.lin_tabfour_guanzhu);
        lin_tabfour_fens = inflate.findViewById(R.id.lin_tabfour_fens);
        lin_tabfour_setting = inflate.findViewById(R.id.lin_tabfour_setting);
        lin_tabfour_tjtx = inflate.findViewById(R.id.lin_tabfour_tjtx);
        lin_tabfour_huozan = inflate.findViewById(R.id.lin_tabfour_huozan);
        lin_tabfour_setremind = inflate.findViewById(R.id.lin_tabfour_setremind);
        lin_tabfour_jjsc = inflate.findViewById(R.id.lin_tabfour_jjsc);

        scroll_tabfour_mypets2 = inflate.findViewById(R.id.scroll_tabfour_mypets2);
        lin_tabfour_mypets2 = inflate.findViewById(R.id.lin_tabfour_mypets2);
        mLinearLayout = inflate.findViewById(R.id.linear_tabfour_mypet);
        lin_tabfour_mypets1 = inflate.findViewById(R.id.lin_tabfour_mypets1);

        lin_tabfour1_addpet = inflate.findViewById(R.id.lin_tabfour1_addpet);
        lin_layout_pet1 = inflate.findViewById(R.id.lin_layout_pet1);
        lin_layout_pet2 = inflate.findViewById(R.id.lin_layout_pet2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Glide's in-memory image cache is dropped each time the fragment stops.
        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is paired with onPageEnd in onPause, and both must use the same page name.
        MobclickAgent.onPageStart("TabFourFragment");

        // Credentials are read again on every resume, because login or logout can happen in other
        // screens while this tab is away.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        // An empty token means logged out. The profile area is reset to placeholders and no
        // requests are sent.
        if ("".equals(accessToken)) {
            tv_tabfour_uname.setText("请先登录");
            tv_tabfour_huozan.setText("0");
            tv_tabfour_guanzhu.setText("0");
            tv_tabfour_fensi.setText("0");
            cir_tabfour_pic.setImageResource(R.mipmap.img_default_picture);
            tv_tabfour_uid.setVisibility(View.INVISIBLE);
            img_tabfour_leve1.setVisibility(View.INVISIBLE);
            img_tabfour_leve2.setVisibility(View.INVISIBLE);
            img_tabfour_leve3.setVisibility(View.INVISIBLE);
            return;
        }
        // Fresh task objects are created on each resume, so all three requests run on every visit
        // while logged in.
        getUserInfoAsynctask = new GetUserInfoAsynctask();
        getUserInfoAsynctask.execute();
        findNoReadletterCountAsynctask = new FindNoReadletterCountAsynctask();
        findNoReadletterCountAsynctask.excute();
        findPetListByUserAsynctask = new FindPetListByUserAsynctask();
        findPetListByUserAsynctask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("TabFourFragment");
    }

    @Override
    public void onClick(View view) {
        // Every entry except the two article rows sends a logged-out user to login instead of the
        // target screen.
        switch (view.getId()) {
            case R.id.lin_tabfour_wddt://我的动态
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_dynamic");
                startActivity(new Intent(getContext(), MyDynamicsActivity.class));
                break;
            case R.id.lin_tabfour_xcxx://寻宠信息
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_seek");
                startActivity(new Intent(getContext(), ChosePetsActivity.class));
                break;
            case R.id.lin_tabfour_wdtw:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_question");
                startActivity(new Intent(getContext(), MyQuestionsActivity.class));
                break;
            case R.id.lin_tabfour_wdhd:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_answer");
                startActivity(new Intent(getContext(), MyAnswerActivity.class));
                break;
            case R.id.lin_tabfour_wdsc:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_collect");
                startActivity(new Intent(getContext(), MyCollectionActivity.class));
                break;
            case R.id.lin_tabfour_wzgd:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyThumbsActivity.class));
                break;
            case R.id.lin_tabfour_zjll:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_history");
                startActivity(new Intent(getContext(), NearBrowseActivity.class));
                break;
            case R.id.lin_tabfour_wdtj:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), ShareActivity.class).putExtra("type", "3"));
                // The toast is shown after the share screen is launched.
                ToastUtil.makeText(getContext(), "把萌物链推进给好友");
                break;
            case R.id.lin_tabfour_yjfk:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.lin_tabfour_gywm:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;

            case R.id.lin_tabfour_huozan://获赞
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_favor");
                startActivity(new Intent(getContext(), GetThumbsUpActivity.class));
                break;
            case R.id.lin_tabfour_guanzhu://关注
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_follow");
                // The follow and fans rows open the same screen. The type extra "gz" or "fs"
                // selects which list it shows, and userId is passed as a string.
                Intent intent = new Intent(getContext(), FollowAndFansActivity.class);
                intent.putExtra("userId", "" + userId);
                intent.putExtra("type", "gz");
                startActivity(intent);
                break;
            case R.id.lin_tabfour_fens://粉丝
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_fans");
                Intent fens = new Intent(getContext(), FollowAndFansActivity.class);
                fens.putExtra("userId", "" + userId);
                fens.putExtra("type", "fs");
                startActivity(fens);
                break;

            case R.id.cir_tabfour_pic:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Intent intent_head = new Intent(getContext(), PictureDisplayActivity.class);
                // userAvatar stays empty until a profile response with code 200 has arrived.
                intent_head.putExtra("images", userAvatar);
                intent_head.putExtra("pos", 0);
                intent_head.putExtra("name", "" + userName);
                startActivity(intent_head);
                break;
            case R.id.img_tabfour_msg://消息
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_message");
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            case R.id.lin_tabfour_jjsc:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), SeekPetActivity.class));
                break;
            // A tap on the name by a logged-in user does nothing; only the logged-out redirect
            // applies.
            case R.id.tv_tabfour_uname://用户昵称
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.lin_tabfour_sfrz://身份认证
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "apply_id");
                startActivity(new Intent(getContext(), IdAuthenticationActivity.class));
                break;
            case R.id.img_tabfour_leve1://等级说明
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), LevelDescriptionActivity.class));
                break;
            case R.id.lin_tabfour_tjtx://添加提醒
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), AddReminder1Activity.class));
                break;
            case R.id.lin_tabfour_setting://设置
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.lin_tabfour_setremind://设置提醒
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_alert");
                startActivity(new Intent(getContext(), RemindItemActivity.class));
                break;

            case R.id.lin_tabfour1_addpet://添加宠物
                if ("".equals(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                MobclickAgent.onEvent(getContext(), "mine_addPet");
                startActivity(new Intent(getContext(), MyPetActivity.class));
                break;

            case R.id.lin_tabfour_tcdl://退出登录
                share_userinfo.edit().putString("userId", "").putString("phone", "").putString("userName", "")
                        .putString("avatar", "").putString("accessToken", "").commit();
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            // The two article rows need no login. They open WebActivity with a fixed page address
            // and a type value passed through as is.
            case R.id.lin_layout_pet1:
                Intent intent_msm = new Intent(getContext(), WebActivity.class);
                intent_msm.putExtra("str_url", str_url1 + "");
                intent_msm.putExtra("type", "3");
                startActivity(intent_msm);
                break;
            case R.id.lin_layout_pet2:
                Intent intent_bjs = new Intent(getContext(), WebActivity.class);
                intent_bjs.putExtra("str_url", str_url2 + "");
                intent_bjs.putExtra("type", "4");
                startActivity(intent_bjs);
                break;

        }
    }

    private class GetUserInfoAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Each request carries the current time in milliseconds as a string.
            return DataProvider.getUserInfo(getBaseHander(), accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Clearing first keeps at most one avatar in the list. PictureDisplayActivity
                // opens that entry at position 0.
                userAvatar.clear();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // Code 200 binds the profile, 401 wipes the stored credentials and opens login,
                // and any other code shows the server message.
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    userName = data.getString("userName");
                    String avatar = data.getString("avatar");
                    userAvatar.add(avatar);
                    String authStatus = data.getString("authStatus");
                    String endorsementsNum = data.getString("endorsementsNum");
                    String fansCount = data.getString("fansCount");
                    String followCount = data.getString("followCount");
                    // The level object and its icon are required; a missing key throws and skips
                    // all the binding below.
                    JSONObject obj = data.getJSONObject("level");
                    String icon = obj.getString("icon");
                    // The badges are made visible before the auth check, and status "0" hides two
                    // of them again below.
                    tv_tabfour_uid.setVisibility(View.VISIBLE);
                    img_tabfour_leve1.setVisibility(View.VISIBLE);
                    img_tabfour_leve2.setVisibility(View.VISIBLE);
                    img_tabfour_leve3.setVisibility(View.VISIBLE);

                    tv_tabfour_uname.setText("" + userName);
                    // The ID label shows the userId from preferences, not a value from this
                    // response.
                    tv_tabfour_uid.setText("ID：" + userId);
                    Glide.with(getActivity()).load(avatar).into(cir_tabfour_pic);
                    Glide.with(getActivity()).load(icon).into(img_tabfour_leve1);
                    tv_tabfour_huozan.setText("" + endorsementsNum);
                    tv_tabfour_guanzhu.setText("" + followCount);
                    tv_tabfour_fensi.setText("" + fansCount);

                    // Statuses "2" and "1" swap the badge backgrounds. Any other value keeps both
                    // visible with whatever backgrounds they already had.
                    if ("0".equals(authStatus)) {
                        img_tabfour_leve2.setVisibility(View.INVISIBLE);
                        img_tabfour_leve3.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(authStatus)) {
                        img_tabfour_leve2.setBackgroundResource(R.mipmap.img_daren1);
                        img_tabfour_leve3.setBackgroundResource(R.mipmap.img_daren);
                    } else if ("1".equals(authStatus)) {
                        img_tabfour_leve2.setBackgroundResource(R.mipmap.img_shouyi1);
                        img_tabfour_leve3.setBackgroundResource(R.mipmap.img_shouyi);
                    }

                } else if (code == 401) {

                    // Blanking the stored token makes the next onResume treat the user as logged
                    // out. commit writes synchronously, before login opens.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    ToastUtil.makeText(getContext(), "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class FindNoReadletterCountAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findNoReadletterCount(getBaseHander(), accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String systemMsgNoReadCount = data.getString("systemMsgNoReadCount");
                    String noReadTotal = data.getString("noReadTotal");
                    systemMsgCount = systemMsgNoReadCount;
                    totalMsgCount = noReadTotal;
                    int sy = Integer.valueOf(systemMsgCount);
                    int sy1 = Integer.valueOf(totalMsgCount);
                    // The count of non-system unread messages is the total minus the system count.
                    // A total of 5 with 2 system messages gives 3, which goes into
                    // tv_tabfour_msg1.
                    otherMsgCount = (sy1 - sy) + "";
                    // A zero total hides both badges. A positive "other" count shows msg1 with
                    // that number. An "other" count of exactly zero with system messages waiting
                    // shows msg2 without text; for example, total 2 and system 2. A negative
                    // difference matches no branch and leaves both badges as they were.
                    if ("0".equals(totalMsgCount)) {
                        tv_tabfour_msg1.setVisibility(View.INVISIBLE);
                        tv_tabfour_msg2.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        if (Integer.valueOf(otherMsgCount) > 0) {
                            tv_tabfour_msg1.setVisibility(View.VISIBLE);
                            tv_tabfour_msg1.setText("" + otherMsgCount);
                            tv_tabfour_msg2.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            if ("0".equals(otherMsgCount)) {
                                if (Integer.valueOf(systemMsgCount) > 0) {
                                    tv_tabfour_msg1.setVisibility(View.INVISIBLE);
                                    tv_tabfour_msg2.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class FindPetListByUserAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findPetListByUser(getBaseHander(), "1", "20", accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The three lists are parallel: index i in each describes the same pet. They are
                // cleared on every response, so a refresh replaces entries rather than appending.
                // This happens even when the code is not 200, in which case the views keep their
                // old tiles.
                list_picUrl.clear();
                list_id.clear();
                list_petName.clear();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // The empty sentinel is appended only when the server returned at least one
                    // pet. So a non-empty list below always means real pets plus the trailing add
                    // tile; two pets give lists of size 3.
                    if (data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject ob = (JSONObject) data.get(i);
                                    String id = ob.getString("id");
                                    String petName = ob.getString("petName");
                                    // Fields that are read and discarded still throw JSONException
                                    // when missing. That ends parsing before the views are
                                    // updated. Only createTime may be absent, since its failure is
                                    // swallowed below.
                                    ob.getString("petSex");
                                    String picUrl = ob.getString("picUrl");
                                    ob.getString("isDel");
                                    ob.getString("petType");
                                    ob.getString("birthday");
                                    ob.getString("homeTime");
                                    try {
                                        ob.getString("createTime");
                                    } catch (Exception e) {
                                    }
                                    list_id.add(id);
                                    list_picUrl.add(picUrl);
                                    list_petName.add(petName);
                                }
                        // trailing empty entry renders the "add pet" item
                        list_id.add("");
                        list_picUrl.add("");
                        list_petName.add("");
                    }

                    // With no pets the empty-state layout is shown and the tile strip is hidden.
                    if (list_picUrl.size() != 0) {
                        addPetsData();
                        lin_tabfour_mypets1.setVisibility(View.GONE);
                        lin_tabfour_mypets2.setVisibility(View.VISIBLE);
                    } else {
                        lin_tabfour_mypets1.setVisibility(View.VISIBLE);
                        lin_tabfour_mypets2.setVisibility(View.GONE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private void addPetsData() {
        // Clearing first keeps repeated resumes from stacking duplicate tiles.
        mLinearLayout.removeAllViews();
        for (int i = 0; i < list_id.size(); i++) {
            View view;
            // An empty id marks the trailing add-pet tile.
            if ("".equals(list_id.get(i))) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_addpets1, mLinearLayout, false);
                LinearLayout lin_layout_addp = view.findViewById(R.id.lin_layout_addp);
                // The view id is the tile's index into list_id. The pet click handler below relies
                // on it. The add tile gets an id too but handles its own click.
                view.setId(i);
                view.setTag("第" + i + "位");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile checks the token held at click time, which onResume may
                        // have refreshed since the tiles were built.
                        if ("".equals(accessToken)) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            return;
                        }
                        startActivity(new Intent(getContext(), MyPetActivity.class));
                    }
                });
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_addpets, mLinearLayout, false);
                CircleImageView cir_tabfour_petshead = (CircleImageView) view.findViewById(R.id.cir_tabfour_petshead);
                TextView tv_tabfour_petname = (TextView) view.findViewById(R.id.tv_tabfour_petname);
                tv_tabfour_petname.setText("" + list_petName.get(i));
                Glide.with(getActivity()).load(list_picUrl.get(i)).into(cir_tabfour_petshead);
                view.setId(i);
                view.setTag("第" + i + "位");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id stored when the tile was built is matched against list_id
                        // positions at click time. The tap opens whichever entry sits at that
                        // index when it happens.
                        int id = v.getId();
                        for (int j = 0; j < list_id.size(); j++) {
                            if (j == id) {
                                if ("".equals(accessToken)) {
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    return;
                                }
                                Intent intent1 = new Intent(getContext(), RecordActivity.class);
                                intent1.putExtra("id", "" + list_id.get(j));
                                startActivity(intent1);
                            }
                        }
                    }
                });
            }
            mLinearLayout.addView(view);
        }
    }
}

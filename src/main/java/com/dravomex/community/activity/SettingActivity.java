/*
 * Settings screen that shows the signed-in user's name and avatar from the "use_info" preferences,
 * shows the cache size, and offers rows that open other screens, clear the cache or log out.
 * onCreate binds the views, then opens the preferences, then attaches the listeners. onResume
 * reloads the five user keys and redraws the name and avatar, so changes written by screens opened
 * from here appear when the user comes back. The logout row and a five-second long press on the
 * title both blank the same five login keys. The long press also flips a stored debug flag, which
 * takes effect only after a restart.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.CleanDataUtils;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.belrobex.lib.utils.LongClickUtils;
import com.belrobex.lib.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.retrofit.RetrofitUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout lin_setting_back;
	private LinearLayout lin_setting_uinfo;
	private CircleImageView cir_setting_head;
	private TextView tv_setting_uname;
	private LinearLayout lin_setting_changepw;
	private LinearLayout lin_setting_cache;
	private TextView tv_setting_cache;
	private LinearLayout lin_setting_video;
	private TextView tv_setting_video;
	private LinearLayout lin_setting_yjfk;
	private LinearLayout lin_setting_tjghy;
	private LinearLayout lin_setting_about;
	private LinearLayout lin_setting_exit;
	private LinearLayout lin_setting_cancelaccount;

	private String accessToken = "";
	private String phone = "";
	private String userName;
	private String avatar;
	private String userId;

	/**
	 * Opened in getData; onResume, the logout row and the long-press handler all read or write
	 * through it.
	 */
	private SharedPreferences share_userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The light status bar flag exists only from API 23. With the white status bar set next,
		// it keeps the status icons dark and visible on that background.
		if(Build.VERSION.SDK_INT>=23){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏浅色模式
		}
		StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//状态栏白色
		ActivityTaskManager.getInstance().putActivity("SettingActivity", this);
		setContentView(R.layout.activity_setting);
		initUI();
		// Must stay in onCreate, because onResume reads share_userinfo without a null check and
		// would fail if getData had not run first.
		getData();
		setLister();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-reads the same keys as getData on every resume. A name or avatar saved by another
		// screen, or blanked by logout, is therefore shown on return, and empty stored values
		// leave the name blank.
		userId = share_userinfo.getString("userId", "");
		accessToken = share_userinfo.getString("accessToken", "");
		phone = share_userinfo.getString("phone", "");
		userName = share_userinfo.getString("userName", "");
		avatar = share_userinfo.getString("avatar", "");
		tv_setting_uname.setText("" + userName);
		Glide.with(this)
				.load(avatar)
				.into(cir_setting_head);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getData() {
		share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
		userId = share_userinfo.getString("userId", "");
		accessToken = share_userinfo.getString("accessToken", "");
		phone = share_userinfo.getString("phone", "");
		userName = share_userinfo.getString("userName", "");
		avatar = share_userinfo.getString("avatar", "");
	}

	private void initUI() {
		lin_setting_back = (LinearLayout) findViewById(R.id.lin_setting_back);
		lin_setting_uinfo = (LinearLayout) findViewById(R.id.lin_setting_uinfo);
		cir_setting_head = (CircleImageView) findViewById(R.id.cir_setting_head);
		tv_setting_uname = (TextView) findViewById(R.id.tv_setting_uname);
		lin_setting_changepw = (LinearLayout) findViewById(R.id.lin_setting_changepw);
		lin_setting_cache = (LinearLayout) findViewById(R.id.lin_setting_cache);
		tv_setting_cache = (TextView) findViewById(R.id.tv_setting_cache);
		lin_setting_video = (LinearLayout) findViewById(R.id.lin_setting_video);
		tv_setting_video = (TextView) findViewById(R.id.tv_setting_video);
		lin_setting_yjfk = (LinearLayout) findViewById(R.id.lin_setting_yjfk);
		lin_setting_tjghy = (LinearLayout) findViewById(R.id.lin_setting_tjghy);
		lin_setting_about = (LinearLayout) findViewById(R.id.lin_setting_about);
		lin_setting_exit = (LinearLayout) findViewById(R.id.lin_setting_exit);
		lin_setting_cancelaccount = (LinearLayout) findViewById(R.id.lin_setting_cancelaccount);
		// Fallback label used when getTotalCacheSize throws, so the cache row always shows a
		// value.
		String cachesiz = "0.00MB";
		try {
			cachesiz = CleanDataUtils.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_setting_cache.setText("" + cachesiz);
	}

	private void setLister() {
		SettingActivity activity =this;
		// Holding the title for 5 * 1000 ms, five seconds, stores isDebug as the opposite of the
		// current RetrofitUtils.IS_DEBUG. The running session keeps its mode until the app
		// restarts, as the toasts say.
		LongClickUtils.setLongClick(new Handler(), findViewById(R.id.tv_title), 5 * 1000, new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//切换debug模式并抹除登录信息
				if(RetrofitUtils.IS_DEBUG){
					//改为无debug模式
					SPUtils.put("isDebug",false);
					Toast.makeText(activity,"请重启应用返回正常模式",Toast.LENGTH_SHORT).show();
				}else{
					SPUtils.put("isDebug",true);
					Toast.makeText(activity,"请重启应用进入debug模式",Toast.LENGTH_SHORT).show();
				}


				// Also blanks the stored login so the user signs in again under the new mode.
				// apply() writes in the background, unlike the commit() used by the logout row.
				SharedPreferences.Editor editor = share_userinfo.edit();
				editor.putString("userId", "");
				editor.putString("phone", "");
				editor.putString("userName", "");
				editor.putString("avatar", "");
				editor.putString("accessToken", "");
				editor.apply();
				return false;
			}
		});
		lin_setting_back.setOnClickListener(this);
		lin_setting_uinfo.setOnClickListener(this);
		lin_setting_changepw.setOnClickListener(this);
		lin_setting_cache.setOnClickListener(this);
		lin_setting_yjfk.setOnClickListener(this);
		lin_setting_tjghy.setOnClickListener(this);
		lin_setting_about.setOnClickListener(this);
		lin_setting_exit.setOnClickListener(this);
		lin_setting_cancelaccount.setOnClickListener(this);
		lin_setting_video.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lin_setting_back:
				this.finish();
				break;
			case R.id.lin_setting_uinfo://修改个人信息
				startActivity(new Intent(SettingActivity.this, ModifyUserInfoActivity.class));

				break;
			case R.id.lin_setting_changepw://修改密码

				MobclickAgent.onEvent(this, "mine_setting_password");
				startActivity(new Intent(SettingActivity.this, ForgetPasswordActivity.class));
				break;
			case R.id.lin_setting_cache://清除缓存
				MobclickAgent.onEvent(this, "mine_setting_clear");
				ToastUtil.makeText(SettingActivity.this, "清除成功");
				CleanDataUtils.clearAllCache(this);
				// The size is measured again after clearing, so the label shows what remains
				// rather than a fixed zero.
				String cachesiz = CleanDataUtils.getTotalCacheSize(this);
				tv_setting_cache.setText(cachesiz);
				break;
			case R.id.lin_setting_video://视频
				// Passes the current label text as "state" and waits for a result under request
				// code 333. onActivityResult then reads the chosen label back from the "title"
				// extra.
				Intent intent_state = new Intent(SettingActivity.this, VideoAutoPlayActivity.class)
						.putExtra("state", "" + tv_setting_video.getText().toString().trim());
				startActivityForResult(intent_state, 333);

				break;
			case R.id.lin_setting_yjfk://意见反馈
				MobclickAgent.onEvent(this, "mine_setting_feedback");
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));

				break;
			case R.id.lin_setting_tjghy://推荐给好友
				MobclickAgent.onEvent(this, "mine_setting_invite");
				startActivity(new Intent(SettingActivity.this, ShareActivity.class)
						.putExtra("type", "3")
						.putExtra("imgUrl", "")
						.putExtra("id", "")
						.putExtra("content", "")

				);
				break;
			case R.id.lin_setting_about://关于我们
				MobclickAgent.onEvent(this, "mine_setting_info");
				startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
				break;
			case R.id.lin_setting_cancelaccount://注销账户
				MobclickAgent.onEvent(this, "mine_setting_cancelaccount");
				startActivity(new Intent(SettingActivity.this, CancelAccountActivity.class));
				break;
			case R.id.lin_setting_exit://退出登录
				// Blanks the five login keys with commit(), which finishes writing before
				// LoginActivity is started. This screen is not finished here, so it stays in the
				// back stack.
				SharedPreferences.Editor editor = share_userinfo.edit();
				editor.putString("userId", "");
				editor.putString("phone", "");
				editor.putString("userName", "");
				editor.putString("avatar", "");
				editor.putString("accessToken", "");
				editor.commit();
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 333) {
			String video_state = data.getStringExtra("title");
			// Only a non-null, non-empty "title" extra replaces the label; otherwise the previous
			// text is kept.
			if (!"".equals(video_state) && video_state != null) {
				tv_setting_video.setText("" + video_state);
			}
		}
	}


}

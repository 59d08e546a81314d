/*
 * Registers a new account: the user enters a phone number, asks for an SMS code, then sends phone,
 * code and password together. A successful code request starts a 60-second countdown that disables
 * the get-code label and shows the seconds left, then restores it; onDestroy stops the countdown.
 * The register task closes the screen only when the server answers 200 with a message containing
 * 注册, and every other reply is shown as a message.
 */
package com.dravomex.community.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout lin_register_back;
	private EditText et_register_phone,et_register_vcode,et_register_pw;
	private TextView tv_register_get,tv_register;
	private String phone,passwoed,code;
	private RegisterAsynctask registerAsynctask;
	private SendSMSAsynctask sendSMSAsynctask;
	private ImageView img_register_pwshow;
	private boolean isShowPW = false;
	private TimeCountReg timeCountReg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
		// Stores this instance in ActivityTaskManager under the key "RegisterActivity".
		ActivityTaskManager.getInstance().putActivity("RegisterActivity", this);
		setContentView(R.layout.activity_register);
		getData();
		initUI();
		setLister();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The timer exists only after a code request succeeds; cancelling it stops ticks from
		// reaching the views after the screen is gone.
		if (timeCountReg != null) {
			timeCountReg.cancel();
		}
		super.onDestroy();
	}

	private void getData() {
		
	}

	private void initUI() {
		lin_register_back = (LinearLayout) findViewById(R.id.lin_register_back);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_vcode = (EditText) findViewById(R.id.et_register_vcode);
		tv_register_get = (TextView) findViewById(R.id.tv_register_get);
		tv_register = (TextView) findViewById(R.id.tv_register);
		et_register_pw = (EditText) findViewById(R.id.et_register_pw);
		img_register_pwshow = (ImageView) findViewById(R.id.img_register_pwshow);
	}

	private void setLister() {
		lin_register_back.setOnClickListener(this);
		tv_register_get.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		img_register_pwshow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_register_back:
			finish();
			break;
		case R.id.tv_register_get:
			phone = et_register_phone.getText().toString().trim();
			// Only the length is checked, so any 11-character text passes, while an empty field
			// fails the length test as well.
			if ("".equals(phone) || phone.length() != 11) {
				ToastUtil.makeText(RegisterActivity.this, "请输入正确的手机号");
				return;
			} else {
				sendSMSAsynctask = new SendSMSAsynctask();
				sendSMSAsynctask.execute();
			}
			break;
		case R.id.tv_register:
			phone = et_register_phone.getText().toString().trim();
			code = et_register_vcode.getText().toString().trim();
			passwoed = et_register_pw.getText().toString().trim();
			if ("".equals(phone) || phone.length() != 11) {
				ToastUtil.makeText(RegisterActivity.this, "请输入正确的手机号");
				return;
			} else if ("".equals(code)) {
				ToastUtil.makeText(RegisterActivity.this, "请输入验证码");
				return;
			} else if ("".equals(passwoed) || passwoed.length() < 6) {
				ToastUtil.makeText(RegisterActivity.this, "请输入正确的密码");
				return;
			} else {
				registerAsynctask = new RegisterAsynctask();
				registerAsynctask.execute();
			}
			break;
		case R.id.img_register_pwshow:
			// The flag flips before it is read, so the first tap masks the password and shows
			// img_psw_no, and the next tap shows the password as plain text.
			isShowPW = !isShowPW;
			if (isShowPW){
				img_register_pwshow.setBackgroundResource(R.mipmap.img_psw_no);
				et_register_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				img_register_pwshow.setBackgroundResource(R.mipmap.img_psw_yes);
				et_register_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送短信
	 */
	private class SendSMSAsynctask extends BaseAsynctask<Object>{

		@Override
		protected Object doInBackground(Object... params) {
			return DataProvider.sendSMS(getBaseHander(), phone, "1", "", System.currentTimeMillis() + "",
					getApplication());
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				JSONObject jso = new JSONObject((String) result);
				int status = jso.getInt("code");
				String msg = jso.getString("msg");
				if (status == 200) {
					ToastUtil.makeText(RegisterActivity.this, msg + "");
					// Runs for 60000 ms with a tick every 500 ms, so each whole-second label
					// appears about twice; example: 59500 ms left shows "59s".
					timeCountReg = new TimeCountReg(60000, 500);
					timeCountReg.start();
				} else {
					ToastUtil.makeText(RegisterActivity.this, msg + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.makeText(RegisterActivity.this, "获取验证码失败");
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 注册
	 */
	private class RegisterAsynctask extends BaseAsynctask<Object>{

		@Override
		protected Object doInBackground(Object... params) {
			return DataProvider.register(getBaseHander(), phone, passwoed, code, "", System.currentTimeMillis() + "",
					getApplication());
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				JSONObject jso = new JSONObject((String) result);
				int status = jso.getInt("code");
				String msg = jso.getString("msg");
				if (status == 200) {
					// A 200 reply whose message lacks 注册 shows nothing and leaves the screen open.
					if (msg.contains("注册")) {//注册成功
						ToastUtil.makeText(RegisterActivity.this, msg + "");
						finish();
					}
				} else {
					ToastUtil.makeText(RegisterActivity.this, msg + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.makeText(RegisterActivity.this, "注册失败");
			}
			super.onPostExecute(result);
		}
		
	}
	
	/*倒计时*/
	private class TimeCountReg extends CountDownTimer {
		public TimeCountReg(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			tv_register_get.setText("获取验证码");
			tv_register_get.setTextColor(getResources().getColor(R.color.blue1));
			tv_register_get.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Turning off clicks on every tick blocks further code requests until onFinish
			// restores the text, colour and clickability.
			tv_register_get.setClickable(false);
			tv_register_get.setText(millisUntilFinished / 1000 + "s");
			tv_register_get.setTextColor(getResources().getColor(R.color.bg_gray));
		}
	}
}

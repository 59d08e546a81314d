/*
 * Shows a form for one record with a picked date, one of two kinds, a product text and remarks,
 * and adds, loads or deletes it on the server through background tasks. The intent extra isEdit
 * chooses the mode: "1" shows the delete button and loads the record by id into the form, "0"
 * hides delete and starts empty. Save joins the kind code and the text as "kind-text", and the
 * load task splits that string back apart. Add and delete both set the loginfoIsRefresh flag and
 * close the screen on success, and any task getting status 401 clears the stored login and opens
 * LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驱虫记录
 *
 */
public class QuChongActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout lin_quchong_back,lin_quchong_date,lin_quchong_tnqc,lin_quchong_twqc;
	private TextView tv_quchong_date,tv_quchong_tnqc1,tv_quchong_tnqc2,tv_quchong_twqc1,
	tv_quchong_twqc2,tv_quchong_save,tv_quchong_del;
	private EditText et_quchong_qcy,et_quchong_connent;
	private SharedPreferences share_userinfo;
	/**
	 * The record fields are shared by the click handler and all three tasks: save fills them from
	 * the form, and the load task fills them from the server; qctype starts at "0", so the first
	 * kind is sent unless the user or a loaded record changes it.
	 */
	private String accessToken = "",orderTime,content = "",remarks,type,id,pid,qctype = "0",isEdit;
	private TimePickerView pvTime;
	private DelByIdRecordAsynctask delByIdRecordAsynctask;
	private AddRecordAsynctask addRecordAsynctask;
	private FindByIdRecordAsynctask findByIdRecordAsynctask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
		setContentView(R.layout.activity_qu_chong);
		initUI();
		// getData runs after initUI because it changes the delete button's visibility.
		getData();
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

	private void initUI() {
		lin_quchong_back = (LinearLayout) findViewById(R.id.lin_quchong_back);
		lin_quchong_date = (LinearLayout) findViewById(R.id.lin_quchong_date);
		tv_quchong_date = (TextView) findViewById(R.id.tv_quchong_date);
		lin_quchong_tnqc = (LinearLayout) findViewById(R.id.lin_quchong_tnqc);
		tv_quchong_tnqc1 = (TextView) findViewById(R.id.tv_quchong_tnqc1);
		tv_quchong_twqc1 = (TextView) findViewById(R.id.tv_quchong_twqc1);
		lin_quchong_twqc = (LinearLayout) findViewById(R.id.lin_quchong_twqc);
		tv_quchong_tnqc2 = (TextView) findViewById(R.id.tv_quchong_tnqc2);
		tv_quchong_twqc2 = (TextView) findViewById(R.id.tv_quchong_twqc2);
		et_quchong_qcy = (EditText) findViewById(R.id.et_quchong_qcy);
		et_quchong_connent = (EditText) findViewById(R.id.et_quchong_connent);
		tv_quchong_save = (TextView) findViewById(R.id.tv_quchong_save);
		tv_quchong_del = (TextView) findViewById(R.id.tv_quchong_del);
	}

	private void getData() {
		share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
		accessToken = share_userinfo.getString("accessToken", "");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		pid = intent.getStringExtra("pid");
		type = intent.getStringExtra("code");
		isEdit = intent.getStringExtra("isEdit");
		// Any other isEdit value, including a missing extra, leaves the delete button as the
		// layout sets it and loads nothing.
		if ("0".equals(isEdit)) {
			tv_quchong_del.setVisibility(View.GONE);
		} else if ("1".equals(isEdit)) {
			tv_quchong_del.setVisibility(View.VISIBLE);
			// The loaded values reach the form only when the task finishes, so they overwrite
			// anything typed before then.
			findByIdRecordAsynctask = new FindByIdRecordAsynctask();
			findByIdRecordAsynctask.execute();
		}
	}

	private void setLister() {
		lin_quchong_back.setOnClickListener(this);
		tv_quchong_tnqc1.setOnClickListener(this);
		tv_quchong_tnqc2.setOnClickListener(this);
		tv_quchong_twqc1.setOnClickListener(this);
		tv_quchong_twqc2.setOnClickListener(this);
		lin_quchong_date.setOnClickListener(this);
		tv_quchong_save.setOnClickListener(this);
		tv_quchong_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_quchong_back:
			finish();
			break;
		case R.id.lin_quchong_date:
			initTimePicker(tv_quchong_date);
			break;
		case R.id.tv_quchong_tnqc1:
		case R.id.tv_quchong_tnqc2:
			// Each kind has two clickable labels; either one shows that kind's container, hides
			// the other and records the code that save puts in front of the text.
			lin_quchong_tnqc.setVisibility(View.VISIBLE);
			lin_quchong_twqc.setVisibility(View.GONE);
			qctype = "0";
			break;
		case R.id.tv_quchong_twqc1:
		case R.id.tv_quchong_twqc2:
			lin_quchong_tnqc.setVisibility(View.GONE);
			lin_quchong_twqc.setVisibility(View.VISIBLE);
			qctype = "1";
			break;
		case R.id.tv_quchong_save:
			orderTime = tv_quchong_date.getText().toString().trim();
			content = et_quchong_qcy.getText().toString().trim();
			remarks = et_quchong_connent.getText().toString().trim();
			// Until a date is picked the date label holds prompt text containing 请, so that
			// character means no date was chosen.
			if (orderTime.contains("请") || "".equals(orderTime) || orderTime == null) {
				ToastUtil.makeText(QuChongActivity.this, "请选择驱虫日期");
				return;
			} else if ("".equals(content)) {
				ToastUtil.makeText(QuChongActivity.this, "请填写驱虫药");
				return;
			} else if ("".equals(remarks) || remarks == null) {
				ToastUtil.makeText(QuChongActivity.this, "请填写内容");
				return;
			} else {
				// Example: kind "1" with product text "abc" is sent as "1-abc"; the load task
				// later reads the first character as the kind and the text from index 2.
				content = qctype + "-" + content;
				addRecordAsynctask = new AddRecordAsynctask();
				addRecordAsynctask.execute();
			}
			break;
		case R.id.tv_quchong_del:
			// Deletes the record named by the intent's id as soon as the button is tapped.
			delByIdRecordAsynctask = new DelByIdRecordAsynctask();
			delByIdRecordAsynctask.execute();
			break;
		}
	}
	
	/**
	 * 时间选择
	 */
	private void initTimePicker(final TextView tv) {
		// A new picker is built on each tap and shows only year, month and day columns; picking a
		// date writes it as yyyy-MM-dd and turns the text black in place of the prompt.
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date, View v) {
				tv.setText(getTime(date));
				tv.setTextColor(getResources().getColor(R.color.black));
			}
		}).setType(new boolean[] { true, true, true, false, false, false })
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false).setSubmitText("完成").setCancelText("取消")
				.setTitleBgColor(Color.WHITE). setSubCalSize(12).setSubmitColor(getResources().getColor(R.color.wathetblue))
				.setCancelColor(getResources().getColor(R.color.wathetblue))
				.setTextColorCenter(Color.BLACK)
				.build();
		pvTime.show();
	}

	//将选择的日期格式化为 yyyy-MM-dd
	private String getTime(Date date) {
		// The pattern always gives ten characters, which AddRecordAsynctask relies on when it
		// appends the current time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	/**
	 * 删除信息
	 */
	private class DelByIdRecordAsynctask extends BaseAsynctask<Object>{

		@Override
		protected Object doInBackground(Object... params) {
			// The current time in milliseconds is passed as a string along with the id and token.
			return DataProvider.delByIdRecord(getBaseHander(), id, accessToken, System.currentTimeMillis() + "",
					getApplicationContext());
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				// The result is cast to String; if it is not valid JSON only the stack trace is
				// printed and the screen stays open.
				JSONObject jso = new JSONObject((String) result);
				int status = jso.getInt("code");
				String msg = jso.getString("msg");
				if (status == 200) {
					ToastUtil.makeText(QuChongActivity.this, msg + "");
					// The flag is written with commit, which stores it before finish runs.
					share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
					Editor editor = share_userinfo.edit();
					editor.putString("loginfoIsRefresh", "1");
					editor.commit();
					// Asks ActivityTaskManager to remove the activity registered as
					// "LogRecordActivity" before closing this one.
					ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
					finish();
				} else if (status == 401) {
					// Status 401 empties the five stored login values, including accessToken, so
					// later requests start without a token.
					Editor editor = share_userinfo.edit();
					editor.putString("userId", "");
					editor.putString("phone", "");
					editor.putString("userName", "");
					editor.putString("avatar", "");
					editor.putString("accessToken", "");
					editor.commit();
					startActivity(new Intent(QuChongActivity.this, LoginActivity.class));
					finish();
				} else {
					ToastUtil.makeText(QuChongActivity.this, msg + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 添加信息
	 */
	private class AddRecordAsynctask extends BaseAsynctask<Object>{

		@Override
		protected Object doInBackground(Object... params) {
			// The time sent is the picked yyyy-MM-dd day followed by everything after the first
			// ten characters of DateUtils.getCurrentTime(), so only the date part comes from the
			// picker.
			return DataProvider.addRecord(getBaseHander(), orderTime + DateUtils.getCurrentTime().substring(10, DateUtils.getCurrentTime().length()), 
					id, pid, type, content, remarks, "", accessToken, System.currentTimeMillis() + "",
					getApplicationContext());
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				JSONObject jso = new JSONObject((String) result);
				int status = jso.getInt("code");
				String msg = jso.getString("msg");
				if (status == 200) {
					ToastUtil.makeText(QuChongActivity.this, msg + "");
					share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
					Editor editor = share_userinfo.edit();
					editor.putString("loginfoIsRefresh", "1");
					editor.commit();
					ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
					finish();
				} else if (status == 401) {
					Editor editor = share_userinfo.edit();
					editor.putString("userId", "");
					editor.putString("phone", "");
					editor.putString("userName", "");
					editor.putString("avatar", "");
					editor.putString("accessToken", "");
					editor.commit();
					startActivity(new Intent(QuChongActivity.this, LoginActivity.class));
					finish();
				} else {
					ToastUtil.makeText(QuChongActivity.this, msg + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike the delete task, a JSON failure here also shows a save-failed message.
				ToastUtil.makeText(QuChongActivity.this, "保存失败");
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 获取信息详情
	 */
	private class FindByIdRecordAsynctask extends BaseAsynctask<Object>{

		@Override
		protected Object doInBackground(Object... params) {
			return DataProvider.findByIdRecord(getBaseHander(), id, accessToken, System.currentTimeMillis() + "",
					getApplicationContext());
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				JSONObject jso = new JSONObject((String) result);
				int status = jso.getInt("code");
				String msg = jso.getString("msg");
				if (status == 200) {
					JSONObject data = jso.getJSONObject("data");
					content = data.getString("content");
					String otme = data.getString("orderTime");
					remarks = data.getString("remarks");
					// Only the first ten characters of the stored time, the date part, are shown;
					// the content's first character is the kind, and the text starts at index 2,
					// after the dash. Example: "0-abc" gives kind "0" and text "abc".
					orderTime = otme.substring(0, 10);
					qctype = content.substring(0, 1);
					String qcy = content.substring(2, content.length());
					// A kind other than "0" or "1" leaves both containers as they are, yet qctype
					// still keeps that character and a later save sends it as the prefix.
					if ("0".equals(qctype)) {
						lin_quchong_tnqc.setVisibility(View.VISIBLE);
						lin_quchong_twqc.setVisibility(View.GONE);
					} else if ("1".equals(qctype)) {
						lin_quchong_tnqc.setVisibility(View.GONE);
						lin_quchong_twqc.setVisibility(View.VISIBLE);
					}
					// Writing the loaded date into the label replaces the prompt, so a save
					// without picking a new date passes the date check.
					tv_quchong_date.setText(orderTime + "");
					et_quchong_qcy.setText(qcy + "");
					et_quchong_connent.setText(remarks + "");
				} else if (status == 401) {
					Editor editor = share_userinfo.edit();
					editor.putString("userId", "");
					editor.putString("phone", "");
					editor.putString("userName", "");
					editor.putString("avatar", "");
					editor.putString("accessToken", "");
					editor.commit();
					startActivity(new Intent(QuChongActivity.this, LoginActivity.class));
					finish();
				} else {
					ToastUtil.makeText(QuChongActivity.this, msg + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		
	}
}

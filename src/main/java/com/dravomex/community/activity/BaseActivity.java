/*
 * Creates one Handler in onCreate, before the InitUI hook runs, and gives it to subclasses through
 * getBaseHander, which AtMineActivity passes to its DataProvider calls. The handler's
 * handleMessage takes no action for any arg1 value.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
	private Handler mNetHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNetState();
		InitUI();
	}

	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}


	protected void getNetState() {
		mNetHandler = setMsg(BaseActivity.this);
	}


	public Handler setMsg(final Context _context) {

		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				default:
					break;
				}
			}
		};
	}


	protected Handler getBaseHander() {
		return  mNetHandler;
	}

	protected void InitUI() {

	}
}

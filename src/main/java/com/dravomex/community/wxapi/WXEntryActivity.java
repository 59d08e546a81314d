/*
 * Handles results that the WeChat SDK sends back for login and share. A successful login runs a
 * chain of asynchronous steps. The returned code is exchanged for an access token and openid, and
 * those are used to fetch the user's profile into fields. The profile is then sent to the app's
 * server by a background task. The server reply either opens phone binding, when no userId comes
 * back, or saves the user to "use_info" preferences and sets a push alias through mHandler. Each
 * step starts only from the success path of the one before it, so the fields are filled before the
 * task reads them.
 */
package com.dravomex.community.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.helper.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravomex.community.activity.BindPhoneActivity;
import com.dravomex.community.bean.WeixinBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	private IWXAPI api;
	private BaseResp resp = null;
	private Handler mNetHandler;
	protected Handler getBaseHander() {
		return mNetHandler;
	}
	private ThirdPartyLoginAsynctask thirdPartyLoginAsynctask;// 第三方登录 回调到我们自己服务器
	/**
	 * Template whose APPID, SECRET and CODE placeholders are replaced in getCodeRequest, which
	 * writes the filled text back into this field.
	 */
	private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	private String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	/**
	 * Profile fields filled by parseJSONUser and read by ThirdPartyLoginAsynctask; sex stays 1
	 * until a profile reply sets it.
	 */
	private String openId="";
	private String nickName=""; 
	private String avatarUrl=""; 
	private int sex=1;
	private String province="";
	private String city="";
	private SharedPreferences share_userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the launching intent and dispatches to onReq or onResp on this
		// object.
		api = WXAPIFactory.createWXAPI(this, NetUtil.WX_APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not processed; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode is checked first: only ERR_OK reaches the type switch, and every other code
		// shows a toast and finishes.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:

			Log.e("+++++", resp.getType() + "");

			// The type is matched against RETURN_MSG_TYPE_LOGIN (1) and RETURN_MSG_TYPE_SHARE (2).
			switch (resp.getType()) {

			case RETURN_MSG_TYPE_LOGIN:
				// The cast to SendAuth.Resp holds only for login responses, which is why it sits
				// inside this case.
				String code = ((SendAuth.Resp) resp).code;
				Log.e("TGA", "------------");
				String url = getCodeRequest(code);

				// The map is empty because every input is already in the URL's query string.
				ConcurrentSkipListMap<String, String> params = new ConcurrentSkipListMap<String, String>();
				NetUtils.getInstance().postDataAsynToNet(url, params,
						new NetUtils.MyNetCall() {

					@Override
					public void success(Call call, Response response)
							throws IOException {
						// The body is read once as a string and handed on, which continues the
						// login chain.
						String tv = response.body().string();
						parseJSONWithGSON(tv);

					}

					// A failed exchange ends the login with no message to the user.
					@Override
					public void failed(Call call, IOException e) {

					}
				});
				break;
			case RETURN_MSG_TYPE_SHARE:
				// Unlike the error branches, this does not call finish(); onResume closes the
				// activity.
				ToastUtil.makeText(this, "分享成功");
				ActivityTaskManager.getInstance().removeActivity("ShareActivity");
				break;
			default:
				break;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.makeText(this, "" + "发送取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtil.makeText(this, "微信登陆失败");
			finish();
			break;
		default:
			ToastUtil.makeText(this, "----" + resp.errCode);
			finish();
			break;
		}

	}

	// WX callback to app
	public void onShowMessageFromWxReq(WXMediaMessage msg) {
		// Only app-extend media is acted on; a null message or any other media type is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			cn.sharesdk.wechat.utils.WXAppExtendObject obj = (cn.sharesdk.wechat.utils.WXAppExtendObject) msg.mediaObject;
			ToastUtil.makeText(this, obj.extInfo);
			startActivity(getPackageManager().getLaunchIntentForPackage(
					getPackageName()));
		}
	}

	private void getUserInfo(String url) {
		ConcurrentSkipListMap<String, String> params = new ConcurrentSkipListMap<String, String>();
		NetUtils.getInstance().postDataAsynToNet(url, params, new NetUtils.MyNetCall() {

			@Override
			public void success(Call call, Response response) throws IOException {
				String tv = response.body().string();
				parseJSONUser(tv);
			}

			@Override
			public void failed(Call call, IOException e) {

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent. The intent is then
		// dispatched and the activity closes.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	/**
	 * Example: code "abc" yields ...&code=abc&grant_type=authorization_code. The lowercase "code"
	 * in the grant type is not touched because replace is case-sensitive. Each value is
	 * URL-encoded so an & or = inside it cannot split the query.
	 */
	private String getCodeRequest(String code) {
		GetCodeRequest = GetCodeRequest.replace("APPID",
				urlEnodeUTF8(NetUtil.WX_APP_ID));
		GetCodeRequest = GetCodeRequest.replace("SECRET",
				urlEnodeUTF8(NetUtil.WX_APP_SECRET));
		GetCodeRequest = GetCodeRequest.replace("CODE", urlEnodeUTF8(code));
		return GetCodeRequest;
	}

	private String getUserInfo(String access_token, String openid) {
		GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN",
				urlEnodeUTF8(access_token));
		GetUserInfo = GetUserInfo.replace("OPENID", urlEnodeUTF8(openid));
		return GetUserInfo;
	}

	/**
	 * If encoding throws, the raw string is returned unchanged.
	 */
	private String urlEnodeUTF8(String str) {
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享
	/**
	 * The message code mHandler acts on; any other what value is only logged.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private String RId;//激光推送注册
	private void parseJSONWithGSON(String jsonData) {
		Gson gson = new Gson();
		WeixinBean weixinBean = gson.fromJson(jsonData,
				new TypeToken<WeixinBean>() {
				}.getType());

		// Both values come from the token-exchange reply and are needed to build the profile URL.
		String key = weixinBean.getAccess_token();
		String id = weixinBean.getOpenid();
		if (key == null || id == null) {// 微信返回错误（如 code 过期或已用过）：登录到此为止
			return;
		}

		String url = getUserInfo(key, id);
		// This overload posts the URL; the two-argument getUserInfo only builds it.
		getUserInfo(url);

	}

	/**
	 * getString and getInt throw JSONException on a missing key. Any absent field therefore skips
	 * the login task, and fields assigned before that point keep their new values.
	 */
	private void parseJSONUser(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			openId = jsonObject.getString("openid");
			nickName = jsonObject.getString("nickname"); // 昵称
			sex =jsonObject.getInt("sex"); // 性别
			avatarUrl = jsonObject.getString("headimgurl"); // 用户头像

			jsonObject.getString("unionid"); // required field, throws if absent
			province = jsonObject.getString("province"); // 省份
			city = jsonObject.getString("city"); // 城市
			// Started only after every field is set; doInBackground reads them from the outer
			// instance.
			thirdPartyLoginAsynctask = new ThirdPartyLoginAsynctask();
			thirdPartyLoginAsynctask.execute();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 三方登录 */

	private class ThirdPartyLoginAsynctask extends BaseAsynctask<Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// The handler and profile fields are passed by position, with empty strings in the
			// remaining slots and the current time in milliseconds as a string.
			Object msg = DataProvider.thirdPartyLogin(getBaseHander(), "11",
					openId, nickName, avatarUrl, sex, province, city, "",
					"", "", "", "", System.currentTimeMillis()+"",
					getApplicationContext());
			return msg;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The result is cast to String and parsed as JSON that carries a numeric code.
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				// Only 200 continues. 1031 shows the account warning, and any other code does
				// nothing and does not finish here.
				if (code == 200) {
					JSONObject data = jsonObject.getJSONObject("data");
					String userName = "";
					String avatar = "";
					String phone = "";

					String userId = "";
					// If userInfo or any of its four keys is missing, all four reset to empty, so
					// a partial object is treated as no user and leads to phone binding.
					try {
						JSONObject userInfo = data.getJSONObject("userInfo");
						 userId = userInfo.getString("userId");
						 userName = userInfo.getString("userName");
						 avatar = userInfo.getString("avatar");
						 phone = userInfo.getString("phone");
					} catch (Exception e) {
						userId = "";
						userName = "";
						avatar = "";
						phone = "";
					}

					// accessToken, unboundPhone and unregistered stay empty when absent. openId
					// and LoginMode below are required: if either is missing, JSONException skips
					// navigation and finish().
					String accessToken = "";
					try {
					 accessToken = data.getString("accessToken");
					} catch (Exception e) {
					}
					String unboundPhone = "";

					try {
						unboundPhone = data.getString("unboundPhone");
					} catch (Exception e) {
					}
					String unregistered = "";

					try {
						unregistered = data.getString("unregistered");
					} catch (Exception e) {
					}

					String openId = data.getString("openId");// 用户openId
					String LoginMode = data.getString("LoginMode");// 登录方式
					
					// An empty userId sends the ids and flags to BindPhoneActivity as string
					// extras.
					if("".equals(userId)){//传值去绑定手机
						Intent intent = new Intent(WXEntryActivity.this, 
								BindPhoneActivity.class);
						intent.putExtra("userId",userId+"");
						intent.putExtra("openId",openId+"");
						intent.putExtra("unboundPhone",unboundPhone+"");
						intent.putExtra("unregistered",unregistered+"");
						intent.putExtra("LoginMode",LoginMode+"");
						startActivity(intent);
						ToastUtil.makeText(WXEntryActivity.this, "授权成功");
					}else{
						// commit() writes synchronously before the login screen is removed.
						share_userinfo = getSharedPreferences("use_info",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = share_userinfo.edit();
						// 存放
						editor.putString("userId", userId);
						editor.putString("phone", phone);
						editor.putString("userName", userName+"");
						editor.putString("avatar", avatar+"");
						editor.putString("accessToken", accessToken);
						editor.commit();
						ActivityTaskManager.getInstance().removeActivity("LoginActivity");
						ToastUtil.makeText(WXEntryActivity.this, "登录成功");
					}
					// The alias is set through mHandler with userId as the alias, the same kind of
					// message the timeout retry in mAliasCallback posts.
					if(!"".equals(userId)){
						RId = JPushInterface.getRegistrationID(WXEntryActivity.this);
						mHandler.sendMessage(mHandler.obtainMessage(
								MSG_SET_ALIAS, userId));// 设置别名及推送
					}
					finish();
				}else if(code==1031){
					ToastUtil.makeText(WXEntryActivity.this, "你的账号因违规或存在风险问题，请与客户联系。");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Finishes on every resume, so the activity closes right after onCreate. The network callbacks
	 * and task started earlier still refer to this instance.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		finish();
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	// 推送设置别名回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Logger.i("TAG", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Logger.i("TAG", logs);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 6);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Logger.e("TAG", logs);
			}

		}

	};
	/**
	 * The no-argument constructor binds it to the looper of the thread that constructs the
	 * activity. mAliasCallback only reads this field at callback time, so its later declaration
	 * does no harm.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_SET_ALIAS:
				// 调用 Handler 来异步设置别名
				Logger.d("TAG", "Set alias in handler.");
				// msg.obj carries the userId string used as the alias; tags are passed as null.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Logger.i("TAG", "Unhandled msg - " + msg.what);
			}
		}
	};
}

/*
 * Share sheet that takes a content type, id, cover URL and title from the launching Intent and
 * posts them through ShareSDK to WeChat friends, WeChat Moments, Weibo, QQ or QQ Zone. getData
 * maps types "0" to "3" onto a title, body text, cover image and mini-program path held in the
 * share_* fields. Each share method copies those fields into a fresh Platform.ShareParams and
 * attaches a listener that reports the outcome by toast. Only the WeChat-friends method sends the
 * mini-program path, and only its success finishes the activity.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dravomex.community.R;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareActivity extends Activity implements View.OnClickListener {
	private LinearLayout lin_share_cancle;
	private LinearLayout ll_weixinhaoyou;
	private LinearLayout ll_pengyouquan;
	private LinearLayout ll_weibo;
	private LinearLayout ll_qq;
	private LinearLayout ll_qqzone;
	private LinearLayout ll_facebook;
	private String type;
	private String id;
	private String imgUrl;
	private String content;
	/**
	 * The four share_* fields are filled only by getData for types "0" to "3". Any other or
	 * missing type leaves them null, and the share methods pass them on unchanged.
	 */
	private String share_title;//分享的标题
	private String share_content;//分享的内容
	private String share_url;//分享的小程序路径
	private String share_imgurl;//分享的封面地址

	/**
	 * Fixed cover image used only for type "3", which has no cover of its own.
	 */
	private String img_url1 = "https://mmbiz.qlogo.cn/mmbiz_png/weawoEb4LUluOXnBpicvmLW3avZAoKYuZO1ZkuSqsBby2qvHTrqofrKP2aBmwfVJn7utod7Q8tNRnlwbBVQKkpQ/0?wx_fmt=png";
	/**
	 * Link passed as setUrl or setTitleUrl by every share method, including the WeChat-friends
	 * one.
	 */
	private String test_url = "www.baidu.com";
	/**
	 * Body texts for types "0", "1", "2" and "3" in order; each is paired with the mini-program
	 * path of the same type below.
	 */
	private String dt_content = "我在萌物链分享了一篇动态，快来一起看看吧~";
	private String wd_content = "我在萌物链分享了一篇问答，快来一起看看吧~";
	private String xc_content = "我在萌物链分享了一篇寻宠，快来一起看看吧~";
	private String tj_content = "萌物链";

	//动态小程序Path
	private String dt_wApplet = "pages/friendShipDetail/friendShipDetail";
	//问答小程序Path
	private String wd_wApplet = "pages/questionDetail/questionDetail";
	//寻宠小程序Path
	private String xc_wApplet = "pages/xunchong/xunchongDetail/xunchongDetail";
	//萌物链小程序Path
	private String tj_wApplet = "pages/index/index";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);//状态栏黄色
		ActivityTaskManager.getInstance().putActivity("ShareActivity", this);
		setContentView(R.layout.activity_share);
		initUI();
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

	private void getData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");//动态的id或者是问答和寻宠的id
		type = intent.getStringExtra("type");//0-动态 1-问答 2-寻宠 3-推荐给好友
		imgUrl = intent.getStringExtra("imgUrl");//封面
		content = intent.getStringExtra("content");//分享的标题

		// Comparing with the literal first keeps a null type from throwing. For type "1" and id
		// "42", share_url becomes "pages/questionDetail/questionDetail?id=42&shareFlag=true". A
		// null id gives "id=null", because string concatenation prints null.
		if ("0".equals(type)) {
			share_title = content;
			share_content = dt_content;
			share_imgurl = imgUrl;
			share_url = dt_wApplet + "?id=" + id + "&shareFlag=true";
		} else if ("1".equals(type)) {
			share_title = content;
			share_content = wd_content;
			share_imgurl = imgUrl;
			share_url = wd_wApplet + "?id=" + id + "&shareFlag=true";
		} else if ("2".equals(type)) {
			share_title = content;
			share_content = xc_content;
			share_imgurl = imgUrl;
			share_url = xc_wApplet + "?id=" + id + "&shareFlag=true";
		} else if ("3".equals(type)) {
			share_title = "萌物链";
			share_content = tj_content;
			share_imgurl = img_url1;
			// The recommend case ignores the Intent's id, imgUrl and content and uses a fixed
			// title, text and cover. Its path carries only the shareFlag parameter;
			// SettingActivity launches this type with empty extras.
			share_url = tj_wApplet + "?shareFlag=true";
		}

	}

	private void initUI() {
		lin_share_cancle = (LinearLayout) findViewById(R.id.lin_share_cancle);
		ll_weixinhaoyou = (LinearLayout) findViewById(R.id.ll_weixinhaoyou);
		ll_pengyouquan = (LinearLayout) findViewById(R.id.ll_pengyouquan);
		ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_qqzone = (LinearLayout) findViewById(R.id.ll_qqzone);
		ll_facebook = (LinearLayout) findViewById(R.id.ll_facebook);
	}

	private void setLister() {
		lin_share_cancle.setOnClickListener(this);
		ll_weixinhaoyou.setOnClickListener(this);
		ll_pengyouquan.setOnClickListener(this);
		ll_weibo.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_qqzone.setOnClickListener(this);
		ll_facebook.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lin_share_cancle:
				ShareActivity.this.finish();
				break;
			case R.id.ll_weixinhaoyou:
				showShare_WXHY();
				break;
			case R.id.ll_pengyouquan:
				showShare_PYQ();
				break;
			case R.id.ll_weibo:
				showShare_Sina();
				break;
			case R.id.ll_qq:
				ToastUtil.makeText(ShareActivity.this, "QQ");
				showShare_QQ();

				break;
			case R.id.ll_qqzone:
				showShare_qZone();
				ToastUtil.makeText(ShareActivity.this, "QQ空间");
				break;
			case R.id.ll_facebook:
				ToastUtil.makeText(ShareActivity.this, "Facebook");
				break;
		}
	}

	private void showShare_qZone() {
		// Each method builds fresh params from the share_* fields, so shares to different
		// platforms from one sheet all send the same content.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		// QQ Zone takes the link through setTitleUrl, while the QQ, Weibo and Moments methods use
		// setUrl.
		sp.setTitleUrl(test_url);
		sp.setText(share_content);
		sp.setImageUrl(share_imgurl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				ToastUtil.makeText(ShareActivity.this, "QZone分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.makeText(ShareActivity.this, "QZone分享失败");
				// Appending "" turns a null message into the text "null", so Log.e always receives
				// a non-null string.
				Log.e("arg1--", i + "");
				Log.e("getMessage", throwable.getMessage() + "");
				throwable.printStackTrace();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.makeText(ShareActivity.this, "QZone分享取消");
			}
		});
		// The outcome arrives later through the listener set above, not as a return value of
		// share().
		qzone.share(sp);
	}

	private void showShare_QQ() {

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		sp.setText(share_content);
		sp.setImageUrl(share_imgurl);
		sp.setUrl(test_url);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				ToastUtil.makeText(ShareActivity.this, "QQ分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.makeText(ShareActivity.this, "QQ分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.makeText(ShareActivity.this, "QQ分享取消");
			}
		});
		qq.share(sp);
	}

	private void showShare_Sina() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		sp.setText(share_content);
		sp.setImageUrl(share_imgurl);
		sp.setUrl(test_url);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				ToastUtil.makeText(ShareActivity.this, "微博分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.makeText(ShareActivity.this, "微博分享失败");

			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.makeText(ShareActivity.this, "微博分享取消");
			}
		});
		weibo.share(sp);
	}

	/**
	 * 以小程序形式分享给微信好友
	 */
	private void showShare_WXHY() {
		// Sends share_url as the WeChat mini-program path, so the recipient opens the detail page
		// for the shared id. The user name, share-ticket flag and mini-program type are passed to
		// WeChat as they stand.
		Platform wxhaoyou = ShareSDK.getPlatform(Wechat.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(12);
		sp.setTitle(share_title);
		sp.setText(share_content);
		sp.setImageUrl(share_imgurl);
		sp.setUrl(test_url);
		sp.setShareType(11);
		sp.setWxUserName("gh_xxxxxxxxxxxx");
		sp.setWxPath(share_url);
		sp.setWxWithShareTicket(true);
		sp.setWxMiniProgramType(0);
		wxhaoyou.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// A successful share closes the sheet without a toast, while failure or cancel
				// leave it open for another choice.
				ShareActivity.this.finish();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.makeText(ShareActivity.this, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.makeText(ShareActivity.this, "分享取消");
			}
		});
		wxhaoyou.share(sp);
	}

	// 构造一个transaction字符串
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void showShare_PYQ() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		sp.setUrl(test_url);
		sp.setText(share_content);
		sp.setImageUrl(share_imgurl);
		Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
		// Same reporting as the other platforms, but the toasts do not name the platform.
		pyq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				ToastUtil.makeText(ShareActivity.this, "分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.makeText(ShareActivity.this, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.makeText(ShareActivity.this, "分享取消");
			}
		});
		pyq.share(sp);
	}
}

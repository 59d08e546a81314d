/*
 * Drives the question-and-answer tab. Inner BaseAsynctask classes fetch question feeds and an
 * advert banner through DataProvider and store each feed as parallel lists, and four inner
 * BaseAdapter classes render those lists into MyListView rows. onCreateView builds the views once,
 * reads the login token and pet type from the "use_info" preferences and starts the first
 * requests. After that, onResume, pull-to-refresh, load-more and the dog/cat popup reset page
 * counters, clear lists and restart requests. tabtwo_flag records the visible feed and picks which
 * feed load-more pages, and generation counters for three feeds let a clear discard replies to
 * requests sent before it.
 */
package com.dravomex.community.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.activity.AnswerDetailsActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.PersonalCenterActivity;
import com.dravomex.community.activity.PictureDisplayActivity;
import com.dravomex.community.activity.PublishComments2Activity;
import com.dravomex.community.activity.PublishProblemActivity;
import com.dravomex.community.activity.SearchActivity;
import com.dravomex.community.bean.AtBean;
import com.dravomex.community.bean.AtHtmlBean;
import com.dravomex.community.bean.User;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.AnimUtil;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.utils.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

//问答界面





public class TabTwoFragment extends BaseFragment implements View.OnClickListener {


	/**
	 * Root view of the tab. It is built on the first onCreateView call and returned as-is on later
	 * calls, so views, listeners and the first requests are set up only once per fragment
	 * instance.
	 */
	private View inflate;

	private LinearLayout lin_tabtwo_petchoice;
	private ImageView img_tabtwo_petchoice;

	/**
	 * Pull-to-refresh container. Its refresh and loadMore callbacks, installed in setLister,
	 * restart or extend the feeds after the initial load.
	 */
	private PullToRefreshLayout pullToRefresh_tabtwo;

	//关注
	private LinearLayout lin_tabtwo_follow;
	/**
	 * The four follow, hot and djd header views in each group land in one shared case of onClick,
	 * so tapping any view of a group switches to the same feed.
	 */
	private LinearLayout lin_tabtwo_follow1;
	private LinearLayout lin_tabtwo_follow2;
	private LinearLayout lin_tabtwo_follow3;
	private LinearLayout lin_tabtwo_follow4;

	//热门
	private LinearLayout lin_tabtwo_hot;
	private LinearLayout lin_tabtwo_hot1;
	private LinearLayout lin_tabtwo_hot2;
	private LinearLayout lin_tabtwo_hot3;
	private LinearLayout lin_tabtwo_hot4;


	//最新
	private LinearLayout lin_tabtwo_news;

	//等你解
	private LinearLayout lin_tabtwo_djd;
	private LinearLayout lin_tabtwo_djd1;
	private LinearLayout lin_tabtwo_djd2;
	private LinearLayout lin_tabtwo_djd3;
	private LinearLayout lin_tabtwo_djd4;


	/**
	 * lin_tabtwo_wytw and lin_tabtwo_tiwen both open PublishProblemActivity from onClick. Only
	 * lin_tabtwo_tiwen first sends a logged-out user to LoginActivity.
	 */
	private LinearLayout lin_tabtwo_wytw;

	private LinearLayout lin_tabtwo_tiwen;

	private LinearLayout lin_tabtwo_search;

	private ImageView img_tabtwo_banner;
	/**
	 * Tapping the banner opens PublishProblemActivity with the uId and uName chosen by the advert
	 * task. The banner is hidden when no usable advert arrives and while the follow feed is shown.
	 */
	private LinearLayout lin_tabtwo_banner;

	/**
	 * Each feed list gets its adapter created in initUI but attached only when its first reply is
	 * handled, because every task's onPostExecute calls setAdapter before notifyDataSetChanged.
	 */
	private MyListView list_tabtwo_follow;
	private FollowAdapter followAdapter;

	private MyListView list_tabtwo_hot;
	private HotAdapter hotAdapter;

	private MyListView list_tabtwo_news;
	private NewsAdapter newsAdapter;

	private MyListView list_tabtwo_djd;
	private DJDAdapter djdAdapter;

	/**
	 * Pet type the loaded feeds belong to. onResume compares it with the freshly read petType and
	 * reloads every feed when they differ, so code that changes petType and reloads by itself also
	 * sets qpType to avoid a second reload.
	 */
	private String qpType = "0";	//问题类型的标志
	private String petType = "0"; // 0狗 1猫
	/**
	 * Read from preferences in onResume, with "5" as the default. A stored "2" switches to the djd
	 * feed once and is reset to "5"; a stored "0" reloads all feeds for the current pet type.
	 */
	private String publishStatus = "2";

	private GetHotQuestionListAsynctask getHotQuestionListAsynctask; /* GetQuestionListAsynctask 获取热门问题 */
	private GetNewQuestionListAsynctask getNewQuestionListAsynctask; /* GetQuestionListAsynctask 获取最新问题 */
	private FindMyfllowQuestionAsynctask findMyfllowQuestionAsynctask; /*我关注的人相关的问题*/
	private FindnoAnwerQuestionAsynctask findnoAnwerQuestionAsynctask; /*等你解*/

	private GetAdvertListAsynctask getAdvertListAsynctask; //轮播图


	/**
	 * An empty accessToken is treated as logged out: every login-gated action compares it with ""
	 * and opens LoginActivity instead. It is reread from preferences before each refresh,
	 * load-more and resume, so a login made elsewhere is picked up by the next request.
	 */
	private String accessToken = "", phone = "";

	/**
	 * Handle on the "use_info" preferences, first set in getData. onResume and the refresh
	 * callbacks read through it, so getData must have run before either of them.
	 */
	private SharedPreferences share_userinfo;

	private AnimUtil animUtil;

	public static final String RESULT_USER = "RESULT_USER";

	private String tabtwo_flag = "2";/* 1关注 2热门 3最新 4等你解 */

	/**
	 * Sent as the keyword argument of the hot and newest question requests. Nothing in this class
	 * changes it from the empty string.
	 */
	private String keyworld = "";

	/**
	 * Rows asked for per page. The page_ strings below count pages starting at "1".
	 */
	private String pageSize = "10";

	//热门的问题列表
	private String page_hot = "1";
	/**
	 * Set true when a hot page comes back with an empty data array. loadMore then stops asking for
	 * further pages and shows a toast instead; a non-empty page sets it back to false.
	 */
	private boolean isLast_hot = false;
	private int hotGeneration = 0; // 清空列表时递增，清空前发出的请求结果不再使用
	/**
	 * The twelve hot lists are parallel: index i of each describes row i.
	 * GetHotQuestionListAsynctask appends to all of them once per row and HotClear empties all of
	 * them, so HotAdapter can read any list at the same position.
	 */
	private List<String> list_id_hot = new ArrayList<>();
	private List<String> list_content_hot = new ArrayList<>();
	private List<String> list_title_hot = new ArrayList<>();
	private List<String> list_answerCount_hot = new ArrayList<>();
	private List<String> list_thumbupCount_hot = new ArrayList<>();
	private List<String> list_createTime_hot = new ArrayList<>();
	private List<String> list_uName_id_hot = new ArrayList<>();
	private List<String> list_uName_hot = new ArrayList<>();
	private List<String> list_authStatus_hot = new ArrayList<>();
	private List<String> list_levCode_hot = new ArrayList<>();
	private List<String> list_uAvatar_hot = new ArrayList<>();
	private List<String> list_uImg_hot = new ArrayList<>();

	//最新的问题列表
	private String page_new = "1";
	private boolean isLast_new = false;
	/**
	 * Parallel lists for the newest feed. GetNewQuestionListAsynctask fills them together and
	 * NewsAdapter reads them at the same index; NewClear empties all ten.
	 */
	private List<String> list_id_new = new ArrayList<>();
	private List<String> list_content_new = new ArrayList<>();
	private List<String> list_title_new = new ArrayList<>();
	private List<String> list_answerCount_new = new ArrayList<>();
	private List<String> list_thumbupCount_new = new ArrayList<>();
	private List<String> list_createTime_new = new ArrayList<>();
	private List<String> list_uName_id_new = new ArrayList<>();
	private List<String> list_uName_new = new ArrayList<>();
	private List<String> list_uAvatar_new = new ArrayList<>();
	private List<String> list_uImg_new = new ArrayList<>();

	//关注的人相关的问题列表
	private String page_follow = "1";
	private boolean isLast_follow = false;
	private int followGeneration = 0; // 清空列表时递增，清空前发出的请求结果不再使用
	/**
	 * Parallel lists for the follow feed. Each row carries both its own id and list_ans_id_follow,
	 * plus two like flags: FollowAdapter reads the answer flag when showType is "0" and the
	 * question flag otherwise.
	 */
	private List<String> list_id_follow = new ArrayList<>();
	private List<String> list_ans_id_follow = new ArrayList<>(); /*回答的id*/
	private List<String> list_content_follow = new ArrayList<>();
	private List<String> list_title_follow = new ArrayList<>();
	private List<String> list_answerCount_follow = new ArrayList<>();
	private List<String> list_thumbupCount_follow = new ArrayList<>();
	private List<String> list_createTime_follow = new ArrayList<>();
	private List<String> list_uName_id_follow = new ArrayList<>();
	private List<String> list_uName_follow = new ArrayList<>();
	private List<String> list_showType_follow = new ArrayList<>();
	private List<String> list_uAvatar_follow = new ArrayList<>();
	private List<String> list_authStatus_follow = new ArrayList<>();
	private List<String> list_uImg_follow = new ArrayList<>();
	private List<Boolean> list_isThumbup_follow = new ArrayList<>(); /*提问被点赞*/
	private List<Boolean> list_ans_isThumbup_follow = new ArrayList<>(); /*回答被点赞*/

	//等你解 的列表
	private String page_djd = "1";
	private boolean isLast_djd = false;
	private int djdGeneration = 0; // 清空列表时递增，清空前发出的请求结果不再使用
	/**
	 * Parallel lists for the djd feed. FindnoAnwerQuestionAsynctask fills them one row at a time,
	 * and DJDAdapter reads them at the same position.
	 */
	private List<String> list_id_djd = new ArrayList<>();
	private List<String> list_content_djd = new ArrayList<>();
	private List<String> list_title_djd = new ArrayList<>();
	private List<String> list_searchCount_djd = new ArrayList<>();
	private List<String> list_thumbupCount_djd = new ArrayList<>();
	private List<String> list_createTime_djd = new ArrayList<>();
	private List<String> list_uName_id_djd = new ArrayList<>();
	private List<String> list_uName_djd = new ArrayList<>();
	private List<String> list_authStatus_djd = new ArrayList<>();
	private List<String> list_uAvatar_djd = new ArrayList<>();
	private List<String> list_uImg_djd = new ArrayList<>();


	/**
	 * HotAdapter reads list_icon and list_iconSmall from this activity reference to pick level
	 * icons by index.
	 */
	MainActivity main = (MainActivity) getActivity();

	//banner
	private String uId, uName;
	/**
	 * The advert task fills these three lists in step, so one index gives an image, its user id
	 * and its name. The chosen index is then copied into uId and uName for the banner click.
	 */
	private List<String> list_showImg = new ArrayList<>(); /*list_showImg表示广告图片*/
	private List<String> list_userId = new ArrayList<>();  /*广告关联用户的名字和id*/
	private List<String> list_userName = new ArrayList<>();  /*list_userName表示昵称*/

	/**
	 * 控制屏幕显示模式（暗、亮）
	 *
	 */
	private PopupWindow mPopupWindow;
	//屏幕变亮的时长
	private static final long DURATION = 500;
	//开始的亮度值
	private static final float START_ALPHA = 0.7f;
	//结束的亮度值
	private static final float END_ALPHA = 1f;
	//	当前手机的亮度
	private float bgAlpha = 1f;
	//判断是否打开
	private boolean bright = false;



	/**
	 * Holds the most recently started like request. Each tap creates a new task, so earlier tasks
	 * keep running on their own.
	 */
	private ThumbupAsynctask thumbupAsynctask; /*点赞*/
	private String thumbup_id; /*点赞对象的id*/
	/**
	 * Like target kind sent with thumbup_id: FollowAdapter sets "0" for an answer and "4" for a
	 * question.
	 */
	private String type; /*点赞类型*/

	/**
	 * Inflates the layout only when no cached root exists, then runs initUI, getData and setLister
	 * in that order. getData starts tasks whose results use the adapters and lists made by initUI,
	 * and setLister's callbacks use the preferences that getData opens.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_tab_two, container, false);
			initUI();
			getData();
			setLister();
		}
		return inflate;
	}

	/**
	 * Reads the login and pet type from preferences and starts the banner, hot, follow and djd
	 * requests for page 1. Each task is stored in its field before execute, and the
	 * generation-checked tasks capture the generation current when they are created.
	 */
	private void getData() {
		// Mode 0 is Context.MODE_PRIVATE. The same "use_info" file is rewritten by the pet popup,
		// by onResume and by the 401 handling below.
		share_userinfo = getActivity().getSharedPreferences("use_info", 0);
		accessToken = share_userinfo.getString("accessToken", "");
		phone = share_userinfo.getString("phone", "");	//手机号
		petType = share_userinfo.getString("qType", "0");	//petType,获取用户所对应的　type　默认是狗
		// Marking the loaded pet type here keeps the first onResume, which runs right after, from
		// seeing a change and loading every feed a second time.
		qpType = petType;//赋值问题类型的标志

		/*轮播图*/
		getAdvertListAsynctask = new GetAdvertListAsynctask();
		// The banner is requested only here. Refresh, resume and pet changes do not fetch adverts
		// again.
		getAdvertListAsynctask.execute();

		/*获取热门的问题列表*/
		getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
		getHotQuestionListAsynctask.execute();

		/*我关注的人相关的问题列表*/
		findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
		findMyfllowQuestionAsynctask.execute();

		/*等你来解 也就是暂无回答的列表*/
		findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
		findnoAnwerQuestionAsynctask.execute();
	}

	/**
	 * Looks up every view from the cached root and creates the popup, animation helper and
	 * adapters. It must run before any task finishes, because each onPostExecute touches these
	 * views and adapters.
	 */
	private void initUI() {
		mPopupWindow = new PopupWindow(getContext());
		animUtil = new AnimUtil();
		lin_tabtwo_petchoice = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_petchoice);
		img_tabtwo_petchoice = (ImageView) inflate.findViewById(R.id.img_tabtwo_petchoice);

		pullToRefresh_tabtwo = (PullToRefreshLayout) inflate.findViewById(R.id.pullToRefresh_tabtwo);

		lin_tabtwo_follow = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_follow);
		lin_tabtwo_follow1 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_follow1);
		lin_tabtwo_follow2 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_follow2);
		lin_tabtwo_follow3 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_follow3);
		lin_tabtwo_follow4 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_follow4);

		lin_tabtwo_hot = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_hot);
		lin_tabtwo_hot1 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_hot1);
		lin_tabtwo_hot2 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_hot2);
		lin_tabtwo_hot3 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_hot3);
		lin_tabtwo_hot4 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_hot4);

		lin_tabtwo_news = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_news);

		lin_tabtwo_djd = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_djd);
		lin_tabtwo_djd1 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_djd1);
		lin_tabtwo_djd2 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_djd2);
		lin_tabtwo_djd3 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_djd3);
		lin_tabtwo_djd4 = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_djd4);

		lin_tabtwo_wytw = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_wytw);

		lin_tabtwo_tiwen = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_tiwen);

		lin_tabtwo_search = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_search);

		img_tabtwo_banner = (ImageView) inflate.findViewById(R.id.img_tabtwo_banner);
		lin_tabtwo_banner = (LinearLayout) inflate.findViewById(R.id.lin_tabtwo_banner);

		list_tabtwo_follow = (MyListView) inflate.findViewById(R.id.list_tabtwo_follow);
		// A transparent selector hides the row press highlight, and turning off focus keeps the
		// list from taking focus.
		list_tabtwo_follow.setSelector(new ColorDrawable(0));
		list_tabtwo_follow.setFocusable(false);
		followAdapter = new FollowAdapter();

		list_tabtwo_hot = (MyListView) inflate.findViewById(R.id.list_tabtwo_hot);
		list_tabtwo_hot.setSelector(new ColorDrawable(0));
		list_tabtwo_hot.setFocusable(false);
		hotAdapter = new HotAdapter();

		list_tabtwo_news = (MyListView) inflate.findViewById(R.id.list_tabtwo_news);
		list_tabtwo_news.setSelector(new ColorDrawable(0));
		list_tabtwo_news.setFocusable(false);
		newsAdapter = new NewsAdapter();

		list_tabtwo_djd = (MyListView) inflate.findViewById(R.id.list_tabtwo_djd);
		list_tabtwo_djd.setSelector(new ColorDrawable(0));
		list_tabtwo_djd.setFocusable(false);
		djdAdapter = new DJDAdapter();

	}

	/**
	 * Wires clicks on the header views, buttons and banner to onClick, adds the hot list item
	 * handler and installs the pull-to-refresh callbacks.
	 */
	private void setLister() {
		lin_tabtwo_petchoice.setOnClickListener(this);

		lin_tabtwo_follow1.setOnClickListener(this);
		lin_tabtwo_follow2.setOnClickListener(this);
		lin_tabtwo_follow3.setOnClickListener(this);
		lin_tabtwo_follow4.setOnClickListener(this);
		lin_tabtwo_hot1.setOnClickListener(this);
		lin_tabtwo_hot2.setOnClickListener(this);
		lin_tabtwo_hot3.setOnClickListener(this);
		lin_tabtwo_hot4.setOnClickListener(this);
		lin_tabtwo_djd1.setOnClickListener(this);
		lin_tabtwo_djd2.setOnClickListener(this);
		lin_tabtwo_djd3.setOnClickListener(this);
		lin_tabtwo_djd4.setOnClickListener(this);

		lin_tabtwo_tiwen.setOnClickListener(this);
		lin_tabtwo_search.setOnClickListener(this);

		lin_tabtwo_wytw.setOnClickListener(this);
		lin_tabtwo_banner.setOnClickListener(this);


		/**
		 * list_tabtwo_hot的 item点击事件
		 */
		list_tabtwo_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped row, using position directly as the index
				// into list_id_hot.
				Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
				intent.putExtra("id", "" + list_id_hot.get(position));
				startActivity(intent);
			}
		});

		/**
		 * 上拉加载 下拉刷新
		 */
		pullToRefresh_tabtwo.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// Both callbacks wait 1000 ms on a Handler before acting. The Handler is created
				// here on the main thread, so the runnable and the task starts run there too.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Counts each pull-to-refresh as an analytics event before reloading.
						MobclickAgent.onEvent(getContext(), "questions_refresh");

						// Credentials are reread so the new requests use any login or logout made
						// since the last request.
						accessToken = share_userinfo.getString("accessToken", "");	//登录用户的身份凭证
						phone = share_userinfo.getString("phone", ""); //手机号

						// Every page counter goes back to "1" and every list is emptied before the
						// new requests start. The clears that bump a generation also make any
						// reply to an older request for that feed be ignored.
						page_hot = "1";
						HotClear();
						page_new = "1";
						NewClear();
						page_follow = "1";
						FollowClear();
						page_djd = "1";
						DJDClear();

						//获取热门的问题列表
						getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
						// Hot, follow and djd are all reloaded whatever feed is visible, so
						// switching tabs afterwards shows fresh data without another request.
						getHotQuestionListAsynctask.execute();

						/*我关注的人相关的问题列表*/
						findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
						findMyfllowQuestionAsynctask.execute();

						/*等你解*/
						findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
						findnoAnwerQuestionAsynctask.execute();

						// Reapplies list visibility for the current tabtwo_flag; flag "3" hides
						// all three lists handled here. The same block appears in onResume and in
						// both pet choices.
						if ("1".equals(tabtwo_flag)) {
							list_tabtwo_follow.setVisibility(View.VISIBLE);
							list_tabtwo_hot.setVisibility(View.GONE);
							list_tabtwo_djd.setVisibility(View.GONE);
						} else if ("2".equals(tabtwo_flag)) {
							list_tabtwo_follow.setVisibility(View.GONE);
							list_tabtwo_hot.setVisibility(View.VISIBLE);
							list_tabtwo_djd.setVisibility(View.GONE);
						} else if ("3".equals(tabtwo_flag)) {
							list_tabtwo_follow.setVisibility(View.GONE);
							list_tabtwo_hot.setVisibility(View.GONE);
							list_tabtwo_djd.setVisibility(View.GONE);
						} else if ("4".equals(tabtwo_flag)) {
							list_tabtwo_follow.setVisibility(View.GONE);
							list_tabtwo_hot.setVisibility(View.GONE);
							list_tabtwo_djd.setVisibility(View.VISIBLE);
						}

						// The refresh indicator stops as soon as the requests are started, not
						// when their replies arrive.
						pullToRefresh_tabtwo.finishRefresh();

					}
				}, 1000);

			}


			@Override
			public void loadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						accessToken = share_userinfo.getString("accessToken", "");
						phone = share_userinfo.getString("phone", "");
						if ("1".equals(tabtwo_flag)) { /*关注*/
							// Only the visible feed pages further. The page string is parsed,
							// raised by one and stored before the request, so "2" becomes "3". A
							// failed reply later moves it back with previousPage.
							if (!isLast_follow) {
								int i = Integer.valueOf(page_follow);
								i++;
								page_follow = String.valueOf(i);

								findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
								findMyfllowQuestionAsynctask.execute();

							} else {
								// Once this feed's last reply returned no rows, no further page is
								// asked for and a toast is shown instead.
								ToastUtil.makeText(getContext(), "我是有底线的");
							}
						} else if ("2".equals(tabtwo_flag)) { /*热门*/
							if (!isLast_hot) {
								int i = Integer.valueOf(page_hot);
								i++;
								page_hot = String.valueOf(i);

								getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
								getHotQuestionListAsynctask.execute();

							} else {
								ToastUtil.makeText(getContext(), "我是有底线的");
							}
						} else if ("3".equals(tabtwo_flag)) { /*最新*/
							if (!isLast_new) {
								int i = Integer.valueOf(page_new);
								i++;
								page_new = String.valueOf(i);

							} else {
								ToastUtil.makeText(getContext(), "我是有底线的");
							}
						} else if ("4".equals(tabtwo_flag)) { /*等你解*/
							if (!isLast_djd) {
								int i = Integer.valueOf(page_djd);
								i++;
								page_djd = String.valueOf(i);

								findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
								findnoAnwerQuestionAsynctask.execute();

							} else {
								ToastUtil.makeText(getContext(), "我是有底线的");
							}
						}


						// As with refresh, the load-more indicator stops right after the request
						// is started.
						pullToRefresh_tabtwo.finishLoadMore();

					}
				}, 1000);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page timing: onPause ends the page that onResume started.
		MobclickAgent.onPageEnd("TabTwoFragment");
	}

	/**
	 * 回到界面时根据宠物类型和发布状态刷新列表
	 */
	@Override
	public void onResume() {
		// Rereads credentials, publishStatus and pet type each time the tab returns, then reloads
		// feeds in up to two passes: one when the pet type differs from qpType and one driven by
		// publishStatus. When both apply, any feed the second pass clears again gets a bumped
		// generation, so replies to the first pass's requests for that feed are dropped.
		super.onResume();
		MobclickAgent.onPageStart("TabTwoFragment");

		//获取 accessToken，用户手机号， 宠物小问题的类型
		accessToken = share_userinfo.getString("accessToken", "");
		phone = share_userinfo.getString("phone", "");
		// A missing key yields "5", which matches neither branch below, so nothing more is
		// reloaded for it.
		publishStatus = share_userinfo.getString("publishStatus", "5");
		petType = share_userinfo.getString("qType", "0");


		// Only "0" and "1" pick an icon; any other stored value leaves the current icon as it is.
		if ("0".equals(petType)) {
			img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_dog);
		} else if ("1".equals(petType)) {
			img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_cat);
		}

		// A pet type in preferences that differs from qpType triggers a full reset of flags, pages
		// and lists for every feed, followed by fresh hot, follow and djd requests.
		if (!petType.equals(qpType)) {
			isLast_hot = false;
			page_hot = "1";
			HotClear();
			isLast_new = false;
			page_new = "1";
			NewClear();
			isLast_follow = false;
			page_follow = "1";
			FollowClear();
			isLast_djd = false;
			page_djd = "1";
			DJDClear();

			/*获取热门的问题列表*/
			getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
			getHotQuestionListAsynctask.execute();

			/*我关注的人相关的问题列表*/
			findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
			findMyfllowQuestionAsynctask.execute();

			/*等你解*/
			findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
			findnoAnwerQuestionAsynctask.execute();

			if ("1".equals(tabtwo_flag)) {
				list_tabtwo_follow.setVisibility(View.VISIBLE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.GONE);
			} else if ("2".equals(tabtwo_flag)) {
				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.VISIBLE);
				list_tabtwo_djd.setVisibility(View.GONE);
			} else if ("3".equals(tabtwo_flag)) {
				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.GONE);
			} else if ("4".equals(tabtwo_flag)) {
				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.VISIBLE);
			}
			//给选择宠物的标志赋值
			qpType = petType;
		}

		// publishStatus "2" forces the djd feed: its header and list become visible, tabtwo_flag
		// becomes "4" and page 1 is reloaded for the stored pet type.
		if ("2".equals(publishStatus)) {
			//已经选择了狗类
			if ("0".equals(petType)) {
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_dog);
				lin_tabtwo_follow.setVisibility(View.GONE);
				lin_tabtwo_hot.setVisibility(View.GONE);
				lin_tabtwo_djd.setVisibility(View.VISIBLE);

				//新数据
				page_djd = "1";
				// Setting the flag makes later refresh and load-more calls act on the djd feed.
				tabtwo_flag = "4";

				DJDClear();
				/*call等你解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();

				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.VISIBLE);
			} else if ("1".equals(petType)) { /*已经选择了猫类*/
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_cat);
				lin_tabtwo_follow.setVisibility(View.GONE);
				lin_tabtwo_hot.setVisibility(View.GONE);
				lin_tabtwo_djd.setVisibility(View.VISIBLE);

				//新数据
				petType = "1";
				qpType = petType;
				page_djd = "1";
				tabtwo_flag = "4";

				DJDClear();
				/*call等你解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();

				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.VISIBLE);
			}

			// Writing "5" back makes this switch happen once per stored "2". commit writes
			// synchronously before the method goes on.
			share_userinfo = getActivity().getSharedPreferences("use_info", 0);
			SharedPreferences.Editor editor = share_userinfo.edit();
			editor.putString("publishStatus", "5");
			editor.commit();

		} else if ("0".equals(publishStatus)) {

			//已经选择了狗类
			if ("0".equals(petType)) {
				// publishStatus "0" resets and reloads all three requested feeds for the stored
				// pet type and keeps the current tab. This branch does not rewrite publishStatus,
				// so it runs again on every resume while "0" stays stored.
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_dog);

				//新数据
				isLast_hot = false;
				page_hot = "1";
				HotClear();
				isLast_new = false;
				page_new = "1";
				NewClear();
				isLast_follow = false;
				page_follow = "1";
				FollowClear();
				isLast_djd = false;
				page_djd = "1";
				DJDClear();

				/*获取热门的问题列表*/
				getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
				getHotQuestionListAsynctask.execute();

				//获取当前是我关注的还是全部
				findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
				findMyfllowQuestionAsynctask.execute();

				/*等你解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();


				if ("1".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.VISIBLE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("2".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.VISIBLE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("3".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("4".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.VISIBLE);
				}

				//已经选择了猫类
			} else if ("1".equals(petType)) {
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_cat);

				//新数据
				isLast_hot = false;
				page_hot = "1";
				HotClear();
				isLast_new = false;
				page_new = "1";
				NewClear();
				isLast_follow = false;
				page_follow = "1";
				FollowClear();
				isLast_djd = false;
				page_djd = "1";
				DJDClear();

				/*获取热门的问题列表*/
				getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
				getHotQuestionListAsynctask.execute();

				//获取当前是我关注的还是全部
				findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
				findMyfllowQuestionAsynctask.execute();

				/*等你解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();


				if ("1".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.VISIBLE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("2".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.VISIBLE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("3".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("4".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Frees Glide's memory cache whenever the tab stops, so rows drawn later load their images
		// again.
		Glide.get(getActivity()).clearMemory();
	}


	/*============================= 以下是解析内容部分的超链接================================ */

	private void parseString(String str, TextView textView) {
		// 构造匹配模式
		String atHtmlRegEx = "<a[^>]*>([^<]*)</a>";
		//匹配一个@后面跟着的名字，用以跳转用户主页
		String atRegEx = "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_\u4e00-\u9fa5]{1,30}";

		// Mentions are found in the tag-free text, while their targets come from the anchors in
		// the raw HTML. getClickSpannableString pairs the two lists by order.
		List<AtBean> at = getAtBeanList(str, atRegEx);
		List<AtHtmlBean> atHtml = getAtHtmlBeanList(str, atHtmlRegEx);

		//处理其他样式
		SpannableString spannableString = getClickSpannableString(str, at, atHtml);

		textView.setText(spannableString);
		// LinkMovementMethod routes taps on the TextView to the ClickableSpan objects; without it
		// the spans are drawn but do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 解析@()字符串
	private List<AtBean> getAtBeanList(String html, String regEx) {
		List<AtBean> atList = new ArrayList<>();
		// Jsoup removes the tags, so the positions found below are offsets into the visible text,
		// not into the HTML. Example: "<a id="7">@abc </a>hi" gives body text "@abc hi" and one
		// match from 0 to 4.
		Document doc = Jsoup.parse(html);
		// 取出content的纯文本
		String body = doc.body().text();
		// 使用正则获取匹配到的内容
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(body);
		// Each match records its text, its start and its exclusive end offset. A name longer than
		// 30 allowed characters is cut at 30, and an "@" followed by a disallowed character such
		// as a space gives no match.
		while (m.find()) {
			AtBean at = new AtBean(m.group(), m.start(), m.end());
			atList.add(at);
			Log.e("Find AT String", at.toString());
		}
		return atList;
	}

	// 解析文字内容中有跳转地址的字符串
	private List<AtHtmlBean> getAtHtmlBeanList(String html, String regEx) {
		// Scans the raw HTML for anchors whose inner text contains no other tag and turns each one
		// into an AtHtmlBean built from its id and class attributes.
		List<AtHtmlBean> atHtmlList = new ArrayList<>();
		// 使用正则获取匹配到的内容
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(html);
		while (m.find()) {
			String group = m.group();
			Document doc = Jsoup.parse(group);
			// Jsoup's attr returns an empty string for a missing attribute. An anchor without an
			// id therefore still yields a bean, and its empty id is later sent as the uid extra.
			Element element = doc.select("a").first();
			AtHtmlBean atHtml = new AtHtmlBean(element.attr("id"), element.attr("class"));
			atHtmlList.add(atHtml);
			Log.e("Find AT String", atHtml.toString());
		}
		return atHtmlList;
	}

	// 设置可点击字符串
	private SpannableString getClickSpannableString(String html, List<AtBean> atList, final List<AtHtmlBean> atHtmlList) {
		SpannableString spannableString;
		String body;
		// The span text is built from the same Jsoup body text that getAtBeanList searched, so the
		// match offsets fit this string.
		Document doc = Jsoup.parse(html);
		body = doc.body().text();
		spannableString = new SpannableString(body);
		Clickable atClick;

		// Spans are made only for indexes present in both lists: with three mentions and two
		// anchors, the first two mentions become clickable.
		for (int i = 0; i < atList.size() && i < atHtmlList.size(); i++) {
			// A final copy of i is needed because the anonymous listener captures it.
			final int finalI = i;
			atClick = new Clickable(getContext(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A mention opens the user's page only when logged in; otherwise the tap opens
					// LoginActivity.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + atHtmlList.get(finalI).getId());
						startActivity(intent);
					}
				}
			});
			// Pairs the i-th @ match in the plain text with the i-th <a> tag in the raw HTML. The
			// offsets come from doc.body().text(), which is the same text this SpannableString is
			// built on, so they line up. This only works when every @name has a matching anchor,
			// in the same order. A mention with no matching anchor gets no clickable span.
			spannableString.setSpan(atClick, atList.get(i).getStartPos(), atList.get(i).getEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * ClickableSpan that draws a mention in colorPrimary without an underline and forwards taps to
	 * the listener built in getClickSpannableString.
	 */
	public class Clickable extends ClickableSpan implements View.OnClickListener {
		private View.OnClickListener mListener;
		private Context context;

		private Clickable(Context context, View.OnClickListener listener) {
			this.context = context;
			mListener = listener;
		}


		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// getResources here is the enclosing fragment's method, not taken from the span's own
			// context field.
			ds.setColor(getResources().getColor(R.color.colorPrimary));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	/*============================= 以上是解析内容部分的超链接================================ */

	/**
	 * UI点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Handles the header tabs, pet popup items, search, ask and banner views. Each tab case
		// sets header and list visibility plus tabtwo_flag, which refresh and loadMore read to
		// choose a feed.
		switch (v.getId()) {
			// 懂你解
			case R.id.lin_tabtwo_djd1:
			case R.id.lin_tabtwo_djd2:
			case R.id.lin_tabtwo_djd3:
			case R.id.lin_tabtwo_djd4:
				lin_tabtwo_banner.setVisibility(View.VISIBLE);
				// Analytics event names depend on the pet type; a type other than "0" or "1" sends
				// no event.
				if ("0".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_dog_not");
				} else if ("1".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_cat_not");
				}
				lin_tabtwo_djd.setVisibility(View.VISIBLE);
				lin_tabtwo_follow.setVisibility(View.GONE);
				lin_tabtwo_hot.setVisibility(View.GONE);

				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.VISIBLE);
				tabtwo_flag = "4";
				break;
			// 我关注
			case R.id.lin_tabtwo_follow1:
			case R.id.lin_tabtwo_follow2:
			case R.id.lin_tabtwo_follow3:
			case R.id.lin_tabtwo_follow4:
				//跳转到登录页面
				if ("".equals(accessToken)) {
					// A logged-out user is sent to login and the tab stays unchanged, because the
					// follow feed needs an account.
					startActivity(new Intent(getContext(), LoginActivity.class));
					return;
				}
				// The banner is hidden only for the follow feed; the djd and hot cases make it
				// visible again.
				lin_tabtwo_banner.setVisibility(View.GONE);
				if ("0".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_dog_follow");
				} else if ("1".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_cat_follow");
				}
				lin_tabtwo_follow.setVisibility(View.VISIBLE);
				lin_tabtwo_hot.setVisibility(View.GONE);
				lin_tabtwo_djd.setVisibility(View.GONE);

				list_tabtwo_follow.setVisibility(View.VISIBLE);
				list_tabtwo_hot.setVisibility(View.GONE);
				list_tabtwo_djd.setVisibility(View.GONE);
				tabtwo_flag = "1";
				break;
			// 热门
			case R.id.lin_tabtwo_hot1:
			case R.id.lin_tabtwo_hot2:
			case R.id.lin_tabtwo_hot3:
			case R.id.lin_tabtwo_hot4:
				lin_tabtwo_banner.setVisibility(View.VISIBLE);
				if ("0".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_dog_hot");
				} else if ("1".equals(petType)) {
					MobclickAgent.onEvent(getContext(), "question_cat_hot");
				}
				lin_tabtwo_hot.setVisibility(View.VISIBLE);
				lin_tabtwo_follow.setVisibility(View.GONE);
				lin_tabtwo_djd.setVisibility(View.GONE);

				list_tabtwo_follow.setVisibility(View.GONE);
				list_tabtwo_hot.setVisibility(View.VISIBLE);
				list_tabtwo_djd.setVisibility(View.GONE);
				tabtwo_flag = "2";
				break;

			// 选择猫狗
			case R.id.lin_tabtwo_petchoice:
				// The popup is shown first and then the window dims. Dismissing it, by a choice or
				// by a tap outside, runs toggleBright again to undo the dimming.
				showPopupWindow(); //展示popupWindow dog or cat
				toggleBright(); // 控制背景打开暗屏
				break;
			// 猫、狗的选择
			case R.id.lin_popwindow1_cat:
				// Dismissing triggers the listener set in showPopupWindow, which restores the
				// brightness.
				mPopupWindow.dismiss();
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_cat);
				petType = "1"; //猫
				// qpType follows petType so the next onResume sees no change and does not reload a
				// second time.
				qpType = petType;

				/*保存宠物类型法*/
				share_userinfo = getActivity().getSharedPreferences("use_info", 0);
				// The choice is stored under "qType", the key that getData and onResume read the
				// pet type from.
				SharedPreferences.Editor editor = share_userinfo.edit();
				editor.putString("qType", "" + petType);
				editor.commit();

				//新数据
				isLast_hot = false;
				page_hot = "1";
				HotClear();
				isLast_new = false;
				page_new = "1";
				NewClear();
				isLast_follow = false;
				page_follow = "1";
				FollowClear();
				isLast_djd = false;
				page_djd = "1";
				DJDClear();

				/*获取热门的问题列表*/
				getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
				getHotQuestionListAsynctask.execute();

				/*call我关注相关的问题列表*/
				findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
				findMyfllowQuestionAsynctask.execute();

				/*等你来解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();

				if ("1".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.VISIBLE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("2".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.VISIBLE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("3".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("4".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.lin_popwindow1_dog:
				mPopupWindow.dismiss();
				img_tabtwo_petchoice.setBackgroundResource(R.mipmap.img_type_dog);

				petType = "0";
				qpType = petType;

				/*更换宠物类型法*/
				share_userinfo = getActivity().getSharedPreferences("use_info", 0);
				SharedPreferences.Editor editor1 = share_userinfo.edit();
				editor1.putString("qType", "" + petType);
				editor1.commit();

				//新数据
				isLast_hot = false;
				page_hot = "1";
				HotClear();
				isLast_new = false;
				page_new = "1";
				NewClear();
				isLast_follow = false;
				page_follow = "1";
				FollowClear();
				isLast_djd = false;
				page_djd = "1";
				DJDClear();

				/*获取热门的问题列表*/
				getHotQuestionListAsynctask = new GetHotQuestionListAsynctask();
				getHotQuestionListAsynctask.execute();

				/*获取我关注相关的问题列表*/
				findMyfllowQuestionAsynctask = new FindMyfllowQuestionAsynctask();
				findMyfllowQuestionAsynctask.execute();

				/*等你来解*/
				findnoAnwerQuestionAsynctask = new FindnoAnwerQuestionAsynctask();
				findnoAnwerQuestionAsynctask.execute();

				if ("1".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.VISIBLE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("2".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.VISIBLE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("3".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.GONE);
				} else if ("4".equals(tabtwo_flag)) {
					list_tabtwo_follow.setVisibility(View.GONE);
					list_tabtwo_hot.setVisibility(View.GONE);
					list_tabtwo_djd.setVisibility(View.VISIBLE);
				}
				break;

			//	搜索按钮
			case R.id.lin_tabtwo_search:
				MobclickAgent.onEvent(getContext(), "question_search");
				// Search opens without a login check.
				startActivity(new Intent(getContext(), SearchActivity.class));
				break;

			//	提问按钮
			case R.id.lin_tabtwo_tiwen:
				// Asking from this button needs a login, unlike the lin_tabtwo_wytw case below.
				if ("".equals(accessToken)) {
					startActivity(new Intent(getContext(), LoginActivity.class));
					return;
				}
				startActivity(new Intent(getContext(), PublishProblemActivity.class));
				break;

			//	我有问题要问个大神
			case R.id.lin_tabtwo_wytw:
				//跳转到发布问题界面
				startActivity(new Intent(getContext(), PublishProblemActivity.class));
				break;

			//	banner界面
			case R.id.lin_tabtwo_banner:
				User user = new User(uId, uName);
				user.setUserSex("男");
				// The uId and uName extras come from the advert chosen in GetAdvertListAsynctask
				// and stay null until an advert has been chosen.
				Intent intent = new Intent(getContext(), PublishProblemActivity.class);
				intent.putExtra("uId", uId);
				intent.putExtra("uName", uName);
				startActivity(intent);
				Log.e("uId==", "" + uId);
				Log.e("uName", "" + uName);
				break;
		}
	}


	/**
	 * 显示选择猫狗的 popupwindow
	 */
	private void showPopupWindow() {
		// A new content view is inflated on every call, so the dog and cat views and their click
		// wiring below are rebuilt each time.
		mPopupWindow.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.popuplayout1, null));
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A transparent background together with outside touch lets a tap outside close the popup,
		// which also runs the dismiss listener.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// pw消失后，屏幕变亮
				toggleBright();
			}
		});


		//条目点击事件
		LinearLayout lin_popwindow1_dog, lin_popwindow1_cat;
		View contentView = mPopupWindow.getContentView();
		lin_popwindow1_dog = (LinearLayout) contentView.findViewById(R.id.lin_popwindow1_dog);
		lin_popwindow1_cat = (LinearLayout) contentView.findViewById(R.id.lin_popwindow1_cat);
		// The popup items reuse the fragment's onClick, where their ids are the lin_popwindow1_dog
		// and lin_popwindow1_cat cases.
		lin_popwindow1_dog.setOnClickListener(this);
		lin_popwindow1_cat.setOnClickListener(this);
		// Shown below the pet icon, offset 20 pixels to the left and 20 up.
		mPopupWindow.showAsDropDown(lin_tabtwo_petchoice, -20, -20);

	}

	/**
	 * 设置添加屏幕的背景透明度
	 */

	private void backgroundAlpha(float bgAlpha) {

		// Sets the alpha of the whole activity window. The value comes from the toggleBright
		// animation and lies in the range 0.7 to 1.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

		lp.alpha = bgAlpha; //0.0-1.0

		getActivity().getWindow().setAttributes(lp);

		// Adds the dim-behind window flag on every call; adding a flag that is already set leaves
		// it set.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * 控制显示事件
	 */
	private void toggleBright() {
//         三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
		animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
		// The animator runs from 0.7 to 1 over 500 ms, and bright picks the direction. When bright
		// is false the alpha is 1.7 minus progress, so it falls from 1.0 to 0.7 (at progress 0.8
		// it is 0.9); when bright is true it follows progress and rises back to 1.
		animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
			@Override
			public void progress(float progress) {
//           此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
				bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
				backgroundAlpha(bgAlpha);
			}
		});
		// bright flips only when an animation ends, so each toggleBright reverses the previous
		// one: opening the popup dims the window and dismissing it brightens it.
		animUtil.addEndListner(new AnimUtil.EndListener() {
			@Override
			public void endUpdate(Animator animator) {
//           在一次动画结束的时候，翻转状态
				bright = !bright;

			}
		});
		animUtil.startAnimator();
	}


	/*
	 * 删除列表数据
	 */
	private void HotClear() {
		// Empties all twelve hot lists, tells the adapter, then bumps hotGeneration so that any
		// hot task created before this call ignores its reply. The hot task also calls this on
		// every page-1 reply.
		list_id_hot.clear();
		list_content_hot.clear();
		list_title_hot.clear();
		list_answerCount_hot.clear();
		list_thumbupCount_hot.clear();
		list_createTime_hot.clear();
		list_uName_id_hot.clear();
		list_uName_hot.clear();
		list_authStatus_hot.clear();
		list_levCode_hot.clear();
		list_uAvatar_hot.clear();
		list_uImg_hot.clear();
		hotAdapter.notifyDataSetChanged();
		hotGeneration++;
	}

	private void NewClear() {
		// Empties the ten newest lists only. Unlike the other clears, it neither notifies an
		// adapter nor changes a generation counter.
		list_id_new.clear();
		list_content_new.clear();
		list_title_new.clear();
		list_answerCount_new.clear();
		list_thumbupCount_new.clear();
		list_createTime_new.clear();
		list_uName_id_new.clear();
		list_uName_new.clear();
		list_uAvatar_new.clear();
		list_uImg_new.clear();
	}

	private void FollowClear() {
		// Empties the fifteen follow lists together, including both like-flag lists, then notifies
		// FollowAdapter and bumps followGeneration.
		list_id_follow.clear();
		list_ans_id_follow.clear();
		list_content_follow.clear();
		list_title_follow.clear();
		list_answerCount_follow.clear();
		list_thumbupCount_follow.clear();
		list_createTime_follow.clear();
		list_uName_id_follow.clear();
		list_uName_follow.clear();
		list_showType_follow.clear();
		list_uAvatar_follow.clear();
		list_authStatus_follow.clear();
		list_uImg_follow.clear();
		list_isThumbup_follow.clear();
		list_ans_isThumbup_follow.clear();
		followAdapter.notifyDataSetChanged();
		followGeneration++;
	}

	private void DJDClear() {
		// Empties all eleven djd lists, notifies DJDAdapter and bumps djdGeneration.
		list_id_djd.clear();
		list_content_djd.clear();
		list_title_djd.clear();
		list_searchCount_djd.clear();
		list_thumbupCount_djd.clear();
		list_createTime_djd.clear();
		list_uName_id_djd.clear();
		list_uName_djd.clear();
		list_authStatus_djd.clear();
		list_uAvatar_djd.clear();
		list_uImg_djd.clear();
		djdAdapter.notifyDataSetChanged();
		djdGeneration++;
	}

	/**
	 * 加载更多失败时页码退回上一页，不低于第1页
	 */
	private String previousPage(String page) {
		// Parses the page string and steps it down by one only when it is above 1: "4" gives "3",
		// while "1" stays "1". Callers use it when a load-more reply fails, so the next load-more
		// asks for the same page again.
		int page_int = Integer.valueOf(page);
		return page_int > 1 ? String.valueOf(page_int - 1) : page;
	}


	/**
	 * 获取回答的广告列表 表示轮播图片
	 */
	private class GetAdvertListAsynctask extends BaseAsynctask<Object> {

		@Override
		protected Object doInBackground(Object... objects) {
			// Runs off the main thread and reads accessToken at that moment. The current time in
			// milliseconds is sent as a string with the request.
			return DataProvider.getAdvertList2(getBaseHander(), "2",
					"1", "10",
					accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			// The three lists are cleared first so they hold only this reply's adverts, keeping
			// their indexes aligned.
			try {
				//每次重新下载的时候都要清除图片
				list_showImg.clear();
				list_userId.clear();
				list_userName.clear();

				// The reply is parsed as JSON text. A malformed reply is caught below and leaves
				// the banner as it was, with the lists already emptied.
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				// Only code 200 changes the banner; any other code leaves it untouched.
				if (code == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() == 0) {
						lin_tabtwo_banner.setVisibility(View.GONE);
					} else {
						// Only reached when the server returned at least one advert: the banner
						// hidden by an earlier empty answer shows again.
						lin_tabtwo_banner.setVisibility(View.VISIBLE);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
							String showImg = jsonObject1.getString("showImg");
							String linkUrl = "";
							try {
								// A missing linkUrl leaves the empty string, so that advert is
								// skipped.
								linkUrl = jsonObject1.getString("linkUrl");
							} catch (Exception e) {
							}
							// A link with no "#" is skipped completely, and its image is never
							// added. A link with a "#" adds its image, user id and name only when
							// the split gives exactly two parts, so the three lists keep the same
							// index.
							if ("".equals(linkUrl) || !linkUrl.contains("#")) {
								continue;
							} else {
								// Example: "42#abc" splits into user id "42" and name "abc";
								// "42#abc#x" gives three parts, so that advert is dropped.
								String[] linkUrls = linkUrl.split("#");
								if (linkUrls.length == 2) {
									list_userId.add(linkUrls[0]);
									list_userName.add(linkUrls[1]);
									list_showImg.add(showImg);
								}
							}
						}
					}
					// With four or more usable adverts, the weekday picks one: Monday to Thursday
					// use indexes 0 to 3 and Friday to Sunday reuse 0 to 2, so index 4 and beyond
					// are never shown.
					if (list_showImg.size() >= 4) {
						//这里从星期数来获取轮播图
						String week = DateUtils.getWeek(System.currentTimeMillis());
						// The value from DateUtils.getWeek is compared with the seven weekday
						// labels. A value that matches none of them loads no image and leaves uId
						// and uName unchanged.
						if ("周一".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabtwo_banner);
							uId = list_userId.get(0);
							uName = list_userName.get(0);
						} else if ("周二".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(1)).into(img_tabtwo_banner);
							uId = list_userId.get(1);
							uName = list_userName.get(1);
						} else if ("周三".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(2)).into(img_tabtwo_banner);
							uId = list_userId.get(2);
							uName = list_userName.get(2);
						} else if ("周四".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(3)).into(img_tabtwo_banner);
							uId = list_userId.get(3);
							uName = list_userName.get(3);
						} else if ("周五".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabtwo_banner);
							uId = list_userId.get(0);
							uName = list_userName.get(0);
						} else if ("周六".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(1)).into(img_tabtwo_banner);
							uId = list_userId.get(1);
							uName = list_userName.get(1);
						} else if ("周日".equals(week)) {
							Glide.with(getActivity()).load(list_showImg.get(2)).into(img_tabtwo_banner);
							uId = list_userId.get(2);
							uName = list_userName.get(2);
						}
					} else if (list_showImg.size() == 0) {
						// With no usable advert, both the image and its container are hidden.
						img_tabtwo_banner.setVisibility(View.GONE);
						lin_tabtwo_banner.setVisibility(View.GONE);
					} else {
						// One to three usable adverts show the first one.
						Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabtwo_banner);
						uId = list_userId.get(0);
						uName = list_userName.get(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The base class's onPostExecute runs after the handling, whether or not parsing
			// succeeded.
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取热门的问题列表
	 */
	private class GetHotQuestionListAsynctask extends BaseAsynctask<Object> {
		/**
		 * Captured when the task object is built, before execute, so it records the generation in
		 * force when the request was issued.
		 */
		private final int generation = hotGeneration;

		@Override
		protected Object doInBackground(Object... objects) {
			// keyworld, petType, page_hot and accessToken are read in the background when the
			// request is made, not when the task was created.
			return DataProvider.getV2QuestionList(getBaseHander(), keyworld, "0", petType,
					page_hot, pageSize, accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			// A clear since this task was created means the reply belongs to discarded data, so it
			// is dropped without touching lists or pages.
			if (generation != hotGeneration) {
				super.onPostExecute(result);
				return;
			}
			try {
				// A page-1 reply replaces the list. HotClear empties it and bumps hotGeneration,
				// so any other hot request pending from before this reply is dropped as well.
				// page_hot is read now, not at request time.
				if ("1".equals(page_hot)) {
					HotClear();
				}
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				if (code == 200) {
					//jsonObject1 表示热门
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// An empty data array marks the end: the lists stay as they are and loadMore
					// stops paging.
					if (jsonArray.length() != 0) {
						isLast_hot = false;
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
							String id = jsonObject1.getString("id");
							String title = jsonObject1.getString("title");
							String thumbupCount = jsonObject1.getString("thumbupCount");
							String answerCount = jsonObject1.getString("answerCount");
							String createTime = jsonObject1.getString("createTime");
							JSONArray resources = jsonObject1.getJSONArray("resources");
							String ourl = "";
							// Only the first resource's ourl is kept as the row's media. No
							// resources gives an empty string, which HotAdapter treats as no
							// media.
							if (resources.length() != 0) {
								JSONObject resources1 = (JSONObject) resources.get(0);
								ourl = resources1.getString("ourl");
							}
							String uId = "";
							String uName = "";
							String uAvatar = "";
							String content = "";
							String authStatus = "0";
							String lev_code = "0";
							// All answer fields come from preferredAnswer. If it, or any field
							// inside it, is missing, the catch resets every one of them, so a row
							// never mixes fields from a partial answer.
							try {
								JSONObject jsonObject2 = jsonObject1.getJSONObject("preferredAnswer");
								content = jsonObject2.getString("content");
								// A space goes before each closing anchor so that the mention
								// regex, which does not allow spaces, ends at the name. Otherwise
								// "<a>@abc</a>hi" would read as "@abchi".
								if (content.contains("</a>")) {
									content = content.replace("</a>", " </a>");
								}
								uId = jsonObject2.getString("user_id");
								uName = jsonObject2.getString("user_name");
								uAvatar = jsonObject2.getString("avatar");
								authStatus = jsonObject2.getString("auth_status");
								lev_code=jsonObject2.getString("lev_code");
							} catch (Exception E) {
								content = "";
								uId = "";
								uName = "";
								uAvatar = "";
								authStatus = "0";
								lev_code = "0";
							}

							// All twelve lists are appended in one step, so each stays the same
							// length as list_id_hot.
							list_id_hot.add(id);
							list_content_hot.add(content);
							list_title_hot.add(title);
							list_answerCount_hot.add(answerCount);
							list_thumbupCount_hot.add(thumbupCount);
							list_createTime_hot.add(createTime);
							list_uName_id_hot.add(uId);
							list_uName_hot.add(uName);
							list_authStatus_hot.add(authStatus);
							list_levCode_hot.add(lev_code);
							list_uAvatar_hot.add(uAvatar);
							list_uImg_hot.add(ourl);
						}
					} else {
						isLast_hot = true;
					}
					// setAdapter runs on every reply: the first call attaches HotAdapter to the
					// list, and later calls set the same adapter again.
					list_tabtwo_hot.setAdapter(hotAdapter);
					hotAdapter.notifyDataSetChanged();
				} else if (code == 401) {
					//清除登录状态
					SharedPreferences.Editor editor = share_userinfo.edit();
					// A 401 empties the five stored login fields, including accessToken, and opens
					// LoginActivity. The page counter is left as it is.
					editor.putString("userId", "");
					editor.putString("phone", "");
					editor.putString("userName", "");
					editor.putString("avatar", "");
					editor.putString("accessToken", "");
					editor.commit();
					//过期就要重新进行登录
					startActivity(new Intent(getContext(), LoginActivity.class));
				} else {
					// Any other code rolls the page back and shows the server's msg.
					page_hot = previousPage(page_hot);
					ToastUtil.makeText(getContext(), "" + msg);
				}
			} catch (JSONException e) {
				// A reply that fails to parse also rolls the page back, so the next load-more
				// retries the same page.
				page_hot = previousPage(page_hot);
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取最新的问题列表
	 */
	private class GetNewQuestionListAsynctask extends BaseAsynctask<Object> {

		@Override
		protected Object doInBackground(Object... objects) {
			// Calls DataProvider.getQuestionList with the page_new counter. The rest of the flow
			// follows the hot task, but without a generation check or a page rollback.
			return DataProvider.getQuestionList(getBaseHander(), keyworld, "2", petType,
					page_new, pageSize, accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// A page_new of "1" empties the list before the rows are added.
				if ("1".equals(page_new)) {
					NewClear();
				}
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				if (code == 200) {
					//jsonObject1 表示最新
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() != 0) {
						isLast_new = false;
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
							String id = jsonObject1.getString("id");
							String content = jsonObject1.getString("content");
							if (content.contains("</a>")) {
								content = content.replace("</a>", " </a>");
							}
							String title = jsonObject1.getString("title");
							String thumbupCount = jsonObject1.getString("thumbupCount");
							String answerCount = jsonObject1.getString("answerCount");
							String createTime = jsonObject1.getString("createTime");

							// user is read without a fallback, so a row missing it throws, and the
							// catch below skips the rest of the page.
							JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
							String uId = jsonObject2.getString("userId");
							String uName = jsonObject2.getString("userName");
							String uAvatar = jsonObject2.getString("avatar");


							JSONArray resources = jsonObject1.getJSONArray("resources");
							String ourl = "";
							if (resources.length() != 0) {
								JSONObject resources1 = (JSONObject) resources.get(0);
								ourl = resources1.getString("ourl");
							}

							list_id_new.add(id);
							list_content_new.add(content);
							list_title_new.add(title);
							list_answerCount_new.add(answerCount);
							list_thumbupCount_new.add(thumbupCount);
							list_createTime_new.add(createTime);
							list_uName_id_new.add(uId);
							list_uName_new.add(uName);
							list_uAvatar_new.add(uAvatar);
							list_uImg_new.add(ourl);
						}
					} else {
						isLast_new = true;
					}
					list_tabtwo_news.setAdapter(newsAdapter);
					newsAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}


	/**
	 * 获取我关注相关的问题列表
	 */
	private class FindMyfllowQuestionAsynctask extends BaseAsynctask<Object> {
		/**
		 * Generation snapshot for the follow feed, checked the same way as in the hot task.
		 */
		private final int generation = followGeneration;

		@Override
		protected Object doInBackground(Object... objects) {
			// The follow request carries petType, page and token but no keyword.
			return DataProvider.findV2MyfllowQuestion(getBaseHander(), petType,
					page_follow, pageSize, accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			if (generation != followGeneration) {
				super.onPostExecute(result);
				return;
			}
			try {
				// Page 1 replaces the list and bumps followGeneration, which drops older pending
				// follow replies.
				if ("1".equals(page_follow)) {
					FollowClear();
				}
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				if (code == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() != 0) {
						isLast_follow = false;
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
							String id = jsonObject1.getString("id");
							// questionIdorAnswerId is what answer rows are liked by; id is used
							// for details and for question likes.
							String ans_id = jsonObject1.getString("questionIdorAnswerId");
							String content = "";
							/*动态的title*/
							String title = jsonObject1.getString("title");
							String thumbupCount = jsonObject1.getString("thumbupCount"); //点赞数
							String answerCount = "0";
							// answerCount and isThumbup are optional per row and default to "0"
							// and "false".
							try {
								answerCount = jsonObject1.getString("answerCount");//回答数

							} catch (Exception e) {
								answerCount = "0";
							}
							String isThumbup = "false"; //是否被点赞
							try {
								isThumbup = jsonObject1.getString("isThumbup");
							} catch (Exception e) {
								isThumbup = "false";
							}
							Boolean islikeornot = false;

							// Any isThumbup value other than the exact string "false" counts as
							// liked, for example "true" or "1".
							if ("false".equals(isThumbup)) {
								islikeornot = false;
							} else {
								islikeornot = true;
							}

							String createTime = jsonObject1.getString("createTime"); //发布时间


							JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
							String uId = jsonObject2.getString("userId");
							String uName = jsonObject2.getString("userName");
							String uAvatar = jsonObject2.getString("avatar");
							String authStatus = jsonObject2.getString("authStatus");
							String showType = jsonObject1.getString("showType");
							JSONArray resources;
							boolean isthumb = false; /*回答被点赞*/
							String ourl = "";
							// Rows with showType "0" take content, like state and media from the
							// nested answer, and a missing or partial answer object leaves them
							// empty and not liked. Question rows get no media and an unliked
							// answer flag.
							if ("0".equals(showType)) {  /*回答*/
								//answer表示回答
								try {
									JSONObject answer = jsonObject1.getJSONObject("answer");
									content = answer.getString("content");

									// The answer's like flag is read as a boolean from the key
									// isThumbmp.
									isthumb = answer.getBoolean("isThumbmp");
									resources = answer.getJSONArray("resources");	/*回答使用的是resource*/
									if (resources.length() != 0) {
										JSONObject resources1 = (JSONObject) resources.get(0);
										ourl = resources1.getString("ourl");
									}
								} catch (Exception E) {
									content = "";
									ourl = "";
									isthumb = false;
								}
								if (content.contains("</a>")) {
									content = content.replace("</a>", " </a>");
								}
							} else { /*提问*/
								content = jsonObject1.getString("content");
								if (content.contains("</a>")) {
									content = content.replace("</a>", " </a>");
								}
								ourl = "";
								isthumb = false;
							}
							// The fifteen lists are appended together, which keeps them aligned
							// with list_id_follow.
							list_id_follow.add(id);
							list_ans_id_follow.add(ans_id);

							list_content_follow.add(content);
							list_title_follow.add(title);
							list_answerCount_follow.add(answerCount);
							list_thumbupCount_follow.add(thumbupCount);
							list_createTime_follow.add(createTime);
							list_uName_id_follow.add(uId);
							list_uName_follow.add(uName);
							list_showType_follow.add(showType);
							list_uAvatar_follow.add(uAvatar);
							list_authStatus_follow.add(authStatus);
							list_uImg_follow.add(ourl);
							list_isThumbup_follow.add(islikeornot);
							list_ans_isThumbup_follow.add(isthumb);
						}
					} else {
						isLast_follow = true;
					}
					list_tabtwo_follow.setAdapter(followAdapter);
					followAdapter.notifyDataSetChanged();
				} else {
					// Any non-200 code only rolls the page back; there is no message and no login
					// handling here.
					page_follow = previousPage(page_follow);
				}
			} catch (JSONException e) {
				page_follow = previousPage(page_follow);
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}


	/**
	 * 获取等你解的问题列表
	 */
	private class FindnoAnwerQuestionAsynctask extends BaseAsynctask<Object> {
		/**
		 * Generation snapshot for the djd feed.
		 */
		private final int generation = djdGeneration;

		@Override
		protected Object doInBackground(Object... objects) {
			return DataProvider.findnoAnwerQuestion(getBaseHander(), petType,
					page_djd, pageSize, accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			if (generation != djdGeneration) {
				super.onPostExecute(result);
				return;
			}
			try {
				if ("1".equals(page_djd)) {
					// Page 1 replaces the djd list and bumps djdGeneration.
					DJDClear();
				}
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				if (code == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray.length() != 0) {
						isLast_djd = false;
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
							String id = jsonObject1.getString("id");
							String content = jsonObject1.getString("content");
							if (content.contains("</a>")) {
								content = content.replace("</a>", " </a>");
							}
							String title = jsonObject1.getString("title");
							String thumbupCount = jsonObject1.getString("thumbupCount");
							String searchCount = jsonObject1.getString("searchCount");
							String createTime = jsonObject1.getString("createTime");

							String uId = "";
							String uName = "";
							String uAvatar = "";

							String authStatus = "0";
							// user is optional here. If it is absent, or any of its four fields is
							// missing, the row gets an empty id, name and avatar, and authStatus
							// stays "0".
							try {
								JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
								uId = jsonObject2.getString("userId");
								uName = jsonObject2.getString("userName");
								uAvatar = jsonObject2.getString("avatar");
								authStatus = jsonObject2.getString("authStatus");
							} catch (Exception E) {
								uId = "";
								uName = "";
								uAvatar = "";
							}

							// resources is required: a row without it throws, which stops reading
							// the page and rolls back page_djd.
							JSONArray resources = jsonObject1.getJSONArray("resources");
							String ourl = "";
							if (resources.length() != 0) {
								JSONObject resources1 = (JSONObject) resources.get(0);
								ourl = resources1.getString("ourl");
							}

							//懂你解
							list_id_djd.add(id);
							list_content_djd.add(content);
							list_title_djd.add(title);
							list_searchCount_djd.add(searchCount);
							list_thumbupCount_djd.add(thumbupCount);
							list_createTime_djd.add(createTime);
							list_uName_id_djd.add(uId);
							list_uName_djd.add(uName);
							list_authStatus_djd.add(authStatus);
							list_uAvatar_djd.add(uAvatar);
							list_uImg_djd.add(ourl);
						}
					} else {
						isLast_djd = true;
					}
					// Same attach-and-notify step as the other feeds, run after every successful
					// reply.
					list_tabtwo_djd.setAdapter(djdAdapter);
					djdAdapter.notifyDataSetChanged();
				} else {
					page_djd = previousPage(page_djd);
				}


			} catch (JSONException e) {
				page_djd = previousPage(page_djd);
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}


	/**
	 * 问答界面等你来解列表的适配器
	 */
	private class DJDAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Follows the size of list_id_djd. The other djd lists must be at least as long,
			// because getView reads each of them at position.
			if (list_id_djd.size() != 0) {
				return list_id_djd.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when the list passes none, and views
			// are found and listeners reset on every call so a reused row acts for its new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tabtwo_djd_list, parent, false);
			}
			TextView tv_item_tabtwo_djd_content;
			CircleImageView cir_item_tabtwo_djd_pic;
			TextView tv_item_tabtwo_djd_name;
			LinearLayout lin_item_tabtwo_djd_hd;
			LinearLayout lin_item_tabtwo_djd_skip;
			ImageView img_item_tabtwo_djd_level2;

			tv_item_tabtwo_djd_content = convertView.findViewById(R.id.tv_item_tabtwo_djd_content);
			cir_item_tabtwo_djd_pic = convertView.findViewById(R.id.cir_item_tabtwo_djd_pic);
			tv_item_tabtwo_djd_name = convertView.findViewById(R.id.tv_item_tabtwo_djd_name);
			lin_item_tabtwo_djd_hd = convertView.findViewById(R.id.lin_item_tabtwo_djd_hd);
			lin_item_tabtwo_djd_skip = convertView.findViewById(R.id.lin_item_tabtwo_djd_skip);
			img_item_tabtwo_djd_level2 = convertView.findViewById(R.id.img_item_tabtwo_djd_level2);

			// authStatus "0" hides the badge but keeps its space; "2" and "1" show the img_daren1
			// and img_shouyi1 badges.
			if ("0".equals(list_authStatus_djd.get(position))) {
				img_item_tabtwo_djd_level2.setVisibility(View.INVISIBLE);
			} else if ("2".equals(list_authStatus_djd.get(position))) {
				img_item_tabtwo_djd_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_djd_level2.setBackgroundResource(R.mipmap.img_daren1);
			} else if ("1".equals(list_authStatus_djd.get(position))) {
				img_item_tabtwo_djd_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_djd_level2.setBackgroundResource(R.mipmap.img_shouyi1);
			}

			Glide.with(getActivity()).load(list_uAvatar_djd.get(position)).into(cir_item_tabtwo_djd_pic);
			tv_item_tabtwo_djd_name.setText("" + list_uName_djd.get(position));

			// The djd row shows the question title in its content view.
			tv_item_tabtwo_djd_content.setText("" + list_title_djd.get(position));

			//点击标题 查看问答的详情
			tv_item_tabtwo_djd_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_djd.get(position));
					startActivity(intent);
				}
			});
			//跳转到问题详情界面
			lin_item_tabtwo_djd_skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_djd.get(position));
					startActivity(intent);
				}
			});
			//点解圆形头像 查看该用户的个人信息
			cir_item_tabtwo_djd_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_djd.get(position));
						startActivity(intent);
					}
				}
			});
			//点击用户的姓名 查看该用户的个人信息
			tv_item_tabtwo_djd_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_djd.get(position));
						startActivity(intent);
					}
				}
			});
			//点击回答 查看详情页面 并且弹出回答界面
			lin_item_tabtwo_djd_hd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Answering needs a login. The detail screen starts first and the compose
					// screen right after, so the compose screen opens on top with the dialog-style
					// transition and closing it returns to the details.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						/*进入回答详情界面*/
						Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
						intent.putExtra("id", "" + list_id_djd.get(position));
						startActivity(intent);
						/*弹出回答的界面*/
						Intent intent1 = new Intent(getContext(), PublishComments2Activity.class);
						intent1.putExtra("questionId", "" + list_id_djd.get(position)); /*问题id*/
						intent1.putExtra("type", "0");
						startActivity(intent1);
						getActivity().overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
					}
				}
			});

			return convertView;
		}
	}


	/**
	 * 问答界面热门列表的适配器
	 */
	private class HotAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows list_id_hot; getView reads all twelve hot lists at the same
			// position.
			if (list_id_hot.size() != 0) {
				return list_id_hot.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv_item_tabtwo_hot_title, tv_item_tabtwo_hot_name, tv_item_tabtwo_hot_content, tv_item_tabtwo_hot_num1, tv_item_tabtwo_hot_num2;
			ImageView img_item_tabtwo_hot_pic, img_item_tabtwo_hot_pic1, img_item_tabtwo_hot_level2,
					img_item_tabtwo_hot_level1, img_item_tabtwo_hot_level0;
			CircleImageView cir_item_tabtwo_hot_pic;
			LinearLayout lin_item_tabtwo_hot_skip;
			FrameLayout fra_item_tabtwo_hot_pic;
			// Same recycling as the djd rows: inflate only when no view is passed, then look up
			// views and reset listeners for this position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tabtwo_hot_list, parent, false);
			}

			tv_item_tabtwo_hot_title = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_hot_title);
			tv_item_tabtwo_hot_name = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_hot_name);
			tv_item_tabtwo_hot_content = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_hot_content);

			cir_item_tabtwo_hot_pic = (CircleImageView) convertView.findViewById(R.id.cir_item_tabtwo_hot_pic);
			img_item_tabtwo_hot_pic = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_hot_pic);
			img_item_tabtwo_hot_pic1 = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_hot_pic1);
			tv_item_tabtwo_hot_num1 = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_hot_num1);
			tv_item_tabtwo_hot_num2 = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_hot_num2);
			lin_item_tabtwo_hot_skip = (LinearLayout) convertView.findViewById(R.id.lin_item_tabtwo_hot_skip);
			img_item_tabtwo_hot_level2 = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_hot_level2);
			img_item_tabtwo_hot_level1 = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_hot_level1);
			img_item_tabtwo_hot_level0 = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_hot_level0);
			fra_item_tabtwo_hot_pic = (FrameLayout) convertView.findViewById(R.id.fra_item_tabtwo_hot_pic);

			if ("0".equals(list_authStatus_hot.get(position))) {
				img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
			} else if ("2".equals(list_authStatus_hot.get(position))) {
				img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
			} else if ("1".equals(list_authStatus_hot.get(position))) {
				img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
			}

			// levCode picks the icon index and authStatus picks the view that shows it. "0" shows
			// the large main.list_icon image in level0 with no badge; "1" and "2" show the small
			// main.list_iconSmall image in level1 next to the badge. levCode "0" and "1" both use
			// index 0 and "2" to "7" use the same index, so "3" with authStatus "2" loads
			// list_iconSmall.get(3) with img_daren1.
			if ("0".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(0));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);

				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(0));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(0));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("1".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(0));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);

				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(0));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(0));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("2".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(2));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(2));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(2));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("3".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(3));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(3));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(3));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("4".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(4));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(4));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(4));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("5".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(5));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(5));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(5));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("6".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(6));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(6));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(6));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			} else if ("7".equals(list_levCode_hot.get(position))) {
				if ("0".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
					img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level0, main.list_icon.get(7));
					img_item_tabtwo_hot_level1.setVisibility(View.GONE);
				} else if ("2".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(7));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
				} else if ("1".equals(list_authStatus_hot.get(position))) {
					img_item_tabtwo_hot_level0.setVisibility(View.GONE);
					img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
					GlideUtils.loadImageSmallSize(img_item_tabtwo_hot_level1, main.list_iconSmall.get(7));
					img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
				}
			}

			tv_item_tabtwo_hot_title.setText("" + list_title_hot.get(position));
			GlideUtils.loadImageSmallSize(cir_item_tabtwo_hot_pic, list_uAvatar_hot.get(position));
			tv_item_tabtwo_hot_name.setText("" + list_uName_hot.get(position));

			String html = list_content_hot.get(position);
			if (!"".equals(html) || html != null) {
				// The preferred answer's HTML goes through parseString, which sets the text and
				// makes its mentions tappable.
				parseString(html, tv_item_tabtwo_hot_content);
			}
			// The media URL is loaded first; the checks below then show or hide the frame.
			GlideUtils.loadImageCenterSize(img_item_tabtwo_hot_pic, list_uImg_hot.get(position));
			tv_item_tabtwo_hot_num1.setText("" + list_thumbupCount_hot.get(position) + "个点赞");// 点赞个数
			tv_item_tabtwo_hot_num2.setText("" + list_answerCount_hot.get(position) + "个回答");// 回答个数
			if (list_uImg_hot.get(position) != null && !"".equals(list_uImg_hot.get(position))) {
				fra_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
				String s = list_uImg_hot.get(position);
				// The last three characters decide the media kind. A URL ending in mp4 shows the
				// overlay image pic1 and opens the detail screen on tap; anything else opens
				// PictureDisplayActivity with a one-item image list at position 0.
				if ("mp4".equals(s.substring(s.length() - 3, s.length()))) {
					img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_pic1.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
							intent.putExtra("id", "" + list_id_hot.get(position));
							startActivity(intent);
						}
					});
				} else {
					// A fresh one-item list per row is captured by the click listener and passed
					// as a Serializable extra.
					final List<String> list_item_img = new ArrayList<>();
					list_item_img.add(list_uImg_hot.get(position));
					img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
					//点击查看大图
					img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), PictureDisplayActivity.class);
							intent.putExtra("images", (Serializable) list_item_img);
							intent.putExtra("pos", 0);
							intent.putExtra("name", "" + list_uName_hot.get(position));
							startActivity(intent);
						}
					});
				}
			} else {
				img_item_tabtwo_hot_pic.setVisibility(View.GONE);
				img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
				fra_item_tabtwo_hot_pic.setVisibility(View.GONE);
			}

			//点击 查看个人信息
			cir_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening a profile needs a login; without one, the login screen opens
					// instead.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_hot.get(position));
						startActivity(intent);
					}
				}
			});
			//点击查看问题的详情界面
			tv_item_tabtwo_hot_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_hot.get(position));
					startActivity(intent);
				}
			});


			//点击查看问题的详情界面
			tv_item_tabtwo_hot_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_hot.get(position));
					startActivity(intent);
				}
			});

			//跳转到问题详情界面
			lin_item_tabtwo_hot_skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_hot.get(position));
					startActivity(intent);
				}
			});

			return convertView;
		}
	}


	/**
	 * 最新的适配器
	 */
	private class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows list_id_new; NewsAdapter reads the ten newest lists at the same
			// position.
			if (list_id_new.size() != 0) {
				return list_id_new.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv_item_tabtwo_title, tv_item_tabtwo_name, tv_item_tabtwo_date,
					tv_item_tabtwo_num1, tv_item_tabtwo_num2,
					tv_item_tabtwo_content;
			ImageView img_item_tabtwo_pic, img_item_tabtwo_pic1;
			CircleImageView cir_item_tabtwo_pic;
			LinearLayout lin_item_tabtwo_skip;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tabtwo_list, parent, false);
			}

			tv_item_tabtwo_title = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_title);
			tv_item_tabtwo_name = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_name);
			tv_item_tabtwo_content = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_content);
			cir_item_tabtwo_pic = (CircleImageView) convertView.findViewById(R.id.cir_item_tabtwo_pic);
			img_item_tabtwo_pic = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_pic);
			img_item_tabtwo_pic1 = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_pic1);
			tv_item_tabtwo_date = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_date);
			tv_item_tabtwo_num1 = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_num1);
			tv_item_tabtwo_num2 = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_num2);
			lin_item_tabtwo_skip = (LinearLayout) convertView.findViewById(R.id.lin_item_tabtwo_skip);

			tv_item_tabtwo_title.setText("" + list_title_new.get(position));
			Glide.with(getActivity()).load(list_uAvatar_new.get(position)).into(cir_item_tabtwo_pic);
			tv_item_tabtwo_name.setText("" + list_uName_new.get(position));

			String html = list_content_new.get(position);
			if (!"".equals(html) || html != null) {
				//解析content
				parseString(html, tv_item_tabtwo_content);
			}
			// Media is loaded into img_item_tabtwo_pic before its visibility is decided; an empty
			// URL hides both image views.
			Glide.with(getActivity()).load(list_uImg_new.get(position)).into(img_item_tabtwo_pic);
			// Shows only the first ten characters of createTime, so createTime must be at least
			// ten characters long.
			tv_item_tabtwo_date.setText("" + list_createTime_new.get(position).substring(0, 10));
			// Unlike the hot rows, the like count has no label here, while the answer count keeps
			// its suffix.
			tv_item_tabtwo_num1.setText("" + list_thumbupCount_new.get(position));
			tv_item_tabtwo_num2.setText("" + list_answerCount_new.get(position) + "个回答");

			if (list_uImg_new.get(position) != null && !"".equals(list_uImg_new.get(position))) {
				String s = list_uImg_new.get(position);
				if ("mp4".equals(s.substring(s.length() - 3, s.length()))) {
					img_item_tabtwo_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_pic1.setVisibility(View.VISIBLE);
					img_item_tabtwo_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
							intent.putExtra("id", "" + list_id_new.get(position));
							startActivity(intent);
						}
					});
				} else {
					final List<String> list_item1 = new ArrayList<>();
					list_item1.add(list_uImg_new.get(position));
					img_item_tabtwo_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_pic1.setVisibility(View.GONE);
					img_item_tabtwo_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), PictureDisplayActivity.class);
							intent.putExtra("images", (Serializable) list_item1);
							intent.putExtra("pos", 0);
							intent.putExtra("name", "" + list_uName_new.get(position));
							startActivity(intent);
						}
					});
				}
			} else {
				img_item_tabtwo_pic.setVisibility(View.GONE);
				img_item_tabtwo_pic1.setVisibility(View.GONE);
			}

			//点击 查看个人信息
			cir_item_tabtwo_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_new.get(position));
						startActivity(intent);
					}
				}
			});
			//点击问题的详情
			tv_item_tabtwo_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_new.get(position));
					startActivity(intent);
				}
			});
			//点击问题的详情
			tv_item_tabtwo_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_new.get(position));
					startActivity(intent);
				}
			});
			//跳转到问题详情界面
			lin_item_tabtwo_skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_new.get(position));
					startActivity(intent);
				}
			});


			return convertView;
		}
	}


	/**
	 * 我关注的人相关的适配器
	 */
	private class FollowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows list_id_follow; getView reads the fifteen follow lists at the same
			// position.
			if (list_id_follow.size() != 0) {
				return list_id_follow.size();
			} else {
				return 0;
			}


		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv_item_tabtwo_gz_name, tv_item_tabtwo_gz_text, tv_item_tabtwo_hot_gz_title, tv_item_tabtwo_gz_content;
			ImageView img_item_tabtwo_gz_pic, img_item_tabtwo_gz_pic1, img_item_tabtwo_gz_level2;
			CircleImageView cir_item_tabtwo_gz_pic;
			RelativeLayout rel_item_tabtwo_gz_content;
			LinearLayout lin_item_tabtwo_gz_skip;
			LinearLayout lin_item_tabtwo_gz_num1, lin_item_tabtwo_gz_num2;

			FrameLayout fra_item_tabtwo_gz_pic;
			LikeButton img_item_tabtwo_gz_num1;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tabtwo_gz_list, parent, false);
			}

			tv_item_tabtwo_gz_name = convertView.findViewById(R.id.tv_item_tabtwo_gz_name);
			tv_item_tabtwo_gz_text = convertView.findViewById(R.id.tv_item_tabtwo_gz_text);
			cir_item_tabtwo_gz_pic = convertView.findViewById(R.id.cir_item_tabtwo_gz_pic);
			tv_item_tabtwo_hot_gz_title = convertView.findViewById(R.id.tv_item_tabtwo_hot_gz_title);

			rel_item_tabtwo_gz_content = convertView.findViewById(R.id.rel_item_tabtwo_gz_content);

			tv_item_tabtwo_gz_content = convertView.findViewById(R.id.tv_item_tabtwo_gz_content);
			fra_item_tabtwo_gz_pic = convertView.findViewById(R.id.fra_item_tabtwo_gz_pic);
			img_item_tabtwo_gz_pic = convertView.findViewById(R.id.img_item_tabtwo_gz_pic);
			img_item_tabtwo_gz_pic1 = convertView.findViewById(R.id.img_item_tabtwo_gz_pic1);
			lin_item_tabtwo_gz_skip = convertView.findViewById(R.id.lin_item_tabtwo_gz_skip);
			lin_item_tabtwo_gz_num1 = convertView.findViewById(R.id.lin_item_tabtwo_gz_num1);
			img_item_tabtwo_gz_num1 = convertView.findViewById(R.id.img_item_tabtwo_gz_num1);
			lin_item_tabtwo_gz_num2 = convertView.findViewById(R.id.lin_item_tabtwo_gz_num2);

			img_item_tabtwo_gz_level2 = convertView.findViewById(R.id.img_item_tabtwo_gz_level2);

			// The follow badge uses GONE for authStatus "0", where the hot and djd rows use
			// INVISIBLE.
			if ("0".equals(list_authStatus_follow.get(position))) {
				img_item_tabtwo_gz_level2.setVisibility(View.GONE);
			} else if ("2".equals(list_authStatus_follow.get(position))) {
				img_item_tabtwo_gz_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_gz_level2.setBackgroundResource(R.mipmap.img_daren1);
			} else if ("1".equals(list_authStatus_follow.get(position))) {
				img_item_tabtwo_gz_level2.setVisibility(View.VISIBLE);
				img_item_tabtwo_gz_level2.setBackgroundResource(R.mipmap.img_shouyi1);
			}

			Glide.with(getActivity()).load(list_uAvatar_follow.get(position)).into(cir_item_tabtwo_gz_pic);
			tv_item_tabtwo_gz_name.setText("" + list_uName_follow.get(position));
			tv_item_tabtwo_hot_gz_title.setText("" + list_title_follow.get(position));

			// Rows with showType "0" are answers: the content HTML and any answer image are shown,
			// together with the skip row. Any other showType is a question and hides both.
			if ("0".equals(list_showType_follow.get(position))) {
				tv_item_tabtwo_gz_text.setText("回答了问题");

				String html = list_content_follow.get(position);
				if (!"".equals(html) || html != null) {
					//解析content
					parseString(html, tv_item_tabtwo_gz_content);
				}
				// An empty media URL hides the frame. Otherwise the image is shown and the video
				// overlay pic1 is kept hidden.
				if ("".equals(list_uImg_follow.get(position))) {
					fra_item_tabtwo_gz_pic.setVisibility(View.GONE);
				} else {
					fra_item_tabtwo_gz_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_gz_pic.setVisibility(View.VISIBLE);
					img_item_tabtwo_gz_pic1.setVisibility(View.GONE);
					Glide.with(getActivity()).load(list_uImg_follow.get(position)).into(img_item_tabtwo_gz_pic);
				}
				rel_item_tabtwo_gz_content.setVisibility(View.VISIBLE);
				lin_item_tabtwo_gz_skip.setVisibility(View.VISIBLE);

			} else { //提问
				tv_item_tabtwo_gz_text.setText("提出了问题");

				rel_item_tabtwo_gz_content.setVisibility(View.GONE);
				lin_item_tabtwo_gz_skip.setVisibility(View.GONE);

			}

			// The button's state is set from the stored flag of the matching kind each time the
			// row is drawn, so a recycled row does not carry over the previous row's like state.
			if ("0".equals(list_showType_follow.get(position))) {
				if (!list_ans_isThumbup_follow.get(position)) { /*当前回答没有被点赞*/
					img_item_tabtwo_gz_num1.setLiked(false);
				} else {/*当前回答被点赞了*/
					img_item_tabtwo_gz_num1.setLiked(true);
				}
			} else { /*提问*/
				if (!list_isThumbup_follow.get(position)) {
					img_item_tabtwo_gz_num1.setLiked(false);
				} else {
					img_item_tabtwo_gz_num1.setLiked(true);
				}
			}

			//点赞的监听
			img_item_tabtwo_gz_num1.setOnLikeListener(new OnLikeListener() {
				// liked and unLiked run the same steps: check the login, flip the stored flag for
				// the row's kind, set the button to match and send a like request. Both directions
				// send the same request.
				@Override
				public void liked(LikeButton likeButton) {
					// When logged out, the login screen opens and the button is forced back to
					// unliked; nothing is stored or sent.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
						img_item_tabtwo_gz_num1.setLiked(false);
						return;
					} else {
						/*判断是提问还是回答*/
						if ("0".equals(list_showType_follow.get(position))) {/*回答*/
							// Removing and then adding at the same index replaces the flag in
							// place and keeps the list size and row order: a true flag at position
							// 2 becomes false at position 2.
							if (list_ans_isThumbup_follow.get(position)) {
								list_ans_isThumbup_follow.remove(position);
								list_ans_isThumbup_follow.add(position, false);

								img_item_tabtwo_gz_num1.setLiked(false);
							} else {
								list_ans_isThumbup_follow.remove(position);
								list_ans_isThumbup_follow.add(position, true);
								img_item_tabtwo_gz_num1.setLiked(true);
							}
							// Answers are liked by their questionIdorAnswerId with type "0", and
							// questions by their row id with type "4". The request carries no
							// like or unlike direction.
							thumbup_id = list_ans_id_follow.get(position); /*回答的id*/
							type = "0";
							// ThumbupAsynctask copies thumbup_id and type when the task is
							// created, so a second tap before the first task runs does not change
							// the values the first one sends.
							thumbupAsynctask = new ThumbupAsynctask();
							thumbupAsynctask.excute();
						} else { /*提问*/
							if (list_isThumbup_follow.get(position)) {
								list_isThumbup_follow.remove(position);
								list_isThumbup_follow.add(position, false);

								img_item_tabtwo_gz_num1.setLiked(false);
							} else {
								list_isThumbup_follow.remove(position);
								list_isThumbup_follow.add(position, true);
								img_item_tabtwo_gz_num1.setLiked(true);
							}
							thumbup_id = list_id_follow.get(position); /*提问的id*/
							type = "4";
							thumbupAsynctask = new ThumbupAsynctask();
							thumbupAsynctask.excute();
						}
					}
				}

				@Override
				public void unLiked(LikeButton likeButton) {
					// Same steps as liked, so a tap toggles the stored flag the same way whichever
					// callback the button fires.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
						img_item_tabtwo_gz_num1.setLiked(false);
						return;
					} else {
						/*判断是提问还是回答*/
						if ("0".equals(list_showType_follow.get(position))) {/*回答*/
							if (list_ans_isThumbup_follow.get(position)) {
								list_ans_isThumbup_follow.remove(position);
								list_ans_isThumbup_follow.add(position, false);

								img_item_tabtwo_gz_num1.setLiked(false);
							} else {
								list_ans_isThumbup_follow.remove(position);
								list_ans_isThumbup_follow.add(position, true);
								img_item_tabtwo_gz_num1.setLiked(true);
							}
							thumbup_id = list_ans_id_follow.get(position); /*回答的id*/
							type = "0";
							thumbupAsynctask = new ThumbupAsynctask();
							thumbupAsynctask.excute();
						} else { /*提问*/
							if (list_isThumbup_follow.get(position)) {
								list_isThumbup_follow.remove(position);
								list_isThumbup_follow.add(position, false);

								img_item_tabtwo_gz_num1.setLiked(false);
							} else {
								list_isThumbup_follow.remove(position);
								list_isThumbup_follow.add(position, true);
								img_item_tabtwo_gz_num1.setLiked(true);
							}
							thumbup_id = list_id_follow.get(position); /*提问的id*/
							type = "4";
							thumbupAsynctask = new ThumbupAsynctask();
							thumbupAsynctask.excute();
						}
					}
				}
			});


			//点击 查看个人信息
			cir_item_tabtwo_gz_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_follow.get(position));
						startActivity(intent);
					}
				}
			});


			//点击 查看个人信息
			tv_item_tabtwo_gz_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
						intent.putExtra("uid", "" + list_uName_id_follow.get(position));
						startActivity(intent);
					}
				}
			});


			// Content, title and action text all open the details using the row's id, not
			// questionIdorAnswerId.
			tv_item_tabtwo_gz_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_follow.get(position));
					startActivity(intent);
				}
			});

			tv_item_tabtwo_hot_gz_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_follow.get(position));
					startActivity(intent);
				}
			});

			tv_item_tabtwo_gz_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
					intent.putExtra("id", "" + list_id_follow.get(position));
					startActivity(intent);
				}
			});

			//跳转到问题详情界面
			lin_item_tabtwo_gz_num2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When logged in, the answer-count area opens the question's details and then
					// the compose screen on top with the dialog transition, using the row's id as
					// questionId.
					if ("".equals(accessToken)) {
						startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						//跳转到问题详情界面
						Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
						intent.putExtra("id", "" + list_id_follow.get(position));
						startActivity(intent);

						//评论界面
						Intent intent2 = new Intent(getContext(), PublishComments2Activity.class);
						intent2.putExtra("questionId", "" + list_id_follow.get(position));
						intent2.putExtra("type", "0");
						startActivity(intent2);
						getActivity().overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
					}
				}
			});

			return convertView;
		}
	}


	/*===== 点赞 ======*/
	private class ThumbupAsynctask extends BaseAsynctask<Object> {

		/**
		 * accessToken, unlike these two copies, is read from the outer field when the background
		 * request runs.
		 */
		private final String thumbupId = thumbup_id;
		private final String thumbupType = type;

		@Override
		protected Object doInBackground(Object[] params) {
			return DataProvider.thumbup(getBaseHander(), thumbupId, thumbupType, accessToken, System.currentTimeMillis() + "", getContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				// A non-200 reply only shows the server's message; the like flag and button
				// already changed in FollowAdapter stay as toggled.
				if (code != 200) {
					ToastUtil.makeText(getContext(), "" + msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}

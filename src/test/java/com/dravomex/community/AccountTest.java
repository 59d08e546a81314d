/*
 * Drives the real screens under Robolectric against a stub server that TestServer starts before
 * each test. The flows run from MainActivity's profile tab through login, registration, password
 * reset, WeChat sign-in and the settings rows. Results are checked three ways: toasts, the
 * use_info preferences where the app stores the login, and the server's own state read back
 * through DataProvider or the stub's records. Helpers type into fields, wait for a toast, fetch
 * SMS codes the stub issues and open the settings row. Network replies arrive asynchronously, so
 * each step waits on a condition with Screens.waitUntil before asserting, and Screens.next picks
 * up the activity a screen started.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrobex.lib.utils.SPUtils;
import com.dravomex.community.activity.AboutUsActivity;
import com.dravomex.community.activity.BindPhoneActivity;
import com.dravomex.community.activity.CancelAccountActivity;
import com.dravomex.community.activity.FeedbackActivity;
import com.dravomex.community.activity.ForgetPasswordActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.ModifyUserInfoActivity;
import com.dravomex.community.activity.PassWordLoginActivity;
import com.dravomex.community.activity.RegisterActivity;
import com.dravomex.community.activity.ResetPasswordActivity;
import com.dravomex.community.activity.SettingActivity;
import com.dravomex.community.activity.ShareActivity;
import com.dravomex.community.activity.VCodeLoginActivity;
import com.dravomex.community.activity.VideoAutoPlayActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.wxapi.WXEntryActivity;
import com.dravomex.stubserver.AccountRoutes;
import com.dravomex.stubserver.StubServer;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.utils.ParamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account and settings from the app's start: sign-up, sign-in, password, WeChat, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced by a fresh server in anExpiredTokenSendsFeedbackToLogin, so later calls in that
     * test reach the new one.
     */
    private StubServer server;
    private Application app;

    @Before
    public void startServer() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // The app keeps the login here (accessToken, userId, userName, phone, avatar); mode 0 is
        // MODE_PRIVATE.
        return app.getSharedPreferences("use_info", 0);
    }

    /**
     * A wrong id makes the cast or the setText call throw, so the test fails at once instead of
     * typing into nothing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so an identical toast left by an earlier step would
        // also satisfy the wait.
        Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The profile tab's settings row: SettingActivity when signed in, else LoginActivity. */
    private static <T extends Activity> T settingsRow(MainActivity main, Class<T> type) {
        main.findViewById(R.id.tv_main_mine).performClick();
        // Idling lets the switch to the profile tab finish, so the click below lands on the shown
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lin_tabfour_setting).performClick();
        // Which screen opens depends on whether a login is stored, so the caller names the type it
        // expects.
        return Screens.next(main, type);
    }

    /** Asks the server for an SMS code and types it in. */
    private void smsCode(Activity a, int phoneId, String phone, int getId, int codeId) {
        type(a, phoneId, phone);
        // Remembers the code the stub already holds for this phone, so the wait below passes only
        // once this click issued a new one.
        String before = server.smsCode(phone);
        a.findViewById(getId).performClick();
        // The null check comes first because before any request the stub has no code for the
        // phone.
        Screens.waitUntil(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before));
        type(a, codeId, server.smsCode(phone));
    }

    private JSONObject userInfo(String token) throws Exception {
        // Reads the account straight from the server with the given token, independently of what
        // the screens stored; the reply is parsed for its code, msg and data keys.
        return new JSONObject(DataProvider.getUserInfo(null, token, "" + System.currentTimeMillis(), app));
    }

    private JSONObject pwdLogin(String phone, String password) throws Exception {
        // Used to prove on the server that a password works after a screen set or changed it; code
        // 200 means accepted.
        return new JSONObject(DataProvider.pwdLogin(null, phone, password, "", "" + System.currentTimeMillis(), app));
    }

    @Test
    public void circleLikeAndFollowWithoutTokenOpenLogin() {
        MainActivity main = Screens.launchToMain();
        // The first fragment is the circle screen; its pager page 1 holds the feed list.
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) circle.getView().findViewById(com.dravomex.circle.R.id.vp)).setCurrentItem(1);
        RecyclerView feed = Screens.list(circle.getView(), com.dravomex.circle.R.id.rlv_content, 1);
        // Measuring and laying out by hand gives the list a size, so its adapter creates view
        // holders; 4000 pixels of height leave room for position 1 to be bound.
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 4000);
        View row = feed.findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(com.dravomex.circle.R.id.lb_isLike).performClick();
        // With no token stored, the like button opens LoginActivity instead of sending a request;
        // getNextStartedActivity also consumes the intent, so the second check sees only the
        // follow button's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(com.dravomex.circle.R.id.tv_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithPhoneCodeAndPassword() throws Exception {
        LoginActivity login = settingsRow(Screens.launchToMain(), LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        VCodeLoginActivity vcode = Screens.next(login, VCodeLoginActivity.class);
        vcode.findViewById(R.id.tv_vcodelogin_reg).performClick();
        RegisterActivity register = Screens.next(vcode, RegisterActivity.class);

        smsCode(register, R.id.et_register_phone, "13900000001", R.id.tv_register_get, R.id.et_register_vcode);
        type(register, R.id.et_register_pw, "abcdef");
        register.findViewById(R.id.tv_register).performClick();
        // Waiting on isFinishing shows the server accepted the registration, since the screen
        // closes only then.
        Screens.waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration is proven on the server by signing in with the new password.
        assertEquals(200, pwdLogin("13900000001", "abcdef").getInt("code"));
    }

    @Test
    public void smsCodeSignInStoresTheLoginAndClosesTheSignInScreens() throws Exception {
        MainActivity main = Screens.launchToMain();
        LoginActivity login = settingsRow(main, LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        VCodeLoginActivity vcode = Screens.next(login, VCodeLoginActivity.class);

        smsCode(vcode, R.id.et_vcodelogin_phone, "13800000002", R.id.tv_vcodelogin_get, R.id.et_vcodelogin_vcode);
        vcode.findViewById(R.id.tv_vcodelogin_login).performClick();
        Screens.waitUntil(vcode::isFinishing);
        // One successful sign-in closes the whole chain, so the earlier LoginActivity is finishing
        // too.
        assertTrue(login.isFinishing());
        assertEquals("2", prefs().getString("userId", ""));
        assertEquals("宠物医生小李", prefs().getString("userName", ""));
        // The stored token must be one the server accepts, which reading the account with it
        // proves.
        assertEquals("宠物医生小李", userInfo(prefs().getString("accessToken", "")).getJSONObject("data").getString("userName"));

        // back on the main screen the circle module reads the token
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // After the resume, ParamUtils.AccessToken must catch up with the token in use_info; it is
        // awaited because the update may not be immediate.
        Screens.waitUntil(() -> prefs().getString("accessToken", "").equals(ParamUtils.AccessToken));
    }

    @Test
    public void passwordSignIn() {
        LoginActivity login = settingsRow(Screens.launchToMain(), LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        VCodeLoginActivity vcode = Screens.next(login, VCodeLoginActivity.class);
        vcode.findViewById(R.id.tv_vcodelogin_passwad).performClick();
        PassWordLoginActivity pwd = Screens.next(vcode, PassWordLoginActivity.class);

        type(pwd, R.id.et_pwlogin_phone, "13800000003");
        // The password goes into the field with id et_pwlogin_code; 123456 is accepted for this
        // seeded phone, while 654321 is refused in the next test.
        type(pwd, R.id.et_pwlogin_code, "123456");
        pwd.findViewById(R.id.tv_pwlogin_login).performClick();
        Screens.waitUntil(pwd::isFinishing);
        assertTrue(vcode.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("3", prefs().getString("userId", ""));
        // Password sign-in also stores the phone number that was typed.
        assertEquals("13800000003", prefs().getString("phone", ""));
    }

    @Test
    public void refusedPasswordSignInsSayWhyAndStayOpen() {
        // Built directly, without the main screen, so a refusal can only be seen on this one
        // screen.
        PassWordLoginActivity pwd = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        type(pwd, R.id.et_pwlogin_phone, "13800000003");
        type(pwd, R.id.et_pwlogin_code, "654321");
        pwd.findViewById(R.id.tv_pwlogin_login).performClick();
        toast("密码错误");

        // a banned account: code 1031
        type(pwd, R.id.et_pwlogin_phone, "13800000009");
        type(pwd, R.id.et_pwlogin_code, "123456");
        pwd.findViewById(R.id.tv_pwlogin_login).performClick();
        toast("你的账号因违规或存在风险问题，请与客户联系。");
        // After two refusals the screen stays open for another try.
        assertFalse(pwd.isFinishing());
        // Neither refusal wrote a token; the empty default is what getString gives when
        // accessToken was never stored.
        assertEquals("", prefs().getString("accessToken", ""));
    }

    @Test
    public void forgottenPasswordIsResetThenSignsIn() {
        LoginActivity login = settingsRow(Screens.launchToMain(), LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        VCodeLoginActivity vcode = Screens.next(login, VCodeLoginActivity.class);
        vcode.findViewById(R.id.tv_vcodelogin_passwad).performClick();
        PassWordLoginActivity pwd = Screens.next(vcode, PassWordLoginActivity.class);
        pwd.findViewById(R.id.tv_pwlogin_forgetpw).performClick();
        ForgetPasswordActivity forget = Screens.next(pwd, ForgetPasswordActivity.class);

        smsCode(forget, R.id.et_forgetpw_phone, "13800000004", R.id.tv_forgetpw_get, R.id.et_forgetpw_vcode);
        forget.findViewById(R.id.tv_forgetpw_next).performClick();
        // Next starts ResetPasswordActivity only after the server checks the code, so the test
        // waits for a started intent before picking it up.
        Screens.waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = Screens.next(forget, ResetPasswordActivity.class);
        type(reset, R.id.et_resetpw_newpw, "654321");
        type(reset, R.id.et_resetpw_pwagain, "654321");
        reset.findViewById(R.id.tv_resetpw_complete).performClick();
        Screens.waitUntil(reset::isFinishing);
        // Completing the reset also finishes ForgetPasswordActivity, leaving PassWordLoginActivity
        // on top, which is reused below with the new password.
        assertTrue(forget.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        type(pwd, R.id.et_pwlogin_phone, "13800000004");
        type(pwd, R.id.et_pwlogin_code, "654321");
        pwd.findViewById(R.id.tv_pwlogin_login).performClick();
        Screens.waitUntil(pwd::isFinishing);
        assertEquals("4", prefs().getString("userId", ""));
    }

    @Test
    public void refusedSignUpAndResetShowTheServersMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A real code is fetched first so the request is otherwise valid, then overwritten with
        // one the stub never issues.
        smsCode(register, R.id.et_register_phone, "13900000003", R.id.tv_register_get, R.id.et_register_vcode);
        type(register, R.id.et_register_vcode, "000000");  // codes are 100000 to 999999
        type(register, R.id.et_register_pw, "abcdef");
        register.findViewById(R.id.tv_register).performClick();
        toast("验证码错误");
        assertFalse(register.isFinishing());

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        smsCode(forget, R.id.et_forgetpw_phone, "13900000004", R.id.tv_forgetpw_get, R.id.et_forgetpw_vcode);
        forget.findViewById(R.id.tv_forgetpw_next).performClick();
        toast("该手机号未注册");
        // The refusal starts no screen, so no intent is waiting.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /** Taps WeChat on the login screen and lets the WeChat stand-in answer through WXEntryActivity. */
    private WXEntryActivity weChat(LoginActivity login) {
        login.findViewById(R.id.img_login_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weChatSignInBindsAPhoneForANewUserThenSignsStraightIn() throws Exception {
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        // Registering a package under WeChat's package name makes the login screen treat WeChat as
        // installed; the test without WeChat relies on its absence.
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        LoginActivity login = settingsRow(Screens.launchToMain(), LoginActivity.class);

        WXEntryActivity wx = weChat(login);
        // A first-time WeChat user has no phone yet, so WXEntryActivity goes on to
        // BindPhoneActivity.
        Screens.waitUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Screens.next(wx, BindPhoneActivity.class);
        smsCode(bind, R.id.et_bindphone_phone, "13900000002", R.id.tv_bindphone_get, R.id.et_bindphone_vcode);
        bind.findViewById(R.id.tv_bindphone_bind).performClick();
        Screens.waitUntil(bind::isFinishing);
        // Binding the phone completes the sign-in and closes LoginActivity as well.
        assertTrue(login.isFinishing());
        String userId = prefs().getString("userId", "");
        JSONObject user = userInfo(prefs().getString("accessToken", "")).getJSONObject("data");
        // A new WeChat account gets a fixed name prefix; startsWith is used because the rest
        // varies.
        assertTrue(user.getString("userName").startsWith("微信用户"));
        assertEquals("13900000002", user.getString("phone"));

        // the same WeChat user again: no phone to bind
        prefs().edit().clear().commit();
        // Clearing use_info signs the app out locally only; the server still links this WeChat
        // user to the bound phone.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXEntryActivity wx2 = weChat(again);
        Screens.waitUntil(again::isFinishing);
        assertEquals(userId, prefs().getString("userId", ""));
        assertEquals("13900000002", prefs().getString("phone", ""));
        // No BindPhoneActivity this time: the known user is signed straight in, under the same
        // userId as before.
        assertNull(shadowOf(wx2).getNextStartedActivity());
    }

    @Test
    public void aWeChatCodeUsedTwiceIsRefusedQuietly() throws Exception {
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        AtomicInteger asked = new AtomicInteger();
        // Wraps the stub's existing access-token handler to count calls while keeping its replies
        // unchanged.
        StubServer.Handler tokens = server.handler("sns/oauth2/access_token");
        server.route("sns/oauth2/access_token", r -> {
            asked.incrementAndGet();
            return tokens.handle(r);
        });
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would otherwise not fail the test; collecting it here
        // makes it visible.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            WXEntryActivity wx = weChat(settingsRow(Screens.launchToMain(), LoginActivity.class));
            Screens.waitUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);
            // WeChat's refusal of the used code ends the sign-in, on the network's thread too
            Robolectric.buildActivity(WXEntryActivity.class, wx.getIntent()).setup();
            // Two token requests mean the same code went out twice, the second time from the
            // replayed WXEntryActivity.
            Screens.waitUntil(() -> asked.get() == 2);
            // Gives a late crash up to about one second (50 × 20 ms) to surface, stopping early
            // once one arrives.
            for (int i = 0; i < 50 && died.isEmpty(); i++) {
                Thread.sleep(20);
            }
            // List.of() equals any empty list, so this passes only when no thread died.
            assertEquals(List.of(), died);
        } finally {
            // Restored in finally so the collecting handler never outlives this test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutWeChatAndWithQqOrWeiboNobodyIsSignedIn() {
        LoginActivity login = settingsRow(Screens.launchToMain(), LoginActivity.class);
        login.findViewById(R.id.img_login_wx).performClick();
        // No WeChat package is installed in this test, so the tap only shows the install prompt.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // QQ and Weibo hand over to ShareSDK: the user agrees, and the app's listener logs the
        // profile and goes no further
        login.findViewById(R.id.img_login_qq).performClick();
        login.findViewById(R.id.img_login_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One log line per platform shows that both authorisations reached the app's listener.
        assertEquals(2, ShadowLog.getLogsForTag("HYT").stream().filter(l -> l.msg.startsWith("hashMap:{")).count());
        // ShareSDK keeps the QQ authorisation as valid even though the app signs nobody in with
        // it.
        assertTrue(ShareSDK.getPlatform(QQ.NAME).isAuthValid());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("accessToken", ""));
    }

    /** Signs the phone in and opens Settings from the profile tab. */
    private SettingActivity settings(String phone) throws Exception {
        // Screens.login stores a login for the phone before the main screen starts, so the
        // settings row opens SettingActivity rather than LoginActivity.
        Screens.login(server, phone);
        return settingsRow(Screens.launchToMain(), SettingActivity.class);
    }

    @Test
    public void modifyProfileChangesNameAndUploadedAvatar() throws Exception {
        SettingActivity setting = settings("13800000001");
        setting.findViewById(R.id.lin_setting_uinfo).performClick();
        ModifyUserInfoActivity modify = Screens.next(setting, ModifyUserInfoActivity.class);
        // The name field is filled from a server request, so it is awaited before editing.
        Screens.waitUntil(() -> "社区小编".equals(text(modify, R.id.et_modifyinfo_uname)));

        File picture = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Four bytes starting with the PNG signature are enough of a file for the picker and
            // the upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        modify.findViewById(R.id.cir_modifyinfo_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Feeds back the picker's result as if the user chose the file, which starts the upload.
        shadowOf(modify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Reads the activity's private avatar field by reflection; it holds the uploaded URL once
        // the stub's reply arrives.
        Screens.waitUntil(() -> ReflectionHelpers.getField(modify, "avatar").toString().contains("/upload/"));

        type(modify, R.id.et_modifyinfo_uname, "小编二号");
        modify.findViewById(R.id.tv_modifyinfo_save).performClick();
        Screens.waitUntil(modify::isFinishing);
        JSONObject user = userInfo(prefs().getString("accessToken", "")).getJSONObject("data");
        assertEquals("小编二号", user.getString("userName"));
        // The stub keeps the picked file's name at the end of the uploaded URL, after a dash.
        assertTrue(user.getString("avatar").endsWith("-head.png"));
        assertEquals(user.getString("avatar"), prefs().getString("avatar", ""));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(setting);
        // The header shows the new name only after SettingActivity is resumed.
        assertEquals("小编二号", text(setting, R.id.tv_setting_uname));
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity setting = settings("13800000001");
        setting.findViewById(R.id.lin_setting_changepw).performClick();
        Screens.next(setting, ForgetPasswordActivity.class);
        setting.findViewById(R.id.lin_setting_tjghy).performClick();
        Intent invite = shadowOf(setting).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), invite.getComponent().getClassName());
        // The invite row opens ShareActivity with type "3"; getNextStartedActivity checks the
        // intent without launching the screen.
        assertEquals("3", invite.getStringExtra("type"));
        setting.findViewById(R.id.lin_setting_about).performClick();
        Screens.next(setting, AboutUsActivity.class);
    }

    @Test
    public void cacheIsShownAndClearedAndVideoChoiceComesBack() throws Exception {
        File cached = new File(app.getCacheDir(), "image_cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 MiB of zeros makes the shown cache size clearly non-zero before clearing.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity setting = settings("13800000001");
        assertFalse("0.00MB".equals(text(setting, R.id.tv_setting_cache)));
        setting.findViewById(R.id.lin_setting_cache).performClick();
        assertFalse(cached.exists());
        // After clearing, the file is gone and the label reads 0.00MB.
        assertEquals("0.00MB", text(setting, R.id.tv_setting_cache));

        setting.findViewById(R.id.lin_setting_video).performClick();
        ShadowActivity.IntentForResult open = shadowOf(setting).getNextStartedActivityForResult();
        // 333 is the request code the video row uses; the result is routed back by hand below.
        assertEquals(333, open.requestCode);
        VideoAutoPlayActivity video = Robolectric.buildActivity(VideoAutoPlayActivity.class, open.intent).setup().get();
        video.findViewById(R.id.lin_videoautoplay_close1).performClick();
        assertTrue(video.isFinishing());
        // The activities were built separately, so VideoAutoPlayActivity's result is handed to
        // SettingActivity explicitly.
        shadowOf(setting).receiveResult(open.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertEquals("关闭", text(setting, R.id.tv_setting_video));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SettingActivity setting = settings("13800000002");
        setting.findViewById(R.id.lin_setting_yjfk).performClick();
        FeedbackActivity feedback = Screens.next(setting, FeedbackActivity.class);
        // The contact field starts out filled with the signed-in phone.
        assertEquals("13800000002", text(feedback, R.id.et_feedback_contact));
        type(feedback, R.id.et_feedback_content, "希望增加夜间模式");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        Screens.waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // AccountRoutes records each feedback body the stub receives; index 0 is this test's only
        // submission.
        Map<String, Object> sent = AccountRoutes.feedback(server).get(0);
        assertEquals("2", sent.get("userId"));
        assertEquals("13800000002", sent.get("contact"));
        assertEquals("希望增加夜间模式", sent.get("remark"));
    }

    @Test
    public void anExpiredTokenSendsFeedbackToLogin() throws Exception {
        SettingActivity setting = settings("13800000002");
        setting.findViewById(R.id.lin_setting_yjfk).performClick();
        FeedbackActivity feedback = Screens.next(setting, FeedbackActivity.class);
        // Swapping the server before submitting makes the stored token unknown, so the reply takes
        // the app's expired-token path.
        server = TestServer.start();  // a new server: the token is no longer known
        type(feedback, R.id.et_feedback_content, "反馈");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        Screens.waitUntil(feedback::isFinishing);
        // The default "x" makes this fail if the key were removed rather than set to empty.
        assertEquals("", prefs().getString("accessToken", "x"));
        Screens.next(feedback, LoginActivity.class);
    }

    @Test
    public void cancelAccountRemovesItOnTheServer() throws Exception {
        SettingActivity setting = settings("13800000002");
        String token = prefs().getString("accessToken", "");
        setting.findViewById(R.id.lin_setting_cancelaccount).performClick();
        CancelAccountActivity cancel = Screens.next(setting, CancelAccountActivity.class);
        cancel.findViewById(R.id.btn_sure_canceluser).performClick();
        Screens.waitUntil(cancel::isFinishing);
        assertTrue(setting.isFinishing());
        assertEquals("", prefs().getString("accessToken", "x"));
        // After cancelling, the old token is refused with 401, and the phone counts as
        // unregistered.
        assertEquals(401, userInfo(token).getInt("code"));
        assertEquals("该手机号未注册", pwdLogin("13800000002", "123456").getString("msg"));
    }

    @Test
    public void signOutAndTheDebugSwitchWipeTheLoginAndKeepTheServer() throws Exception {
        SettingActivity setting = settings("13800000001");
        View title = setting.findViewById(R.id.tv_title);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the title held for five seconds of looper time, with no
        // ACTION_UP, switches debug mode on.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("请重启应用进入debug模式", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.get("isDebug", false));
        // Switching debug mode also erases the login.
        assertEquals("", prefs().getString("accessToken", "x"));
        // the server setting wins over the debug address
        assertEquals(server.baseUrl(), RetrofitUtils.baseUrl());
        assertEquals(server.baseUrl(), NetUtil.BASE_URL);

        // Signs in again so the exit row has a login to erase.
        Screens.login(server, "13800000001");
        setting.findViewById(R.id.lin_setting_exit).performClick();
        assertEquals("", prefs().getString("accessToken", "x"));
        // Signing out leads to LoginActivity.
        Screens.next(setting, LoginActivity.class);
    }
}

/*
 * Checks the main screen's profile tab and the screens its rows open, under Robolectric against a
 * stub server restarted before each test. profileTab signs in when given a phone, launches the
 * main screen, taps the mine tab, idles the looper and keeps the TabFourFragment it finds. tap
 * then clicks a view of that fragment and returns the screen started from main. The fields main
 * and tab are written by profileTab, and main also by usersPage and the circle-share test; the
 * helpers that read them must run after one of those. Tests change the server's answers with route
 * and hold, and read results back through DataProvider with the stored token and a fresh timestamp
 * string.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.community.activity.*;
import com.dravomex.community.fragment.TabFourFragment;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Replaced before every test by startServer, so each test starts from the seeded data.
     */
    private StubServer server;
    /**
     * Set by profileTab, usersPage or a test directly; tap, viewPost and viewCollectedQuestion
     * read it, so they fail if none of those ran first.
     */
    private MainActivity main;
    /**
     * Null until profileTab has run; a second profileTab call in the same test replaces it with
     * the new main screen's fragment.
     */
    private TabFourFragment tab;

    @Before
    public void startServer() {
        server = TestServer.start();
    }

    /** Signs in (unless phone is null), starts the app and shows the profile tab. */
    private void profileTab(String phone) throws Exception {
        // A null phone keeps whatever login is already in preferences, which the expired-login
        // test relies on.
        if (phone != null) {
            Screens.login(server, phone);
        }
        main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        // Idling the main looper lets the fragment change from the tab click finish before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last TabFourFragment in the list; tab keeps its previous value if the list has
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFourFragment) {
                tab = (TabFourFragment) f;
            }
        }
        if (phone != null) {
            // Only a signed-in tab shows the user id view, so the wait is skipped when no phone
            // was given.
            Screens.waitUntil(() -> tab.getView().findViewById(R.id.tv_tabfour_uid).getVisibility() == View.VISIBLE);
        }
    }

    /** Taps a view of the profile tab and returns the screen it opened. */
    private <T extends Activity> T tap(int id, Class<T> type) {
        tab.getView().findViewById(id).performClick();
        // Fragments start activities through their host, so the next screen is looked up on main.
        return Screens.next(main, type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list once it shows n rows. */
    private static ListView list(Activity a, int id, int n) {
        ListView list = a.findViewById(id);
        // Waits for an exact row count, so a later call after a deletion returns only once the
        // list has shrunk to the new count.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter, so no layout pass is needed; the view is not a
        // child of the list.
        return list.getAdapter().getView(i, null, list);
    }

    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    private static JSONObject call(String reply) throws Exception {
        return new JSONObject(reply);
    }

    private static String ts() {
        // Current time in milliseconds as a decimal string, passed to the DataProvider calls
        // below.
        return "" + System.currentTimeMillis();
    }

    /** The circle feed's row (0 is its header) once shown. */
    private static View circleRow(MainActivity main, int position) {
        // Fragment 0 is taken as the circle tab; pager item 1 holds the feed fragment, found by
        // the tag FragmentPagerAdapter gives it.
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        int vp = com.dravomex.circle.R.id.vp;
        ((ViewPager) circle.getView().findViewById(vp)).setCurrentItem(1);
        Screens.waitUntil(() -> circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + vp + ":1") != null);
        View page = circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + vp + ":1").getView();
        RecyclerView feed = Screens.list(page, com.dravomex.circle.R.id.rlv_content, position);
        // An UNSPECIFIED measure and a 4000 px tall layout bind enough rows that the view holder
        // at the asked position exists; a row beyond them gives null and throws.
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 4000);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theProfileTabShowsTheCountsAndItsRowsOpenTheirScreens() throws Exception {
        profileTab("13800000001");
        assertEquals("社区小编", ((TextView) tab.getView().findViewById(R.id.tv_tabfour_uname)).getText().toString());
        // likes received before the seeded records (1020) and none since; follows 2 and 4; no fans
        assertEquals("1020", ((TextView) tab.getView().findViewById(R.id.tv_tabfour_huozan)).getText().toString());
        assertEquals("2", ((TextView) tab.getView().findViewById(R.id.tv_tabfour_guanzhu)).getText().toString());
        // No one follows user 1, so the fans count is "0".
        assertEquals("0", ((TextView) tab.getView().findViewById(R.id.tv_tabfour_fensi)).getText().toString());

        // Each pair is a tab view and the activity its tap must start; the loop takes the next
        // started intent after each click, so a row that starts nothing fails on a null intent and
        // one that starts two throws the following row off.
        Object[][] rows = {{R.id.lin_tabfour_wddt, MyDynamicsActivity.class}, {R.id.lin_tabfour_xcxx, ChosePetsActivity.class},
                {R.id.lin_tabfour_wdtw, MyQuestionsActivity.class}, {R.id.lin_tabfour_wdhd, MyAnswerActivity.class},
                {R.id.lin_tabfour_wdsc, MyCollectionActivity.class}, {R.id.lin_tabfour_wzgd, MyThumbsActivity.class},
                {R.id.lin_tabfour_zjll, NearBrowseActivity.class}, {R.id.lin_tabfour_yjfk, FeedbackActivity.class},
                {R.id.lin_tabfour_gywm, AboutUsActivity.class}, {R.id.lin_tabfour_huozan, GetThumbsUpActivity.class},
                {R.id.img_tabfour_msg, MessageCenterActivity.class}, {R.id.lin_tabfour_jjsc, SeekPetActivity.class},
                {R.id.lin_tabfour_sfrz, IdAuthenticationActivity.class}, {R.id.img_tabfour_leve1, LevelDescriptionActivity.class},
                {R.id.lin_tabfour_tjtx, AddReminder1Activity.class}, {R.id.lin_tabfour_setting, SettingActivity.class},
                {R.id.lin_tabfour_setremind, RemindItemActivity.class}, {R.id.lin_tabfour1_addpet, MyPetActivity.class}};
        for (Object[] r : rows) {
            tab.getView().findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the screens that read extras get them
        tab.getView().findViewById(R.id.lin_tabfour_fens).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        // The fans row passes user id "1" and type "fs", joined with a slash into one compare.
        assertEquals("1/fs", fans.getStringExtra("userId") + "/" + fans.getStringExtra("type"));
        tab.getView().findViewById(R.id.cir_tabfour_pic).performClick();
        Intent avatar = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureDisplayActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar opens the picture viewer with a one-item list holding the avatar's URL on the
        // server.
        assertEquals(Collections.singletonList(server.baseUrl() + "img/avatar1.png"), avatar.getSerializableExtra("images"));
        tab.getView().findViewById(R.id.lin_layout_pet1).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        // The pet row opens a web page over https with type "3".
        assertTrue(article.getStringExtra("str_url").startsWith("https://mp.weixin.qq.com/"));
        assertEquals("3", article.getStringExtra("type"));

        // how to get likes: a page that only closes
        GetThumbsUpActivity thumbs = tap(R.id.lin_tabfour_huozan, GetThumbsUpActivity.class);
        thumbs.findViewById(R.id.tv_getdianzan_sure).performClick();
        // The screen's only button finishes it; isFinishing is true right after the click.
        assertTrue(thumbs.isFinishing());
    }

    @Test
    public void theMessageBadgeCountsUnreadLettersApartFromSystemNotices() throws Exception {
        // the letters are the messages area's: their counts are stood in for here
        int[] unread = {5, 2};
        // The route answers the unread-count call with noReadTotal and systemMsgNoReadCount taken
        // from the array.
        server.route("mp/v2/findNoReadletterCount", r -> Map.of("noReadTotal", unread[0], "systemMsgNoReadCount", unread[1]));
        profileTab("13800000001");
        TextView letters = tab.getView().findViewById(R.id.tv_tabfour_msg1);
        Screens.waitUntil(() -> letters.getVisibility() == View.VISIBLE);
        // The letters badge shows the total less the system notices: 5 - 2 = 3.
        assertEquals("3", letters.getText().toString());

        // With 2 in total and 2 system notices the letters count is 0, so once onResume loads the
        // counts again the letters badge hides while the system badge shows.
        unread[0] = 2;
        tab.onResume();
        Screens.waitUntil(() -> tab.getView().findViewById(R.id.tv_tabfour_msg2).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, letters.getVisibility());
    }

    @Test
    public void signedOutTheRowsOpenLoginAndSignOutForgetsTheLogin() throws Exception {
        profileTab("13800000001");
        // The sign-out row opens login and clears the stored token.
        tap(R.id.lin_tabfour_tcdl, LoginActivity.class);
        assertEquals("", token());
        // onResume redraws the tab signed out: the name shows the login prompt and a row that
        // needs a login opens login.
        tab.onResume();
        assertEquals("请先登录", ((TextView) tab.getView().findViewById(R.id.tv_tabfour_uname)).getText().toString());
        tap(R.id.lin_tabfour_wddt, LoginActivity.class);
    }

    @Test
    public void anExpiredLoginOnTheProfileTabOpensLogin() throws Exception {
        // A user id with a token the server refuses, stored before the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).edit()
                .putString("userId", "1").putString("accessToken", "expired").commit();
        // A null phone keeps the refused token; the tab's load clears it and starts login.
        profileTab(null);
        Screens.waitUntil(() -> "".equals(token()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendToFriendsSharesTheAppAndWechatClosesTheSheet() throws Exception {
        profileTab("13800000001");
        ShareActivity share = tap(R.id.lin_tabfour_wdtj, ShareActivity.class);
        // The share data is not on screen, so ShareActivity's private fields are read by
        // reflection.
        assertEquals("pages/index/index?shareFlag=true", field(share, "share_url"));
        assertEquals("萌物链", field(share, "share_title"));
        share.findViewById(R.id.ll_weixinhaoyou).performClick();
        // Tapping that option finishes the share sheet.
        Screens.waitUntil(share::isFinishing);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only finds fields declared on the exact runtime class, not inherited
        // ones; setAccessible opens private ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void aCirclePostsShareButtonSharesThatPost() throws Exception {
        main = Screens.launchToMain();
        circleRow(main, 1).findViewById(com.dravomex.circle.R.id.img_share).performClick();
        // The feed's share button starts ShareActivity through the application context, so the
        // intent is read from the application's shadow, not from main's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Row 1 is post 105: the link is a page path with that id and a share flag, the title is
        // the post's text and the image its first picture on the server.
        assertEquals("pages/friendShipDetail/friendShipDetail?id=105&shareFlag=true", field(share, "share_url"));
        assertEquals("今天来体检的小可爱们", field(share, "share_title"));
        assertEquals(server.baseUrl() + "img/post5a-240x240.png", field(share, "share_imgurl"));
    }

    /** A user's page as the circle feed opens it from the avatar of the row. */
    private PersonalCenterActivity usersPage(int row) {
        // Sets main, then opens the page the row's avatar starts; that intent is recorded on the
        // application, as with the share button.
        main = Screens.launchToMain();
        circleRow(main, row).findViewById(com.dravomex.circle.R.id.img_author).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    @Test
    public void aUsersPageShowsTheirProfileAndTheirPostsAnswersAndQuestions() {
        PersonalCenterActivity page = usersPage(1);
        // Waits for the user's one post before checking the profile fields.
        list(page, R.id.list_grzx_dt, 1);
        Screens.waitUntil(() -> "宠物医生小李".equals(text(page, R.id.tv_grzx_uname)));
        assertEquals("ID：2", text(page, R.id.tv_grzx_uid));
        assertEquals("2", text(page, R.id.tv_grzx_fensi));
        // the one like on post 105 and the three on answers 1 and 2, with those before the records
        assertEquals("3404", text(page, R.id.tv_grzx_huozan));

        // The answers tab lists two answers; the questions tab of this user shows the empty view.
        page.findViewById(R.id.lin_grzx_hd1).performClick();
        ListView answers = list(page, R.id.list_grzx_hd, 2);
        assertTrue(Screens.texts(row(answers, 0)).contains("狗狗多久洗一次澡合适？"));
        page.findViewById(R.id.lin_grzx_tw1).performClick();
        Screens.waitUntil(() -> page.findViewById(R.id.lin_grzx_nothing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onAUsersPageTheViewerFollowsLikesAndWritesToThem() throws Exception {
        Screens.login(server, "13800000003");
        PersonalCenterActivity page = usersPage(2);
        // User 3 looking at user 4, the author of row 2, starts out not following.
        Screens.waitUntil(() -> "关注".equals(text(page, R.id.tv_grzx_gz2)));
        page.findViewById(R.id.lin_grzx_gz).performClick();
        Screens.waitUntil(() -> "取关".equals(text(page, R.id.tv_grzx_gz2)));
        // isFans read from the server for user 4 confirms the follow was stored, not just drawn.
        assertTrue(call(DataProvider.getUserInfoByUserId(null, "4", token(), ts(), page)).getJSONObject("data").getBoolean("isFans"));

        // the newest of user 4's posts, post 104, has no likes yet
        View post = row(list(page, R.id.list_grzx_dt, 2), 0);
        post.findViewById(R.id.img_item_tabone_thumbup).performClick();
        // The count turns 1 on the tap itself, before the server answers, so the server's flag is
        // polled separately below.
        assertEquals("1", ((TextView) post.findViewById(R.id.tv_item_tabone_thumbupcount)).getText().toString());
        Screens.waitUntil(() -> {
            // The condition lambda cannot throw checked exceptions, so failures of the call are
            // wrapped.
            try {
                return call(DataProvider.findDynamicListByUserId(null, "4", "1", "10", token(), ts(), page))
                        .getJSONArray("data").getJSONObject(0).getBoolean("isThumbup");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // the chat room is the messages area's: only its opening is checked here
        server.route("mp/getRoomIdByUserId", r -> Collections.singletonMap("id", "room-" + r.get("userId")));
        page.findViewById(R.id.tv_grzx_sx).performClick();
        // The chat opens only after the room answer arrives; peekNextStartedActivity polls without
        // taking the intent, which is taken just after.
        Screens.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        // uid, roomId and uname joined with slashes: user 4, its room and its name.
        assertEquals("4/room-4/柯基豆豆", chat.getStringExtra("uid") + "/" + chat.getStringExtra("roomId") + "/" + chat.getStringExtra("uname"));
    }

    @Test
    public void followsAndFansListTheUsersAndTheRowButtonUnfollows() throws Exception {
        profileTab("13800000001");
        FollowAndFansActivity screen = tap(R.id.lin_tabfour_guanzhu, FollowAndFansActivity.class);
        // User 1 follows two users; row 0 is user 2 with the followed label.
        ListView follows = list(screen, R.id.list_gzyfs_follow, 2);
        assertEquals("关注2", text(screen, R.id.tv_gzyfs_follow1));
        Screens.waitUntil(() -> "粉丝0".equals(text(screen, R.id.tv_gzyfs_fens1)));
        assertEquals(List.of("宠物医生小李", "已关注"), Screens.texts(row(follows, 0)));

        // The row's button unfollows, and its label goes back to the follow text.
        row(follows, 0).findViewById(R.id.lin_item_gzyfs).performClick();
        Screens.waitUntil(() -> "关注".equals(Screens.texts(row(follows, 0)).get(1)));
        // the button turns before the server answers: wait for the server's count
        Screens.waitUntil(() -> {
            try {
                // totalCount 1 means one of the two follows is left on the server.
                return call(DataProvider.getFollowByUserId(null, "1", "1", "10", token(), ts(), screen)).getInt("totalCount") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void myPostsListsThemAndDeletesOne() throws Exception {
        profileTab("13800000004");
        MyDynamicsActivity screen = tap(R.id.lin_tabfour_wddt, MyDynamicsActivity.class);
        ListView posts = list(screen, R.id.list_mydynamics, 2);
        assertTrue(Screens.texts(row(posts, 0)).contains("#遛狗日记#早上六点的公园，只有我们俩"));
        // This row button deletes the post; the list is then awaited at 1 row and the server lists
        // 1 post for user 4.
        row(posts, 0).findViewById(R.id.lin_item_wddt_gz).performClick();
        list(screen, R.id.list_mydynamics, 1);
        assertEquals(1, call(DataProvider.findDynamicListByUserId(null, "4", "1", "20", token(), ts(), screen)).getJSONArray("data").length());
    }

    @Test
    public void myQuestionsDeletesOneThroughTheBottomMenu() throws Exception {
        profileTab("13800000003");
        MyQuestionsActivity screen = tap(R.id.lin_tabfour_wdtw, MyQuestionsActivity.class);
        ListView questions = list(screen, R.id.list_myquestions, 2);
        assertEquals("猫粮怎么换粮不软便？", Screens.texts(row(questions, 0)).get(0));
        // The row's more button opens a bottom popup; its delete entry removes the question, and
        // the former second row moves to the top.
        row(questions, 0).findViewById(R.id.lin_item_wdtwhhd1_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album_del).performClick();
        list(screen, R.id.list_myquestions, 1);
        assertEquals("猫咪不爱喝水怎么办？", Screens.texts(row(questions, 0)).get(0));
    }

    @Test
    public void myAnswersDeletesOneAndARemovedQuestionOpensTheDeletedNotice() throws Exception {
        Screens.login(server, "13800000003");
        // User 3 deletes question 1 first, so user 2's answer to it must open DeletedActivity.
        assertEquals(200, call(DataProvider.delQuestion(null, "1", token(), ts(), RuntimeEnvironment.getApplication())).getInt("code"));
        profileTab("13800000002");
        MyAnswerActivity screen = tap(R.id.lin_tabfour_wdhd, MyAnswerActivity.class);
        ListView answers = list(screen, R.id.list_myanswer, 2);
        // answer 1's question was deleted by its asker
        answers.performItemClick(row(answers, 1), 1, 0);
        Screens.next(screen, DeletedActivity.class);
        // Row 0 answers a question that still exists and passes "2" as its id extra.
        answers.performItemClick(row(answers, 0), 0, 0);
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));

        // Deleting through the popup leaves the answer to the other question as the only row.
        row(answers, 0).findViewById(R.id.lin_item_wdtwhhd_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album_del).performClick();
        list(screen, R.id.list_myanswer, 1);
        assertTrue(Screens.texts(row(answers, 0)).contains("问题:猫咪不爱喝水怎么办？"));
    }

    @Test
    public void myCollectionAndMyLikesListTheirQuestions() throws Exception {
        profileTab("13800000001");
        MyCollectionActivity collection = tap(R.id.lin_tabfour_wdsc, MyCollectionActivity.class);
        // User 1 has one collected question.
        assertTrue(Screens.texts(row(list(collection, R.id.list_mycollection, 1), 0)).contains("狗狗多久洗一次澡合适？"));
        MyThumbsActivity likes = tap(R.id.lin_tabfour_wzgd, MyThumbsActivity.class);
        // User 1 has liked no questions, so the likes screen shows its empty view.
        Screens.waitUntil(() -> likes.findViewById(R.id.lin_mythumb_nothing).getVisibility() == View.VISIBLE);

        // user 3 liked question 2
        profileTab("13800000003");
        MyThumbsActivity liked = tap(R.id.lin_tabfour_wzgd, MyThumbsActivity.class);
        assertTrue(Screens.texts(row(list(liked, R.id.list_mythumb, 1), 0)).contains("狗狗多久洗一次澡合适？"));
    }

    /** Opens the circle feed's post at the row, as a tap does, once it shows. */
    private void viewPost(int position) {
        circleRow(main, position).findViewById(com.dravomex.circle.R.id.cl_content).performClick();
        DynamicDetailsActivity page = Screens.next(main, DynamicDetailsActivity.class);
        // Waits until the post's author name shows, so the post has loaded before the next step.
        Screens.waitUntil(() -> !text(page, R.id.tv_dtxq_uname).isEmpty());
    }

    /** Opens the question user 1 collected, "狗狗多久洗一次澡合适？", from my collection. */
    private void viewCollectedQuestion() {
        MyCollectionActivity collection = tap(R.id.lin_tabfour_wdsc, MyCollectionActivity.class);
        ListView questions = list(collection, R.id.list_mycollection, 1);
        questions.performItemClick(row(questions, 0), 0, 0);
        AnswerDetailsActivity page = Screens.next(collection, AnswerDetailsActivity.class);
        // Waits until the question's title shows, so the page has loaded.
        Screens.waitUntil(() -> !text(page, R.id.tv_wdxq_title).isEmpty());
    }

    @Test
    public void browsingHistoryShowsPostsQuestionsAndNoticesLastViewedFirst() throws Exception {
        profileTab("13800000001");
        // seeded: posts 104 then 102, question 1; now posts 105 and 104, question 2 and the newest notice
        viewPost(1);
        viewPost(2);
        viewCollectedQuestion();
        // The newest lost-pet notice, row 0, is opened and loaded; the history's notice list
        // checks it below.
        SeekPetActivity lost = tap(R.id.lin_tabfour_jjsc, SeekPetActivity.class);
        ListView notices = list(lost, R.id.list_seekpet_zxfb, 4);
        notices.performItemClick(row(notices, 0), 0, 0);
        SeekPetsDetailsActivity notice = Screens.next(lost, SeekPetsDetailsActivity.class);
        Screens.waitUntil(() -> ((GridView) notice.findViewById(R.id.gridView_xcxq)).getAdapter() != null);

        NearBrowseActivity screen = tap(R.id.lin_tabfour_zjll, NearBrowseActivity.class);
        // Three rows, not four: post 104, viewed again, moves to the top instead of showing twice,
        // then 105, then the seeded 102.
        ListView posts = list(screen, R.id.list_history_dt, 3);
        assertTrue(Screens.texts(row(posts, 0)).contains("早上六点的公园，只有我们俩"));
        assertTrue(Screens.texts(row(posts, 1)).contains("今天来体检的小可爱们"));
        assertTrue(Screens.texts(row(posts, 2)).contains("大福又把杯子推下桌了"));
        // Question 2, viewed now, comes before the seeded question 1.
        ListView questions = list(screen, R.id.list_history_wd, 2);
        assertTrue(Screens.texts(row(questions, 0)).contains("问题:狗狗多久洗一次澡合适？"));
        assertTrue(Screens.texts(row(questions, 1)).contains("问题:猫咪不爱喝水怎么办？"));
        assertTrue(Screens.texts(row(list(screen, R.id.list_history_xc, 1), 0)).contains("橘猫大福走丢了"));
    }

    @Test
    public void levelsShowMyPointsAndWhatTheNextLevelNeeds() throws Exception {
        profileTab("13800000001");
        LevelDescriptionActivity screen = tap(R.id.img_tabfour_leve1, LevelDescriptionActivity.class);
        Screens.waitUntil(() -> text(screen, R.id.tv_level_nextjifen).startsWith("还差"));
        // 660 points with Lv5 at 1000: 1000 - 660 = 340 short.
        assertEquals("660", text(screen, R.id.tv_level_myjifen));
        assertEquals("还差340分到Lv5", text(screen, R.id.tv_level_nextjifen));
        assertEquals("1000积分", text(screen, R.id.tv_level_jifen_center3));

        // the question page's first read earns a point, three seconds in
        viewCollectedQuestion();
        // Polls until the point's toast, after which the point is on the server.
        Screens.waitUntil(() -> "阅读积分增加1分".equals(ShadowToast.getTextOfLatestToast()));
        LevelDescriptionActivity again = tap(R.id.img_tabfour_leve1, LevelDescriptionActivity.class);
        Screens.waitUntil(() -> text(again, R.id.tv_level_nextjifen).startsWith("还差"));
        // One point more: 661, and 1000 - 661 = 339 short.
        assertEquals("661", text(again, R.id.tv_level_myjifen));
        assertEquals("还差339分到Lv5", text(again, R.id.tv_level_nextjifen));
    }

    @Test
    public void theLevelScreenClosedEarlyOrWithoutMyPointsStillTakesTheLevels() throws Exception {
        profileTab("13800000001");
        // closed while the levels are on their way: their answer finds no screen to draw in
        Screens.Held levels = Screens.hold(server, "mp/getLevelAll");
        tab.getView().findViewById(R.id.img_tabfour_leve1).performClick();
        ActivityController<LevelDescriptionActivity> closed =
                Robolectric.buildActivity(LevelDescriptionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        levels.asked();
        closed.pause().stop().destroy();
        levels.answer();

        // my points cannot be had: the levels come, and none is marked
        server.route("mp/getCurrentUserAccount", r -> {
            throw new StubServer.ApiError(500, "服务维护中");
        });
        Screens.Held again = Screens.hold(server, "mp/getLevelAll");
        LevelDescriptionActivity screen = tap(R.id.img_tabfour_leve1, LevelDescriptionActivity.class);
        again.asked();
        again.answer();
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.tv_level_nextjifen));
    }

    @Test
    public void anExpertApplicationIsSentOnceTheConditionsAreMet() throws Exception {
        profileTab("13800000001");
        IdAuthenticationActivity choose = tap(R.id.lin_tabfour_sfrz, IdAuthenticationActivity.class);
        choose.findViewById(R.id.lin_idrz_cwdr).performClick();
        DaRenAuthenticationActivity expert = Screens.next(choose, DaRenAuthenticationActivity.class);
        // User 1 has 81 of 80 questions and 1020 of 1000 likes, so the application is sent.
        Screens.waitUntil(() -> "发布问答（81/80）".equals(text(expert, R.id.tv_sqrz_question)));
        assertEquals("获得点赞（1020/1000）", text(expert, R.id.tv_sqrz_thumbup));
        expert.findViewById(R.id.tv_sqrz_tjsq).performClick();
        Screens.waitUntil(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // A second application is refused with the pending message, so the first was stored.
        assertEquals("你已提交申请，请等待审核", call(DataProvider.applyDaren(null, token(), ts(), expert)).getString("msg"));

        expert.findViewById(R.id.tv_sqrz_wemedia).performClick();
        // The other option opens its form with validateType "2".
        assertEquals("2", shadowOf(expert).getNextStartedActivity().getStringExtra("validateType"));
    }

    @Test
    public void anExpertApplicationShortOfQuestionsIsNotSent() throws Exception {
        profileTab("13800000003");
        IdAuthenticationActivity choose = tap(R.id.lin_tabfour_sfrz, IdAuthenticationActivity.class);
        choose.findViewById(R.id.lin_idrz_cwdr).performClick();
        DaRenAuthenticationActivity expert = Screens.next(choose, DaRenAuthenticationActivity.class);
        // User 3 has 5 of the 80 questions needed, so the tap shows the shortfall toast and sends
        // nothing.
        Screens.waitUntil(() -> "发布问答（5/80）".equals(text(expert, R.id.tv_sqrz_question)));
        expert.findViewById(R.id.tv_sqrz_tjsq).performClick();
        assertEquals("问题发布数不足", ShadowToast.getTextOfLatestToast());
    }

    /** The vet certification as the identity screen opens it, the form filled but for the code. */
    private VeterinaryCertificationActivity vetForm(String phone) throws Exception {
        profileTab(phone);
        IdAuthenticationActivity choose = tap(R.id.lin_tabfour_sfrz, IdAuthenticationActivity.class);
        choose.findViewById(R.id.lin_idrz_sy).performClick();
        VeterinaryCertificationActivity form = Screens.next(choose, VeterinaryCertificationActivity.class);
        // Idles the looper so the form's startup work, such as filling in the phone, is done
        // before the fields are set.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_vet_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_vet_remarks)).setText("安心宠物诊所，3年");
        ((EditText) form.findViewById(R.id.et_vet_email)).setText("zhang@example.com");
        // Three pictures: both sides of the ID card and one certificate resource, each picked
        // through the gallery.
        pick(form, R.id.img_vet_idcardface, "face.png");
        pick(form, R.id.img_vet_idcardback, "back.png");
        pick(form, R.id.lin_vet_addresource, "cert.png");
        return form;
    }

    /** Taps the picture button and answers the gallery with a file. */
    private static void pick(Activity form, int button, String name) throws Exception {
        // The file is written before the result is delivered, so the form can read it when it gets
        // the Uri.
        File file = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        form.findViewById(button).performClick();
        // The request's own intent is passed back with RESULT_OK and a file Uri, the way a picker
        // answers.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aVetCertificationUploadsItsPicturesAndIsThenPending() throws Exception {
        VeterinaryCertificationActivity form = vetForm("13800000003");
        assertEquals("13800000003", text(form, R.id.et_vet_phone));
        // Keeps the code sent at login, so the wait can tell when the get-code tap has produced a
        // new one.
        String login = server.smsCode("13800000003");
        form.findViewById(R.id.tv_vet_getcode).performClick();
        Screens.waitUntil(() -> !login.equals(server.smsCode("13800000003")));
        ((EditText) form.findViewById(R.id.et_vet_code)).setText(server.smsCode("13800000003"));
        form.findViewById(R.id.tv_vet_submit).performClick();
        Screens.waitUntil(form::isFinishing);

        JSONObject info = call(DataProvider.findMyValidateInfo(null, token(), ts(), form)).getJSONObject("data");
        // validateType 1, status 0 and the entered name, joined by slashes.
        assertEquals("1/0/张三", info.getString("validateType") + "/" + info.getString("status") + "/" + info.getString("validateName"));
        // Uploaded names are a number, a dash and the original file name under upload/.
        assertTrue(info.getString("idCardFace"), info.getString("idCardFace").matches(server.baseUrl() + "upload/\\d+-face\\.png"));
        assertTrue(info.getString("validateResources").matches(server.baseUrl() + "upload/\\d+-cert\\.png"));

        // opened again, the pending application cannot be sent twice
        VeterinaryCertificationActivity again = Robolectric.buildActivity(VeterinaryCertificationActivity.class,
                new Intent().putExtra("validateType", "1")).setup().get();
        Screens.waitUntil(() -> "你的认证申请正在审核中，请耐心等待".equals(text(again, R.id.tv_vet_status)));
        assertFalse(again.findViewById(R.id.tv_vet_submit).isEnabled());
    }

    @Test
    public void aCertificationWithAWrongCodeIsRefusedAndAPassedOneIsLocked() throws Exception {
        VeterinaryCertificationActivity form = vetForm("13800000001");
        ((EditText) form.findViewById(R.id.et_vet_code)).setText("000000");
        form.findViewById(R.id.tv_vet_submit).performClick();
        Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // User 2 is already certified, so the form shows the passed status and fills in the stored
        // name.
        Screens.login(server, "13800000002");
        VeterinaryCertificationActivity passed = Robolectric.buildActivity(VeterinaryCertificationActivity.class,
                new Intent().putExtra("validateType", "1")).setup().get();
        Screens.waitUntil(() -> "你已通过兽医认证".equals(text(passed, R.id.tv_vet_status)));
        assertEquals("李明", text(passed, R.id.et_vet_name));
    }
}

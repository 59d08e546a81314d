/*
 * Robolectric tests that drive the message centre, its four notice rooms, chats and chat settings
 * through real screens against a server started before each test. A test signs a user in by phone
 * number with Screens.login, opens a screen by intent or by clicking, waits with Screens.waitUntil
 * for work that finishes later, and then checks views, toasts and the next started activity. Some
 * steps send requests straight through DataProvider with the signed-in token and parse the JSON
 * reply to set up or confirm server state. The open() helper keeps the last message centre's
 * controller in centreScreen so a test can pause and resume it.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.community.activity.AtMineActivity;
import com.dravomex.community.activity.ChatDetailsActivity;
import com.dravomex.community.activity.ChatSettingsActivity;
import com.dravomex.community.activity.CommentLetterListActivity;
import com.dravomex.community.activity.DynamicDetailsActivity;
import com.dravomex.community.activity.LetterListActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.MessageCenterActivity;
import com.dravomex.community.activity.NewsListActivity;
import com.dravomex.community.activity.PersonalCenterActivity;
import com.dravomex.community.activity.SystemLetterListActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message centre, its four notice rooms, a chat and its settings against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Set by startServer before each test and handed to Screens.login, so it is never null inside
     * a test.
     */
    private StubServer server;
    /** The message centre messageCentre(...) opened, to pause and resume it. */
    private ActivityController<MessageCenterActivity> centreScreen;

    /**
     * Runs before every test method, so no test reuses the previous test's server object.
     */
    @Before
    public void startServer() {
        server = TestServer.start();
    }

    /** Signs in and opens the message centre as the profile tab's message icon does, its rooms loaded. */
    private MessageCenterActivity messageCentre(String phone) throws Exception {
        // Signing in must come first so the centre loads that user's rooms; open() then waits for
        // the load.
        Screens.login(server, phone);
        return open(new Intent(app(), MessageCenterActivity.class));
    }

    private MessageCenterActivity open(Intent intent) {
        // setup() runs the create, start and resume steps; storing the controller replaces any
        // centre an earlier call opened, so a second messageCentre call leaves only the newest one
        // reachable through centreScreen.
        centreScreen = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        MessageCenterActivity centre = centreScreen.get();
        // A set adapter on the rooms list is the sign that the centre has loaded, so callers can
        // read counts right away.
        Screens.waitUntil(() -> ((ListView) centre.findViewById(R.id.list_megcenter)).getAdapter() != null);
        return centre;
    }

    /** The list's rows as its adapter draws them, once it has at least n. */
    private static List<View> rows(Activity activity, int listId, int n) {
        ListView list = activity.findViewById(listId);
        // Waits for at least n rows but returns every row, so n=2 with three letters gives three
        // views. getView with a null convertView builds a fresh row each time, so these views are
        // detached copies, not the ones on screen.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws JSONException if a DataProvider reply is not a JSON object, which fails the test.
     */
    private static JSONObject call(String json) throws Exception {
        return new JSONObject(json);
    }

    private static String token() {
        // Reads the access token kept in the app's use_info preferences, or an empty string if
        // none is stored; tests call it only after a Screens.login.
        return RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theProfileTabOpensTheMessageCentreWithItsTilesAndChats() throws Exception {
        Screens.login(server, "13800000001");
        MainActivity main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        Screens.waitUntil(() -> main.findViewById(R.id.img_tabfour_msg) != null);
        main.findViewById(R.id.img_tabfour_msg).performClick();
        // getNextStartedActivity only records the intent, so open() has to build the centre from
        // it for the screen to exist.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        MessageCenterActivity centre = open(intent);

        // user 1 has an unread system notice (a dot only), an unread @ and a chat with user 2
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_megcenter_tongzhi_p).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_megcenter_atmi_no).getVisibility());
        assertEquals("1", text(centre, R.id.tv_megcenter_atmi_no));
        // User 1 has no likes, so the likes count stays hidden instead of showing zero.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_megcenter_dianzan_no).getVisibility());
        List<View> chats = rows(centre, R.id.mylistview_megcenter, 1);
        assertEquals(1, chats.size());
        // A chat row lists the other user's display name, the time, the last letter and the unread
        // count, in that order.
        assertEquals(List.of("宠物医生小李", "20:05:00", "你好，幼犬一般六到八周打第一针", "1"), Screens.texts(chats.get(0)));
    }

    @Test
    public void theCircleTabsMessageIconSendsASignedOutUserToLogin() {
        // No user is signed in here, which is the case under test.
        MainActivity main = Screens.launchToMain();
        Screens.waitUntil(() -> main.findViewById(R.id.img_msg) != null);
        main.findViewById(R.id.img_msg).performClick();

        MessageCenterActivity centre = Screens.next(main, MessageCenterActivity.class);
        // The wait lets the centre finish itself before the started intent is read.
        Screens.waitUntil(centre::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLikeReachesTheOwnersLikesRoomWhichMarksItReadAndOpensThePost() throws Exception {
        // user 2 likes user 3's post 102 with the app's own request
        Screens.login(server, "13800000002");
        // User 2's token signs the like request, and the reply code must be 200 before user 3's
        // counts are checked.
        assertEquals(200, call(DataProvider.thumbup(null, "102", "5", token(), "" + System.currentTimeMillis(), app())).getInt("code"));

        MessageCenterActivity centre = messageCentre("13800000003");
        // User 3 owns post 102, so the like raises their likes count to one.
        assertEquals("1", text(centre, R.id.tv_megcenter_dianzan_no));
        centre.findViewById(R.id.lin_megcenter_dianzan).performClick();
        LetterListActivity likes = Screens.next(centre, LetterListActivity.class);
        View row = rows(likes, R.id.list_letterlist, 1).get(0);
        assertEquals("宠物医生小李", Screens.texts(row).get(0));
        assertTrue(Screens.texts(row).contains("赞了你的动态"));

        // the room marked its letters read: back in the message centre the count is gone
        centreScreen.pause().resume();
        Screens.waitUntil(() -> centre.findViewById(R.id.tv_megcenter_dianzan_no).getVisibility() == View.GONE);
        ListView list = likes.findViewById(R.id.list_letterlist);
        // Position 0 and id 0 select the first letter, and the started details screen must carry
        // post 102 as its id extra.
        list.performItemClick(row, 0, 0);
        assertEquals("102", Screens.next(likes, DynamicDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void theNoticeRoomsShowTheirLettersAndARowOpensWhatItTellsOf() throws Exception {
        MessageCenterActivity centre = messageCentre("13800000001");
        centre.findViewById(R.id.lin_megcenter_tongzhi).performClick();
        SystemLetterListActivity system = Screens.next(centre, SystemLetterListActivity.class);
        // The system room's first row must hold the welcome notice that user 1 has unread.
        assertTrue(Screens.texts(rows(system, R.id.list_systemletterlist, 1).get(0)).contains("欢迎来到宠物社区！发布动态、回答问题都能获得积分。"));

        // an @ row opens the post it was made in (the row's type was compared with the wrong codes)
        centre.findViewById(R.id.lin_megcenter_atmi).performClick();
        AtMineActivity atMine = Screens.next(centre, AtMineActivity.class);
        View row = rows(atMine, R.id.list_atmine, 1).get(0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("@社区小编 明早一起来公园遛弯呀"));
        ((ListView) atMine.findViewById(R.id.list_atmine)).performItemClick(row, 0, 0);
        // The @ letter was made in post 104, which the details screen receives as its id extra.
        assertEquals("104", Screens.next(atMine, DynamicDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void theCommentsRoomOpensTheCommentedPost() throws Exception {
        MessageCenterActivity centre = messageCentre("13800000004");
        // User 4 starts with one unread comment.
        assertEquals("1", text(centre, R.id.tv_megcenter_pinglun_no));
        centre.findViewById(R.id.lin_megcenter_pinglun).performClick();
        CommentLetterListActivity comments = Screens.next(centre, CommentLetterListActivity.class);
        View row = rows(comments, R.id.list_commentletterlist, 1).get(0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("回复我：生日快乐豆豆！"));
        // This room opens the post from the row's content view rather than from an item click on
        // the list.
        row.findViewById(R.id.ll_content).performClick();
        assertEquals("101", Screens.next(comments, DynamicDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void anAnswerReachesTheAskersCommentsRoomAndTheNamedUsersAtRoom() throws Exception {
        // user 2 answers user 3's question 1 and names user 1 in it
        Screens.login(server, "13800000002");
        // The anchor with id 1 and class user is the mention markup that names user 1 inside the
        // answer text.
        String answer = "多放几个水碗<a id=\"1\" class=\"user\">@社区小编</a>";
        // Posted as user 2; a 200 reply code means the answer is stored before either room is
        // read.
        assertEquals(200, call(DataProvider.addAnswerOrReplay(null, "2_1", "1", answer, "0", "", token(), "1", app())).getInt("code"));

        MessageCenterActivity asker = messageCentre("13800000003");
        asker.findViewById(R.id.lin_megcenter_pinglun).performClick();
        CommentLetterListActivity comments = Screens.next(asker, CommentLetterListActivity.class);
        // The asker sees the answer text as the first comment letter.
        assertTrue(Screens.texts(rows(comments, R.id.list_commentletterlist, 1).get(0)).toString().contains("多放几个水碗"));
        // User 1 already had one unread @, so the new mention brings the count to two; this call
        // also signs in as user 1 and replaces centreScreen.
        assertEquals("2", text(messageCentre("13800000001"), R.id.tv_megcenter_atmi_no));
    }

    @Test
    public void aChatShowsItsLettersAndSendsOne() throws Exception {
        MessageCenterActivity centre = messageCentre("13800000001");
        ListView chats = centre.findViewById(R.id.mylistview_megcenter);
        // Opens the chat with user 2, the only chat user 1 has.
        chats.performItemClick(rows(centre, R.id.mylistview_megcenter, 1).get(0), 0, 0);
        ChatDetailsActivity chat = Screens.next(centre, ChatDetailsActivity.class);
        assertEquals("宠物医生小李", text(chat, R.id.tv_chatdetails_uname));
        // Waits for both stored letters before checking which side each is on.
        List<View> letters = rows(chat, R.id.list_chatdetails, 2);
        // oldest first; mine on the right
        assertEquals(View.VISIBLE, letters.get(0).findViewById(R.id.lin_item_chatdetails_right).getVisibility());
        assertEquals(View.VISIBLE, letters.get(1).findViewById(R.id.lin_item_chatdetails_left).getVisibility());

        // Sending with an empty field only shows a toast, and nothing is posted.
        chat.findViewById(R.id.tv_chatdetails_send).performClick();
        assertTrue(ShadowToast.showedToast("请输入内容"));
        ((TextView) chat.findViewById(R.id.et_chatdetails_content)).setText("好的，谢谢医生");
        chat.findViewById(R.id.tv_chatdetails_send).performClick();
        // The sent letter is added last, as the third row.
        List<View> now = rows(chat, R.id.list_chatdetails, 3);
        assertTrue(Screens.texts(now.get(2)).contains("好的，谢谢医生"));
        // After a successful send the input field is cleared.
        assertEquals("", text(chat, R.id.et_chatdetails_content));

        // user 2 finds it unread in the chat with user 1
        Screens.login(server, "13800000002");
        // Signed in as user 2, the first room in the reply is the chat with user 1, holding the
        // new letter first and one unread.
        JSONArray rooms = call(DataProvider.getLetterList(null, "1", "20", token(), "0", app())).getJSONArray("data");
        JSONObject room = rooms.getJSONObject(0);
        assertEquals("好的，谢谢医生", room.getJSONArray("letters").getJSONObject(0).getString("content"));
        assertEquals(1, room.getInt("noReadCount"));
    }

    @Test
    public void aUsersPageOpensANewChat() throws Exception {
        // User 3 has no chat with user 1 yet, which is why the room will be empty.
        Screens.login(server, "13800000003");
        Intent page = new Intent(app(), PersonalCenterActivity.class).putExtra("uid", "1");
        PersonalCenterActivity user = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        user.findViewById(R.id.tv_grzx_sx).performClick();
        // Waits until the page has started an activity before taking it as the chat screen.
        Screens.waitUntil(() -> shadowOf(user).peekNextStartedActivity() != null);
        ChatDetailsActivity chat = Screens.next(user, ChatDetailsActivity.class);
        String roomId = chat.getIntent().getStringExtra("roomId");
        // The empty-room view shows because the new room has no letters yet.
        Screens.waitUntil(() -> chat.findViewById(R.id.tv_chatdetails_nothing).getVisibility() == View.VISIBLE);

        ((TextView) chat.findViewById(R.id.et_chatdetails_content)).setText("大福想认识你");
        chat.findViewById(R.id.tv_chatdetails_send).performClick();
        // Used only as a wait until the sent letter appears as a row.
        rows(chat, R.id.list_chatdetails, 1);
        // the same room is found again, now with the letter
        JSONObject again = call(DataProvider.getRoomIdByUserId(null, "1", token(), "0", app())).getJSONObject("data");
        // Looking up the room for user 1 again must give the same id that the page passed to the
        // chat.
        assertEquals(roomId, again.getString("id"));
        JSONObject letter = call(DataProvider.getLetterListHistory(null, roomId, "1", "20", token(), "0", app()))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("大福想认识你", letter.getString("content"));
    }

    @Test
    public void chatSettingsBlockTheOtherUsersLettersUntilUnblocked() throws Exception {
        MessageCenterActivity centre = messageCentre("13800000001");
        ListView chats = centre.findViewById(R.id.mylistview_megcenter);
        chats.performItemClick(rows(centre, R.id.mylistview_megcenter, 1).get(0), 0, 0);
        ChatDetailsActivity chat = Screens.next(centre, ChatDetailsActivity.class);
        String roomId = chat.getIntent().getStringExtra("roomId");
        chat.findViewById(R.id.lin_chatdetails_setting).performClick();
        ChatSettingsActivity settings = Screens.next(chat, ChatSettingsActivity.class);
        // This entry opens the other user's page, so the uid extra must be user 2.
        settings.findViewById(R.id.ll_chatsetting_ckzy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("uid"));

        // The first settings screen was left behind, so the chat opens a new one to block.
        chat.findViewById(R.id.lin_chatdetails_setting).performClick();
        settings = Screens.next(chat, ChatSettingsActivity.class);
        settings.findViewById(R.id.ll_chatsetting_pbxx).performClick();
        // The settings screen closes itself once the block succeeds, and the success toast
        // confirms it.
        Screens.waitUntil(settings::isFinishing);
        assertTrue(ShadowToast.showedToast("屏蔽成功"));

        // user 2's letter is refused, and the chat shows why
        Screens.login(server, "13800000002");
        // User 2 opens the same room directly through its extras instead of through the message
        // centre.
        Intent intent = new Intent(app(), ChatDetailsActivity.class).putExtra("uid", "1").putExtra("roomId", roomId).putExtra("uname", "社区小编");
        ChatDetailsActivity other = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        ((TextView) other.findViewById(R.id.et_chatdetails_content)).setText("在吗");
        other.findViewById(R.id.tv_chatdetails_send).performClick();
        Screens.waitUntil(() -> ShadowToast.showedToast("对方已屏蔽你的消息"));
        // A refused send keeps the typed text, unlike the cleared field after a successful send.
        assertEquals("在吗", text(other, R.id.et_chatdetails_content));

        // user 1 opens the settings again: they offer to unblock, and do
        Screens.login(server, "13800000001");
        chat.findViewById(R.id.lin_chatdetails_setting).performClick();
        ChatSettingsActivity again = Screens.next(chat, ChatSettingsActivity.class);
        // The block entry's label switches to the unblock text once the settings screen sees the
        // existing block.
        Screens.waitUntil(() -> "取消屏蔽".equals(text(again, R.id.tv_chatsetting_pbxx)));
        again.findViewById(R.id.ll_chatsetting_pbxx).performClick();
        Screens.waitUntil(again::isFinishing);
        // After unblocking, user 1's block list is empty.
        assertEquals(0, call(DataProvider.shieldlist(null, token(), "0", app())).getJSONArray("data").length());
    }

    @Test
    public void theNewsListShowsItsRows() {
        // No user signs in and no wait is used, so the news list must have its adapter with five
        // rows as soon as setup returns.
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        assertEquals(5, ((ListView) news.findViewById(R.id.list_news)).getAdapter().getCount());
    }
}

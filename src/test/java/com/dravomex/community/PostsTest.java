/*
 * Drives the post and topic screens under Robolectric against a stub server that is started fresh
 * before each test, and checks both what the screens show and what the server holds afterwards.
 * Helpers log in through Screens and open the main screen. They then switch the circle fragment's
 * pager to its second page and lay out the feed so a row's view holder exists, and tap that row to
 * start a post's page. Server state is read back through DataProvider calls that carry the token
 * stored in the "use_info" preferences, so a check made after a tap sees what that tap stored. The
 * only state shared across a test is the server reference.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.circle.activity.TopicDetailActivity;
import com.dravomex.community.activity.AllTopics1Activity;
import com.dravomex.community.activity.AllTopicsActivity;
import com.dravomex.community.activity.CustomDialogActivity;
import com.dravomex.community.activity.DeleteCommentsActivity;
import com.dravomex.community.activity.DynamicDetailsActivity;
import com.dravomex.community.activity.GroupDetailsActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.PublishComments2Activity;
import com.dravomex.community.activity.PublishDynamicsActivity;
import com.dravomex.community.activity.PublishSelectionActivity;
import com.dravomex.community.activity.SeekPetsDetailsActivity;
import com.dravomex.community.activity.ShareActivity;
import com.dravomex.community.activity.TopicDetailsActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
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

/** Posts and topics: a post's page and its comments, all topics, a topic's page, publishing, the group. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    /**
     * Replaced before every test by startServer, so each test starts from the server's seeded data
     * and sees nothing an earlier test changed.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = TestServer.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String token() {
        // Reads the token from the app's private preferences; an empty string means no login is
        // stored, which the tests with a refused token assert on after the screen sends them to
        // login.
        return app().getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    /** Lays the screen out as a 1080 px wide device would and returns its root. */
    private static View shown(Activity a) {
        // Measuring and laying out the decor view at exactly 1080 by 1920 px gives each list a
        // height, so ListView children get created and getChildAt returns rows instead of null.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The circle feed of the main screen (dog posts, newest first, after the header row). */
    private static RecyclerView circleFeed(MainActivity main) {
        // The first fragment of the main screen is taken as the circle tab; moving its pager to
        // item 1 makes the pager's adapter create the feed fragment.
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) circle.getView().findViewById(com.dravomex.circle.R.id.vp)).setCurrentItem(1);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this tag finds the page for position 1; the wait is needed because that fragment is
        // added asynchronously after setCurrentItem.
        Screens.waitUntil(() -> circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + com.dravomex.circle.R.id.vp + ":1") != null);
        return Screens.list(circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + com.dravomex.circle.R.id.vp + ":1").getView(),
                com.dravomex.circle.R.id.rlv_content, 1);
    }

    private static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs; the 4000 px tall layout then gives the
        // RecyclerView room to bind several rows, so the view holder for the asked position
        // exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // row beyond the bound ones fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The circle feed's row 4: post 101, "豆豆今天满一岁啦！", topic 1, one comment. */
    private static ActivityController<DynamicDetailsActivity> openBirthdayPost(MainActivity main) {
        // One comment is what post 101 carries before a test adds any.
        return openBirthdayPost(main, 1);
    }

    private static ActivityController<DynamicDetailsActivity> openBirthdayPost(MainActivity main, int commentCount) {
        // Robolectric only records the intent the tap starts, so the detail page is built from
        // that intent and set up by hand.
        row(circleFeed(main), 4).findViewById(com.dravomex.circle.R.id.cl_content).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DynamicDetailsActivity> page = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup();
        // Waiting on both the comment count and the author name means the comment list and the
        // post header are both filled before the caller asserts on either.
        Screens.waitUntil(() -> comments(page.get()) == commentCount && text(page.get(), R.id.tv_dtxq_uname).equals("柯基豆豆"));
        return page;
    }

    private static int comments(DynamicDetailsActivity page) {
        ListView list = page.findViewById(R.id.list_dynamicdetails);
        // -1 marks a list with no adapter yet, so a wait for a given count cannot pass before the
        // first answer has filled the list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The comment row as the page shows it. */
    private static View comment(DynamicDetailsActivity page, int position) {
        // ListView children exist only after layout; position is a child index among the visible
        // rows, which equals the adapter position while the list is scrolled to its top.
        shown(page);
        return ((ListView) page.findViewById(R.id.list_dynamicdetails)).getChildAt(position);
    }

    private static JSONObject post(String id) throws Exception {
        // Asks the server directly with the current token, bypassing the screen, so asserts see
        // what a tap actually stored.
        return new JSONObject(DataProvider.dynamicDeatils(null, id, token(), "1", app())).getJSONObject("data");
    }

    @Test
    public void aFeedRowOpensThePostWhereItIsLikedFollowedAndShared() throws Exception {
        Screens.login(server, "13800000002");
        DynamicDetailsActivity page = openBirthdayPost(Screens.launchToMain()).get();
        List<String> texts = Screens.texts(shown(page));
        assertTrue(texts.toString(), texts.contains("豆豆今天满一岁啦！"));
        assertTrue(texts.toString(), texts.contains("生日快乐豆豆！"));
        assertEquals("晒晒我家毛孩子", text(page, R.id.tv_dtxq_ht));
        assertEquals("共1个评论", text(page, R.id.tv_dtxq_answer));
        // Post 101 starts with 2 likes; the like below must raise the shown count to 3.
        assertEquals("2", text(page, R.id.tv_dtxq_thumbupcount));

        // The shown count changes first; the server's isThumbup flag is checked afterwards so the
        // like is known to be stored, not just drawn.
        page.findViewById(R.id.img_dtxq_dianzan1).performClick();
        Screens.waitUntil(() -> "3".equals(text(page, R.id.tv_dtxq_thumbupcount)));
        assertTrue(post("101").getBoolean("isThumbup"));

        assertEquals("关注", text(page, R.id.tv_dtxq_gz2));
        page.findViewById(R.id.lin_dtxq_gz).performClick();
        // The wait only needs the follow label to leave its unfollowed text, whatever the followed
        // text reads.
        Screens.waitUntil(() -> !"关注".equals(text(page, R.id.tv_dtxq_gz2)));
        assertTrue(post("101").getBoolean("isFollow"));

        // The share intent carries type "0", the post id and the post's image URL; only the URL's
        // ending is compared because its start is the server's base address.
        page.findViewById(R.id.img_dtxq_fenxiang).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("0", share.getStringExtra("type"));
        assertEquals("101", share.getStringExtra("id"));
        assertTrue(share.getStringExtra("imgUrl").endsWith("img/post1-240x320.png"));
    }

    @Test
    public void aCommentAReplyAndADeletionShowOnThePostWhenItComesBack() throws Exception {
        Screens.login(server, "13800000003");
        ActivityController<DynamicDetailsActivity> controller = openBirthdayPost(Screens.launchToMain());
        DynamicDetailsActivity page = controller.get();

        page.findViewById(R.id.tv_dtxq_comment).performClick();
        PublishComments2Activity publish = Screens.next(page, PublishComments2Activity.class);
        ((EditText) publish.findViewById(R.id.et_fbpl_content)).setText("豆豆真可爱");
        publish.findViewById(R.id.btn_fbpl_fb).performClick();
        // Publishing finishes the comment screen; pause().resume() then replays the page coming
        // back, which is what reloads its comments, and the wait for 2 covers the new one.
        Screens.waitUntil(publish::isFinishing);
        controller.pause().resume();
        Screens.waitUntil(() -> comments(page) == 2);
        // Child 0 holds the newest comment, so the one just written is first.
        assertTrue(Screens.texts(comment(page, 0)).contains("豆豆真可爱"));

        // a reply to the new comment (newest first), from the dialog its text opens
        comment(page, 0).findViewById(R.id.tv_item_dtxq_content).performClick();
        CustomDialogActivity reply = Screens.next(page, CustomDialogActivity.class);
        // The dialog's title is "回复@" plus the name of the comment's writer, here the logged-in
        // user who wrote it.
        assertEquals("回复@橘猫大福", text(reply, R.id.dialog_message));
        ((EditText) reply.findViewById(R.id.et_comment_content)).setText("谢谢大家");
        // negativeButton sends the reply here: the dialog finishing and the success toast follow
        // this tap.
        reply.findViewById(R.id.negativeButton).performClick();
        Screens.waitUntil(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        Screens.waitUntil(() -> Screens.texts(comment(page, 0)).contains("谢谢大家"));
        // The reply shows inside the comment's row, with the replier's name followed by a colon.
        assertTrue(Screens.texts(comment(page, 0)).contains("橘猫大福:"));

        // the new comment is the user's own: it can be deleted
        View own = comment(page, 0).findViewById(R.id.tv_item_dtxq_delete);
        // The delete view is visible on this row because the comment belongs to the logged-in
        // user.
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        DeleteCommentsActivity delete = Screens.next(page, DeleteCommentsActivity.class);
        delete.findViewById(R.id.btn_sure_deletecomments).performClick();
        Screens.waitUntil(delete::isFinishing);
        controller.pause().resume();
        // After the deletion one comment is left, and the server's answerCount for post 101 is
        // back to "1".
        Screens.waitUntil(() -> comments(page) == 1);
        assertEquals("1", post("101").getString("answerCount"));
    }

    @Test
    public void aMentionAfterAnEmailAddressOpensTheMentionedUser() throws Exception {
        Screens.login(server, "13800000003");
        // Seeds a comment on post 101 before the page opens, so the page is awaited with 2
        // comments; the text holds a plain email address and an anchor marked as a user mention of
        // user id 4.
        DataProvider.addAnswerOrReplay(null, "3_1", "101", "写信到 dd@pets.cn 或问 <a id=\"4\" class=\"user\">@柯基豆豆</a>",
                "2", "", token(), "1", app());
        DynamicDetailsActivity page = openBirthdayPost(Screens.launchToMain(), 2).get();

        TextView content = comment(page, 0).findViewById(R.id.tv_item_dtxq_content);
        // Exactly one clickable span must exist, covering only the mention: the "@" inside the
        // email address must not become a link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("@柯基豆豆", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(links[0]),
                ((Spanned) content.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        // Clicking the span starts a screen with the mentioned user's id, "4", as its uid extra.
        assertEquals("4", shadowOf(page).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void withAnExpiredLoginAPostKeepsItsCommentsAndAReplySendsToLogin() {
        MainActivity main = Screens.launchToMain();
        // The user id and a token the server refuses are written after the main screen is up, so
        // the post page makes its calls with that login.
        app().getSharedPreferences("use_info", 0).edit().putString("userId", "3").putString("accessToken", "expired").commit();
        DynamicDetailsActivity page = openBirthdayPost(main).get();

        // a refused like of a comment shows the server's message and leaves the comments shown
        comment(page, 0).findViewById(R.id.img_item_dtxq_dz).performClick();
        Screens.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, comments(page));
        assertTrue(Screens.texts(comment(page, 0)).contains("生日快乐豆豆！"));

        comment(page, 0).findViewById(R.id.tv_item_dtxq_content).performClick();
        CustomDialogActivity reply = Screens.next(page, CustomDialogActivity.class);
        reply.findViewById(R.id.negativeButton).performClick();
        // An empty reply is refused with a toast before the text is filled in and sent again.
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_comment_content)).setText("谢谢");
        reply.findViewById(R.id.negativeButton).performClick();
        Screens.waitUntil(reply::isFinishing);
        // The refused reply finishes the dialog, opens login from it and clears the stored token.
        Screens.next(reply, LoginActivity.class);
        assertEquals("", token());
    }

    @Test
    public void allTopicsOpensATopicWhosePostsShowEvenWithoutPictures() {
        MainActivity main = Screens.launchToMain();
        // Row 0 of the feed is its header; its detail link opens the list of all topics.
        row(circleFeed(main), 0).findViewById(com.dravomex.circle.R.id.tv_detail).performClick();
        AllTopicsActivity all = Screens.next(main, AllTopicsActivity.class);
        Screens.waitUntil(() -> ((ListView) all.findViewById(R.id.list_alltipice)).getAdapter() != null);
        ListView topics = all.findViewById(R.id.list_alltipice);
        // Lays the topic list out so getChildAt below returns rows and performItemClick gets a
        // real child view.
        shown(all);
        // Four topics are seeded; the first shows its title between # marks and its participant
        // count.
        assertEquals(4, topics.getAdapter().getCount());
        assertEquals("#晒晒我家毛孩子#", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_item_topics_title)).getText().toString());
        assertEquals("2人参与", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_item_topics_joinnum)).getText().toString());

        // topic 4 holds a post without pictures only
        topics.performItemClick(topics.getChildAt(3), 3, 0);
        TopicDetailsActivity topic = Screens.next(all, TopicDetailsActivity.class);
        Screens.waitUntil(() -> "1人参与".equals(text(topic, R.id.tv_topicdetail_join)));
        assertEquals("#新手养宠问答#", text(topic, R.id.tv_topicdetail_title));
        // The topic's posts sit in a RecyclerView grid found under the window's decor view.
        RecyclerView grid = Screens.list(topic.getWindow().getDecorView(), R.id.reyview_qb, 0);
        View cell = row(grid, 0);
        // The cell joins the topic title in # marks with the post's text, so a post without
        // pictures still shows its words.
        assertTrue(Screens.texts(cell).contains("#新手养宠问答#新手养宠必备清单，欢迎补充"));

        cell.performClick();
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The tapped cell opens the detail page of post 103, passed by id.
        assertEquals("103", open.getStringExtra("id"));
        topic.findViewById(R.id.tv_topicdetail_cyht).performClick();
        PublishDynamicsActivity join = Screens.next(topic, PublishDynamicsActivity.class);
        // Joining from this page fills the publish screen's topic label with a leading # only.
        assertEquals("#新手养宠问答", text(join, R.id.tv_fbdt_ht));
    }

    @Test
    public void joiningATopicOfTheCircleTabPublishesAPostInIt() throws Exception {
        Screens.login(server, "13800000004");
        MainActivity main = Screens.launchToMain();
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        // Row 0 of the circle tab's hot list opens the circle module's TopicDetailActivity, a
        // different class from the community TopicDetailsActivity used above.
        row(Screens.list(circle.getView(), com.dravomex.circle.R.id.rlv_hot, 0), 0).findViewById(com.dravomex.circle.R.id.rl_content).performClick();
        TopicDetailActivity topic = Screens.next(main, TopicDetailActivity.class);
        // Waits until the topic title has text, so the join tap happens on a loaded topic.
        Screens.waitUntil(() -> ((TextView) topic.findViewById(com.dravomex.circle.R.id.tv_title)).getText().length() > 0);
        topic.findViewById(com.dravomex.circle.R.id.tv_join_topic).performClick();

        PublishDynamicsActivity publish = Screens.next(topic, PublishDynamicsActivity.class);
        // The topic reaches the publish screen as its label, written with a leading # only.
        assertEquals("#晒晒我家毛孩子", text(publish, R.id.tv_fbdt_ht));
        ((EditText) publish.findViewById(R.id.et_fbdt_content)).setText("豆豆学会握手了");
        publish.findViewById(R.id.btn_fbdt_fb).performClick();
        Screens.waitUntil(publish::isFinishing);
        assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());

        // Reads the posts back from the server; entry 0 must be the one just published, with the
        // author id of user 4.
        JSONObject mine = new JSONObject(DataProvider.getDynamicList(null, "0", "1", "1", "1", "10", token(), "1", app()))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("豆豆学会握手了", mine.getString("content"));
        assertEquals("4", mine.getString("userId"));
    }

    @Test
    public void theChooserPublishesAPostWithAPictureAndAPickedTopic() throws Exception {
        Screens.login(server, "13800000004");
        MainActivity main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_publish).performClick();
        PublishSelectionActivity chooser = Screens.next(main, PublishSelectionActivity.class);
        chooser.findViewById(R.id.lin_fbxz_fbdt).performClick();
        PublishDynamicsActivity publish = Screens.next(chooser, PublishDynamicsActivity.class);
        // With no topic picked the label shows its placeholder text.
        assertEquals("选择话题", text(publish, R.id.tv_fbdt_ht));

        // the topic picker answers with result 21
        publish.findViewById(R.id.lin_fbdt_ht).performClick();
        // The picker is started for a result; its recorded intent is used both to build
        // AllTopics1Activity and to route the answer back.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        AllTopics1Activity topics = Robolectric.buildActivity(AllTopics1Activity.class, pick).setup().get();
        Screens.waitUntil(() -> ((ListView) topics.findViewById(R.id.list_alltipice1)).getAdapter() != null);
        ListView list = topics.findViewById(R.id.list_alltipice1);
        shown(topics);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Tapping the second topic sets result code 21 on the picker; receiveResult hands that
        // code and the picker's result intent to the publish screen, which then shows "#遛狗日记".
        assertEquals(21, shadowOf(topics).getResultCode());
        shadowOf(publish).receiveResult(pick, 21, shadowOf(topics).getResultIntent());
        assertEquals("#遛狗日记", text(publish, R.id.tv_fbdt_ht));

        // a picture from the device's gallery
        shadowOf(publish.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = publish.findViewById(R.id.recycler_fbdt_pic);
        // Row 0 of the picture grid is the add cell; after one picture the adapter counts 2, the
        // picture plus that cell.
        row(pictures, 0).findViewById(R.id.img_picture_grid).performClick();
        // The add cell opens a popup window; its album entry starts the gallery request read
        // below.
        shadowOf(publish.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fbdt_album).performClick();
        // The file is written before the gallery's answer is delivered, so the screen can read it
        // when it receives the Uri.
        File photo = new File(publish.getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, pictures.getAdapter().getItemCount());

        ((EditText) publish.findViewById(R.id.et_fbdt_content)).setText("公园里的早晨");
        publish.findViewById(R.id.btn_fbdt_fb).performClick();
        Screens.waitUntil(publish::isFinishing);

        JSONObject mine = new JSONObject(DataProvider.getDynamicList(null, "0", "1", "2", "1", "10", token(), "1", app()))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("公园里的早晨", mine.getString("content"));
        JSONArray resources = mine.getJSONArray("resources");
        assertEquals(1, resources.length());
        // The stored picture's ourl only has a fixed ending, the original file name after a dash,
        // so only that ending is compared.
        assertTrue(resources.getJSONObject(0).getString("ourl"), resources.getJSONObject(0).getString("ourl").endsWith("-walk.png"));
    }

    @Test
    public void publishingNeedsALoginAndSomethingToSay() {
        MainActivity main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_publish).performClick();
        PublishSelectionActivity chooser = Screens.next(main, PublishSelectionActivity.class);
        chooser.findViewById(R.id.lin_fbxz_fbdt).performClick();
        // With no login, the post option in the chooser opens login instead of the publish screen.
        Screens.next(chooser, LoginActivity.class);

        // a login the server no longer knows
        app().getSharedPreferences("use_info", 0).edit().putString("userId", "4").putString("accessToken", "expired").commit();
        // Built directly with an empty title and typeId "0", as when no topic is picked.
        PublishDynamicsActivity publish = Robolectric.buildActivity(PublishDynamicsActivity.class,
                new Intent().putExtra("title", "").putExtra("typeId", "0")).setup().get();
        publish.findViewById(R.id.btn_fbdt_fb).performClick();
        // Empty content is refused with a toast; the refused token is only met on the second tap,
        // once there is text.
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_fbdt_content)).setText("你好");
        publish.findViewById(R.id.btn_fbdt_fb).performClick();
        Screens.waitUntil(publish::isFinishing);
        // The refused publish opens login and clears the stored token, as with a refused reply.
        Screens.next(publish, LoginActivity.class);
        assertEquals("", token());
    }

    @Test
    public void theExchangeGroupShowsItsOwnersWeChatIdToCopy() {
        // Opens lost-pet details with id "1" and uid "1" directly; its join link leads to the
        // group.
        SeekPetsDetailsActivity lost = Robolectric.buildActivity(SeekPetsDetailsActivity.class,
                new Intent().putExtra("id", "1").putExtra("uid", "1")).setup().get();
        lost.findViewById(R.id.tv_xcxq_jointo).performClick();
        GroupDetailsActivity group = Screens.next(lost, GroupDetailsActivity.class);
        // The group's name and member count come from the server, so the wait covers that answer
        // before the owner's id is read.
        Screens.waitUntil(() -> "宠物社区交流群(128人)".equals(text(group, R.id.tv_group_acjl_num)));
        assertEquals("pet_community_01", text(group, R.id.tv_group_ownnerwx));

        group.findViewById(R.id.tv_group_copywx).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the owner's id on the system clipboard, shows a toast and leaves the group
        // screen open.
        assertEquals("pet_community_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());
    }
}

/*
 * Drives the app's question-and-answer screens under Robolectric against a stub server that is
 * started before each test. Each test logs in through Screens.login where it needs a user, then
 * clicks views, waits on toasts, visibility or list counts, and checks both the screen and the
 * server's data. It reads the server's data back through DataProvider with the token saved in the
 * "use_info" preferences, so flags such as isThumbup or isCollect are those of the logged-in user.
 * The helpers cover the shared steps: waiting for a list's adapter to fill, building row views,
 * turning ViewPager pages, opening screens with the extras they read, and answering the gallery
 * request with a PNG written on the spot. The Q&A tab's rows need the static
 * MainActivity.list_icon to hold its 8 icons first, so qaTab waits for that before switching tabs.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.community.activity.AnswerDetailsActivity;
import com.dravomex.community.activity.AtFollowActivity;
import com.dravomex.community.activity.DeleteCommentsActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.PictureDisplayActivity;
import com.dravomex.community.activity.ProblemReplyActivity;
import com.dravomex.community.activity.PublishComments2Activity;
import com.dravomex.community.activity.PublishProblemActivity;
import com.dravomex.community.activity.SearchActivity;
import com.dravomex.community.activity.VideoFullPlayActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.question.activity.QuestionRunActivity;
import com.dravomex.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Questions and answers: the Q&A tab, the question module, a question's page, answering, asking, replies, search, pictures. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Replaced before every test; tests use it to log in, to build expected URLs from baseUrl(),
     * and to swap or hold route handlers.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // The seeded content served here (questions "2" and "3", their answers and users) is what
        // the tests' ids and texts refer to.
        server = TestServer.start();
    }

    /**
     * The same preferences file the app reads and writes, opened in mode 0 (private); tests put
     * userId and accessToken here to fake a login state and read the app's flags back.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0);
    }

    /**
     * Gives "" when no one is logged in; the read helpers pass it on so per-user fields in the
     * replies match the current user.
     */
    private static String token() {
        return prefs().getString("accessToken", "");
    }

    /** The data of a read through the app's own request, as the server has it now. */
    private static JSONObject question(String id) throws Exception {
        // Takes only the "data" object of the reply; a reply without it throws JSONException,
        // which the waitUntil lambdas rethrow unchecked.
        return new JSONObject(DataProvider.questionDeatils(null, id, token(), "1", null)).getJSONObject("data");
    }

    private static JSONArray answers(String id) throws Exception {
        // Page "1" with size "100" returns every answer a test creates in one read, so index 0 is
        // the first answer in the server's order.
        return new JSONObject(DataProvider.getAnswerList(null, id, "1", "100", token(), "1", null)).getJSONArray("data");
    }

    /** The list once its adapter has at least the given rows. */
    private static ListView rows(Activity screen, int id, int count) {
        // A one-element array lets the lambda store the view it finds, because a lambda may only
        // capture effectively final locals.
        ListView[] list = new ListView[1];
        // Returns as soon as the count reaches the given number, so more rows may still arrive
        // later; tests that need an exact count assert it afterwards.
        Screens.waitUntil(() -> (list[0] = screen.findViewById(id)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() >= count);
        return list[0];
    }

    private static View row(ListView list, int position) {
        // Builds a new row from the adapter with no convertView; it is not attached to the list,
        // but its click listeners run the adapter's code, and building it again shows the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout, so it is laid out
        // 1080 by 4000 first; a position outside that area has no holder and the call below throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        // Fails with ClassCastException or NullPointerException if the id is missing or is not a
        // TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The main screen with the level icons in (the rows read them), on the Q&A tab. */
    private static MainActivity qaTab(MainActivity main) {
        // Waits for exactly 8 icons, because the tab's rows read this static list when they are
        // built.
        Screens.waitUntil(() -> MainActivity.list_icon.size() == 8);
        main.findViewById(R.id.tv_main_question).performClick();
        // The hot list only exists once the tab is shown, so this wait marks the tab as ready.
        Screens.waitUntil(() -> main.findViewById(R.id.list_tabtwo_hot) != null);
        return main;
    }

    private static View page(Fragment host, int id, int position) {
        ((ViewPager) host.getView().findViewById(id)).setCurrentItem(position);
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>";
        // for position 2 the tag ends in ":2", so this finds the fragment for exactly the page
        // just selected.
        String tag = "android:switcher:" + id + ":" + position;
        Screens.waitUntil(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return host.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static AnswerDetailsActivity openQuestion(String id) {
        // setup() runs the activity through create, start, resume and visible; the page reads the
        // question id from the "id" extra.
        return Robolectric.buildActivity(AnswerDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static PublishComments2Activity openAnswerForm(String questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishComments2Activity.class);
        // Type "0" is the same extra the 去回答 button sends, so this opens the form as an answer to
        // the given question.
        return Robolectric.buildActivity(PublishComments2Activity.class, intent.putExtra("questionId", questionId).putExtra("type", "0")).setup().get();
    }

    private static void pickPicture(PublishComments2Activity form) throws Exception {
        pickPicture(form, R.id.recycler_fbpl_pic, R.id.tv_album, "dog.png");
    }

    /** Adds a picture as the user does: the + cell, storage granted, 相册, and the gallery answers with a PNG. */
    private static void pickPicture(Activity form, int grid, int album, String name) throws Exception {
        // Granted first so the storage permission check passes and the picture menu opens instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = form.findViewById(grid);
        // The + cell is the last item: with no pictures the count is 1 and it is position 0, and
        // after one pick it is position 1, so repeated calls keep adding pictures.
        row(pictures, pictures.getAdapter().getItemCount() - 1).findViewById(R.id.img_picture_grid).performClick();
        // The tap opens a popup window; its album button starts the gallery request checked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File png = new File(form.getCacheDir(), name);
        // A 64 by 48 RGB image; the answer test later checks the uploaded width of 64.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Robolectric does not answer requests itself, so the result the gallery would give, with
        // the file's URI, is delivered to the screen by hand.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void qaTabListsHotAndUnansweredQuestionsAndOpensAQuestionsPage() {
        MainActivity main = qaTab(Screens.launchToMain());
        ListView hot = rows(main, R.id.list_tabtwo_hot, 1);
        // dog is the default pet: the answered dog question, shown with its best answer
        assertEquals(1, hot.getAdapter().getCount());
        // The row the user would tap; it is also passed to performItemClick below.
        View first = row(hot, 0);
        // The first argument prints the row's texts if the assertion fails.
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("狗狗多久洗一次澡合适？"));
        assertTrue(Screens.texts(row(rows(main, R.id.list_tabtwo_djd, 1), 0)).contains("幼犬第一次打疫苗要注意什么？"));

        // Tapping the dog question opens its page with id "2".
        hot.performItemClick(first, 0, 0);
        AnswerDetailsActivity page = Screens.next(main, AnswerDetailsActivity.class);
        assertEquals("2", page.getIntent().getStringExtra("id"));
        // Waits for both answers before reading the header texts, which arrive with the same load.
        ListView answers = rows(page, R.id.list_answerdetails, 2);
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("狗狗多久洗一次澡合适？", text(page, R.id.tv_wdxq_title));
        assertEquals("共2个回答", text(page, R.id.tv_wdxq_ansnum));
        // newest first: 社区小编's answer, then the vet's
        assertTrue(Screens.texts(row(answers, 1)).contains("宠物医生小李"));
    }

    @Test
    public void likingAQuestionOnTheFollowFeedLikesTheQuestion() throws Exception {
        // Logs in as user 1, whose follow feed has two entries.
        Screens.login(server, "13800000001");
        MainActivity main = qaTab(Screens.launchToMain());
        // Switches the tab to the follow feed.
        main.findViewById(R.id.lin_tabtwo_follow1).performClick();
        // user 1 follows the vet (answered question 2) and 柯基豆豆 (asked it); newest first
        ListView follow = rows(main, R.id.list_tabtwo_follow, 2);
        // Row 1 is the older entry, the one about asking the question.
        View asked = row(follow, 1);
        assertTrue(Screens.texts(asked).contains("提出了问题"));

        // The like icon on a question entry likes the question itself.
        asked.findViewById(R.id.img_item_tabtwo_gz_num1).performClick();
        // Polls the server until the like lands; question() throws checked exceptions, which a
        // Supplier-style lambda cannot, so they are rethrown unchecked.
        Screens.waitUntil(() -> {
            try {
                return question("2").getBoolean("isThumbup");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // One more like on question 2 brings its count to 2.
        assertEquals(2, question("2").getInt("thumbupCount"));
        // type "4": no answer got the like
        assertEquals(2, answers("2").getJSONObject(1).getInt("thumbmpCount"));
    }

    @Test
    public void questionModuleListsQuestionsAndOpensTheAppsScreens() {
        // Goes through the main screen's Q&A tab first, which waits for MainActivity.list_icon to
        // be filled, then opens the question module in its own activity.
        qaTab(Screens.launchToMain());
        QuestionRunActivity run = Robolectric.buildActivity(QuestionRunActivity.class).setup().get();
        // The module is a fragment inside QuestionRunActivity, so its pager is found through that
        // fragment's view.
        Fragment module = run.getSupportFragmentManager().findFragmentById(com.dravomex.question.R.id.fragment_question);
        int vp = com.dravomex.question.R.id.vp;
        int rlv = com.dravomex.question.R.id.rlv;

        // Page 1 of the module's pager holds the hot questions; its row 1 is question "2".
        RecyclerView hot = Screens.list(page(module, vp, 1), rlv, 1);
        assertEquals(2, hot.getAdapter().getItemCount());
        row(hot, 1).performClick();
        assertEquals("2", Screens.next(run, AnswerDetailsActivity.class).getIntent().getStringExtra("id"));

        // No one is logged in during this test, and the ask screen is opened with an empty uId.
        run.findViewById(com.dravomex.question.R.id.tv_put_questions).performClick();
        assertEquals("", Screens.next(run, PublishProblemActivity.class).getIntent().getStringExtra("uId"));

        // newest first, answered or not: 去回答 opens the question and the answer form on top
        RecyclerView newest = Screens.list(page(module, vp, 2), rlv, 2);
        // On page 2, row 1 is question "3"; its 去回答 button starts two screens.
        row(newest, 1).findViewById(com.dravomex.question.R.id.tv_toAnswer).performClick();
        // The form is read first and the question page second, matching the order in which
        // Screens.next returns them here.
        Intent form = Screens.next(run, PublishComments2Activity.class).getIntent();
        assertEquals("3", form.getStringExtra("questionId"));
        assertEquals("0", form.getStringExtra("type"));
        assertEquals("3", Screens.next(run, AnswerDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void collectingKeepsTheAnswersAndTheServerRemembersIt() throws Exception {
        Screens.login(server, "13800000003");
        // User 3 reads question 2 and starts without it in their collection.
        AnswerDetailsActivity page = openQuestion("2");
        ListView answers = rows(page, R.id.list_answerdetails, 2);

        // The collection button toggles; the collected layout showing means the server call has
        // returned.
        page.findViewById(R.id.fra_wdxq_collection).performClick();
        Screens.waitUntil(() -> page.findViewById(R.id.lin_wdxq_ycollection).getVisibility() == View.VISIBLE);
        assertTrue(question("2").getBoolean("isCollect"));
        // the list keeps its two rows and lays out
        answers.measure(0, 0);
        answers.layout(0, 0, 1080, 4000);
        assertEquals(2, answers.getAdapter().getCount());
        assertTrue(Screens.texts(row(answers, 1)).contains("宠物医生小李"));

        // A second tap removes the question from the collection.
        page.findViewById(R.id.fra_wdxq_collection).performClick();
        Screens.waitUntil(() -> page.findViewById(R.id.lin_wdxq_wcollection).getVisibility() == View.VISIBLE);
        assertFalse(question("2").getBoolean("isCollect"));
    }

    @Test
    public void likesOnAQuestionsPageAndItsReadingPoints() throws Exception {
        Screens.login(server, "13800000003");
        AnswerDetailsActivity page = openQuestion("2");
        ListView answers = rows(page, R.id.list_answerdetails, 2);
        // the first read earns a point, three seconds in
        Screens.waitUntil(() -> "阅读积分增加1分".equals(ShadowToast.getTextOfLatestToast()));

        // user 3 had liked the question: a tap takes the like back
        page.findViewById(R.id.img_wtxq_dianzan).performClick();
        Screens.waitUntil(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the like back leaves the question with 0 likes.
        assertEquals(0, question("2").getInt("thumbupCount"));

        // Likes answer 0; its row is rebuilt on each poll below, so the shown count comes from the
        // adapter's current data.
        row(answers, 0).findViewById(R.id.img_item_ansdet_dz).performClick();
        Screens.waitUntil(() -> "1".equals(((TextView) row(answers, 0).findViewById(R.id.tv_item_ansdet_nums)).getText().toString()));
        assertEquals(2, answers.getAdapter().getCount());
        // The server records the like on that answer for user 3.
        assertTrue(answers("2").getJSONObject(0).getBoolean("isThumbmp"));

        // share hands the question and its picture to the share screen
        page.findViewById(R.id.img_wtxq_fenxiang).performClick();
        // Share starts a screen that is not checked by class; only its extras are.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("1", share.getStringExtra("type"));
        // The picture URL is built from the server's own base URL.
        assertEquals(server.baseUrl() + "img/question2-240x240.png", share.getStringExtra("imgUrl"));
    }

    @Test
    public void answeringWithAMentionAndAPictureUploadsItAndSendsTheAnswer() throws Exception {
        Screens.login(server, "13800000001");
        // User 1 answers question 3 from the question's page.
        AnswerDetailsActivity page = openQuestion("3");
        page.findViewById(R.id.tv_wtxq_pinglun).performClick();
        PublishComments2Activity form = Screens.next(page, PublishComments2Activity.class);

        // Opens the mention picker over the answer form.
        form.findViewById(R.id.lin_publish_fbpl_gz).performClick();
        AtFollowActivity at = Screens.next(form, AtFollowActivity.class);
        ListView followed = rows(at, R.id.list_at_follow, 2);
        // Tapping the first followed user sets that screen's result.
        followed.performItemClick(row(followed, 0), 0, 0);
        // Hands the picker's result code and intent back to the form, because Robolectric does not
        // pass results between screens itself.
        shadowOf(form).receiveResult(at.getIntent(), shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        pickPicture(form);
        ((EditText) form.findViewById(R.id.et_fbpl_content)).append("打疫苗前先驱虫");
        // Sending uploads the picture first, then sends the answer.
        form.findViewById(R.id.btn_fbpl_fb).performClick();

        // The form closes once the answer is sent, so after this the server has it.
        Screens.waitUntil(form::isFinishing);
        JSONObject answer = answers("3").getJSONObject(0);
        // The mention is stored as markup that carries user 2's id, followed by the typed text.
        assertEquals("<a id=\"2\" class=\"user\">@宠物医生小李</a> 打疫苗前先驱虫", answer.getString("content"));
        JSONObject picture = answer.getJSONArray("resources").getJSONObject(0);
        // The picture was uploaded to the server, and the answer points at the uploaded copy.
        assertTrue(picture.getString("ourl"), picture.getString("ourl").startsWith(server.baseUrl() + "upload/"));
        assertEquals(64, picture.getInt("width"));
    }

    @Test
    public void askingADogQuestionShowsItUnderUnansweredOnTheTab() throws Exception {
        Screens.login(server, "13800000004");
        // The controller is kept so the main screen can be paused and resumed to make it reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = qaTab(controller.get());
        // Waits until the tab has loaded before tapping the ask button.
        rows(main, R.id.list_tabtwo_hot, 1);
        main.findViewById(R.id.lin_tabtwo_tiwen).performClick();
        PublishProblemActivity ask = Screens.next(main, PublishProblemActivity.class);

        ((EditText) ask.findViewById(R.id.et_fbwt_title)).setText("狗狗多大可以驱虫？");
        ((EditText) ask.findViewById(R.id.et_fbwt_content)).setText("豆豆两个月了");
        // Marks the new question as a dog question, the default pet's list.
        ask.findViewById(R.id.lin_fbwt_dog).performClick();
        ask.findViewById(R.id.tv_fbwt_fb).performClick();
        Screens.waitUntil(ask::isFinishing);

        // Pausing and resuming makes the tab load its lists again, so the new question shows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_tabtwo_djd).getVisibility());
        // At least 2 rows: the seeded unanswered question and the new one, newest first.
        ListView unanswered = rows(main, R.id.list_tabtwo_djd, 2);
        assertTrue(Screens.texts(row(unanswered, 0)).contains("狗狗多大可以驱虫？"));

        // a question with two pictures from the gallery shows them on its page
        main.findViewById(R.id.lin_tabtwo_tiwen).performClick();
        PublishProblemActivity withPictures = Screens.next(main, PublishProblemActivity.class);
        // Two picks in a row: the second uses the + cell that moved to the end after the first.
        pickPicture(withPictures, R.id.recycler_fbwt_pic, R.id.tv_fbdt_album, "ear.png");
        pickPicture(withPictures, R.id.recycler_fbwt_pic, R.id.tv_fbdt_album, "paw.png");
        ((EditText) withPictures.findViewById(R.id.et_fbwt_title)).setText("耳朵红了怎么办？");
        ((EditText) withPictures.findViewById(R.id.et_fbwt_content)).setText("看图");
        withPictures.findViewById(R.id.tv_fbwt_fb).performClick();
        Screens.waitUntil(withPictures::isFinishing);

        controller.pause().resume();
        // The third row is the question with pictures.
        ListView listed = rows(main, R.id.list_tabtwo_djd, 3);
        // asked in the same second as the first: either may be listed first
        View asked = Screens.texts(row(listed, 0)).contains("耳朵红了怎么办？") ? row(listed, 0) : row(listed, 1);
        // Tapping the row's text opens the question's page.
        asked.findViewById(R.id.tv_item_tabtwo_djd_content).performClick();
        AnswerDetailsActivity page = Screens.next(main, AnswerDetailsActivity.class);
        GridView grid = page.findViewById(R.id.gridView_wdxq);
        // Both pictures show in the page's grid.
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The new question's id comes from the page's intent; its resources keep the order of the
        // picks, so index 1 is the second file.
        JSONArray resources = question(page.getIntent().getStringExtra("id")).getJSONArray("resources");
        assertTrue(resources.getJSONObject(1).getString("ourl").endsWith("-paw.png"));
    }

    @Test
    public void repliesToAnAnswerAndToAReplyAndTheAnswersLike() throws Exception {
        Screens.login(server, "13800000001");
        AnswerDetailsActivity page = openQuestion("2");
        // Opens the reply thread of answer 0, which starts with no replies.
        row(rows(page, R.id.list_answerdetails, 2), 0).findViewById(R.id.tv_item_ansdet_reply).performClick();
        ProblemReplyActivity thread = Screens.next(page, ProblemReplyActivity.class);
        // "0条回复" showing means the thread has loaded.
        Screens.waitUntil(() -> "0条回复".equals(text(thread, R.id.tv_wthf_title)));

        ((EditText) thread.findViewById(R.id.et_wthf_all)).setText("夏天可以勤一点");
        // Sends a reply to the answer; the list then has one row.
        thread.findViewById(R.id.ing_wthfff).performClick();
        ListView replies = rows(thread, R.id.list_wthf, 1);
        View first = row(replies, 0);
        // The row's reply button opens its own input box inside that row.
        first.findViewById(R.id.tv_item_wthf_hf).performClick();
        ((EditText) first.findViewById(R.id.et_item_wthf_all)).setText("记得吹干");
        first.findViewById(R.id.img_item_wthfff).performClick();
        // The title counting 2 replies means the reply to the reply was saved.
        Screens.waitUntil(() -> "2条回复".equals(text(thread, R.id.tv_wthf_title)));
        JSONArray saved = answers("2").getJSONObject(0).getJSONArray("replays");
        assertEquals("记得吹干", saved.getJSONObject(1).getString("content"));
        // The second reply is addressed to user 1, who wrote the first.
        assertEquals("1", saved.getJSONObject(1).getJSONObject("toUser").getString("userId"));

        // the answer's like reaches the server
        thread.findViewById(R.id.img_wthf_dz).performClick();
        // Polls until the server has the like on answer 0.
        Screens.waitUntil(() -> {
            try {
                return answers("2").getJSONObject(0).getBoolean("isThumbmp");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void deletingAReplyAndThenTheAnswer() throws Exception {
        Screens.login(server, "13800000001");
        // Adds one reply straight through DataProvider, so the thread opens with a row to delete.
        String answerId = answers("2").getJSONObject(0).getString("id");
        DataProvider.addReplay(null, "1_1", answerId, "先回复一句", "0", "0", token(), "1", null);
        AnswerDetailsActivity page = openQuestion("2");
        row(rows(page, R.id.list_answerdetails, 2), 0).findViewById(R.id.tv_item_ansdet_reply).performClick();
        ProblemReplyActivity thread = Screens.next(page, ProblemReplyActivity.class);

        // Deleting a reply first asks for confirmation on its own screen.
        row(rows(thread, R.id.list_wthf, 1), 0).findViewById(R.id.tv_item_wthf_delete).performClick();
        DeleteCommentsActivity sure = Screens.next(thread, DeleteCommentsActivity.class);
        sure.findViewById(R.id.btn_sure_deletecomments).performClick();
        // The confirmation screen closes after the delete call returns.
        Screens.waitUntil(sure::isFinishing);
        // The answer has no replies left.
        assertEquals(0, answers("2").getJSONObject(0).getJSONArray("replays").length());

        // the answer is user 1's own: delete shows, and the thread closes with it
        assertEquals(View.VISIBLE, thread.findViewById(R.id.tv_wthf_delete).getVisibility());
        // Deleting the answer goes through the same confirmation screen.
        thread.findViewById(R.id.tv_wthf_delete).performClick();
        DeleteCommentsActivity sureAnswer = Screens.next(thread, DeleteCommentsActivity.class);
        sureAnswer.findViewById(R.id.btn_sure_deletecomments).performClick();
        Screens.waitUntil(thread::isFinishing);
        // Question 2 goes from 2 answers to 1.
        assertEquals(1, answers("2").length());
        // The thread leaves "1" in commentsIsRefresh in the preferences.
        assertEquals("1", prefs().getString("commentsIsRefresh", ""));
    }

    @Test
    public void aThreadWhoseReloadFailsOrThatClosesEarlyKeepsItsListRight() throws Exception {
        Screens.login(server, "13800000001");
        String answerId = answers("2").getJSONObject(0).getString("id");
        // One reply is added so the thread's list starts with a row.
        DataProvider.addReplay(null, "1_1", answerId, "先回复一句", "0", "0", token(), "1", null);
        AnswerDetailsActivity page = openQuestion("2");
        row(rows(page, R.id.list_answerdetails, 2), 0).findViewById(R.id.tv_item_ansdet_reply).performClick();
        // Builds the thread from the intent the page started, so the test holds its controller and
        // can pause, resume and destroy it.
        ActivityController<ProblemReplyActivity> thread =
                Robolectric.buildActivity(ProblemReplyActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        ListView replies = rows(thread.get(), R.id.list_wthf, 1);
        // Laid out so that getChildCount reflects the adapter's rows.
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 1000);

        // a reload that fails empties the list, and the list knows
        StubServer.Handler answered = server.handler("mp/getAnswerList");
        // Every answer-list request now fails with status 500 and this message.
        server.route("mp/getAnswerList", r -> {
            throw new StubServer.ApiError(500, "服务维护中");
        });
        // Resuming reloads the thread, and that request fails.
        thread.pause().resume();
        Screens.waitUntil(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 1000);
        // After a fresh layout no rows are drawn, so the adapter was told the list is empty.
        assertEquals(0, replies.getChildCount());

        // closed while the thread is on its way: the answer finds no screen to draw in
        server.route("mp/getAnswerList", answered);
        // Holds the next answer-list request open until the test releases it.
        Screens.Held list = Screens.hold(server, "mp/getAnswerList");
        thread.pause().resume();
        // Waits until the reload's request has reached the server.
        list.asked();
        // Destroys the thread while its request is still waiting.
        thread.pause().stop().destroy();
        // Releases the reply after the screen is gone; the test passes if nothing throws.
        list.answer();
    }

    @Test
    public void searchShowsHotKeywordsFindsQuestionsAndKeepsTheHistory() {
        MainActivity main = qaTab(Screens.launchToMain());
        // Waits for the tab to load before opening search.
        rows(main, R.id.list_tabtwo_hot, 1);
        main.findViewById(R.id.lin_tabtwo_search).performClick();
        SearchActivity search = Screens.next(main, SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.flowlayout_hot);
        // The hot keywords load from the server into 5 views.
        Screens.waitUntil(() -> hot.getChildCount() == 5);
        assertEquals("洗澡", ((TextView) hot.getChildAt(0)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("疫苗");
        // Searching for the typed keyword fills the results list.
        search.findViewById(R.id.tv_sousuo).performClick();
        ListView found = rows(search, R.id.myListView_search, 1);
        View first = row(found, 0);
        assertTrue(Screens.texts(first).contains("幼犬第一次打疫苗要注意什么？"));
        // The keyword is kept in the "input" preferences as search history.
        assertTrue(search.getSharedPreferences("input", 0).getAll().toString().contains("疫苗"));
        found.performItemClick(first, 0, 0);
        // Tapping the result opens question 3.
        assertEquals("3", Screens.next(search, AnswerDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void picturesAndVideosOpenFullScreen() throws Exception {
        // a post's fourth picture on the circle feed, through MainService.startPictureDisplay
        MainActivity main = Screens.launchToMain();
        // The first fragment of the main screen is the circle feed.
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        // Page 1 of the circle pager; row 1 of its feed is a post with four pictures.
        RecyclerView feed = Screens.list(page(circle, com.dravomex.circle.R.id.vp, 1), com.dravomex.circle.R.id.rlv_content, 1);
        // Tapping the fourth picture opens the full-screen viewer at that picture.
        row(feed, 1).findViewById(com.dravomex.circle.R.id.img_num4_4).performClick();
        PictureDisplayActivity pictures = Screens.next(main, PictureDisplayActivity.class);
        // The index shows position 4 of 4.
        assertEquals("4/4", text(pictures, R.id.tv_picture_display_index));
        assertEquals("宠物医生小李", text(pictures, R.id.tv_picture_display_name));

        // a question with a video plays it in place; its full-screen button opens the player
        Screens.login(server, "13800000002");
        String clip = server.baseUrl() + "upload/clip.mp4";
        // Adds a question with a video straight through DataProvider and takes its id from the
        // reply.
        String id = new JSONObject(DataProvider.addQuestion(null, "2_1", "这样走路正常吗？", "看视频", "0", "1", clip, token(), "1", null))
                .getJSONObject("data").getString("id");
        AnswerDetailsActivity page = openQuestion(id);
        View player = page.findViewById(R.id.video_wdxq_sp);
        // The player shows once the question has loaded.
        Screens.waitUntil(() -> player.getVisibility() == View.VISIBLE);
        ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) player).getFullscreenButton().performClick();
        // The full-screen player gets the same video URL.
        assertEquals(clip, Screens.next(page, VideoFullPlayActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void anExpiredLoginSendsTheAnswerFormToLogin() {
        // Saves a user with a token the server does not accept.
        prefs().edit().putString("userId", "1").putString("accessToken", "expired").commit();
        PublishComments2Activity form = openAnswerForm("2");
        ((EditText) form.findViewById(R.id.et_fbpl_content)).setText("试试看");
        // Sending with that token fails as an expired login.
        form.findViewById(R.id.btn_fbpl_fb).performClick();

        // The form closes and the login screen opens.
        Screens.waitUntil(form::isFinishing);
        Screens.next(form, LoginActivity.class);
        // The stored token is cleared.
        assertEquals("", token());
    }

    @Test
    public void aFailedUploadShowsItsMessageAndSendsNoAnswer() throws Exception {
        Screens.login(server, "13800000001");
        // Points uploads at a local address that the upload cannot reach, so the picture's upload
        // fails.
        System.setProperty("community.upload.server", "http://127.0.0.1:1/");
        PublishComments2Activity form = openAnswerForm("3");
        pickPicture(form);
        ((EditText) form.findViewById(R.id.et_fbpl_content)).setText("看图");
        // Sending starts the upload, which fails before any answer is sent.
        form.findViewById(R.id.btn_fbpl_fb).performClick();

        Screens.waitUntil(() -> "上传失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open, so the user keeps what they typed.
        assertFalse(form.isFinishing());
        // Question 3 still has no answers.
        assertEquals(0, answers("3").length());
    }

    @Test
    public void askingNeedsALoginAndATitle() {
        // No token is saved yet, so the screen starts logged out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishProblemActivity.class);
        PublishProblemActivity ask = Robolectric.buildActivity(PublishProblemActivity.class, intent).setup().get();
        // Sending while logged out opens the login screen.
        ask.findViewById(R.id.tv_fbwt_fb).performClick();
        Screens.next(ask, LoginActivity.class);

        // Any non-empty token counts as logged in here; a new screen is opened to read it.
        prefs().edit().putString("accessToken", "t").commit();
        ask = Robolectric.buildActivity(PublishProblemActivity.class, intent).setup().get();
        ask.findViewById(R.id.tv_fbwt_fb).performClick();
        // With an empty title the screen asks for one and sends nothing.
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
    }
}

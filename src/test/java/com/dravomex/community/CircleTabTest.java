/*
 * Drives the app from the splash screen to the main screen under Robolectric, against the server
 * started before each test, and checks the circle tab's follow, circle and question pages, the
 * splash's skip and failure paths, and a topic's page. Each test launches its own activity. Tests
 * that need a signed-in user call Screens.login before the launch. A test that changes a server
 * answer reroutes the path before building the screen that asks for it. The page helper switches
 * the tab's ViewPager and waits for that page's fragment, and the row helper forces a layout so a
 * row's view exists.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravomex.circle.R;
import com.dravomex.circle.activity.TopicDetailActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.WelcomeActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.stubserver.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The app from its start: splash, main screen and the circle tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    private StubServer server;

    @Before
    public void startServer() {
        // Started before every test so each launch has a server to ask; the kept handle lets a
        // test reroute a path before the splash is built.
        server = TestServer.start();
    }

    /** The circle tab's page (0 follow feed, 1 circle feed) once it is shown. */
    private static View page(MainActivity main, int position) {
        // Takes the activity's first fragment as the circle tab, so this holds only while that tab
        // is the first one added.
        Fragment circle = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) circle.getView().findViewById(R.id.vp)).setCurrentItem(position);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>"; the wait
        // covers the page fragment not existing yet right after setCurrentItem.
        Screens.waitUntil(() -> circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position) != null);
        return circle.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position).getView();
    }

    private static View row(RecyclerView list, int position) {
        // Measure and layout run by hand over a 1080 by 4000 area so the RecyclerView binds its
        // rows; a row that falls outside that area has no view holder, and the call below then
        // throws a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsTheCircleFeedWithBannerAndTopics() {
        MainActivity main = Screens.launchToMain();
        View page = page(main, 1);
        RecyclerView feed = Screens.list(page, R.id.rlv_content, 1);
        Screens.list(page, R.id.rlv_hot, 0);

        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("今天来体检的小可爱们"));
        assertTrue(texts.toString(), texts.contains("#晒晒我家毛孩子#"));
        // the header and the four posts for dogs or for all pets (dog is the default pet type)
        assertEquals(5, feed.getAdapter().getItemCount());
        assertEquals(8, MainActivity.list_icon.size());
        // the splash asked the server for the review status of this version
        assertEquals("0", main.getSharedPreferences("use_info", 0).getString("isCheck", null));
    }

    @Test
    public void theSkipLabelOpensTheMainScreenAtOnce() {
        // setup() runs create, start and resume, so the splash's countdown and requests begin at
        // once.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView skip = welcome.findViewById(com.dravomex.community.R.id.tv_welcome);
        // The label is checked only once it is shown, so the wait covers the time before the
        // countdown makes it visible.
        Screens.waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals("3s跳过", skip.getText().toString());

        skip.performClick();
        // isFinishing is true right after the click, so the skip finishes the splash without
        // waiting for the countdown.
        assertTrue(welcome.isFinishing());
        Screens.next(welcome, MainActivity.class);
    }

    @Test
    public void whenTheAdvertsCannotBeHadTheSplashStillOpensTheMainScreen() {
        // The advert route is replaced before the splash is built, so the splash's first advert
        // request already receives the 500 error.
        server.route("mp/getAdvertList", r -> {
            throw new StubServer.ApiError(500, "服务维护中");
        });
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.waitUntil(welcome::isFinishing);
        Screens.next(welcome, MainActivity.class);
    }

    @Test
    public void choosingCatReloadsTheFeedWithCatPosts() {
        MainActivity main = Screens.launchToMain();
        RecyclerView feed = Screens.list(page(main, 1), R.id.rlv_content, 1);
        // The pet-type chooser is a popup window; the cat entry comes from the base module's
        // layout, hence the other R class.
        main.findViewById(R.id.ll_pet_type).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(hjt.com.base.R.id.ll_cat).performClick();

        // the header, then the post for all pets and the cat's post
        Screens.waitUntil(() -> feed.getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(row(feed, 2)).contains("大福又把杯子推下桌了"));
    }

    @Test
    public void questionsPageListsAnsweredQuestionsWithTheirBestAnswer() {
        MainActivity main = Screens.launchToMain();
        // The question page is opened only after the icon list has been filled during the launch.
        Screens.waitUntil(() -> !MainActivity.list_icon.isEmpty());
        RecyclerView questions = Screens.list(page(main, 2), R.id.rlv, 0);

        List<String> texts = Screens.texts(row(questions, 0));
        // The row's last text must read as "<number>个点赞 <number>个回答", with any counts allowed.
        assertTrue(texts.toString(), texts.get(texts.size() - 1).matches("\\d+个点赞 \\d+个回答"));
    }

    @Test
    public void aTopicOpensItsPage() {
        MainActivity main = Screens.launchToMain();
        RecyclerView topics = Screens.list(page(main, 1), R.id.rlv_hot, 0);
        row(topics, 0).findViewById(R.id.rl_content).performClick();

        TopicDetailActivity topic = Screens.next(main, TopicDetailActivity.class);
        Screens.list(topic.getWindow().getDecorView(), R.id.rlv, 2);
        assertEquals("#晒晒我家毛孩子#", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.texts(topic.getWindow().getDecorView()).contains("2人参与"));
    }

    @Test
    public void followFeedShowsFollowedUsersAndLikesTheTappedPost() throws Exception {
        // Signing in before the launch makes the follow page load that user's followed authors.
        Screens.login(server, "13800000001");
        MainActivity main = Screens.launchToMain();
        RecyclerView feed = Screens.list(page(main, 0), R.id.rlv_content, 2);

        List<String> authors = Screens.texts(feed);
        assertFalse(authors.contains("橘猫大福"));
        View first = row(feed, 0);
        // The like count is read before the tap; the wait below fetches row 0 again each time
        // because the adapter may rebind a new view.
        String likes = ((TextView) first.findViewById(R.id.tv_likeNum)).getText().toString();
        first.findViewById(R.id.lb_isLike).performClick();
        Screens.waitUntil(() -> !likes.equals(((TextView) row(feed, 0).findViewById(R.id.tv_likeNum)).getText().toString()));
        // the feed has no header: the tapped row itself is liked or unliked
        int now = Integer.parseInt(((TextView) row(feed, 0).findViewById(R.id.tv_likeNum)).getText().toString());
        // Tapping toggles the like, so the count moves by exactly one in either direction.
        assertEquals(1, Math.abs(now - Integer.parseInt(likes)));
    }

    @Test
    public void followOnTheCircleFeedFollowsThatRowsAuthor() throws Exception {
        Screens.login(server, "13800000003");
        MainActivity main = Screens.launchToMain();
        RecyclerView feed = Screens.list(page(main, 1), R.id.rlv_content, 1);
        // user 3 follows user 2 (the first post's author) but not user 4 (the second's)
        assertEquals("已关注", ((TextView) row(feed, 1).findViewById(R.id.tv_follow)).getText().toString());
        // Row 2 is the second post, because row 0 of the circle feed is its header.
        TextView follow = row(feed, 2).findViewById(R.id.tv_follow);
        assertEquals("+ 关注", follow.getText().toString());

        follow.performClick();
        Screens.waitUntil(() -> "已关注".equals(((TextView) row(feed, 2).findViewById(R.id.tv_follow)).getText().toString()));
    }
}

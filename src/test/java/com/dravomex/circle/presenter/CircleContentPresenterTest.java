/*
 * Starts a stub server and attaches a View whose update callbacks only store the lists they
 * receive. It then fires the presenter's three loads and waits until all three callbacks have run.
 * The loads complete asynchronously, so the test polls with Screens.waitUntil instead of asserting
 * straight after the calls. The assertions check that each list is non-empty, that the first
 * banner's picture URL points at this stub server, and that the first feed post carries a user
 * name.
 */
package com.dravomex.circle.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravomex.circle.contract.CircleContentContract;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.stubserver.StubServer;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.HotTopicBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The circle presenter reads the seeded feed, topics and banner through the app's Retrofit client. */
@RunWith(RobolectricTestRunner.class)
public class CircleContentPresenterTest {
    private StubServer server;
    /**
     * Null until the matching callback fires, which is exactly what the wait condition tests.
     */
    private List<CircleBannerBean> banner;
    private List<HotTopicBean> hot;
    private List<CircleListBean> feed;

    @Before
    public void startServer() {
        server = TestServer.start();
    }

    @Test
    public void loadsBannerTopicsAndFeedFromTheServer() {
        CircleContentPresenter presenter = new CircleContentPresenter();
        presenter.attachView(new CircleContentContract.View() {
            public void updateBanner(List<CircleBannerBean> list) { banner = list; }
            public void updateHot(List<HotTopicBean> list) { hot = list; }
            public void updateCicleList(List<CircleListBean> list) { feed = list; }
            // The presenter may need a Context for its requests; the application is enough here.
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            // Messages and loading state are ignored; a failed load therefore shows up only as the
            // wait timing out.
            public void show(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
        });
        presenter.getBanner();
        presenter.getHotTopic();
        presenter.getCircleList("1", "0", "", "1");
        // All three must arrive, in any order, before the assertions run.
        Screens.waitUntil(() -> banner != null && hot != null && feed != null);

        assertFalse(banner.isEmpty());
        // Ties the banner data to this server instance rather than to any other source.
        assertTrue(banner.get(0).getShowImg().startsWith(server.baseUrl()));
        assertFalse(hot.isEmpty());
        assertFalse(feed.isEmpty());
        // A post whose user object is missing would fail here with a NullPointerException rather
        // than an assertion.
        assertFalse(feed.get(0).getUser().getUserName().isEmpty());
    }
}

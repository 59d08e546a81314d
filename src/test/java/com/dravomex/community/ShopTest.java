/*
 * Drives the main screen's shop tab and the screens it opens under Robolectric, with a fresh
 * server started for every test. shop() launches the main activity, switches to the shop tab,
 * polls the fragment manager for the TabFiveFragment that has a view, and waits for six goods in
 * its grid. The tests read screen text through titles(), a depth-first walk that collects the
 * TextViews carrying one id, and waitFor() polls until that list equals the expected texts in
 * order. Some tests wrap a server route with handler and route, to record or change replies before
 * the shop loads, or hold a route to decide when its reply arrives. Assertions cover toasts,
 * started intents, visibility and the image model given to Glide.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.activity.CommodityListActivity;
import com.dravomex.community.activity.CouponDetailsActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.SearchShopActivity;
import com.dravomex.community.activity.ShoppingCartActivity;
import com.dravomex.community.fragment.TabFiveFragment;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coupon shop from the main screen's shop tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The message shown when buying fails. The product, no-coupon product and cart tests expect
     * exactly this text.
     */
    private static final String NOTHING_BOUGHT = "未能打开淘宝：交易服务不可用，未购买任何商品";
    private StubServer server;
    /**
     * Set by shop(); tests that read it call shop() first.
     */
    private MainActivity main;

    @Before
    public void startServer() {
        // Routes replaced before shop() affect the shop's first load; the coupon-text and
        // fewer-tabs tests rely on that.
        server = TestServer.start();
    }

    /** The shop tab once its goods are listed (the dog's, on the 推荐 tab, at the start). */
    private View shop() {
        main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_shop).performClick();
        // A one-element array holds the fragment, because the polling lambda can only capture
        // effectively final variables.
        Fragment[] tab = new Fragment[1];
        Screens.waitUntil(() -> {
            // Keeps the last TabFiveFragment found that already has a view; a fragment without a
            // view cannot yet be searched.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof TabFiveFragment && f.getView() != null) {
                    tab[0] = f;
                }
            }
            return tab[0] != null;
        });
        View view = tab[0].getView();
        // Six titles mean the first page of the dog's goods has been bound.
        Screens.waitUntil(() -> titles(view.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title).size() == 6);
        return view;
    }

    /** The texts of the views with this id under the view, in order, once laid out. */
    private static List<String> titles(View view, int id) {
        List<String> out = new ArrayList<>();
        // The view itself counts before its children, so the walk is pre-order and texts come out
        // in on-screen child order. Only TextViews with the exact id are collected.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static void waitFor(View view, int id, String... texts) {
        // Equality covers count and order, so a partly bound or differently sorted list keeps the
        // wait going.
        Screens.waitUntil(() -> titles(view, id).equals(Arrays.asList(texts)));
    }

    private static void tap(AbsListView list, int position) {
        // position is used as both the child index and the adapter position.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What Glide was last asked to load into the view (the request Glide keeps on it). */
    private static Object glideModel(View view) throws Exception {
        // Reads the private "model" field of the request object that Glide keeps in the view's
        // tag, through reflection. If the tag holds another class, getDeclaredField throws and the
        // test fails.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void theShopTabShowsBlocksTabsGoodsAndTodaysBanner() throws Exception {
        View shop = shop();
        // Four tab names, in order.
        assertEquals(Arrays.asList("推荐", "主粮", "零食", "玩具"), titles(shop.findViewById(R.id.linear_tabfive), R.id.tv_item_tabfive_name));
        assertEquals(Arrays.asList("9.9包邮", "淘宝爆款", "每日精选", "特价爆单"),
                titles(shop.findViewById(R.id.linear_tabfive_home), R.id.tv_item_tabfivehome_name));
        View first = ((AbsListView) shop.findViewById(R.id.gridView_shop)).getChildAt(0);
        // 399.00 less the coupon's 50
        assertEquals(Arrays.asList("冠能成犬粮 中型犬 12kg", "349.00", "￥459.00", "冠能官方旗舰店", "月销1520", "券后"),
                Arrays.asList(titles(first, R.id.tv_item_grid_shop_title).get(0), titles(first, R.id.tv_item_grid_shop_money).get(0),
                        titles(first, R.id.tv_item_grid_shop_money1).get(0), titles(first, R.id.tv_item_grid_shop_name).get(0),
                        titles(first, R.id.tv_item_grid_shop_num).get(0), titles(first, R.id.tv_item_grid_shop_pname).get(0)));

        // four shop adverts: Monday to Thursday the first to the fourth, Friday to Sunday again the first three
        LinearLayout banner = shop.findViewById(R.id.lin_tabfive_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.START | Gravity.TOP, banner.getGravity());
        String[] ads = {"ad-shop", "ad-shop2", "ad-shop3", "ad-shop4"};
        // getValue runs from Monday as 1 to Sunday as 7. Monday gives (1 - 1) % 4 = 0, ad-shop;
        // Thursday gives 3, ad-shop4; Friday gives 4 % 4 = 0 again; Sunday gives 6 % 4 = 2,
        // ad-shop3.
        String today = ads[(LocalDate.now().getDayOfWeek().getValue() - 1) % 4];
        // The expected URL is the server base plus "img/", the advert name and "-360x140.png".
        assertEquals(server.baseUrl() + "img/" + today + "-360x140.png", glideModel(shop.findViewById(R.id.img_tabfive_banner)));
    }

    @Test
    public void theBannerStartsNoMiniProgramWithoutWeChat() {
        View shop = shop();
        shop.findViewById(R.id.lin_tabfive_banner).performClick();
        // The banner tap starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTabListsItsGoodsSortedByPriceEitherWayAndAsAList() {
        View shop = shop();
        ViewGroup tabs = shop.findViewById(R.id.linear_tabfive);
        // Opens the second tab, which holds two goods.
        tabs.getChildAt(1).performClick();
        View grid = shop.findViewById(R.id.gridView_shop);
        waitFor(grid, R.id.tv_item_grid_shop_title, "冠能成犬粮 中型犬 12kg", "伯纳天纯 小型犬幼犬粮 1.5kg");
        // Away from the first tab, fl_state is visible and the banner is gone.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.fl_state).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.lin_tabfive_banner).getVisibility());

        // lin_tabfive_jg1 puts 伯纳天纯 first and lin_tabfive_jg3 puts it last again, so both
        // directions are checked against the same two goods.
        shop.findViewById(R.id.lin_tabfive_jg1).performClick();
        waitFor(grid, R.id.tv_item_grid_shop_title, "伯纳天纯 小型犬幼犬粮 1.5kg", "冠能成犬粮 中型犬 12kg");
        shop.findViewById(R.id.lin_tabfive_jg3).performClick();
        waitFor(grid, R.id.tv_item_grid_shop_title, "冠能成犬粮 中型犬 12kg", "伯纳天纯 小型犬幼犬粮 1.5kg");

        // Switches from the grid to the list view: the grid hides and the list shows the same
        // goods in the same order.
        shop.findViewById(R.id.lin_shop_type).performClick();
        View list = shop.findViewById(R.id.listview_shop);
        assertEquals(View.GONE, grid.getVisibility());
        waitFor(list, R.id.tv_item_list_shop_title, "冠能成犬粮 中型犬 12kg", "伯纳天纯 小型犬幼犬粮 1.5kg");
    }

    @Test
    public void thePetPopupSwitchesTheShopToCatGoods() {
        View shop = shop();
        shop.findViewById(R.id.lin_tabfive_petchoice).performClick();
        // The popup is reached through the application's latest popup window, since it does not
        // belong to the shop view.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_popwindow_cat).performClick();

        assertEquals("喵星人", ((TextView) shop.findViewById(R.id.tv_tabfive_petchoice)).getText().toString());
        // After the switch the grid holds exactly the six cat goods, in this order.
        waitFor(shop.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title, "渴望 全猫粮 5.4kg", "皇家 室内成猫粮 2kg",
                "冻干鸡肉粒 猫零食 100g", "猫条 金枪鱼味 50支", "逗猫棒 羽毛铃铛 5件套", "猫抓板 瓦楞纸 大号");
    }

    @Test
    public void scrollingToTheBottomAsksForTheNextPageUntilThereIsNone() {
        View shop = shop();
        View scroll = shop.findViewById(R.id.myScrollView_tabfive);
        // each time the end comes into view the next page is asked for; the second is empty, so
        // from its answer on the end is told instead
        Screens.waitUntil(() -> {
            // Going back to the top first means each pass reaches the end anew, so every loop can
            // raise another page request.
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
            return "我是有底线的".equals(ShadowToast.getTextOfLatestToast());
        });
        // Still six titles, so the empty second page added no rows.
        assertEquals(6, titles(shop.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title).size());
    }

    @Test
    public void aSecondBottomWhileTheNextPageIsOnItsWayAsksForNoOtherPage() throws Exception {
        View shop = shop();
        List<String> pages = new ArrayList<>();
        // The original handler is taken before the route is replaced, so the wrapper can record
        // pageNo and then answer as before.
        StubServer.Handler goods = server.handler("mp/findFavoritesItem");
        server.route("mp/findFavoritesItem", r -> {
            pages.add(r.get("pageNo"));
            return goods.handle(r);
        });
        // The mp/findFavorites route is held, so its reply waits until answer() is called.
        Screens.Held tabs = Screens.hold(server, "mp/findFavorites");
        View scroll = shop.findViewById(R.id.myScrollView_tabfive);
        // The first bottom is reached while the held request is still open; the second one comes
        // before any reply.
        scroll.scrollTo(0, 100000);
        tabs.asked();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        tabs.answer();
        Screens.waitUntil(() -> !pages.isEmpty());
        tabs.answer();
        // Only page "2" was asked for, so the second bottom raised no extra request.
        assertEquals(Arrays.asList("2"), pages);
    }

    @Test
    public void aCouponTextWithoutAnAmountLeavesThePriceAndThePage() {
        StubServer.Handler goods = server.handler("mp/findFavoritesItem");
        server.route("mp/findFavoritesItem", r -> {
            // The handler's reply is turned into a Gson array so its first item can be edited. Its
            // coupon text is set to one without an amount.
            com.google.gson.JsonArray items = new com.google.gson.Gson().toJsonTree(goods.handle(r)).getAsJsonArray();
            // The guard skips the edit when the reply is empty.
            if (items.size() > 0) {
                items.get(0).getAsJsonObject().addProperty("couponInfo", "店铺优惠券");
            }
            return items;
        });
        View first = ((AbsListView) shop().findViewById(R.id.gridView_shop)).getChildAt(0);
        // The price stays 399.00 rather than the 349.00 that the first test sees with the 50
        // coupon, and the page still loads its six goods.
        assertEquals("399.00", titles(first, R.id.tv_item_grid_shop_money).get(0));
    }

    @Test
    public void aPetWithFewerTabsOpensOnItsFirstTab() {
        StubServer.Handler folders = server.handler("mp/findFavorites");
        server.route("mp/findFavorites", r -> {
            List<?> all = (List<?>) folders.handle(r);
            // Only replies for petType "1" are cut down to their first entry; other pet types get
            // the full list.
            return "1".equals(r.get("petType")) ? all.subList(0, 1) : all;
        });
        View shop = shop();
        ((ViewGroup) shop.findViewById(R.id.linear_tabfive)).getChildAt(3).performClick();
        waitFor(shop.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title, "耐咬发声玩具球 3只装", "飞盘 狗狗训练专用");
        shop.findViewById(R.id.lin_tabfive_petchoice).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_popwindow_cat).performClick();
        // After switching, the tabs shrink to two and the grid goes back to six goods, so the shop
        // opens on the first tab.
        waitFor(shop.findViewById(R.id.linear_tabfive), R.id.tv_item_tabfive_name, "推荐", "主粮");
        Screens.waitUntil(() -> titles(shop.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title).size() == 6);
    }

    @Test
    public void aHomeBlockOpensItsGoodsRanked() {
        View shop = shop();
        ((ViewGroup) shop.findViewById(R.id.linear_tabfive_home)).getChildAt(1).performClick();

        // peekNextStartedActivity leaves the intent in place, so Screens.next can still start that
        // screen.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("112", intent.getStringExtra("favoritesId"));
        CommodityListActivity block = Screens.next(main, CommodityListActivity.class);
        View list = block.findViewById(R.id.listview_commodity);
        waitFor(list, R.id.tv_item_commodity_tbbp_title, "牛肉粒 训练奖励零食 500g", "飞盘 狗狗训练专用");
        // Prices follow the same order as the titles.
        assertEquals(Arrays.asList("24.9", "22.00"), titles(list, R.id.tv_item_commodity_tbbp_money));
        // The first row shows its ranking picture.
        assertEquals(View.VISIBLE, ((ViewGroup) list).getChildAt(0).findViewById(R.id.img_item_commodity_ranking_pic).getVisibility());
    }

    @Test
    public void aHomeBlockForAllPetsListsBothPetsGoods() {
        View shop = shop();
        shop.findViewById(R.id.lin_tabfive_petchoice).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_popwindow_all).performClick();
        // Twelve goods: the dog's six plus the cat's six.
        Screens.waitUntil(() -> titles(shop.findViewById(R.id.gridView_shop), R.id.tv_item_grid_shop_title).size() == 12);
        ((ViewGroup) shop.findViewById(R.id.linear_tabfive_home)).getChildAt(0).performClick();

        CommodityListActivity block = Screens.next(main, CommodityListActivity.class);
        // The block's grid mixes dog and cat goods.
        waitFor(block.findViewById(R.id.gridView_commodity), R.id.tv_item_commodity_baoyou_title,
                "伯纳天纯 小型犬幼犬粮 1.5kg", "耐咬发声玩具球 3只装", "皇家 室内成猫粮 2kg", "逗猫棒 羽毛铃铛 5件套");
    }

    @Test
    public void searchFindsTheKeywordsGoodsSortsThemAndCancels() {
        View shop = shop();
        shop.findViewById(R.id.lin_tabfive_search).performClick();
        SearchShopActivity search = Screens.next(main, SearchShopActivity.class);
        // no keyword yet: a sort asks for one
        search.findViewById(R.id.lin_searchshop_xl1).performClick();
        // A sort without a keyword only shows this toast.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_searchshop)).setText("粮");
        search.findViewById(R.id.tv_searchshop_sousuo).performClick();
        View grid = search.findViewById(R.id.gridView_searchshop);
        // the dog's goods only, as the shop passed on its pet type
        waitFor(grid, R.id.tv_item_grid_shop_title, "冠能成犬粮 中型犬 12kg", "伯纳天纯 小型犬幼犬粮 1.5kg");
        // After a search, the search button reads 取消 instead.
        assertEquals("取消", text(search, R.id.tv_searchshop_sousuo));
        search.findViewById(R.id.lin_searchshop_jg1).performClick();
        waitFor(grid, R.id.tv_item_grid_shop_title, "伯纳天纯 小型犬幼犬粮 1.5kg", "冠能成犬粮 中型犬 12kg");

        // Tapping it again cancels: the text returns to 搜索, the field empties and the grid hides.
        search.findViewById(R.id.tv_searchshop_sousuo).performClick();
        assertEquals("搜索", text(search, R.id.tv_searchshop_sousuo));
        assertEquals("", text(search, R.id.et_searchshop));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aProductShowsItsCouponAndBuyingBuysNothing() {
        View shop = shop();
        tap(shop.findViewById(R.id.gridView_shop), 0);
        CouponDetailsActivity product = Screens.next(main, CouponDetailsActivity.class);

        assertEquals("冠能成犬粮 中型犬 12kg", text(product, R.id.tv_shopcoupon_title));
        // 349.00 is the 399.00 price less the 50 coupon shown below.
        assertEquals("349.00", text(product, R.id.tv_shopcoupon_money));
        assertEquals("50", text(product, R.id.tv_shopcoupon_price));
        assertEquals("使用期限  2024-06-01-2030-12-31", text(product, R.id.tv_shopcoupon_data));
        assertEquals("领劵购买", text(product, R.id.tv_shopcoupon_buy));
        product.findViewById(R.id.rel_shopcoupon_buy).performClick();
        // Lets the failed purchase post its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NOTHING_BOUGHT, ShadowToast.getTextOfLatestToast());
        // nothing was bought, so no order to confirm
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void aProductWithoutCouponBuysThroughItsPlainLink() {
        View shop = shop();
        // The fourth good has no coupon.
        tap(shop.findViewById(R.id.gridView_shop), 3);
        CouponDetailsActivity product = Screens.next(main, CouponDetailsActivity.class);

        assertEquals("洁齿骨 磨牙棒 30支", text(product, R.id.tv_shopcoupon_title));
        assertEquals("35.00", text(product, R.id.tv_shopcoupon_money));
        assertEquals("淘宝活动未开始", text(product, R.id.tv_shopcoupon_buy));
        assertEquals("价格", text(product, R.id.tv_shopcoupon_pname));
        // Its coupon block is hidden and the price label reads 价格.
        assertEquals(View.GONE, product.findViewById(R.id.fra_shopcoupon_buy).getVisibility());
        product.findViewById(R.id.tv_shopcoupon_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NOTHING_BOUGHT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCartTellsWhyTaobaoDidNotOpenAndOpensAgain() {
        View shop = shop();
        shop.findViewById(R.id.img_tabfive_shoppingcart).performClick();
        ShoppingCartActivity cart = Screens.next(main, ShoppingCartActivity.class);
        // Lets the failed cart opening report its reason.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("购物车打开失败\n" + NOTHING_BOUGHT, text(cart, R.id.tv_shoppingcart_tips));

        cart.findViewById(R.id.tv_shoppingcart_retry).performClick();
        // A retry shows the opening text and hides the retry button until the attempt fails again.
        assertEquals("正在打开淘宝购物车...", text(cart, R.id.tv_shoppingcart_tips));
        assertEquals(View.GONE, cart.findViewById(R.id.tv_shoppingcart_retry).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the failure shows the retry button again.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_shoppingcart_retry).getVisibility());
    }
}

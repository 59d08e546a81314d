/*
 * Tests the lost-pet tab, a notice's page, posting a notice, and adding, editing, marking found
 * and deleting pets, all under Robolectric against the server restarted before each test.
 * DeviceLocation shadows AMapLocationClient: it records every listener the screens register in a
 * static list, and a test calls fix to hand all of them one location. The setup step empties that
 * list first. Helpers switch the main tabs, wait for ListViews to fill, build row views straight
 * from adapters, and read what the server stored through DataProvider with the saved access token.
 * Most tests sign in, launch the main screen, walk to a page, act on it, then check both the views
 * and the server's data.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.dravomex.community.activity.ChosePetsActivity;
import com.dravomex.community.activity.GroupDetailsActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.LostInfoActivity;
import com.dravomex.community.activity.LostPlaceActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.PetMsgActivity;
import com.dravomex.community.activity.PlaceLocationActivity;
import com.dravomex.community.activity.SeekPetActivity;
import com.dravomex.community.activity.SeekPetsDetailsActivity;
import com.dravomex.community.activity.ShareActivity;
import com.dravomex.community.fragment.TabFourFragment;
import com.dravomex.community.fragment.TabThreeFragment;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lost-pet tab, a notice's page, posting a notice and the pets it is posted for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LostPetsTest.DeviceLocation.class)
public class LostPetsTest {
    /**
     * Reassigned for each test; tests use it to sign in, to read the base URL, and to wrap or
     * replace route handlers.
     */
    private StubServer server;

    /** The device's part of AMap location: keeps the listeners; a test hands them a fix. */
    @Implements(AMapLocationClient.class)
    public static class DeviceLocation {
        /**
         * Static because Robolectric makes one shadow per client object, while fix is static and
         * must reach the listeners of every client.
         */
        static final List<AMapLocationListener> LISTENERS = new ArrayList<>();

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            // Records the listener instead of running the client's own registration, so no real
            // fix ever arrives unless a test sends one.
            LISTENERS.add(listener);
        }

        static void fix(double lat, double lng, String province, String city, String address) {
            AMapLocation loc = new AMapLocation("gps");
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            loc.setProvince(province);
            loc.setCity(city);
            loc.setAddress(address);
            // Iterates over a copy, so a listener that registers another client during its
            // callback cannot break the loop with a ConcurrentModificationException.
            new ArrayList<>(LISTENERS).forEach(l -> l.onLocationChanged(loc));
        }
    }

    @Before
    public void startServer() {
        // Cleared first, so a fix never reaches listeners left over from screens built in an
        // earlier test.
        DeviceLocation.LISTENERS.clear();
        server = TestServer.start();
    }

    private static <T extends Fragment> View tab(MainActivity main, int tabId, Class<T> type) {
        main.findViewById(tabId).performClick();
        // A one-slot array, because the lambda below cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        Screens.waitUntil(() -> {
            // Each pass rescans all fragments; a match overwrites the slot, so when several
            // fragments match, the last one in the manager's list wins.
            main.getSupportFragmentManager().getFragments().forEach(f -> found[0] = type.isInstance(f) ? f : found[0]);
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView();
    }

    /** The list once it has more than the given rows. */
    private static ListView list(View root, int id, int rows) {
        ListView list = root.findViewById(id);
        // The count must be strictly greater: with rows = 3 the list needs at least four rows, so
        // position 3 can be read or tapped.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > rows);
        return list;
    }

    private static List<String> texts(ListView list, int position) {
        // Builds a new row view through getView with no recycled view, so the texts come straight
        // from the adapter's data whether or not the row is laid out.
        return Screens.texts(list.getAdapter().getView(position, null, list));
    }

    private static void tapRow(ListView list, int position) {
        // Calls the list's item-click listener directly with a fresh row view and id 0, so no
        // layout or touch is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String token() {
        // Returns an empty string when no token is stored; the signed-out test expects exactly
        // that after an unknown token is dropped.
        return RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    /** The signed-in user's pets as the server keeps them. */
    private static JSONArray myPets() throws Exception {
        // Reads the data array of the pet-list response for the stored token; a response without
        // "data" throws JSONException.
        return new JSONObject(DataProvider.petList(null, "", "", token(), "1", RuntimeEnvironment.getApplication())).getJSONArray("data");
    }

    private static JSONObject notice(String id) {
        // The checked JSONException is wrapped so this helper can be called inside a waitUntil
        // lambda, as in the found-marking test.
        try {
            return new JSONObject(DataProvider.seekDeSatils(null, id, "", "1", RuntimeEnvironment.getApplication())).getJSONObject("data");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SeekPetsDetailsActivity openNotice(int row) {
        MainActivity main = Screens.launchToMain();
        // The list waits for more than row rows, so the same index can then be tapped safely.
        tapRow(list(tab(main, R.id.tv_main_lost, TabThreeFragment.class), R.id.list_tabthree_zxfb, row), row);
        SeekPetsDetailsActivity page = Screens.next(main, SeekPetsDetailsActivity.class);
        // The title fills in only after the page's detail request answers; an empty title means it
        // has not arrived yet.
        Screens.waitUntil(() -> !text(page, R.id.tv_xcxq_title).isEmpty());
        return page;
    }

    private static ChosePetsActivity choosePets() {
        MainActivity main = Screens.launchToMain();
        // This profile-tab entry opens the pet chooser, which also serves as the start of posting
        // a notice.
        tab(main, R.id.tv_main_mine, TabFourFragment.class).findViewById(R.id.lin_tabfour_xcxx).performClick();
        return Screens.next(main, ChosePetsActivity.class);
    }

    // ---- the lost-pet tab and the same lists from the profile tab ----

    @Test
    public void lostTabListsNewestNearbyRewardAndFoundAndOpensANotice() throws Exception {
        Screens.login(server, "13800000001");
        MainActivity main = Screens.launchToMain();
        // the device's fix in Beijing, stored by the main screen in myapp_loc
        DeviceLocation.fix(39.9219, 116.4436, "北京市", "北京市", "北京市朝阳区");
        View tab = tab(main, R.id.tv_main_lost, TabThreeFragment.class);

        // Row 3 of the newest list is the notice with id 201 and poster uid 4, as the intent check
        // at the end of this test shows.
        ListView newest = list(tab, R.id.list_tabthree_zxfb, 3);
        assertEquals("橘猫大福走丢了", texts(newest, 0).get(0));
        assertTrue(texts(newest, 0).contains("面议"));
        assertEquals("寻找柯基豆豆", texts(newest, 3).get(0));
        ListView nearby = list(tab, R.id.list_tabthree_fujin, 0);
        // Around the Beijing fix, only one notice falls inside the nearby list.
        assertEquals(1, nearby.getAdapter().getCount());
        assertEquals("北京朝阳寻英短咪咪", texts(nearby, 0).get(0));
        ListView reward = list(tab, R.id.list_tabthree_xszg, 3);
        assertTrue(texts(reward, 0).contains("2000"));
        assertTrue(texts(reward, 1).contains("500"));
        ListView found = list(tab, R.id.list_tabthree_yzh, 0);
        assertTrue(texts(found, 0).contains("旺财已找到，谢谢大家"));

        // Tapping the nearby header shows the nearby list and hides the newest list in the same
        // tab view.
        tab.findViewById(R.id.lin_tabthree_fujin1).performClick();
        assertEquals(View.VISIBLE, nearby.getVisibility());
        assertEquals(View.GONE, newest.getVisibility());
        tapRow(newest, 3);
        // getNextStartedActivity removes the intent it returns, so each check sees only the launch
        // caused by the tap before it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SeekPetsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("id"));
        assertEquals("4", open.getStringExtra("uid"));
    }

    @Test
    public void profileTabOpensTheListsAndTheBannerAsksWeChatWithoutCrashing() throws Exception {
        Screens.login(server, "13800000002");
        MainActivity main = Screens.launchToMain();
        // This profile-tab entry opens the same four lists in their own screen, SeekPetActivity.
        tab(main, R.id.tv_main_mine, TabFourFragment.class).findViewById(R.id.lin_tabfour_jjsc).performClick();
        SeekPetActivity seek = Screens.next(main, SeekPetActivity.class);
        View root = seek.getWindow().getDecorView();
        assertEquals("橘猫大福走丢了", texts(list(root, R.id.list_seekpet_zxfb, 3), 0).get(0));
        // no fix: nearby is taken around the stored default, Xiamen
        assertEquals(3, list(root, R.id.list_seekpet_fujin, 2).getAdapter().getCount());

        // no WeChat on this device: the mini program request goes nowhere
        seek.findViewById(R.id.img_seekpet_banner).performClick();
        // Null means the banner tap started no activity at all.
        assertNull(shadowOf(seek).getNextStartedActivity());
        tapRow(list(root, R.id.list_seekpet_yzh, 0), 0);
        assertEquals("203", shadowOf(seek).getNextStartedActivity().getStringExtra("id"));
    }

    // ---- a notice's page ----

    @Test
    public void noticePageShowsThePetPhotosViewersRankingAndMessages() throws Exception {
        Screens.login(server, "13800000001");
        // Row 3 opens notice 201; later checks on the server use that id.
        SeekPetsDetailsActivity page = openNotice(3);
        assertEquals("寻找柯基豆豆", text(page, R.id.tv_xcxq_title));
        // Seven views joined with single spaces: name, type, sex, breed, age, weight, reward.
        assertEquals("豆豆 狗 弟弟 柯基 2岁 11kg 500", text(page, R.id.tv_xcxq_pname) + " " + text(page, R.id.tv_xcxq_ptype)
                + " " + text(page, R.id.tv_xcxq_psex) + " " + text(page, R.id.tv_xcxq_pinzhong) + " "
                + text(page, R.id.tv_xcxq_page) + " " + text(page, R.id.tv_xcxq_pweight) + " " + text(page, R.id.tv_xcxq_xuans));
        assertEquals(2, ((GridView) page.findViewById(R.id.gridView_xcxq_pic)).getAdapter().getCount());
        // this visit joined the viewers (stored), ahead of the two earlier ones
        GridView viewers = page.findViewById(R.id.gridView_xcxq);
        // The viewer grid fills later than the photo grid, so its count is awaited; three means
        // this visit was added to the two earlier viewers.
        Screens.waitUntil(() -> viewers.getAdapter() != null && viewers.getAdapter().getCount() == 3);
        // The server's browse count matches the grid, so the visit was stored and not only shown.
        assertEquals(3, notice("201").getInt("browseCount"));
        ListView ranking = list(page.getWindow().getDecorView(), R.id.list_xcxq_axbd, 1);
        // The first three texts of the top ranking row are its rank, name and count.
        assertEquals(List.of("1", "橘猫大福", "3"), texts(ranking, 0).subList(0, 3));
        ListView msgs = list(page.getWindow().getDecorView(), R.id.list_xcxq_newmsg, 1);
        assertTrue(texts(msgs, 0).contains("今天在白鹭洲公园东门好像看到一只柯基"));

        // the device's first fix places the notice's marker (nothing is drawn here)
        DeviceLocation.fix(24.49, 118.19, "福建省", "厦门市", "");
        // isFirstLoc is false once the first fix has been handled, even though the map draws
        // nothing under Robolectric.
        assertEquals(false, field(page, "isFirstLoc"));
    }

    @Test
    public void peopleWithoutAnAvatarKeepTheirNamesInTheRankingAndTheMessages() throws Exception {
        Screens.login(server, "13800000001");
        for (String path : new String[]{"mp/seek/love/list", "mp/findLostMsg"}) {
            // The current handler is fetched before its route is replaced, so the wrapper calls
            // the old answer instead of itself.
            StubServer.Handler answer = server.handler(path);
            server.route(path, r -> {
                // Serializes the old answer with Gson and treats it as an array of rows, each with
                // a "user" object; any other shape throws inside the handler.
                com.google.gson.JsonArray rows = new com.google.gson.Gson().toJsonTree(answer.handle(r)).getAsJsonArray();
                rows.forEach(row -> row.getAsJsonObject().getAsJsonObject("user").remove("avatar"));
                return rows;
            });
        }
        SeekPetsDetailsActivity page = openNotice(3);
        ListView ranking = list(page.getWindow().getDecorView(), R.id.list_xcxq_axbd, 1);
        assertEquals(List.of("1", "橘猫大福", "3"), texts(ranking, 0).subList(0, 3));
        ListView msgs = list(page.getWindow().getDecorView(), R.id.list_xcxq_newmsg, 1);
        assertTrue(texts(msgs, 0).containsAll(List.of("橘猫大福", "今天在白鹭洲公园东门好像看到一只柯基")));
    }

    @Test
    public void aNoticeClosedBeforeItsPosterArrivesTakesTheAnswerQuietly() throws Exception {
        Screens.login(server, "13800000001");
        MainActivity main = Screens.launchToMain();
        // The notice intent is only queued here; the page is built by hand below, so its lifecycle
        // can be stepped.
        tapRow(list(tab(main, R.id.tv_main_lost, TabThreeFragment.class), R.id.list_tabthree_zxfb, 3), 3);
        Screens.Held poster = Screens.hold(server, "mp/getUserInfoByUserId");
        ActivityController<SeekPetsDetailsActivity> page =
                Robolectric.buildActivity(SeekPetsDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The steps run in this order so the held poster answer is released only after the page is
        // destroyed; the test has no assertion and passes if that late answer throws nothing.
        poster.asked();
        page.pause().stop().destroy();
        poster.answer();
    }

    @Test
    public void aMessageIsSentAndListedFirst() throws Exception {
        Screens.login(server, "13800000003");
        SeekPetsDetailsActivity page = openNotice(3);
        ListView msgs = list(page.getWindow().getDecorView(), R.id.list_xcxq_newmsg, 1);
        page.findViewById(R.id.lin_xcxq_sendMsg).performClick();
        // Sending with the field empty is refused locally with a toast.
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces check trimming: the list and the server both hold the text
        // without them.
        type(page, R.id.et_xcxq_msg, "  豆豆找到了吗？ ");
        page.findViewById(R.id.lin_xcxq_sendMsg).performClick();
        // The list already had at least two rows, and the new message brings it to three.
        Screens.waitUntil(() -> msgs.getAdapter().getCount() == 3);
        assertTrue(texts(msgs, 0).containsAll(List.of("橘猫大福", "豆豆找到了吗？")));
        assertEquals("", text(page, R.id.et_xcxq_msg));
        // Reads the messages back from the server, where the new one is at index 0.
        JSONArray stored = new JSONObject(DataProvider.findLostMsg(null, "201", "1", "10", "", "1", page)).getJSONArray("data");
        assertEquals("豆豆找到了吗？", stored.getJSONObject(0).getString("content"));
    }

    @Test
    public void noticeButtonsOpenThePlaceCallCopyShareGroupAndPosting() throws Exception {
        Screens.login(server, "13800000001");
        SeekPetsDetailsActivity page = openNotice(3);
        page.findViewById(R.id.img_xcxq_map).performClick();
        PlaceLocationActivity place = Screens.next(page, PlaceLocationActivity.class);
        // The place page gets its address and loss time from the notice, not from a fix.
        assertEquals("福建省厦门市思明区白鹭洲公园", text(place, R.id.tv_placelocation_address));
        assertEquals("走失时间：2024-03-01 08:30", text(place, R.id.tv_placelocation_time));

        page.findViewById(R.id.lin_xcxq_callphone).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        // A dial intent only fills in the number; no call is placed.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13800000004"), call.getData());
        page.findViewById(R.id.tv_xcxq_copywx).performClick();
        assertEquals("corgi_doudou", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        page.findViewById(R.id.tv_xcxq_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Type "2" and the notice id are what the share screen receives for a notice.
        assertEquals("2", share.getStringExtra("type"));
        assertEquals("201", share.getStringExtra("id"));
        page.findViewById(R.id.tv_xcxq_jointo).performClick();
        assertEquals(GroupDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.lin_xcxq_fbxc).performClick();
        // The posting button leads to the pet chooser, the same entry as from the profile tab.
        Screens.next(page, ChosePetsActivity.class);
    }

    // ---- posting a notice, and the pets it is posted for ----

    @Test
    public void aNoticeIsPostedForAChosenPetWithThePlacePickedOnTheMap() throws Exception {
        Screens.login(server, "13800000001");
        ChosePetsActivity chose = choosePets();
        // Waiting for more than one row ensures the chooser has loaded before row 0, pet 104, is
        // tapped.
        tapRow(list(chose.getWindow().getDecorView(), R.id.list_chosepet, 1), 0);
        chose.findViewById(R.id.tv_xzcw_next).performClick();
        LostInfoActivity info = Screens.next(chose, LostInfoActivity.class);
        assertEquals("104", info.getIntent().getStringExtra("petId"));

        type(info, R.id.et_lostinfo_pettitle, "布偶猫雪球走失");
        info.findViewById(R.id.lin_lostinfo_losttime).performClick();
        // The date dialog's confirm button accepts the preset time; the label is then filled in
        // "yyyy-MM-dd HH:mm" form.
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成").performClick();
        assertTrue(text(info, R.id.tv_lostinfo_losttime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        info.findViewById(R.id.lin_lostinfo_place).performClick();
        // The started intent is kept so the result below is delivered to the same request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Robolectric does not start the picked activity, so the place page is built from that
        // intent by hand.
        LostPlaceActivity place = Robolectric.buildActivity(LostPlaceActivity.class, pick).setup().get();
        // The fix comes after setup, because the place page registers its listener while it is
        // being set up.
        DeviceLocation.fix(24.4853, 118.1789, "福建省", "厦门市", "福建省厦门市思明区莲前街道");
        place.findViewById(R.id.tv_lostplace_done).performClick();
        // The place page returns result code 31; the same code is passed back to the info page.
        assertEquals(31, shadowOf(place).getResultCode());
        shadowOf(info).receiveResult(pick, 31, shadowOf(place).getResultIntent());
        assertEquals("福建省厦门市思明区莲前街道", text(info, R.id.tv_lostinfo_location));

        type(info, R.id.et_lostinfo_phone, "13800000001");
        // Using the phone number as the WeChat id is why the stored wxCode equals the phone.
        info.findViewById(R.id.lin_lostinfo_samewx).performClick();
        type(info, R.id.et_lostinfo_content, "白色长毛，蓝眼睛");
        // Choosing no reward is stored as offerAReward "0".
        info.findViewById(R.id.lin_lostinfo_nothing).performClick();
        info.findViewById(R.id.tv_lostinfo_done).performClick();
        Screens.waitUntil(info::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The chosen pet now has lostType "0" and carries the new notice's id in lostId.
        JSONObject pet = myPets().getJSONObject(0);
        assertEquals("0", pet.getString("lostType"));
        JSONObject posted = notice(pet.getString("lostId"));
        assertEquals("布偶猫雪球走失", posted.getString("title"));
        // sent as LostLat, read back as lostLat
        assertEquals("24.4853", posted.getString("lostLat"));
        assertEquals("118.1789", posted.getString("lostLgt"));
        assertEquals("13800000001", posted.getString("wxCode"));
        assertEquals("0", posted.getString("offerAReward"));
    }

    @Test
    public void aPetIsAddedWithAnUploadedPhoto() throws Exception {
        Screens.login(server, "13800000001");
        ChosePetsActivity chose = choosePets();
        list(chose.getWindow().getDecorView(), R.id.list_chosepet, 1);
        chose.findViewById(R.id.lin_xzcw_addpet).performClick();
        PetMsgActivity pet = Screens.next(chose, PetMsgActivity.class);
        assertEquals("添加宠物", text(pet, R.id.tv_petmsg_title));

        pet.findViewById(R.id.img_petmsg_pic).performClick();
        Intent gallery = shadowOf(pet).getNextStartedActivityForResult().intent;
        File photo = new File(pet.getCacheDir(), "dog.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the written 40 by 30 PNG as the gallery's pick, using a file URI.
        shadowOf(pet).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        pet.findViewById(R.id.lin_petmsg_dog).performClick();
        type(pet, R.id.et_petmsg_name, "来福");
        type(pet, R.id.et_petmsg_varieties, "金毛");
        pet.findViewById(R.id.lin_petmsg_girl).performClick();
        type(pet, R.id.et_petmsg_age, "1岁");
        type(pet, R.id.et_petmsg_weight, "20kg");
        // the upload answers on the main thread before the pet is saved
        Screens.waitUntil(() -> !"".equals(field(pet, "resourcesList")));
        pet.findViewById(R.id.tv_petmsg_save).performClick();
        Screens.waitUntil(pet::isFinishing);

        // The new pet is the third in the server's list; sex "0" and petType "0" follow from the
        // girl and dog choices, and lostType "-1" means it has no notice.
        JSONObject added = myPets().getJSONObject(2);
        assertEquals("来福 金毛 0 0 -1", added.getString("name") + " " + added.getString("varieties") + " "
                + added.getString("sex") + " " + added.getString("petType") + " " + added.getString("lostType"));
        String url = added.getJSONArray("resources").getJSONObject(0).getString("ourl");
        // The photo was uploaded to the server, which serves it under its upload path, still
        // ending in the file's name.
        assertTrue(url, url.startsWith(server.baseUrl() + "upload/") && url.endsWith("dog.png"));
        // The stored width 40 matches the bitmap written above.
        assertEquals(40, added.getJSONArray("resources").getJSONObject(0).getInt("width"));
    }

    /** A screen's state that nothing shows under Robolectric. */
    private static Object field(Object screen, String name) {
        try {
            // getDeclaredField sees only fields declared on the screen's own class, not on its
            // superclasses.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aPetWithANoticeIsEditedMarkedFoundAndDeleted() throws Exception {
        Screens.login(server, "13800000001");
        ChosePetsActivity chose = choosePets();
        ListView pets = list(chose.getWindow().getDecorView(), R.id.list_chosepet, 1);
        // Row 1 is the pet with notice 205; its edit button opens a popup whose entries lead to
        // editing and deleting.
        pets.getAdapter().getView(1, null, pets).findViewById(R.id.tv_item_xzcw_edit).performClick();
        shadowOf(chose.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album_edit).performClick();
        PetMsgActivity edit = Screens.next(chose, PetMsgActivity.class);
        // the row's own notice goes with it: the page says the notice shows this pet
        assertEquals("205", edit.getIntent().getStringExtra("lostId"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_petmsg_tip).getVisibility());
        // The form fills from the server after it opens, so the name is awaited before a field is
        // changed.
        Screens.waitUntil(() -> "小黑".equals(text(edit, R.id.et_petmsg_name)));
        type(edit, R.id.et_petmsg_weight, "30kg");
        edit.findViewById(R.id.tv_petmsg_save).performClick();
        Screens.waitUntil(edit::isFinishing);
        // The weight change reaches the notice, whose petInfo is read back from the server.
        assertEquals("30kg", notice("205").getJSONObject("petInfo").getString("weight"));

        // Marking the pet found sets the notice's lostType to "1" on the server.
        pets.getAdapter().getView(1, null, pets).findViewById(R.id.tv_item_xzcw_find).performClick();
        Screens.waitUntil(() -> "1".equals(notice("205").optString("lostType")));
        pets.getAdapter().getView(1, null, pets).findViewById(R.id.tv_item_xzcw_edit).performClick();
        // The popup's other entry deletes the pet, leaving one row in the list and one pet on the
        // server.
        shadowOf(chose.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera_edit).performClick();
        Screens.waitUntil(() -> pets.getAdapter().getCount() == 1);
        assertEquals(1, myPets().length());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void signedOutARowOpensLoginAndAnUnknownTokenIsDropped() throws Exception {
        MainActivity main = Screens.launchToMain();
        // Signed out, the list still loads, and a row tap leads to login instead of the notice.
        tapRow(list(tab(main, R.id.tv_main_lost, TabThreeFragment.class), R.id.list_tabthree_zxfb, 0), 0);
        Screens.next(main, LoginActivity.class);

        // commit writes synchronously, so the chooser built next already reads this token, which
        // the server does not know.
        RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).edit()
                .putString("accessToken", "expired").putString("phone", "13800000001").commit();
        ChosePetsActivity chose = Robolectric.buildActivity(ChosePetsActivity.class).setup().get();
        // The chooser finishes itself, opens login and clears the stored token.
        Screens.waitUntil(chose::isFinishing);
        Screens.next(chose, LoginActivity.class);
        assertEquals("", token());
    }

    @Test
    public void theFormsRefuseWhatIsMissingAndTheServerRefusalIsShown() throws Exception {
        Screens.login(server, "13800000001");
        // lostId "0" opens the form for a new notice on pet 104.
        LostInfoActivity info = Robolectric.buildActivity(LostInfoActivity.class,
                new Intent().putExtra("lostId", "0").putExtra("petId", "104")).setup().get();
        type(info, R.id.et_lostinfo_pettitle, "标题");
        ((TextView) info.findViewById(R.id.tv_lostinfo_losttime)).setText("2024-03-06 10:00");
        info.findViewById(R.id.tv_lostinfo_done).performClick();
        assertEquals("请定位走失地点", ShadowToast.getTextOfLatestToast());

        LostPlaceActivity place = Robolectric.buildActivity(LostPlaceActivity.class).setup().get();
        // Done without any fix is refused, because no place has been picked.
        place.findViewById(R.id.tv_lostplace_done).performClick();
        assertEquals("请在地图上选择走失地点", ShadowToast.getTextOfLatestToast());

        // another user's pet: the server refuses and the page shows why
        Robolectric.buildActivity(PetMsgActivity.class, new Intent().putExtra("lostId", "201").putExtra("id", "101")).setup();
        Screens.waitUntil(() -> "宠物不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

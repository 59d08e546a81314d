/*
 * Drives the pet profile and growth-diary screens under Robolectric against a StubServer, and
 * checks both what the screens show and what the server then stores. Each test signs a user in
 * through Screens and walks the screens by clicking views. It takes the activity each click
 * started with open, hands results back with returnResult, and reads server state through
 * DataProvider calls that carry the stored access token. Reads that depend on a server reply are
 * wrapped in Screens.waitUntil rather than asserted at once. The diary tests rely on the seeded
 * dog, pet id 1, having five records in a fixed order.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrobex.lib.utils.DateUtils;
import com.dravomex.community.activity.AddPetsActivity;
import com.dravomex.community.activity.CaseDetailsActivity;
import com.dravomex.community.activity.DeletePetActivity;
import com.dravomex.community.activity.DialogPetActivity;
import com.dravomex.community.activity.DiseaseCasesActivity;
import com.dravomex.community.activity.LogRecordActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.MyPetActivity;
import com.dravomex.community.activity.MyPetDetailsActivity;
import com.dravomex.community.activity.NoteDetailsActivity;
import com.dravomex.community.activity.NoteTakingActivity;
import com.dravomex.community.activity.PetBreedsActivity;
import com.dravomex.community.activity.QuChongActivity;
import com.dravomex.community.activity.RecordActivity;
import com.dravomex.community.activity.VaccinateActivity;
import com.dravomex.community.activity.WeightInActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My pets and their diary, from the profile tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {
    /** The seed's dog 豆豆 of user 4 (13800000004) and its records 1 YM, 2 TZ 8.2, 3 QC, 4 TZ 9.0, 5 SSJ. */
    private static final String DOG_OWNER = "13800000004";
    /**
     * Application context, used both for the use_info shared preferences holding the login token
     * and as the context DataProvider calls receive.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() {
        // Started before every test and kept in a field, so tests can read its base URL and
        // replace or hold its routes.
        server = TestServer.start();
    }

    // ---- helpers ----

    /** The next screen the activity started, created and resumed, with its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Pops the caller's queue of started intents, so a second open for the same click gets no
        // intent, and a click that started nothing fails here with a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and makes the activity visible, so the
        // returned screen is ready to be clicked.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity callee) {
        // Only a finishing screen has a final result; asserting this first makes a click that did
        // not close the callee fail here.
        assertTrue(callee.isFinishing());
        // Pops the caller's pending start-for-result so receiveResult can match its request and
        // route the callee's result code and intent to the caller's onActivityResult.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps the view that opens the picture picker and answers it with a new 60x40 PNG. */
    private static void pickPicture(Activity act, View opener) throws Exception {
        opener.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        // The picker must be a GET_CONTENT request started for a result, or the answer below would
        // reach no matching request.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The same start also sits in the plain started-activity queue; draining it keeps a later
        // open on this screen from seeing the picker intent instead of the expected screen.
        shadowOf(act).getNextStartedActivity();
        // A real PNG file is written so the screen can decode and upload it; the later check of a
        // width of 60 relies on this size.
        File png = File.createTempFile("pet", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Submits the picker dialog shown last (its 完成), after setting its first wheel if value >= 0. */
    private static void submitPicker(int value) {
        // Only the latest dialog is searched, so the click that shows the picker must come right
        // before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // A negative value leaves the wheel where the dialog put it; the add-pet test passes -1
        // and then expects today's date as the home time.
        if (value >= 0) {
            // Sets only the first NumberPicker in depth-first order; any other wheels in the
            // dialog keep their positions.
            find(root, NumberPicker.class).setValue(value);
        }
        // The confirm view is found by its text rather than an id, and the first match in
        // depth-first order is clicked.
        for (View v : all(root)) {
            if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no 完成 in the picker");
    }

    /**
     * Depth-first search that can return the root itself; it returns null when no view of the type
     * exists, so callers then fail with a NullPointerException.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /**
     * Root first, then each child's whole subtree in child order; this order decides which view
     * find and submitPicker meet first.
     */
    private static List<View> all(View v) {
        List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(Activity act, int id) {
        // Casts without a check, so the id must name a TextView; an EditText also works, being a
        // subclass.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** The list once it shows the given number of rows. */
    private static ListView list(Activity act, int id, int rows) {
        ListView list = act.findViewById(id);
        // Waiting on the exact count, not just a non-null adapter, keeps assertions from running
        // against a list that is empty or still holds the rows from before a change.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so rows can be
        // checked without measuring the ListView; clicks on its views work only because the
        // adapter attaches listeners in getView.
        return list.getAdapter().getView(position, null, list);
    }

    /** The main screen's profile tab, once its strip of pet tiles is built. */
    private static LinearLayout petTiles(MainActivity main) {
        // The profile tab builds its content after this click; the wait needs the strip to exist
        // and to hold at least one tile, since the tiles come from the pet-list reply.
        main.findViewById(R.id.tv_main_mine).performClick();
        Screens.waitUntil(() -> main.findViewById(R.id.linear_tabfour_mypet) != null
                && ((LinearLayout) main.findViewById(R.id.linear_tabfour_mypet)).getChildCount() > 0);
        return main.findViewById(R.id.linear_tabfour_mypet);
    }

    /** From the start to the diary of the first pet of the signed-in user. */
    private ActivityController<RecordActivity> diary() {
        MainActivity main = Screens.launchToMain();
        // Tile 0 is the signed-in user's first pet.
        petTiles(main).getChildAt(0).performClick();
        ActivityController<RecordActivity> record = open(main, RecordActivity.class);
        // The diary must show all five seeded records before any test goes on, so a test arriving
        // here after changing the seed would wait in vain.
        list(record.get(), R.id.list_record, 5);
        return record;
    }

    /** The diary's "记录成长日志" sheet, then the entry screen of the row. */
    private static <T extends Activity> T entry(RecordActivity record, int row, Class<T> type) {
        // Every entry takes two hops: the diary's button opens LogRecordActivity, and the given
        // row id there picks the entry screen.
        record.findViewById(R.id.tv_record_jyx).performClick();
        LogRecordActivity log = open(record, LogRecordActivity.class).get();
        log.findViewById(row).performClick();
        return open(log, type).get();
    }

    /** Goes back to the diary (pause, resume) and waits for its rows. */
    private static ListView back(ActivityController<RecordActivity> record, int rows) {
        // Pause then resume mimics coming back from an entry screen; the diary is expected to
        // reload then, and rows is the count after the change.
        record.pause().resume();
        return list(record.get(), R.id.list_record, rows);
    }

    private String token() {
        // Returns the empty string when nobody is signed in or after the app has cleared the
        // token.
        return app.getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    private static String now() {
        // Millisecond timestamp as text, passed as the time argument of each DataProvider call.
        return "" + System.currentTimeMillis();
    }

    private JSONArray myPets() throws Exception {
        // First page of up to 20 of the signed-in user's pets, taken from the reply's data array.
        return new JSONObject(DataProvider.findPetListByUser(null, "1", "20", token(), now(), app)).getJSONArray("data");
    }

    /** The pet's records, newest first. */
    private JSONArray records(String petId) throws Exception {
        // A page size of 30 is above any diary here, so one page holds every record.
        return new JSONObject(DataProvider.findRecordByPet(null, petId, "1", "30", token(), now(), app)).getJSONArray("data");
    }

    private void addRecord(String orderTime, String type, String content) throws Exception {
        // Adds a record for pet 1 straight through DataProvider, skipping the screens, with the
        // media argument left empty.
        JSONObject reply = new JSONObject(DataProvider.addRecord(null, orderTime, "", "1", type, content, "", "", token(), now(), app));
        assertEquals(200, reply.getInt("code"));
    }

    // ---- my pets ----

    @Test
    public void theProfileTabOpensMyPetsWithTheirAges() throws Exception {
        // The seeded owner has one dog, so the strip holds the dog's tile and the add tile.
        Screens.login(server, DOG_OWNER);
        MainActivity main = Screens.launchToMain();
        LinearLayout tiles = petTiles(main);
        // the dog's tile and the add tile
        assertEquals(2, tiles.getChildCount());
        // Tile 1 is the add tile, which opens MyPetActivity.
        tiles.getChildAt(1).performClick();

        MyPetActivity pets = open(main, MyPetActivity.class).get();
        List<String> texts = Screens.texts(row(list(pets, R.id.list_mypet, 1), 0));
        assertEquals("豆豆", texts.get(0));
        // The expected age comes from the same DateUtils call the screen uses, so the check holds
        // on any run date; the companion text swaps 岁 for 年.
        assertEquals(DateUtils.getAge(new Date(), DateUtils.parse("2023-05-01")), texts.get(1));
        assertEquals("已经陪你度过了" + DateUtils.getAge(new Date(), DateUtils.parse("2023-07-01")).replace("岁", "年"), texts.get(2));
    }

    @Test
    public void anAddedPetGetsItsUploadedPhotoAndTheChosenBreed() throws Exception {
        // A user with no pets, so the new pet becomes element 0 of myPets.
        Screens.login(server, "13800000001");
        MainActivity main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        // With no pets the tab shows an add view instead of tiles, so petTiles cannot be used
        // here.
        Screens.waitUntil(() -> main.findViewById(R.id.lin_tabfour1_addpet) != null);
        main.findViewById(R.id.lin_tabfour1_addpet).performClick();
        ActivityController<MyPetActivity> pets = open(main, MyPetActivity.class);
        pets.get().findViewById(R.id.tv_mypet_add).performClick();
        AddPetsActivity add = open(pets.get(), AddPetsActivity.class).get();

        pickPicture(add, add.findViewById(R.id.cir_addpets_pic));
        type(add, R.id.et_addpets_name, "团子");
        add.findViewById(R.id.lin_addpets_breed).performClick();
        PetBreedsActivity breeds = open(add, PetBreedsActivity.class).get();
        AdapterView<?> grid = breeds.findViewById(R.id.gridview_petbreeds);
        // the dog breeds (dog is the default pet type)
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // Item 0 of the dog breeds is 柯基, which the result then carries back to the add screen.
        grid.performItemClick(null, 0, 0);
        returnResult(add, breeds);
        assertEquals("柯基", text(add, R.id.tv_addpets_breed));
        add.findViewById(R.id.tv_addpets_girl).performClick();
        add.findViewById(R.id.lin_addpets_birthday).performClick();
        // Both pickers keep their defaults; homeTime is asserted below as today's date.
        submitPicker(-1);
        add.findViewById(R.id.lin_addpets_hometime).performClick();
        submitPicker(-1);
        add.findViewById(R.id.tv_addpets_save).performClick();
        Screens.waitUntil(add::isFinishing);

        JSONObject pet = myPets().getJSONObject(0);
        assertEquals("团子", pet.getString("petName"));
        assertEquals("柯基", pet.getString("petType"));
        // The girl option is stored as petSex 0.
        assertEquals("0", pet.getString("petSex"));
        assertEquals(DateUtils.getCurrentTime1(), pet.getString("homeTime"));
        // The photo must have gone through the server's upload route rather than staying a local
        // file URI.
        assertTrue(pet.getString("picUrl"), pet.getString("picUrl").startsWith(server.baseUrl() + "upload/"));
        // The pets list reloads when resumed and now shows the new pet.
        pets.pause().resume();
        assertEquals("团子", Screens.texts(row(list(pets.get(), R.id.list_mypet, 1), 0)).get(0));
    }

    @Test
    public void aBreedTypedInTheDialogIsTaken() {
        // Built directly with isEdit 0 and no login, since only the typed-breed dialog is
        // exercised.
        AddPetsActivity add = Robolectric.buildActivity(AddPetsActivity.class, new Intent().putExtra("isEdit", "0")).setup().get();
        add.findViewById(R.id.tv_addpets_custom).performClick();
        DialogPetActivity dialog = open(add, DialogPetActivity.class).get();
        type(dialog, R.id.et_dialogpet_petpz, "中华田园犬");
        dialog.findViewById(R.id.btn_dialogpet_petpz).performClick();
        // The dialog answers by result like the breed list, and its text becomes the breed.
        returnResult(add, dialog);
        assertEquals("中华田园犬", text(add, R.id.tv_addpets_breed));
    }

    @Test
    public void leavingTheBreedListByBackCountsAsNoBreed() throws Exception {
        Screens.login(server, "13800000001");
        AddPetsActivity add = Robolectric.buildActivity(AddPetsActivity.class, new Intent().putExtra("isEdit", "0")).setup().get();
        add.findViewById(R.id.lin_addpets_breed).performClick();
        PetBreedsActivity breeds = open(add, PetBreedsActivity.class).get();
        // Leaving by back still finishes with a result that returnResult delivers; the add screen
        // must keep the breed empty.
        breeds.findViewById(R.id.lin_petbreeds_back).performClick();
        returnResult(add, breeds);

        type(add, R.id.et_addpets_name, "团子");
        add.findViewById(R.id.tv_addpets_boy).performClick();
        add.findViewById(R.id.tv_addpets_save).performClick();
        // Save is refused on the screen itself: the toast appears and the server still holds no
        // pet.
        assertEquals("请选择宠物品种", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myPets().length());
    }

    @Test
    public void thePetIsEditedFromTheDiaryHeaderAndTheDiaryReloads() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        // The diary header opens the pet in AddPetsActivity for editing.
        record.get().findViewById(R.id.include_record).performClick();
        AddPetsActivity edit = open(record.get(), AddPetsActivity.class).get();
        // Waits on both the name and the newest weight, since the edit form fills from server
        // replies.
        Screens.waitUntil(() -> "豆豆".equals(text(edit, R.id.et_addpets_name)) && "9.0kg".equals(text(edit, R.id.tv_addpets_weight)));
        assertEquals("柯基", text(edit, R.id.tv_addpets_breed));
        assertEquals("2023-05-01", text(edit, R.id.tv_addpets_birthday));

        type(edit, R.id.et_addpets_name, "豆豆酱");
        edit.findViewById(R.id.tv_addpets_save).performClick();
        Screens.waitUntil(edit::isFinishing);
        assertEquals("豆豆酱", myPets().getJSONObject(0).getString("petName"));
        // A name-only edit must keep the breed unchanged.
        assertEquals("柯基", myPets().getJSONObject(0).getString("petType"));
        back(record, 5);
        // The diary header shows the new name after the reload on resume.
        Screens.waitUntil(() -> "豆豆酱".equals(text(record.get(), R.id.tv_item_mypet_name)));
    }

    @Test
    public void deletingThePetClosesItsScreensAndRemovesItsDiary() throws Exception {
        Screens.login(server, DOG_OWNER);
        RecordActivity record = diary().get();
        record.findViewById(R.id.include_record).performClick();
        AddPetsActivity edit = open(record, AddPetsActivity.class).get();
        edit.findViewById(R.id.tv_addpets_del).performClick();
        DeletePetActivity delete = open(edit, DeletePetActivity.class).get();
        // Confirming the delete must finish the dialog, the edit screen and the diary together.
        delete.findViewById(R.id.btn_sure_deletepet).performClick();

        Screens.waitUntil(delete::isFinishing);
        assertTrue(edit.isFinishing());
        assertTrue(record.isFinishing());
        assertEquals(0, myPets().length());
        // With the pet gone, the server answers a record query for pet 1 with 宠物不存在.
        assertEquals("宠物不存在", new JSONObject(DataProvider.findRecordByPet(null, "1", "1", "30", token(), now(), app)).getString("msg"));
    }

    // ---- the diary ----

    @Test
    public void theDiaryShowsThePetAndItsRecordsNewestFirst() throws Exception {
        Screens.login(server, DOG_OWNER);
        RecordActivity record = diary().get();
        // Waits for the header to show the newest weight, which comes from a separate reply.
        Screens.waitUntil(() -> "体重9.0kg".equals(text(record, R.id.tv_item_mypet_weight)));
        assertEquals("豆豆的成长日记", text(record, R.id.tv_record_growup));
        ListView list = record.findViewById(R.id.list_record);
        // Rows follow the records newest first, the reverse of the seed's numbering.
        assertTrue(Screens.texts(row(list, 0)).contains("豆豆第一次去公园"));
        // The weight row states the change from the previous weight: 9.0 - 8.2 = 0.8 heavier.
        assertTrue(Screens.texts(row(list, 1)).contains("豆豆的新体重9.0kg，比上次重了0.8kg"));
        assertTrue(Screens.texts(row(list, 2)).contains("使用了拜宠清进行了体内驱虫"));
        assertTrue(Screens.texts(row(list, 3)).contains("豆豆的新体重8.2kg"));
        assertTrue(Screens.texts(row(list, 4)).contains("豆豆打了犬四联"));
    }

    @Test
    public void aNoteWithAPictureIsUploadedAndOpensFromTheDiary() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        NoteTakingActivity note = entry(record.get(), R.id.lin_record_ssj, NoteTakingActivity.class);
        type(note, R.id.et_notetaking_content, "今天学会了握手");
        AdapterView<?> grid = note.findViewById(R.id.gridview_notetaking);
        // Grid cell 0 is the cell that opens the picture picker.
        pickPicture(note, grid.getAdapter().getView(0, null, grid));
        note.findViewById(R.id.tv_notetaking_save).performClick();
        Screens.waitUntil(note::isFinishing);

        JSONObject saved = records("1").getJSONObject(0);
        assertEquals("SSJ", saved.getString("type"));
        // Only the day part of orderTime is compared, so the time of day the note was saved does
        // not matter.
        assertEquals(DateUtils.getCurrentTime1(), saved.getString("orderTime").substring(0, 10));
        JSONObject picture = saved.getJSONArray("resources").getJSONObject(0);
        assertTrue(picture.getString("ourl").startsWith(server.baseUrl() + "upload/"));
        // A width of 60 matches the PNG made in pickPicture.
        assertEquals(60, picture.getInt("width"));
        ListView list = back(record, 6);
        assertTrue(Screens.texts(row(list, 0)).contains("今天学会了握手"));
        // The row's skip area opens the details screen for that record's type; here a note opens
        // NoteDetailsActivity.
        row(list, 0).findViewById(R.id.lin_item_record_skip).performClick();
        NoteDetailsActivity details = open(record.get(), NoteDetailsActivity.class).get();
        Screens.waitUntil(() -> "今天学会了握手".equals(text(details, R.id.tv_notedetails_content)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgView_notedetails1).getVisibility());
    }

    @Test
    public void aNoteWhoseVideoCameWithoutASizeShowsItsPlayer() throws Exception {
        Screens.login(server, DOG_OWNER);
        // Its orderTime is later than every seeded record, so the note sorts to row 0; the eighth
        // argument carries the video URL.
        JSONObject added = new JSONObject(DataProvider.addRecord(null, "2099-01-01 09:00:00", "", "1", "SSJ", "散步",
                "", server.baseUrl() + "upload/walk.mp4", token(), now(), app));
        assertEquals(200, added.getInt("code"));
        // Wraps the existing findById handler: its reply becomes a Gson tree and the first
        // resource loses its height, so the screen must cope with a video of unknown size.
        StubServer.Handler note = server.handler("mp/growth/record/findById");
        server.route("mp/growth/record/findById", r -> {
            com.google.gson.JsonObject data = new com.google.gson.Gson().toJsonTree(note.handle(r)).getAsJsonObject();
            data.getAsJsonArray("resources").get(0).getAsJsonObject().remove("height");
            return data;
        });
        // Opened directly with pet id 1, showing six rows with the added note.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("id", "1")).setup().get();
        row(list(record, R.id.list_record, 6), 0).findViewById(R.id.lin_item_record_skip).performClick();
        NoteDetailsActivity details = open(record, NoteDetailsActivity.class).get();
        Screens.waitUntil(() -> "散步".equals(text(details, R.id.tv_notedetails_content)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fra_notedetails_vedio_sp).getVisibility());
    }

    @Test
    public void aDiaryOrANoteClosedBeforeItsAnswerTakesItQuietly() throws Exception {
        Screens.login(server, DOG_OWNER);
        Screens.Held pet = Screens.hold(server, "mp/growth/record/pet/findById");
        ActivityController<RecordActivity> record =
                Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("id", "1")).setup();
        // Each screen is destroyed after its request reaches the server and before the reply is
        // released; the test passes as long as the late reply throws nothing.
        pet.asked();
        record.pause().stop().destroy();
        pet.answer();

        Screens.Held note = Screens.hold(server, "mp/growth/record/findById");
        // The newest record's id is read from the server before the details screen opens.
        ActivityController<NoteDetailsActivity> details = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra("id", records("1").getJSONObject(0).getString("id"))).setup();
        note.asked();
        details.pause().stop().destroy();
        note.answer();
    }

    @Test
    public void aWeightDraggedOnTheRulerIsRecorded() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        WeightInActivity weight = entry(record.get(), R.id.lin_record_ctz, WeightInActivity.class);
        // a new weight starts from the newest one (its day too) and has nothing to delete
        Screens.waitUntil(() -> "9.0".equals(text(weight, R.id.tv_weight)));
        assertEquals(View.GONE, weight.findViewById(R.id.tv_weight_del).getVisibility());
        // Moves the date one day past the newest weight's day.
        weight.findViewById(R.id.img_weight_after).performClick();
        assertEquals("2024-05-02", text(weight, R.id.tv_weight_data));
        View ruler = weight.findViewById(R.id.ruler_weight);
        // Ruler ticks are 8 dp apart, so the step is converted to pixels with the screen density.
        float step = 8 * weight.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        // Moving the finger left by five ticks raises 9.0 to 9.5, so each tick is 0.1 kg; all
        // three events share one timestamp.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500 - 5 * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500 - 5 * step, 10, 0));
        assertEquals("9.5", text(weight, R.id.tv_weight));
        weight.findViewById(R.id.tv_weight_save).performClick();
        Screens.waitUntil(weight::isFinishing);

        // The newest weight comes from its own query and must carry the dragged value and the
        // chosen day.
        JSONObject newest = new JSONObject(DataProvider.findNewestTzByPetId(null, "1", token(), now(), app)).getJSONObject("data");
        assertEquals("9.5", newest.getString("content"));
        assertEquals("2024-05-02", newest.getString("orderTime").substring(0, 10));
        // The diary gains a sixth row and its header shows the new weight.
        back(record, 6);
        Screens.waitUntil(() -> "体重9.5kg".equals(text(record.get(), R.id.tv_item_mypet_weight)));
    }

    @Test
    public void aVaccineIsChosenAmongThoseForThePetsKind() throws Exception {
        Screens.login(server, DOG_OWNER);
        VaccinateActivity vaccine = entry(diary().get(), R.id.lin_record_dym, VaccinateActivity.class);
        // the dog's vaccines and the one for both kinds, not the cat's
        Screens.waitUntil(() -> {
            // Clicking inside the wait retries until the vaccine list has loaded; each try opens a
            // new dialog, and submitPicker then uses the latest one.
            vaccine.findViewById(R.id.tv_dayimiao_type).performClick();
            NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
            return wheel.getDisplayedValues().length == 4;
        });
        // Index 1 of the four names is 犬四联.
        submitPicker(1);
        assertEquals("犬四联", text(vaccine, R.id.tv_dayimiao_type));
        vaccine.findViewById(R.id.lin_dayimiao_date).performClick();
        submitPicker(-1);
        type(vaccine, R.id.et_dayimiao_connent, "第三针");
        vaccine.findViewById(R.id.tv_dayimiao_save).performClick();
        Screens.waitUntil(vaccine::isFinishing);

        JSONObject saved = records("1").getJSONObject(0);
        assertEquals("YM", saved.getString("type"));
        assertEquals("犬四联", saved.getString("content"));
        // The text typed in the note field is stored as remarks, apart from the vaccine name in
        // content.
        assertEquals("第三针", saved.getString("remarks"));
    }

    @Test
    public void dewormingIsSavedWithItsKindAndShownInTheDiary() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        QuChongActivity quchong = entry(record.get(), R.id.lin_record_quchong, QuChongActivity.class);
        // A new deworming has nothing to delete yet.
        assertEquals(View.GONE, quchong.findViewById(R.id.tv_quchong_del).getVisibility());
        quchong.findViewById(R.id.tv_quchong_twqc1).performClick();
        type(quchong, R.id.et_quchong_qcy, "福来恩");
        type(quchong, R.id.et_quchong_connent, "滴在后颈");
        quchong.findViewById(R.id.tv_quchong_save).performClick();
        // Saving without a date is refused with a toast before anything is stored.
        assertEquals("请选择驱虫日期", ShadowToast.getTextOfLatestToast());
        quchong.findViewById(R.id.lin_quchong_date).performClick();
        submitPicker(-1);
        quchong.findViewById(R.id.tv_quchong_save).performClick();
        Screens.waitUntil(quchong::isFinishing);

        // The stored content is the kind digit, a hyphen and the product; the diary turns kind 1
        // into 体外 wording and kind 0 into 体内.
        assertEquals("1-福来恩", records("1").getJSONObject(0).getString("content"));
        assertTrue(Screens.texts(row(back(record, 6), 0)).contains("使用了福来恩进行了体外驱虫"));
    }

    @Test
    public void anIllnessCaseNeedsAPhotoAndOpensFromTheDiary() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        DiseaseCasesActivity ill = entry(record.get(), R.id.lin_record_bingli, DiseaseCasesActivity.class);
        type(ill, R.id.et_diseasecases_content, "有点拉肚子");
        ill.findViewById(R.id.tv_diseasecases_save).performClick();
        // A case cannot be saved without a photo.
        assertEquals("请上传病历照片", ShadowToast.getTextOfLatestToast());
        AdapterView<?> grid = ill.findViewById(R.id.gridview_diseasecases);
        pickPicture(ill, grid.getAdapter().getView(0, null, grid));
        ill.findViewById(R.id.tv_diseasecases_save).performClick();
        Screens.waitUntil(ill::isFinishing);

        // The case is stored with type BL and becomes the newest record.
        assertEquals("BL", records("1").getJSONObject(0).getString("type"));
        ListView list = back(record, 6);
        assertTrue(Screens.texts(row(list, 0)).contains("病例记录"));
        // A case row opens CaseDetailsActivity.
        row(list, 0).findViewById(R.id.lin_item_record_skip).performClick();
        CaseDetailsActivity details = open(record.get(), CaseDetailsActivity.class).get();
        Screens.waitUntil(() -> "有点拉肚子".equals(text(details, R.id.tv_casedetails_content)));
    }

    @Test
    public void aWeightOpensItsDetailsAndIsDeleted() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        // Row 1 is the newest weight, 9.0, which opens MyPetDetailsActivity.
        row(record.get().findViewById(R.id.list_record), 1).findViewById(R.id.lin_item_record_skip).performClick();
        MyPetDetailsActivity details = open(record.get(), MyPetDetailsActivity.class).get();
        Screens.waitUntil(() -> "豆豆新体重9.0kg".equals(text(details, R.id.tv_mypetdet_content)));
        // The month is shown before the year, both taken from the record's orderTime.
        assertEquals("05月.2024", text(details, R.id.tv_mypetdet_yearmonth));

        details.findViewById(R.id.tv_mypetdet_del).performClick();
        Screens.waitUntil(details::isFinishing);
        // Four records remain after the delete, and the header falls back to the previous weight,
        // 8.2.
        assertEquals(4, records("1").length());
        back(record, 4);
        Screens.waitUntil(() -> "体重8.2kg".equals(text(record.get(), R.id.tv_item_mypet_weight)));
    }

    @Test
    public void anOlderWeightOpensForEditingWithItsOwnValueAndIsDeletedThere() throws Exception {
        Screens.login(server, DOG_OWNER);
        RecordActivity record = diary().get();
        // Row 3 is the older weight, 8.2, and the edit form must load that value, not the newest
        // one.
        row(record.findViewById(R.id.list_record), 3).findViewById(R.id.lin_item_record_skip).performClick();
        MyPetDetailsActivity details = open(record, MyPetDetailsActivity.class).get();
        details.findViewById(R.id.tv_mypetdet_edit).performClick();
        WeightInActivity edit = open(details, WeightInActivity.class).get();
        Screens.waitUntil(() -> "8.2".equals(text(edit, R.id.tv_weight)));
        assertEquals("2024-04-01", text(edit, R.id.tv_weight_data));

        // An existing weight shows a delete action on the edit screen.
        edit.findViewById(R.id.tv_weight_del).performClick();
        Screens.waitUntil(edit::isFinishing);
        assertEquals(4, records("1").length());
        // Deleting row 3 leaves rows 0 to 2 in place, so index 1 is still the 9.0 weight.
        assertEquals("9.0", records("1").getJSONObject(1).getString("content"));
    }

    @Test
    public void dewormingIsEditedFromItsDetails() throws Exception {
        Screens.login(server, DOG_OWNER);
        ActivityController<RecordActivity> record = diary();
        row(record.get().findViewById(R.id.list_record), 2).findViewById(R.id.lin_item_record_skip).performClick();
        MyPetDetailsActivity details = open(record.get(), MyPetDetailsActivity.class).get();
        details.findViewById(R.id.tv_mypetdet_edit).performClick();
        // The details screen closes as soon as edit is tapped, before the edit screen is opened.
        assertTrue(details.isFinishing());
        QuChongActivity edit = open(details, QuChongActivity.class).get();
        Screens.waitUntil(() -> "拜宠清".equals(text(edit, R.id.et_quchong_qcy)));
        assertEquals("2024-04-20", text(edit, R.id.tv_quchong_date));

        type(edit, R.id.et_quchong_qcy, "大宠爱");
        edit.findViewById(R.id.tv_quchong_save).performClick();
        Screens.waitUntil(edit::isFinishing);
        JSONArray all = records("1");
        // The edit updates the record in place: there are still five records, and row 2 keeps its
        // kind digit 0 with the new product.
        assertEquals(5, all.length());
        assertEquals("0-大宠爱", all.getJSONObject(2).getString("content"));
        assertTrue(Screens.texts(row(back(record, 5), 2)).contains("使用了大宠爱进行了体内驱虫"));
    }

    @Test
    public void aNoteIsEditedFromItsDetailsAndKeepsItsPicture() throws Exception {
        Screens.login(server, DOG_OWNER);
        RecordActivity record = diary().get();
        row(record.findViewById(R.id.list_record), 0).findViewById(R.id.lin_item_record_skip).performClick();
        NoteDetailsActivity details = open(record, NoteDetailsActivity.class).get();
        details.findViewById(R.id.tv_notedetails_edit).performClick();
        NoteTakingActivity edit = open(details, NoteTakingActivity.class).get();
        Screens.waitUntil(() -> "豆豆第一次去公园".equals(text(edit, R.id.et_notetaking_content)));

        type(edit, R.id.et_notetaking_content, "豆豆第一次去公园玩");
        edit.findViewById(R.id.tv_notetaking_save).performClick();
        Screens.waitUntil(edit::isFinishing);
        JSONObject note = records("1").getJSONObject(0);
        assertEquals("豆豆第一次去公园玩", note.getString("content"));
        // A text-only edit keeps the note's seeded picture URL.
        assertEquals(server.baseUrl() + "img/diary-park-240x240.png", note.getJSONArray("resources").getJSONObject(0).getString("ourl"));
    }

    // ---- rules and error paths ----

    @Test
    public void anExpiredLoginSendsMyPetsToTheLoginScreen() {
        // Stores a token the server rejects, so the first pets request fails as expired.
        app.getSharedPreferences("use_info", 0).edit().putString("accessToken", "expired").commit();
        MyPetActivity pets = Robolectric.buildActivity(MyPetActivity.class).setup().get();
        Screens.waitUntil(pets::isFinishing);
        // The screen finishes, opens LoginActivity and clears the stored token.
        assertEquals(LoginActivity.class.getName(), shadowOf(pets).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", token());
    }

    @Test
    public void anotherUsersPetIsRefused() throws Exception {
        // Signs in as a user who does not own pet 1 and opens that pet's diary directly.
        Screens.login(server, "13800000003");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("id", "1")).setup().get();
        Screens.waitUntil(() -> "宠物不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows a toast and never gives the list an adapter.
        assertNull(((ListView) record.findViewById(R.id.list_record)).getAdapter());
    }

    @Test
    public void theDiaryTellsAWeightLossAndShowsACaseWithoutPictures() throws Exception {
        Screens.login(server, DOG_OWNER);
        // Both records are added after the seeded ones, so the case is row 0 and the lighter
        // weight is row 1, seven rows in all.
        addRecord("2024-05-03 09:00:00", "TZ", "8.5");
        addRecord("2024-05-04 09:00:00", "BL", "打喷嚏");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ListView list = list(record, R.id.list_record, 7);
        View ill = row(list, 0);
        assertTrue(Screens.texts(ill).contains("打喷嚏"));
        // A case with no pictures hides its first image view.
        assertEquals(View.GONE, ill.findViewById(R.id.imgView_record1).getVisibility());
        // The loss is worked out against the previous weight: 9.0 - 8.5 = 0.5 lighter.
        assertTrue(Screens.texts(row(list, 1)).contains("豆豆的新体重8.5kg，比上次轻了0.5kg"));
    }
}

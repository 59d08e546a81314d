/*
 * Drives the profile tab's reminder screens and the symptom lookup under Robolectric, against the
 * server that TestServer.start returns. Each test signs in one fixed phone number and keeps the
 * access token that the login leaves in the "use_info" preferences. It then seeds plans directly
 * through DataProvider with that token, or creates them through the screens. The list helper waits
 * for an exact row count and then lays the ListView out, so rows exist for taps and for raw
 * MotionEvent swipes that slide a row's hidden delete action into view. Assertions check both the
 * screens and the server's plan, history and diary replies.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.community.activity.AddReminder1Activity;
import com.dravomex.community.activity.AddReminder2Activity;
import com.dravomex.community.activity.HistoryReminderActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.RemindItemActivity;
import com.dravomex.community.activity.SearchDiseaseActivity;
import com.dravomex.community.activity.SickMessageActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Care reminders from the profile tab, and the symptom lookup, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Replaced in every signIn, so each test starts from the server's fresh data.
     */
    private StubServer server;
    /**
     * Passed to every DataProvider call; the empty string is used when the preferences hold no
     * token.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        // The order matters: login needs the running server, and the token only exists in the
        // preferences after login has stored it.
        server = TestServer.start();
        Screens.login(server, "13800000003");
        token = RuntimeEnvironment.getApplication().getSharedPreferences("use_info", 0).getString("accessToken", "");
    }

    /** A plan saved through the app's own request, in minutes from now. */
    private void plan(String title, int minutes, String cycle, String linkPetId, String journal) {
        // The offset is in milliseconds, and the 60000L literal makes the product a long. For
        // example, minutes = -10 gives ten minutes ago, which makes a plan already due, while 120
        // gives two hours ahead. The pattern has no zone, so the default time zone applies.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
        // Only the title, time, cycle, linked pet id and journal flag vary between calls; the
        // other slots stay fixed. The last slot is the current time in milliseconds, as text.
        DataProvider.addTaskPlan(null, "", title, "1", "", time, "0", cycle, "", linkPetId, journal, token, "" + System.currentTimeMillis(), RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the list only once its adapter holds exactly rows items, so the same call also waits
     * for a list to shrink. It is then measured 1080 wide and at most 4000 tall and laid out, so
     * that getChildAt returns row views that the taps and touch helpers can use.
     */
    private static ListView list(android.app.Activity a, int id, int rows) {
        ListView list = a.findViewById(id);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void tap(ListView list, int position) {
        // position is used both as a child index and as an adapter position, which holds while
        // every row fits in the 4000-pixel layout.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** Taps the view under root that shows the text (a picker's submit, a label). */
    private static boolean tapText(View root, String text) {
        // False when no view shows the text, or when the found view has no click listener for
        // performClick to run.
        View view = Screens.findText(root, text);
        return view != null && view.performClick();
    }

    /** A finger's event on the list, at (x, y) in the list. */
    private static void touch(ListView list, long downTime, int action, float x, float y) {
        // Every event of one gesture shares downTime, which ties the events into one gesture; the
        // event time is the current uptime. The event goes through the list, so the list's own
        // touch handling sees it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a finger across the row from one x to the other. */
    private static void swipe(ListView list, View row, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        // The finger runs along the row's vertical centre, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, down, MotionEvent.ACTION_DOWN, fromX, y);
        // Five even steps: from 900 to 300 the moves land at 780, 660, 540, 420 and 300, then the
        // finger lifts at toX.
        for (int i = 1; i <= 5; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, toX, y);
    }

    /** Where the view is in the list, as the screen shows it. */
    private static int[] at(ListView list, View view) {
        // Both positions are taken in window coordinates and then subtracted. This reflects any
        // shift a swipe gave the row's content, which the view's own left and top would not show.
        int[] in = new int[2], at = new int[2];
        list.getLocationInWindow(in);
        view.getLocationInWindow(at);
        return new int[] {at[0] - in[0], at[1] - in[1]};
    }

    private static boolean shown(ListView list, View view) {
        // The view counts as shown only if its left edge is at or past the list's left edge and
        // its right edge is within the list's width. A delete button parked beyond the right edge
        // fails this until a swipe slides it in.
        return at(list, view)[0] >= 0 && at(list, view)[0] + view.getWidth() <= list.getWidth();
    }

    /** Swipes the row left and taps its 删除, once it is on screen, as a finger does. */
    private static void swipeDelete(ListView list, int position) {
        // The first assertion proves that the button starts hidden, and the second proves that the
        // 900 to 300 swipe revealed it. The tap is then a down and up at the button's centre, sent
        // through the list rather than through performClick.
        View row = list.getChildAt(position), delete = Screens.findText(row, "删除");
        assertFalse(shown(list, delete));
        swipe(list, row, 900, 300);
        assertTrue(shown(list, delete));
        long down = SystemClock.uptimeMillis();
        int[] at = at(list, delete);
        touch(list, down, MotionEvent.ACTION_DOWN, at[0] + delete.getWidth() / 2f, at[1] + delete.getHeight() / 2f);
        touch(list, down, MotionEvent.ACTION_UP, at[0] + delete.getWidth() / 2f, at[1] + delete.getHeight() / 2f);
    }

    private static RemindItemActivity openReminders() {
        MainActivity main = Screens.launchToMain();
        main.findViewById(R.id.tv_main_mine).performClick();
        // Lets the profile tab finish showing before its reminder entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lin_tabfour_setremind).performClick();
        return Screens.next(main, RemindItemActivity.class);
    }

    @Test
    public void aReminderAddedFromTheProfileTabIsListedWithItsCountdown() {
        RemindItemActivity items = openReminders();
        items.findViewById(R.id.tv_reminderitem_add2).performClick();
        AddReminder1Activity types = Screens.next(items, AddReminder1Activity.class);
        // The type list must reach six entries before the first one is picked.
        tap(list(types, R.id.listView_reminder, 6), 0);

        AddReminder2Activity edit = Screens.next(types, AddReminder2Activity.class);
        edit.findViewById(R.id.lin_item_reminder2_plantime).performClick();
        // Confirms the picker dialog without changing its value.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // the picker's moment is now, so the plan moves to the same time next year
        TextView time = edit.findViewById(R.id.tv_item_reminder2_plantime);
        assertTrue(time.getText().toString(), time.getText().toString().matches(
                (Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) + 1) + "-.*"));
        edit.findViewById(R.id.lin_addreminder2_save).performClick();
        Screens.waitUntil(edit::isFinishing);

        // A fresh activity loads the list from the server, not from the screen that launched the
        // editor.
        ActivityController<RemindItemActivity> again = Robolectric.buildActivity(RemindItemActivity.class).setup();
        ListView list = list(again.get(), R.id.listView_reminderitem, 1);
        // One second of looper time lets the countdown text get filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("体外驱虫"));
        // The second-to-last text is the countdown. A plan about a year away, such as 364 or 365
        // days, gives three digits starting with 3.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).get(Screens.texts(row).size() - 2).matches("3\\d\\d天 .*"));
    }

    @Test
    public void swipeDeleteRemovesTheReminderAndEndedCountdownsRemoveTheirOwnRows() throws Exception {
        // Two plans are due in one minute, and two are due in two and four hours.
        plan("早上喂药", 1, "0", "", "0");
        plan("晚上喂药", 1, "0", "", "0");
        plan("洗澡", 120, "0", "", "0");
        plan("剪指甲", 240, "0", "", "0");
        RemindItemActivity items = openReminders();
        ListView list = list(items, R.id.listView_reminderitem, 4);

        // a swipe back closes the last row's menu; swiped again, its 删除 deletes the plan
        swipe(list, list.getChildAt(3), 900, 300);
        // Swiping from 300 back to 900 closes the menu that the previous swipe opened.
        swipe(list, list.getChildAt(3), 300, 900);
        swipeDelete(list, 3);
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
        // The server holds three plans too, so the swipe deleted the plan and did not only hide
        // its row.
        assertEquals(3, new JSONObject(DataProvider.findPlanList(null, "1", "30", token, "1", RuntimeEnvironment.getApplication())).getJSONArray("data").length());
        // then the first two plans' time comes at once
        list(items, R.id.listView_reminderitem, 3);
        // Two minutes of looper time pass both one-minute plans, so their rows end. Only 洗澡
        // remaining shows that the deleted last row was 剪指甲.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        list(items, R.id.listView_reminderitem, 1);
        assertTrue(Screens.texts(list.getChildAt(0)).contains("洗澡"));
    }

    @Test
    public void aDuePlanGoesToTheHistoryWhereItCanBeOpenedAndDeleted() throws Exception {
        // Times ten and twenty minutes in the past make both plans due, so both land in the
        // history.
        plan("体检", -10, "0", "", "0");
        plan("打疫苗", -20, "0", "", "0");
        ActivityController<HistoryReminderActivity> c = Robolectric.buildActivity(HistoryReminderActivity.class).setup();
        // Deletes the second history row by swipe, leaving one row to open.
        swipeDelete(list(c.get(), R.id.listView_historyreminder, 2), 1);
        ListView list = list(c.get(), R.id.listView_historyreminder, 1);
        tap(list, 0);

        AddReminder2Activity edit = Screens.next(c.get(), AddReminder2Activity.class);
        // The delete action is visible in the editor that the history row opened.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.lin_addreminder2_delete).getVisibility());
        edit.findViewById(R.id.lin_addreminder2_delete).performClick();
        Screens.waitUntil(edit::isFinishing);
        // coming back reloads an empty history: the old row goes
        c.pause().resume();
        // list is the view captured before the reload; its count follows whichever adapter it
        // holds now.
        Screens.waitUntil(() -> list.getCount() == 0);
        JSONObject reply = new JSONObject(DataProvider.findPlanHistroyList(null, "1", "50", token, "1", RuntimeEnvironment.getApplication()));
        assertEquals(0, reply.getJSONArray("data").length());
    }

    @Test
    public void theJournalToggleStartsFromTheSavedChoice() throws Exception {
        // The plan is linked to pet id "2" and is saved with its journal flag off.
        plan("驱虫", 60, "0", "2", "0");
        ActivityController<RemindItemActivity> c = Robolectric.buildActivity(RemindItemActivity.class).setup();
        tap(list(c.get(), R.id.listView_reminderitem, 1), 0);
        AddReminder2Activity edit = Screens.next(c.get(), AddReminder2Activity.class);
        // The editor shows the name that the server gives pet "2".
        assertEquals("大福", ((TextView) edit.findViewById(R.id.tv_item_reminder2_connectpet)).getText().toString());

        // not synced yet: one tap turns it on
        edit.findViewById(R.id.lin_item_reminder2_addtonote).performClick();
        edit.findViewById(R.id.lin_addreminder2_save).performClick();
        Screens.waitUntil(edit::isFinishing);
        JSONArray plans = new JSONObject(DataProvider.findPlanList(null, "1", "30", token, "1", RuntimeEnvironment.getApplication())).getJSONArray("data");
        // The single tap turned the saved "0" into "1" on the server.
        assertEquals("1", plans.getJSONObject(0).getString("synchronizationJournal"));
    }

    @Test
    public void aRepeatingPlanStaysListedAtItsNextTimeAndASyncedOneLeavesANoteInTheDiary() throws Exception {
        // A plan with cycle "1" that fell due one minute ago, linked to pet "2", with its journal
        // flag on.
        plan("喂药", -1, "1", "2", "1");
        JSONArray plans = new JSONObject(DataProvider.findPlanList(null, "1", "30", token, "1", RuntimeEnvironment.getApplication())).getJSONArray("data");
        assertEquals(1, plans.length());
        // Both sides are fixed-width yyyy-MM-dd'T'HH:mm:ss strings, so string order matches time
        // order. A greater planTime means the plan was moved past now.
        assertTrue(plans.getJSONObject(0).getString("planTime").compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())) > 0);
        // The occurrence that came due went into the history.
        assertEquals(1, new JSONObject(DataProvider.findPlanHistroyList(null, "1", "50", token, "1", RuntimeEnvironment.getApplication())).getJSONArray("data").length());
        JSONArray diary = new JSONObject(DataProvider.findRecordByPet(null, "2", "1", "20", token, "1", RuntimeEnvironment.getApplication())).getJSONArray("data");
        // The newest diary entry for pet "2" carries the plan's title.
        assertEquals("喂药", diary.getJSONObject(0).getString("content"));
    }

    @Test
    public void aBodyPartShowsItsDiseasesAndALabelNarrowsThem() {
        SearchDiseaseActivity search = Robolectric.buildActivity(SearchDiseaseActivity.class).setup().get();
        // Taps the body part again and again until the intent it starts carries an id other than
        // the empty string, which shows that the body-part data has arrived. Each poll consumes
        // the intent it reads.
        Screens.waitUntil(() -> {
            search.findViewById(R.id.tv_bzzc_erduo).performClick();
            Intent next = shadowOf(search).getNextStartedActivity();
            return next != null && !"".equals(next.getStringExtra("id"));
        });
        // A final tap, because the loop consumed the intents its own taps started.
        search.findViewById(R.id.tv_bzzc_erduo).performClick();
        SickMessageActivity sick = Screens.next(search, SickMessageActivity.class);
        ListView diseases = list(sick, R.id.listView_sickmessage, 2);
        assertEquals("耳朵", ((TextView) sick.findViewById(R.id.tv_sickmessage_title)).getText().toString());

        ViewGroup labels = sick.findViewById(R.id.lin_sickmessage_label);
        // Tapping the label cuts the two diseases down to the one row that is checked next.
        assertTrue(tapText(labels, "耳道红肿"));
        list(sick, R.id.listView_sickmessage, 1);
        assertTrue(Screens.texts(diseases.getChildAt(0)).contains("外耳炎"));
    }
}

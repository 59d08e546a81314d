package com.dravomex.community.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.WelcomeActivity;
import com.dravomex.community.util.DataProvider;
import com.dravomex.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a device does around the app: run its looper while the network answers, tap, read. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (the server answers on
     * other threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next screen the activity started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the splash and lets its countdown open the main screen. */
    public static MainActivity launchToMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView skip = welcome.findViewById(com.dravomex.community.R.id.tv_welcome);
        // on a busy machine the splash's wall-clock timer may hide the label before it is seen
        waitUntil(() -> skip.getVisibility() == View.VISIBLE || welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(welcome.delay_Time1 + 1));
        // the label's Timer counts down in real time and may have lowered delay_Time1 already
        waitUntil(welcome::isFinishing);
        return next(welcome, MainActivity.class);
    }

    /** Signs in with an SMS code through the app's requests and keeps the login as the app does. */
    public static void login(StubServer server, String phone) throws Exception {
        String ts = "" + System.currentTimeMillis();
        Context app = RuntimeEnvironment.getApplication();
        DataProvider.sendSMS(null, phone, "1", "", ts, app);
        JSONObject data = new JSONObject(DataProvider.codeLogin(null, "1", "Umeng", phone, server.smsCode(phone), "", ts, app))
                .getJSONObject("data");
        app.getSharedPreferences("use_info", 0).edit()
                .putString("userId", data.getJSONObject("userInfo").getString("userId"))
                .putString("phone", phone)
                .putString("accessToken", data.getString("accessToken"))
                .commit();
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view under root that shows the text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list under the view, once its adapter has more than the given rows. */
    public static RecyclerView list(View root, int id, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        waitUntil(() -> {
            found[0] = find(root, id);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() > rows;
        });
        return found[0];
    }

    private static RecyclerView find(View view, int id) {
        if (view.getId() == id && view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) view).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Keeps the server's answers on the path back, as a slow network does, until they are let go. */
    public static Held hold(StubServer server, String path) {
        Held held = new Held();
        StubServer.Handler answer = server.handler(path);
        server.route(path, r -> {
            held.asked.countDown();
            held.go.await();
            return answer.handle(r);
        });
        return held;
    }

    public static final class Held {
        private final CountDownLatch asked = new CountDownLatch(1);
        private final CountDownLatch go = new CountDownLatch(1);

        /** Runs the looper until the app has asked. */
        public void asked() {
            waitUntil(() -> asked.getCount() == 0);
        }

        /** Lets the answers go, waits until the app's requests (one after another) are done, runs the looper. */
        public void answer() throws Exception {
            go.countDown();
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Runs the app's update checks end to end under Robolectric against a freshly started local
 * server. Each test puts the status or release that a route should answer into UpdateRoutes,
 * launches the app to its main screen, and waits for the intent the app starts in response.
 * started() drains the activity's queue of started intents while the main looper runs, so a test
 * can pick one intent out of several. The last test drives the picker grid directly and returns a
 * picked file as an activity result.
 */
package com.dravomex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.dratara.mxupdateandroidmodule.MxBannerManage;
import com.dratara.mxupdateandroidmodule.activity.WabActivity;
import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.activity.TestActivity;
import com.dravomex.community.activity.VersionUpdateActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;
import com.dravomex.stubserver.StubServer;
import com.dravomex.stubserver.UpdateRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The update module, the version dialog and the picker test screen against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Replaced before every test by TestServer.start, which stops the previous server first.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Must run before any screen is launched, because TestServer.start points the app's server
        // settings at this server.
        server = TestServer.start();
        // Marks external storage as mounted so the app can write its download under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device's storage stays where it is; each test here has its own, so FileProvider's
        // roots found in an earlier test are dropped
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be opened with setAccessible and read
        // with a null target.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits until the activity started a screen the condition picks, and returns its intent. */
    private static Intent started(Activity from, java.util.function.Predicate<Intent> which) {
        // A one-element array, because the lambda below may only capture effectively final locals
        // but has to hand its match back out.
        Intent[] found = new Intent[1];
        Screens.waitUntil(() -> {
            // Stops at the first match or when the queue is empty; an intent that does not match
            // is consumed and dropped, so a later call never sees it.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = which.test(i) ? i : null;
            }
            // Returning false lets waitUntil run the looper another frame and poll again; after
            // 300 rounds it fails with "timed out".
            return found[0] != null;
        });
        // Never null here, because waitUntil asserts that the condition held.
        return found[0];
    }

    private static boolean installs(Intent i) {
        // Both the action and the APK MIME type must match, so a view intent for a web page or a
        // video is not taken for an install.
        return Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType());
    }

    @Test
    public void theUpdateCheckDownloadsTheNewPackageAndHandsItToTheInstaller() {
        UpdateRoutes.appStatus(server).put("is_update", "1");
        // The relative path is served by the local server, so the download below actually fetches
        // bytes.
        UpdateRoutes.appStatus(server).put("update_url", "img/community-1.4.0.apk");
        MainActivity main = Screens.launchToMain();

        Intent install = started(main, UpdateTest::installs);
        // The fileprovider authority shows that the package was shared through the app's
        // FileProvider, not as a file URI.
        assertEquals(main.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // A non-zero length proves that the download wrote the package to update.apk before the
        // installer was started.
        assertTrue(new File(main.getExternalFilesDir(null), "update.apk").length() > 0);
    }

    @Test
    public void theWapStatusOpensItsPage() {
        UpdateRoutes.appStatus(server).put("is_wap", "1");
        UpdateRoutes.appStatus(server).put("wap_url", "https://m.example/pets");
        MainActivity main = Screens.launchToMain();

        // WabActivity is matched by its component class name, since the same launch also starts
        // other screens.
        Intent page = started(main, i -> i.getComponent() != null && WabActivity.class.getName().equals(i.getComponent().getClassName()));
        // The url extra carries wap_url unchanged.
        assertEquals("https://m.example/pets", page.getStringExtra("url"));
    }

    @Test
    public void theBannerFetchHandsItsImagesAndDownloadLinksOn() {
        // A bare activity hosts the banner manager, so no app screen takes part in the fetch.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<String>> got = new ArrayList<>();
        new MxBannerManage(host).update("", (images, downs) -> {
            got.add(images);
            got.add(downs);
        });
        // The callback arrives only after the server answers on another thread, hence the wait.
        Screens.waitUntil(() -> !got.isEmpty());
        // Image paths come back resolved against the server's base URL; the download link at index
        // 1 of the second list is already absolute and stays as given.
        assertEquals(server.baseUrl() + "img/mx-banner1-360x120.png", got.get(0).get(0));
        assertEquals("https://apps.example/pet-shop.apk", got.get(1).get(1));
    }

    @Test
    public void aNewerVersionOffersTheUpdateDialogWhichDownloadsAndInstalls() {
        Map<String, Object> release = new HashMap<>();
        release.put("versionCode", 14);
        release.put("versionName", "1.4.0");
        release.put("androidDownloadUrl", "img/community-1.4.0.apk");
        release.put("iosDownloadUrl", "0");
        // A single release is listed; its relative androidDownloadUrl is what the offer must
        // resolve.
        UpdateRoutes.versions(server).add(release);
        MainActivity main = Screens.launchToMain();

        Intent offer = started(main, i -> i.getComponent() != null && VersionUpdateActivity.class.getName().equals(i.getComponent().getClassName()));
        // The app resolves the relative download path against the server's base URL and passes it
        // to the dialog as loadUrl.
        assertEquals(server.baseUrl() + "img/community-1.4.0.apk", offer.getStringExtra("loadUrl"));
        // The dialog is built from the offer intent itself, so it receives the same loadUrl.
        VersionUpdateActivity dialog = Robolectric.buildActivity(VersionUpdateActivity.class, offer).setup().get();
        // In this dialog the negative button is the one that downloads; the install intent follows
        // from it.
        dialog.findViewById(R.id.btn_negativeButton).performClick();
        Intent install = started(dialog, UpdateTest::installs);
        assertEquals(dialog.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // kept in the app's own folder, where no other app can swap it
        assertTrue(install.getData().getPath().startsWith("/external_files/"));

        // 暂不更新 only closes the dialog
        VersionUpdateActivity later = Robolectric.buildActivity(VersionUpdateActivity.class, offer).setup().get();
        // The positive button only closes the dialog, as the assertion below shows.
        later.findViewById(R.id.btn_positiveButton).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void theTestScreenPicksAVideoAndPreviewsIt() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The permission is granted before the tap, so the tap goes straight to the picker.
        shadowOf(test.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = test.findViewById(R.id.recycler_test_video);
        grid.measure(0, 0);
        // RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        grid.layout(0, 0, 1080, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_picture_grid).performClick();

        // The tap started a picker for a result; its intent is needed to route the reply back to
        // the same request.
        Intent pick = shadowOf(test).getNextStartedActivityForResult().intent;
        File clip = new File(test.getCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // A few bytes make the clip a real, non-empty file that the URI can point to.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Delivers RESULT_OK with the clip's file URI, as if the user had picked it.
        shadowOf(test).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // After the pick the grid holds exactly one row.
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        // The grid is laid out again so that the row changed by the pick gets a fresh view holder.
        grid.layout(0, 0, 1080, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_picture_grid).performClick();
        assertEquals("video/*", started(test, i -> Intent.ACTION_VIEW.equals(i.getAction())).getType());
    }
}

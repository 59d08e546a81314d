package com.dravomex.community;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dravomex.community.activity.MainActivity;
import com.dravomex.community.testing.Screens;
import com.dravomex.community.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: does the device's part under Robolectric and no more. It starts
 * the stand-in server, launches the manifest's launcher activity, lets the splash count down into
 * the main screen, prints the texts on it and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + TestServer.start().baseUrl());
        MainActivity main = Screens.launchToMain();
        View screen = main.getWindow().getDecorView();
        Screens.list(screen, com.dravomex.circle.R.id.rlv_content, 1);
        Screens.list(screen, com.dravomex.circle.R.id.rlv_hot, 0);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        for (String text : Screens.texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}

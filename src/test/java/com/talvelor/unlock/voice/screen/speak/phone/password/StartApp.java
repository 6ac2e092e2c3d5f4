/*
 * Drives one launch under Robolectric, from the launcher intent through the splash screen to
 * whatever screen the splash starts, then writes that screen's drawing to a PNG. Robolectric
 * records activity starts but does not perform them, so the test advances the paused main looper
 * until the splash has started something. It then builds the started class by hand from the
 * recorded intent. The decor view of the screen in front is then drawn into a bitmap.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would (README: the start command): the launcher activity runs, its
 * splash runs out, and the activity then in front is printed and drawn to
 * target/screenshots/&lt;Activity&gt;.png. Named so that the plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // MAIN plus LAUNCHER is the intent a home-screen tap sends, so the splash gets the same
        // intent it would get on a device.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity front = Robolectric.buildActivity(SplashscreenActivity.class, launch).setup().get();
        Intent next = null;
        // There are up to 100 rounds of 100 ms of looper time, so the splash has at most ten
        // simulated seconds to start its next screen; the loop stops at the first recorded start.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            next = shadowOf(front).getNextStartedActivity();
        }
        // If the splash never starts anything, the splash itself stays in front and is the screen
        // that gets drawn.
        if (next != null) {
            // The target class is resolved from the recorded component name and built with that
            // same intent, extras included.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, next).setup().get();
            // Runs the work the new screen posted during setup, so it appears in the drawing.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("In front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        // The bitmap takes the size of the decor view as laid out by setup; NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + front.getClass().getSimpleName() + ".png");
        // Creates target/screenshots on the first run and leaves it as it is once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

/*
 * Goes from the launcher intent to the logo screen, waits for its privacy dialog and agrees. It
 * then builds MainActivity from the intent the logo screen started and clicks four tabs in turn. A
 * PNG of the window is saved after each step. Native graphics mode and a fixed 360x640 dp xhdpi
 * screen let views draw real pixels at a set size.
 */
package com.bratezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bratezo.app.ui.activity.LogoActivity;
import com.bratezo.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): runs the app in Robolectric against the backend stand-in, as Android
 * would launch it, and saves a picture of each screen it reaches under target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * A relative path, so the pictures land under the directory the test runs from.
     */
    static final File DIR = new File("target/screens");

    @Test
    public void start() throws Exception {
        TestBackend.start();
        DIR.mkdirs();
        // Made visible so the views are laid out and have nonzero sizes to draw.
        Activity logo = Robolectric.buildActivity(LogoActivity.class, launcher()).setup().visible().get();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        save(logo.getWindow().getDecorView(), "1-logo");
        Dialog privacy = ShadowDialog.getLatestDialog();
        save(privacy.getWindow().getDecorView(), "2-privacy-dialog");
        // done is the agree button; the next activity starts asynchronously, hence the wait that
        // follows.
        privacy.findViewById(R.id.done).performClick();
        TestBackend.waitUntil(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent next = shadowOf(logo).getNextStartedActivity();
        // Reusing the started intent keeps whatever extras the logo screen passed to MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        int[] tabs = {R.id.navigation_home, R.id.menu_email, R.id.menu_login, R.id.menu_phone};
        String[] names = {"3-main-home", "4-main-help", "5-main-orders", "6-main-user"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idle, real sleep, idle again: work posted after the click, including delayed posts
            // and server answers, gets time to settle before the picture.
            TestBackend.waitUntil(() -> true);
            Thread.sleep(300);
            TestBackend.waitUntil(() -> true);
            save(main.getWindow().getDecorView(), names[i]);
        }
        System.out.println("Pictures of the screens: " + DIR.getAbsolutePath());
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    static void save(View view, String name) throws Exception {
        // max(1, ...) keeps createBitmap from receiving 0, which it rejects, when a view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

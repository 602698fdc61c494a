/*
 * Starts a server through Host.startServer and launches MainActivity against it, stopping the
 * server in a finally block even if a step throws. Two screens are captured: the guide on first
 * launch, then the tabs once a row with the word id shows in the list. show prints every text
 * Host.texts finds under the decor view and then draws the tree into a PNG; NATIVE graphics mode
 * makes Robolectric draw real pixels.
 */
package com.bramevo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bramevo.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start: runs the launcher, MainActivity, under Robolectric as a first-time user, against
 * the server stand-in. Prints what each screen shows and writes it to target/start-*.png.
 * Run with the command in README.md; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = Host.startServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(main, "1 first launch: the guide", "start-1.png");
            main.findViewById(R.id.ok).performClick();
            Host.idleUntil(() -> !Host.shown(main.findViewById(R.id.rv), View.class, v -> v.getId() == R.id.word).isEmpty());
            show(main, "2 after OK: the tabs, folders loaded", "start-2.png");
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String title, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + " ==");
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        // Measuring at an exact 720 by 1280 and laying out in that box gives the tree the bitmap's
        // size before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream does not create folders and
        // throws FileNotFoundException.
        File out = new File("target", file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  -> " + out);
    }
}

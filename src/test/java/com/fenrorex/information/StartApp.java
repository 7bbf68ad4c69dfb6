/*
 * Runs as a Robolectric test with native graphics, so drawing gives real pixels. It first calls
 * LocalServer.get() and prints its URL. It then asks the package manager for every activity that
 * answers a MAIN/LAUNCHER intent limited to the app's own package. Each one is started through its
 * lifecycle, laid out at a fixed 720 x 1280 and drawn, and the result is written as a PNG named
 * after the activity class.
 */
package com.fenrorex.information;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): starts the server stand-in on 127.0.0.1, then every launcher entry of the
 * manifest in Robolectric, and saves a PNG of each screen under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + LocalServer.get().getUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities declared in the merged manifest with this action and category come back;
        // an empty list simply writes no files.
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            // A copy of the launcher intent, pointed at this one entry, so the activity receives
            // the intent a launcher would send.
            Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            // The entry gives only a class name, so the class is loaded by name; setup() takes the
            // activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // Runs the tasks posted to the main looper during start-up, so the drawn screen
            // includes their effects.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            // EXACTLY specs force the window to 720 x 1280 whatever its content asks for; layout
            // and the bitmap use the same size, so nothing is clipped or left blank.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; target must already exist, or
            // FileOutputStream throws FileNotFoundException.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("started " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        }
    }
}

/*
 * Logs in first when -Duser is given, then builds MainActivity. It measures and lays out the decor
 * view at a fixed 1080 by 1920 before drawing it into a bitmap of the same size, so the image
 * matches the laid-out screen. Native graphics mode is what makes the Canvas draw real pixels.
 */
package com.example.yujian.myapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.yujian.myapplication.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): MainActivity under Robolectric against
 * the stub API server; saves target/start.png and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        if (System.getProperty("user") != null) {
            login(System.getProperty("user"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces the window to the bitmap's size, whatever display Robolectric simulates,
        // so nothing is cut off or left blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
        for (String text : texts(root)) {
            System.out.println(text);
        }
    }
}

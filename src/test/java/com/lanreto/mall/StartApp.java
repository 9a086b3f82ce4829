/*
 * startServer runs once before start and stopServer once after it, so one ApiServer serves the
 * whole run. start resolves the launcher activity class from the package manager's launch Intent,
 * builds it through its full lifecycle, lets pending server answers land, then walks the view tree
 * for visible texts and draws the decor view into a bitmap sized by the Config qualifiers.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lanreto.stubserver.ApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (./start): the API stand-in on the port the build reserved, then the app
 * through its manifest (the real App, then the launcher activity); prints the texts on screen
 * and saves a picture of it to target/start.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // The carmall.port system property picks the port; without it, 0 takes any free one, and
        // the printed base URL shows which.
        server = ApiServer.start(Integer.getInteger("carmall.port", 0));
        System.out.println("API server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, before
        // buildActivity runs.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thirty rounds of 100 ms give answers about three seconds; anything later misses the
        // printout and the picture.
        for (int i = 0; i < 30; i++) { // answers of the server reach the main looper after their call
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName() + "; texts on screen:");
        printTexts(decor);

        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // createBitmap throws if the decor view still has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; without a target folder there,
        // FileOutputStream throws.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false also when an ancestor is hidden, and children of a view that is not
        // shown are not shown either, so returning here loses no visible text below it.
        if (!view.isShown()) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) { // on screen, not scrolled off
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so input fields print their placeholder; a
            // view with neither prints nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}

/*
 * Runs the launch intent's activity to the resumed state, idles the main looper, then draws the
 * decor view into an ARGB bitmap of the view's own size and writes it as PNG. The qualifiers fix a
 * 360x640 dp screen at xhdpi, two pixels per dp, so 720x1280 pixels. Native graphics mode makes
 * the drawing produce actual pixels in the saved image.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does (mvn -B test -Dtest=Avvio): the package's launch intent
 * opens the activity that the manifest declares, and its screen is saved to target/calcolo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Avvio {

    @Test
    @SuppressWarnings("unchecked")
    public void avvia() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
        // Runs what startup posted to the main looper, so the drawn screen includes it.
        shadowOf(activity.getMainLooper()).idle();
        View schermo = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
        schermo.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/calcolo.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + classe.getSimpleName() + ", screen saved to target/calcolo.png");
    }
}

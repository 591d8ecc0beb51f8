/*
 * Static helpers shared by the Robolectric tests: they start activities, fill and read text views,
 * click, and advance the main looper so posted work runs. Each helper that clicks or starts a
 * screen ends by idling the looper at zero delay, so the immediate effects are in place before the
 * next assertion. righeSalvate reads the history file in the layout its loop expects: an int
 * count, then that many modified-UTF strings.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start screens as the app does, type, tap, let time pass, read lines.txt. */
final class Aiuto {

    static Context contesto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calcolo started through the package's launch intent, as the manifest declares it. */
    static Calcolo calcolo() {
        return avvia(Calcolo.class, lancio());
    }

    static Intent lancio() {
        return contesto().getPackageManager().getLaunchIntentForPackage(contesto().getPackageName());
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * runs what was posted during those steps.
     */
    static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        attendi(0);
        return activity;
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static Activity prossima(Activity da) throws ClassNotFoundException {
        // getNextStartedActivity hands back the last intent the activity started, or null if it
        // started none, in which case the next call throws NullPointerException.
        Intent intent = shadowOf(da).getNextStartedActivity();
        return avvia((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void scrivi(Activity a, int id, String testo) {
        ((TextView) a.findViewById(id)).setText(testo);
    }

    static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tocca(Activity a, int id) {
        a.findViewById(id).performClick();
        attendi(0);
    }

    static Calcolo calcola(Calcolo c, String olive, String olio) {
        scrivi(c, R.id.editTextinseriscikgolive, olive);
        scrivi(c, R.id.editTextkgolio, olio);
        tocca(c, R.id.fab);
        return c;
    }

    /**
     * idleFor moves the paused main looper's clock forward by the given time and runs the tasks
     * that fall due, so a zero delay runs only what is already due.
     */
    static void attendi(long millisecondi) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondi));
    }

    /** Lets animations that advance while drawing (the drawer's) run to their end. */
    static void anima(Activity a) {
        // A one-pixel canvas is enough because only the draw pass matters here: drawing is what
        // steps the animation, and 30 rounds of 20 ms cover 600 ms.
        Canvas tela = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            attendi(20);
            a.getWindow().getDecorView().draw(tela);
        }
    }

    static List<String> righeSalvate() throws IOException {
        List<String> righe = new ArrayList<>();
        // openFileInput reads from the app's private files folder and throws FileNotFoundException
        // when nothing was saved; a stored count of zero or less gives an empty list.
        try (DataInputStream in = new DataInputStream(contesto().openFileInput("lines.txt"))) {
            for (int i = in.readInt(); i > 0; i--) {
                righe.add(in.readUTF());
            }
        }
        return righe;
    }
}

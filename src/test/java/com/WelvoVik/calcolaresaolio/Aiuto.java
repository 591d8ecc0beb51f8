package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
        Intent intent = contesto().getPackageManager().getLaunchIntentForPackage(contesto().getPackageName());
        return avvia(Calcolo.class, intent);
    }

    static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        attendi(0);
        return activity;
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static Activity prossima(Activity da) throws ClassNotFoundException {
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

    static void attendi(long millisecondi) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondi));
    }

    static List<String> righeSalvate() throws IOException {
        List<String> righe = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(contesto().openFileInput("lines.txt"))) {
            for (int i = in.readInt(); i > 0; i--) {
                righe.add(in.readUTF());
            }
        }
        return righe;
    }
}

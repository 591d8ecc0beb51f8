/*
 * Exercises the settings screen: copying lines.txt to a backup file with a date file beside it,
 * restoring it, and two switches kept in shared preferences that Calcolo applies. Before each test
 * the folders are made and a symbolic link is created for the app's files path; afterwards the two
 * backup files go first, then the link and each folder the test made, newest first.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;

/**
 * Impostazioni works on a device's paths; the test plays the device: /sdcard/ResaOlive exists and
 * /data/data/com.WelvoVik.calcolaresaolio/files leads to the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpostazioniTest {
    /**
     * Folder that receives backup.txt and date.txt.
     */
    private static final File CARTELLA = new File("/sdcard/ResaOlive");
    private static final File FILES = new File("/data/data/com.WelvoVik.calcolaresaolio/files");
    /**
     * Paths made by this test, newest first, so deleting them in order empties each child before
     * its parent.
     */
    private final List<File> creati = new ArrayList<>();

    /**
     * Creates missing parents first, recursively, and records only folders that were absent, so
     * cleanup leaves alone those already present.
     */
    private void crea(File cartella) {
        if (!cartella.exists()) {
            crea(cartella.getParentFile());
            assertTrue(cartella.mkdir());
            creati.add(0, cartella);
        }
    }

    @Before
    public void preparaIlDispositivo() throws Exception {
        crea(CARTELLA);
        // Only the parent is created, because the files entry itself becomes the link and
        // Files.createSymbolicLink fails if it already exists.
        crea(FILES.getParentFile());
        Files.createSymbolicLink(FILES.toPath(), contesto().getFilesDir().toPath());
        // Put first in the list so the link is deleted before its parent folder; File.delete on a
        // link removes the link, not its target.
        creati.add(0, FILES);
    }

    @After
    public void pulisci() {
        // The two files are removed first so CARTELLA is empty when its turn in the list comes.
        new File(CARTELLA, "backup.txt").delete();
        new File(CARTELLA, "date.txt").delete();
        for (File f : creati) {
            f.delete();
        }
    }

    private static Impostazioni impostazioni() {
        return avvia(Impostazioni.class, new Intent(contesto(), Impostazioni.class));
    }

    @Test
    public void backupERipristino() throws Exception {
        calcola(calcolo(), "500", "80");
        Impostazioni i = impostazioni();
        tocca(i, R.id.tastoEsegui);
        assertEquals(i.getString(R.string.backup_eseguito_con_successo), ShadowToast.getTextOfLatestToast());
        File linee = new File(contesto().getFilesDir(), "lines.txt");
        // The backup is a byte-for-byte copy of lines.txt.
        assertArrayEquals(Files.readAllBytes(linee.toPath()), Files.readAllBytes(new File(CARTELLA, "backup.txt").toPath()));
        String data = new String(Files.readAllBytes(new File(CARTELLA, "date.txt").toPath()));
        assertTrue(data.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // The restore label shows the backup date followed by a newline.
        assertEquals(i.getString(R.string.Ripristina_i_backup) + data + "\n", testo(i, R.id.testoRipristina));

        // A second calculation after the backup makes two entries; restoring must bring back only
        // the one the backup holds.
        calcola(calcolo(), "400", "100");
        assertEquals(2, righeSalvate().size());
        tocca(i, R.id.tastoRipristina);
        assertEquals(i.getString(R.string.backup_ripristinato_con_successo), ShadowToast.getTextOfLatestToast());
        ListView lista = (ListView) calcolo().findViewById(R.id.listView);
        assertEquals(1, lista.getCount());
        assertTrue(lista.getAdapter().getItem(0).toString().contains("Olives: 500Kg"));

        // With the backup file gone, restoring shows a toast that names it.
        new File(CARTELLA, "backup.txt").delete();
        tocca(i, R.id.tastoRipristina);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("backup.txt"));
    }

    @Test
    public void interruttoriSalvatiEApplicati() {
        Impostazioni i = impostazioni();
        // Tapping each switch turns it on and stores it at once in the
        // "com.WelvoVik.calcolaresaolio" preferences.
        tocca(i, R.id.switch1);
        tocca(i, R.id.switchPrecizione);
        assertTrue(contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).getBoolean("salvaStato", false));
        assertTrue(contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).getBoolean("salvaStatoPrecionse", false));
        i = impostazioni();
        assertTrue(((Switch) i.findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) i.findViewById(R.id.switchPrecizione)).isChecked());

        // A new Calcolo shows the acidity field and gives two decimals: 50 / 300 = 16.666...% cut
        // to 16.66.
        Calcolo c = calcola(calcolo(), "300", "50");
        assertEquals(View.VISIBLE, c.findViewById(R.id.acidita).getVisibility());
        assertEquals("16.66%", testo(c, R.id.TWresa));

        // Tapping the switch again stores the setting as off.
        tocca(i, R.id.switch1);
        assertFalse(contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).getBoolean("salvaStato", true));
    }
}

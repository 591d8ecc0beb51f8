/*
 * Drives the main calculator screen by typing olive and oil weights and tapping the floating
 * button, each test starting it through the launch intent. The checks cover how the yield
 * percentage is cut to the chosen precision, what empty, non-numeric or zero input does, the saved
 * history file and its reload, swipe-to-delete with its delayed commit, sharing, and that the
 * periodic check stops once the activity is destroyed. Within a test, state passes between screens
 * through shared preferences and lines.txt.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalcoloTest {

    @Test
    public void resaTroncataAllaPrecisioneScelta() {
        // 80 / 500 = 0.16, shown as 16.0%.
        Calcolo c = calcola(calcolo(), "500", "80");
        assertEquals("16.0%", testo(c, R.id.TWresa));
        assertEquals(View.VISIBLE, c.findViewById(R.id.visibileCondividi).getVisibility());
        // 50 / 300 = 16.666...%; at the default precision one decimal is kept and the rest is cut,
        // giving 16.6 rather than a rounded 16.7.
        calcola(c, "300", "50");
        assertEquals("16.6%", testo(c, R.id.TWresa));

        // Turning on the key spelled "salvaStatoPrecionse" gives two decimals, and the same
        // activity applies it without a restart, so the setting is read at calculation time.
        contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).edit().putBoolean("salvaStatoPrecionse", true).commit();
        calcola(c, "300", "50");
        assertEquals("16.66%", testo(c, R.id.TWresa));
    }

    @Test
    public void campoVuotoMostraIlToastENonCalcola() {
        // An empty oil field must leave the placeholder "--" and add nothing to the history list.
        Calcolo c = calcola(calcolo(), "500", "");
        assertEquals(c.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
        assertEquals("--", testo(c, R.id.TWresa));
        assertEquals(0, ((ListView) c.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void pesoNonNumericoOZeroMostraIlToastENonCalcola() {
        Calcolo c = calcolo();
        // A lone dot in either field cannot be parsed as a number, and zero olives cannot be
        // divided by, since the yield is oil over olives; each case must be rejected like an empty
        // field.
        String[][] casi = {{".", "80"}, {"500", "."}, {"0", "80"}};
        for (String[] caso : casi) {
            // Clearing the latest toast makes each case prove its own toast instead of passing on
            // the previous one.
            ShadowToast.reset();
            calcola(c, caso[0], caso[1]);
            assertEquals(c.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
            assertEquals("--", testo(c, R.id.TWresa));
            assertEquals(0, ((ListView) c.findViewById(R.id.listView)).getCount());
        }
    }

    @Test
    public void controlloPeriodicoFermatoAllaChiusura() {
        ActivityController<Calcolo> controllo = Robolectric.buildActivity(Calcolo.class, lancio()).setup();
        Calcolo c = calcola(controllo.get(), "500", "80");
        // After destroy, emptying a field and waiting 400 ms must leave the result as it was,
        // which shows the periodic check no longer runs.
        controllo.pause().stop().destroy();
        scrivi(c, R.id.editTextkgolio, "");
        attendi(400);
        assertEquals("16.0%", testo(c, R.id.TWresa));
    }

    @Test
    public void storicoSalvatoERiletto() throws Exception {
        // Two calculations append two entries; each saved entry is a date line followed by the
        // result line.
        Calcolo c = calcola(calcola(calcolo(), "500", "80"), "400", "100");
        List<String> righe = righeSalvate();
        assertEquals(2, righe.size());
        // The oldest calculation is the first saved entry, and the list shows the same text in its
        // first row.
        assertTrue(righe.get(0), righe.get(0).matches("Date: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\nYield: 16.0% Olives: 500Kg Oil: 80Kg"));
        assertTrue(righe.get(1).endsWith("\nYield: 25.0% Olives: 400Kg Oil: 100Kg"));
        ListView lista = (ListView) c.findViewById(R.id.listView);
        assertEquals(righe.get(0), ((TextView) lista.getChildAt(0).findViewById(R.id.txt_data)).getText().toString());

        // A fresh Calcolo reads lines.txt back, and its adapter returns the same entries in the
        // same order.
        ListView riletta = (ListView) calcolo().findViewById(R.id.listView);
        assertEquals(righe, Arrays.asList(riletta.getAdapter().getItem(0), riletta.getAdapter().getItem(1)));
    }

    @Test
    public void campoAciditaEntraNellaRiga() throws Exception {
        // With "salvaStato" on, the acidity value is written in front of the yield in the saved
        // entry.
        contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).edit().putBoolean("salvaStato", true).commit();
        Calcolo c = calcolo();
        scrivi(c, R.id.editTextinserisciAcido, "0.4");
        calcola(c, "500", "80");
        assertTrue(righeSalvate().get(0).endsWith("\nAcidity: 0.4% Yield: 16.0% Olives: 500Kg Oil: 80Kg"));
    }

    /**
     * Sends one horizontal swipe at the row's vertical centre: down at x=10, a move to 40, up at
     * finoA, 20 ms apart.
     */
    private static void scorri(ListView lista, int riga, float finoA) {
        View vista = lista.getChildAt(riga);
        float y = vista.getTop() + vista.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {10, 40, finoA};
        int[] azioni = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent evento = MotionEvent.obtain(t, t + i * 20, azioni[i], xs[i], y, 0);
            lista.dispatchTouchEvent(evento);
            evento.recycle();
        }
        attendi(0);
    }

    @Test
    public void scorrimentoEliminaLaRiga() throws Exception {
        Calcolo c = calcola(calcola(calcolo(), "500", "80"), "400", "100");
        ListView lista = (ListView) c.findViewById(R.id.listView);
        // A rightward swipe of almost the full width marks row 0 for removal, but the row stays
        // until a delay runs out.
        scorri(lista, 0, lista.getWidth() - 10);
        assertEquals(2, lista.getCount());
        // After 3 s the removal reaches both the list and lines.txt, leaving the 400 kg entry.
        attendi(3000);
        assertEquals(1, lista.getCount());
        assertEquals(1, righeSalvate().size());
        assertTrue(righeSalvate().get(0).contains("Olives: 400Kg"));
    }

    @Test
    public void secondoScorrimentoEsegueIlPrimo() throws Exception {
        Calcolo c = calcola(calcola(calcola(calcolo(), "500", "80"), "400", "100"), "300", "60");
        ListView lista = (ListView) c.findViewById(R.id.listView);
        scorri(lista, 0, lista.getWidth() - 10);
        // The leftward swipe on row 2 (300 kg) commits the pending removal of row 0 at once, so
        // the count is 2 before any wait; its own removal follows after the delay, leaving only
        // the 400 kg entry.
        scorri(lista, 2, 10 - lista.getWidth());
        assertEquals(2, lista.getCount());
        attendi(3000);
        assertEquals(1, righeSalvate().size());
        assertTrue(righeSalvate().get(0).contains("Olives: 400Kg"));
    }

    @Test
    public void scorrimentoBreveOToccoAnnullano() throws Exception {
        Calcolo c = calcola(calcola(calcolo(), "500", "80"), "400", "100");
        ListView lista = (ListView) c.findViewById(R.id.listView);
        // A swipe to a third of the width is too short to remove the row.
        scorri(lista, 1, lista.getWidth() / 3f);
        attendi(3000);
        assertEquals(2, lista.getCount());

        scorri(lista, 1, lista.getWidth() - 10);
        // A full swipe followed by a tap on a row before the delay ends cancels the pending
        // removal, so both entries stay in the list and in the file.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        attendi(3000);
        assertEquals(2, lista.getCount());
        assertEquals(2, righeSalvate().size());
    }

    @Test
    public void condivideLUltimoRisultato() {
        Calcolo c = calcola(calcolo(), "500", "80");
        // Sharing sends the first list row plus a trailing credit line through a chooser.
        tocca(c, R.id.condividi);
        Intent scelta = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
        assertEquals("Condividi con:", scelta.getStringExtra(Intent.EXTRA_TITLE));
        Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invio.getAction());
        assertEquals("text/plain", invio.getType());
        assertEquals(primaRiga(c) + "\n\nApp Calcola Resa Olio- by ExampleSoft", invio.getStringExtra(Intent.EXTRA_TEXT));

        // With the oil field emptied, tapping share starts nothing.
        scrivi(c, R.id.editTextkgolio, "");
        tocca(c, R.id.condividi);
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    private static String primaRiga(Calcolo c) {
        return ((ListView) c.findViewById(R.id.listView)).getAdapter().getItem(0).toString();
    }
}

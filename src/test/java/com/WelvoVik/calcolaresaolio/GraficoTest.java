/*
 * Checks the chart screen, which plots the saved history: one graph of yields and one with two
 * series, olive and oil weights. Entries are made by running calculations on Calcolo first, then
 * Grafico is started and reads them back; the same points must come out whether the saved text is
 * in English, Italian or Spanish, and with or without acidity.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GraficoTest {

    private static Grafico grafico() {
        return avvia(Grafico.class, new Intent(contesto(), Grafico.class));
    }

    /**
     * Reads a series as "x/y" strings; the range -1 to 100 covers every x these tests produce.
     */
    private static List<String> punti(Grafico g, int id, int serie) {
        List<String> punti = new ArrayList<>();
        Series<?> s = ((GraphView) g.findViewById(id)).getSeries().get(serie);
        for (Iterator<? extends DataPointInterface> i = s.getValues(-1, 100); i.hasNext(); ) {
            DataPointInterface p = i.next();
            punti.add(p.getX() + "/" + p.getY());
        }
        return punti;
    }

    private static void verificaPunti(Grafico g) {
        // Each series begins with a point at 0,0; the first saved entry also sits at x=0 and the
        // second at x=1.
        assertEquals(List.of("0.0/0.0", "0.0/16.0", "1.0/25.0"), punti(g, R.id.graphResa, 0));
        assertEquals(List.of("0.0/0.0", "0.0/500.0", "1.0/400.0"), punti(g, R.id.graph, 0));
        assertEquals(List.of("0.0/0.0", "0.0/80.0", "1.0/100.0"), punti(g, R.id.graph, 1));
    }

    @Test
    public void graficoDeiRisultatiSalvati() {
        // With no history only the starting point at 0,0 is plotted.
        assertEquals(List.of("0.0/0.0"), punti(grafico(), R.id.graphResa, 0));
        calcola(calcola(calcolo(), "500", "80"), "400", "100");
        Grafico g = grafico();
        verificaPunti(g);

        GraphView resa = (GraphView) g.findViewById(R.id.graphResa);
        // The graph is drawn once before any tap, so its points have been rendered when the taps
        // arrive.
        resa.draw(new Canvas(Bitmap.createBitmap(resa.getWidth(), resa.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // Taps a 20-pixel grid and stops at the first tap that raises a toast, which must end with
        // " (Pesata,%)".
        for (int x = 0; x < resa.getWidth() && ShadowToast.getTextOfLatestToast() == null; x += 20) {
            for (int y = 0; y < resa.getHeight() && ShadowToast.getTextOfLatestToast() == null; y += 20) {
                resa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                resa.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" (Pesata,%)"));
    }

    @Test
    @Config(qualifiers = "it")
    public void graficoInItaliano() throws Exception {
        Calcolo c = calcola(calcolo(), "500", "80");
        // The setting is turned on only before the second calculation, so the first entry is saved
        // without acidity and the second with it; the chart must read both forms.
        contesto().getSharedPreferences("com.WelvoVik.calcolaresaolio", 0).edit().putBoolean("salvaStato", true).commit();
        c = calcolo();
        scrivi(c, R.id.editTextinserisciAcido, "0.4");
        calcola(c, "400", "100");
        // The Italian locale writes Italian labels into the saved text, yet the chart must still
        // find the same numbers.
        assertTrue(righeSalvate().get(1).contains("Olive: 400Kg Olio: 100Kg"));
        verificaPunti(grafico());
    }

    @Test
    @Config(qualifiers = "es")
    public void graficoInSpagnolo() throws Exception {
        calcola(calcola(calcolo(), "500", "80"), "400", "100");
        // The same holds for the Spanish labels.
        assertTrue(righeSalvate().get(1).contains("Rendimiento: 25.0% Aceitunas: 400Kg Aceite: 100Kg"));
        verificaPunti(grafico());
    }
}

/*
 * Robolectric tests for the Varieta screen, covering the 33 rows of the list and their texts,
 * filtering through the search field, the two ways of closing the search bar, and how a row's
 * detail height alternates on taps. Each test starts the activity through helpers statically
 * imported from Aiuto. Each test checks rows through nomi, which waits for an expected count
 * before reading names from the adapter.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VarietaTest {

    /**
     * Each test calls this once and gets its own Varieta, started by avvia with an explicit Intent
     * naming the class.
     */
    private static Varieta varieta() {
        return avvia(Varieta.class, new Intent(contesto(), Varieta.class));
    }

    /**
     * The list is looked up by id on every call instead of being kept in a field.
     */
    private static ListView lista(Varieta v) {
        return (ListView) v.findViewById(R.id.varieta);
    }

    /** The filter runs on its own thread: waits until the list holds the given number of rows. */
    private static List<String> nomi(Varieta v, int quanti) throws InterruptedException {
        // Polls at most 500 rounds of 10 ms, about 5 seconds, calling attendi(0) each round. On
        // timeout it returns whatever rows exist, so the caller's assertion on size or content is
        // what fails.
        for (int i = 0; i < 500 && lista(v).getCount() != quanti; i++) {
            Thread.sleep(10);
            attendi(0);
        }
        List<String> nomi = new ArrayList<>();
        for (int i = 0; i < lista(v).getCount(); i++) {
            // Names come from the adapter items, not from child views, so rows scrolled off screen
            // are counted too; every item must be a Resaoliveoliodata or the cast throws.
            nomi.add(((Resaoliveoliodata) lista(v).getAdapter().getItem(i)).getNomeolivo());
        }
        return nomi;
    }

    @Test
    public void elencoERicerca() throws Exception {
        Varieta v = varieta();
        List<String> tutte = nomi(v, 33);
        assertEquals(33, tutte.size());
        assertEquals("Frantoio", tutte.get(0));
        // Row 5 is compared with the grignan string resource, so this check follows the resource
        // text rather than a literal.
        assertEquals(v.getString(R.string.grignan), tutte.get(5));
        assertEquals("Uovo di piccione", tutte.get(32));
        // getChildAt(1) is the second visible row, which matches position 1 only while the list is
        // scrolled to the top, as it is right after start.
        View riga = lista(v).getChildAt(1);
        assertEquals("Leccino", ((TextView) riga.findViewById(R.id.nomeolivo)).getText().toString());
        assertEquals("15-18%", ((TextView) riga.findViewById(R.id.resaolivo)).getText().toString());
        assertEquals("Olio di buona qualità, dolce ma senza picchi aromatici", ((TextView) riga.findViewById(R.id.qualitaolio)).getText().toString());
        assertNotNull(((ImageView) riga.findViewById(R.id.imageMenu)).getDrawable());

        tocca(v, R.id.btcerca);
        assertEquals(View.VISIBLE, v.findViewById(R.id.viewcerca).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btcerca).getVisibility());
        scrivi(v, R.id.cerca, "lecc");
        assertEquals(List.of("Leccino", "Leccio del corno"), nomi(v, 2));
        // "lecc" and "LECC" give the same two rows, so the match ignores case; clearing the text
        // must bring back all 33 rows in their original order.
        scrivi(v, R.id.cerca, "LECC");
        assertEquals(List.of("Leccino", "Leccio del corno"), nomi(v, 2));
        scrivi(v, R.id.cerca, "");
        assertEquals(tutte, nomi(v, 33));
    }

    /**
     * Expected state once the search is closed: the bar is hidden, the search button is shown
     * again, the text is cleared, all 33 rows are back, and the activity stays open.
     */
    private static void verificaBarraChiusa(Varieta v) throws InterruptedException {
        assertEquals(View.GONE, v.findViewById(R.id.viewcerca).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btcerca).getVisibility());
        assertEquals("", testo(v, R.id.cerca));
        assertEquals(33, nomi(v, 33).size());
        assertFalse(v.isFinishing());
    }

    @Test
    public void chiusuraDellaRicerca() throws Exception {
        Varieta v = varieta();
        tocca(v, R.id.btcerca);
        scrivi(v, R.id.cerca, "lecc");
        nomi(v, 2);
        tocca(v, R.id.indietrobutton);
        verificaBarraChiusa(v);

        tocca(v, R.id.btcerca);
        scrivi(v, R.id.cerca, "lecc");
        nomi(v, 2);
        // With the bar open, the first back press only closes it; the second one, with the bar
        // already closed, finishes the activity.
        v.onBackPressed();
        verificaBarraChiusa(v);
        v.onBackPressed();
        assertTrue(v.isFinishing());
    }

    private static int tappa(Varieta v, int posizione) {
        View riga = lista(v).getChildAt(posizione);
        // The row position is also passed as the item id.
        lista(v).performItemClick(riga, posizione, posizione);
        return riga.findViewById(R.id.modificavista).getLayoutParams().height;
    }

    @Test
    public void toccoAlternaLAltezzaDelDettaglio() throws Exception {
        Varieta v = varieta();
        nomi(v, 33);
        // Row 0 gives WRAP_CONTENT, then MATCH_PARENT, then WRAP_CONTENT. A first tap on row 1
        // gives WRAP_CONTENT. Row 0 then continues its own alternation with MATCH_PARENT, so
        // tapping another row does not reset it.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tappa(v, 0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tappa(v, 0));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tappa(v, 0));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tappa(v, 1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tappa(v, 0));
    }
}

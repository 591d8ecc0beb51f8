/*
 * Checks the converter screen's four calculations: litres to kilograms, kilograms to litres,
 * olives needed for a wanted weight of oil at a given yield, and oil obtained from a weight of
 * olives at a given yield. Each case also checks the toast and the restored label on empty or
 * non-numeric input, and that the periodic checks that restore labels stop once the activity is
 * destroyed.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Intent;
import android.support.v4.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertitoreTest {

    private static Convertitore convertitore() {
        return avvia(Convertitore.class, new Intent(contesto(), Convertitore.class));
    }

    @Test
    public void quattroConversioni() {
        Convertitore c = convertitore();
        scrivi(c, R.id.editText1, "3");
        tocca(c, R.id.button1);
        // 3 L × 0.92 = 2.76 kg.
        assertEquals("2.76 Kg", testo(c, R.id.textView1));
        scrivi(c, R.id.editText2, "1");
        tocca(c, R.id.button2);
        // 1 kg / 0.92 ≈ 1.087 L, cut to two decimals as 1.08.
        assertEquals("1.08 L", testo(c, R.id.textView2));
        scrivi(c, R.id.editTextResa1, "15");
        scrivi(c, R.id.editTextolio, "20");
        tocca(c, R.id.buttonKgolioResa);
        // 20 kg of oil at 15% needs 20 / 0.15 = 133.33 kg of olives, shown as 133.0.
        assertEquals("133.0 Kg", testo(c, R.id.textViewKgOliveDaResaEOli));
        scrivi(c, R.id.editTextResa2, "17.5");
        scrivi(c, R.id.editTextolive, "123");
        tocca(c, R.id.buttonKgolioResa2);
        // 123 kg of olives at 17.5% give 123 × 0.175 = 21.525 kg of oil, shown as 21.5.
        assertEquals("21.5 Kg", testo(c, R.id.textViewKgOliveDaResaEOli2));

        // Robolectric does not carry out Activity.navigateUpTo: Up is checked through the parent
        // that NavUtils finds in the manifest.
        shadowOf(c).clickMenuItem(android.R.id.home);
        assertEquals(Calcolo.class.getName(), NavUtils.getParentActivityIntent(c).getComponent().getClassName());
    }

    @Test
    public void campiVuotiDannoIlToastERiportanoLaScritta() {
        Convertitore c = convertitore();
        // Each row pairs a button with the toast it must show while its fields are empty.
        int[][] casi = {
            {R.id.button1, R.string.toastconvertitorelitri},
            {R.id.button2, R.string.toastconvertitorekg},
            {R.id.buttonKgolioResa, R.string.toast},
            {R.id.buttonKgolioResa2, R.string.toast},
        };
        for (int[] caso : casi) {
            tocca(c, caso[0]);
            assertEquals(c.getString(caso[1]), ShadowToast.getTextOfLatestToast());
        }
        // The failed conversions leave every result view on its default label.
        assertEquals("Kg", testo(c, R.id.textView1));
        assertEquals("L", testo(c, R.id.textView2));
        assertEquals(c.getString(R.string.olivekg), testo(c, R.id.textViewKgOliveDaResaEOli));
        assertEquals(c.getString(R.string.convkg), testo(c, R.id.textViewKgOliveDaResaEOli2));

        scrivi(c, R.id.editText1, "3");
        tocca(c, R.id.button1);
        scrivi(c, R.id.editTextResa2, "17.5");
        scrivi(c, R.id.editTextolive, "123");
        tocca(c, R.id.buttonKgolioResa2);
        // Emptying the input fields after a result makes the screen put the label back by itself
        // within 200 ms, without a tap.
        scrivi(c, R.id.editText1, "");
        scrivi(c, R.id.editTextolive, "");
        attendi(200);
        assertEquals("Kg", testo(c, R.id.textView1));
        assertEquals(c.getString(R.string.convkg), testo(c, R.id.textViewKgOliveDaResaEOli2));
    }

    @Test
    public void valoreNonNumericoComeCampoVuoto() {
        Convertitore c = convertitore();
        int[][] casi = {
            {R.id.editText1, R.id.editText1, R.id.button1, R.string.toastconvertitorelitri, R.id.textView1},
            {R.id.editText2, R.id.editText2, R.id.button2, R.string.toastconvertitorekg, R.id.textView2},
            {R.id.editTextResa1, R.id.editTextolio, R.id.buttonKgolioResa, R.string.toast, R.id.textViewKgOliveDaResaEOli},
            {R.id.editTextResa2, R.id.editTextolive, R.id.buttonKgolioResa2, R.string.toast, R.id.textViewKgOliveDaResaEOli2},
        };
        String[] etichette = {"Kg", "L", c.getString(R.string.olivekg), c.getString(R.string.convkg)};
        for (int i = 0; i < casi.length; i++) {
            // The two ids are filled with "3" and computed once so a result is showing; in the
            // first two rows both ids name the same field. Then a lone dot in the first field must
            // give the toast and bring the label back.
            scrivi(c, casi[i][0], "3");
            scrivi(c, casi[i][1], "3");
            tocca(c, casi[i][2]);
            scrivi(c, casi[i][0], ".");
            ShadowToast.reset();
            tocca(c, casi[i][2]);
            assertEquals(c.getString(casi[i][3]), ShadowToast.getTextOfLatestToast());
            assertEquals(etichette[i], testo(c, casi[i][4]));
        }
    }

    @Test
    public void controlliPeriodiciFermatiAllaChiusura() {
        ActivityController<Convertitore> controllo = Robolectric.buildActivity(Convertitore.class, new Intent(contesto(), Convertitore.class)).setup();
        Convertitore c = controllo.get();
        controllo.pause().stop().destroy();
        // Results written into the views after destroy survive a 400 ms wait, so nothing resets
        // them any more.
        scrivi(c, R.id.textView1, "2.76 Kg");
        scrivi(c, R.id.textView2, "1.08 L");
        attendi(400);
        assertEquals("2.76 Kg", testo(c, R.id.textView1));
        assertEquals("1.08 L", testo(c, R.id.textView2));
    }
}

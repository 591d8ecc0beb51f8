/*
 * Checks Calcolo's navigation: the drawer opened by Up, its six entries and a long press, Back
 * closing the drawer before leaving, the options menu, the first-run dialog, the restart after
 * returning from settings, and the varieties list with its pictures. The drawer only moves while
 * the window is drawn, so each open or close is followed by anima before its state is checked.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.WelvoVik.calcolaresaolio.Aiuto.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static DrawerLayout cassetto(Calcolo c) {
        return (DrawerLayout) c.findViewById(R.id.drawer_layout);
    }

    private static void apriMenu(Calcolo c) {
        // On the main screen Up opens the drawer instead of navigating.
        shadowOf(c).clickMenuItem(android.R.id.home);
        anima(c);
        assertTrue(cassetto(c).isDrawerOpen(GravityCompat.START));
    }

    private static String avviata(Calcolo c) {
        return shadowOf(c).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ogniVoceApreLaSuaSchermata() {
        Calcolo c = calcolo();
        int[] voci = {R.id.bottoneMenuPizze, R.id.bottoneContatti, R.id.bottoneUltimoOrdine, R.id.bottoneAbout, R.id.bottoneVarieta, R.id.bottoneImpostazioni};
        Class<?>[] schermate = {Grafico.class, Lista.class, Convertitore.class, Info.class, Varieta.class, Impostazioni.class};
        // For each entry the drawer is opened, the entry's first child must carry text, and the
        // click must start nothing at once; the screen starts only after the drawer has closed.
        for (int i = 0; i < voci.length; i++) {
            apriMenu(c);
            assertTrue(((TextView) ((ViewGroup) c.findViewById(voci[i])).getChildAt(0)).getText().length() > 0);
            c.findViewById(voci[i]).performClick();
            attendi(100);
            assertNull(shadowOf(c).getNextStartedActivity());
            anima(c);
            assertEquals(schermate[i].getName(), avviata(c));
            assertFalse(cassetto(c).isDrawerOpen(GravityCompat.START));
        }
        // A long press on the first entry starts Varieta, where its click starts Grafico.
        c.findViewById(R.id.bottoneMenuPizze).performLongClick();
        attendi(300);
        assertEquals(Varieta.class.getName(), avviata(c));
    }

    @Test
    public void indietroChiudeIlMenuApertoPoiEsce() {
        Calcolo c = calcolo();
        apriMenu(c);
        // The first Back closes the open drawer without finishing; the second finishes the
        // activity.
        c.onBackPressed();
        anima(c);
        assertFalse(cassetto(c).isDrawerOpen(GravityCompat.START));
        assertFalse(c.isFinishing());
        c.onBackPressed();
        assertTrue(c.isFinishing());
    }

    @Test
    public void voceDelleOpzioniApreInfo() throws Exception {
        Calcolo c = calcolo();
        // The options item action_settings opens Info, whose view tree contains the app name.
        shadowOf(c).clickMenuItem(R.id.action_settings);
        Activity info = prossima(c);
        assertEquals(Info.class, info.getClass());
        assertTrue(testi(info.getWindow().getDecorView()).contains(info.getString(R.string.app_name)));
    }

    @Test
    public void avvisoFinchéNonSiPremeIlTasto() {
        calcolo();
        // On first run a dialog titled "Cookies" is shown.
        AlertDialog avviso = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(avviso.isShowing());
        assertEquals("Cookies", shadowOf(avviso).getTitle().toString());
        // Cancelling leaves isFirstRun unset, so the next start shows a new dialog.
        avviso.cancel();
        assertTrue(contesto().getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));

        calcolo();
        AlertDialog secondo = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(avviso, secondo);
        // The neutral button stores isFirstRun as false; after that no new dialog is made, so the
        // latest one is still this one.
        secondo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        attendi(0);
        assertFalse(contesto().getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));

        calcolo();
        assertSame(secondo, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void impostazioniApplicateAlRitorno() throws Exception {
        ActivityController<Calcolo> controllo = Robolectric.buildActivity(Calcolo.class, lancio()).setup();
        Calcolo c = controllo.get();
        assertEquals(View.GONE, c.findViewById(R.id.acidita).getVisibility());
        // Settings opened from the drawer; after its switch is turned on and Back is pressed,
        // "vero" is stored under "key" in the default preferences.
        c.findViewById(R.id.bottoneImpostazioni).performClick();
        attendi(300);
        Impostazioni impostazioni = (Impostazioni) prossima(c);
        ((Switch) impostazioni.findViewById(R.id.switch1)).setChecked(true);
        impostazioni.onBackPressed();
        assertEquals("vero", PreferenceManager.getDefaultSharedPreferences(contesto()).getString("key", null));

        // On restart Calcolo finishes and starts a new instance, which shows the acidity field and
        // sets "key" back to "falso".
        controllo.pause().stop().restart();
        assertTrue(c.isFinishing());
        Calcolo nuovo = (Calcolo) prossima(c);
        assertEquals(View.VISIBLE, nuovo.findViewById(R.id.acidita).getVisibility());
        assertEquals("falso", PreferenceManager.getDefaultSharedPreferences(contesto()).getString("key", null));
    }

    @Test
    public void listaConLeSueImmagini() throws Exception {
        Calcolo c = calcolo();
        c.findViewById(R.id.bottoneContatti).performClick();
        attendi(300);
        Activity lista = prossima(c);
        ListView righe = (ListView) lista.findViewById(R.id.listView);
        String[] testi = lista.getResources().getStringArray(R.array.varieta_olive);
        // Three rows, each with its name from the array and the matching picture, compared pixel
        // by pixel.
        assertEquals(3, righe.getChildCount());
        int[] immagini = {R.drawable.frantoio, R.drawable.leccino, R.drawable.oliva};
        for (int i = 0; i < 3; i++) {
            View riga = righe.getChildAt(i);
            assertEquals(testi[i], ((TextView) riga.findViewById(R.id.nomeolivo)).getText().toString());
            Bitmap atteso = ((BitmapDrawable) lista.getResources().getDrawable(immagini[i])).getBitmap();
            Bitmap mostrato = ((BitmapDrawable) ((ImageView) riga.findViewById(R.id.imageMenu)).getDrawable()).getBitmap();
            assertTrue(atteso.sameAs(mostrato));
        }
    }

    /**
     * Collects the text of each TextView in the tree, depth first, and skips other leaf views.
     */
    static List<String> testi(View vista) {
        List<String> testi = new ArrayList<>();
        if (vista instanceof TextView) {
            testi.add(((TextView) vista).getText().toString());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                testi.addAll(testi(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return testi;
    }
}

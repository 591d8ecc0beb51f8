/*
 * Shows a scrollable list of olive varieties, each with a yield range, a short description and a
 * picture, and lets the user filter it and enlarge single rows by tapping them. onCreate builds
 * the fixed list of 33 entries, hands it to ProvaAdapterVarieta and wires the search panel, the
 * text filter and the row-tap handler. A tap sets the height of the tapped row's inner layout to
 * WRAP_CONTENT or MATCH_PARENT. Which one it picks depends on primoTocco, flagVista and one string
 * field per list position. onScroll clears the strings of rows that leave the screen.
 * onBackPressed closes an open search panel before falling back to the normal back action.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import java.util.LinkedList;
import java.util.List;

/**
 * The activity is also the list's scroll listener, so onScroll can clear the per-row state of rows
 * that are off screen.
 */
public class Varieta extends ActionBarActivity implements AbsListView.OnScrollListener {

    /**
     * Tells the tap handler which height to apply: true gives WRAP_CONTENT and false gives
     * MATCH_PARENT. After each tap it holds the opposite of what was just applied, so a second tap
     * on the same row toggles back.
     */
    private Boolean flagVista=true;
    /**
     * Position of the last tapped row. 1000 is larger than any of the 33 positions (0 to 32), so
     * it matches no row and forces the per-position check on the next tap.
     */
    int primoTocco=1000;

    /**
     * True while the search panel is shown. Set by the search button and cleared by the back
     * button and by onBackPressed.
     */
    private Boolean ricercaAperta=false;
    EditText cerca;
    ListView varieta;
    FloatingActionButton btcerca;
    LinearLayout viewcerca;
    /**
     * Keeps the adapter in a field because the TextWatcher calls its filter every time the search
     * text changes.
     */
    ProvaAdapterVarieta adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout first, because every findViewById below depends on it.
        setContentView(R.layout.varieta);

        /** AdMob */
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Builds a default ad request with no extra targeting and loads it into the banner view
        // from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        /** ToolBar **/
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar so that getSupportActionBar below returns it; without
        // this call those lines would have no bar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        viewcerca = (LinearLayout) findViewById(R.id.viewcerca);

        // Only the click listener below uses this button, so a local final variable is enough.
        final Button btindietro = (Button) findViewById(R.id.indietrobutton);
        btcerca = (FloatingActionButton) findViewById(R.id.btcerca);

        // Opening the search panel hides the floating button and records the open state, which
        // onBackPressed reads later.
        btcerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewcerca.setVisibility(View.VISIBLE);
                btcerca.setVisibility(View.GONE);
                ricercaAperta=true;
            }
        });
        // Closes the search panel with the same four steps as onBackPressed: hide the panel, clear
        // the text, show the floating button again and hide the keyboard.
        btindietro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewcerca.setVisibility(View.GONE);
                // Clearing the text fires the TextWatcher, so the adapter filter runs again with
                // an empty string.
                cerca.setText("");
                btcerca.setVisibility(View.VISIBLE);
                // The keyboard is hidden through the window token of the search field, which is
                // the view that had focus while typing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cerca.getWindowToken(), 0);
                ricercaAperta=false;
            }
        });


        // cerca is assigned here, after the click listeners that use it. This works because those
        // listeners only run on a later click, once onCreate has finished.
        varieta = (ListView) findViewById(R.id.varieta);
        cerca = (EditText) findViewById(R.id.cerca);

        // Sets the normal colour of the floating search button from a hex string; parseColor
        // accepts the #RRGGBB form.
        btcerca.setColorNormal(Color.parseColor("#CDDC39"));

        // Each entry is name, yield, description and picture, in that order. Insertion order sets
        // the list positions 0 to 32, and these match the 33 string fields used by the tap
        // handler.
        List<Resaoliveoliodata> list = new LinkedList<Resaoliveoliodata>();
        list.add(new Resaoliveoliodata("Frantoio", "18-22%", "Olio di ottima qualità fine, sapido, fruttato", R.drawable.frantoio));
        list.add(new Resaoliveoliodata("Leccino", "15-18%", "Olio di buona qualità, dolce ma senza picchi aromatici", R.drawable.leccino));
        list.add(new Resaoliveoliodata("Bianchera", "17-22%", "Olio ottimo, abbondante presenza di polifenoli", R.drawable.bianchera));
        list.add(new Resaoliveoliodata("Cipressino", "15-17%", "Olio fine e leggero leggerrmente fruttato", R.drawable.cipressino));
        list.add(new Resaoliveoliodata("Ghiacciola", "12-15%", "Olio con aroma di carciofo verde, retrogusto mediamente piccante", R.drawable.ghiacciola));
        // This name alone comes from a string resource, so it can follow the device language; the
        // other names are literals.
        list.add(new Resaoliveoliodata(getString(R.string.grignan), "Media", "--", R.drawable.grignan));
        list.add(new Resaoliveoliodata("Leccio del corno", "Media", "Olio mediamente fruttato, leggermente piccante con retrogusto amaro", R.drawable.leccio_del_corno));
        list.add(new Resaoliveoliodata("Itrana", "19%", "Olio dal sapore intenso, fruttato, lievemente amaro e piccante", R.drawable.itrana));
        list.add(new Resaoliveoliodata("Maurino", "18-20%", "Olio di eccellente qualità", R.drawable.maurino));
        list.add(new Resaoliveoliodata("Moraiolo", "18-20%", "Olio fruttato, armonico, amaro e piccante", R.drawable.moraiolo));
        list.add(new Resaoliveoliodata("Nostrana di brisighella", "13-15%", "Olio eccellente, molto fine e con intenso aroma di fruttato erbaceo", R.drawable.nostrana_di_brisighella));
        list.add(new Resaoliveoliodata("Pendolino", "13-18%", "Olio dal gusto delicato e molto gradevole", R.drawable.pendolino));
        list.add(new Resaoliveoliodata("Ravece", "15-16%", "Olio fruttato intenso con una presenza armonica della carica amara e piccante", R.drawable.ravece));
        list.add(new Resaoliveoliodata("Rosciola", "18-20%", "Olio di rilevante qualità con leggero fruttato armonico tendenzialmente dolce", R.drawable.rosciola));
        list.add(new Resaoliveoliodata("Taggiasca", "22-25%", "Olio di eccellente qualità", R.drawable.taggiasca));
        // Where a value is not given, the text "--" fills the yield or description.
        list.add(new Resaoliveoliodata("Termite di bitetto", "--", "--", R.drawable.termite_di_bitetto));
        list.add(new Resaoliveoliodata("Carboncella", "18-20%", "Olio fruttato armonico, amaro e pungente", R.drawable.carboncella));
        list.add(new Resaoliveoliodata("Mignola", "20-24%", "Olio mediamente fruttato caratteristico per il sapore fortemente amaro", R.drawable.mignola));
        list.add(new Resaoliveoliodata("Orbetana", "Medio bassa", "Olio fruttato armonico amaro e pungente", R.drawable.orbetana));
        list.add(new Resaoliveoliodata("Piantone di mogliano", "Elevata", "Olio leggermente fruttato, tendenzialmente dolce", R.drawable.piantone_di_mogliano));
        list.add(new Resaoliveoliodata("Raggia", "20-22%", "Olio fruttato, armonico leggermente ammandorlato", R.drawable.raggia));
        list.add(new Resaoliveoliodata("Raggiola", "21-23%", "Olio fruttato, ammandorlato, leggermente amaro e piccante", R.drawable.raggiola));
        list.add(new Resaoliveoliodata("Sargano di fermo", "Bassa", "Olio fruttato, equilibrato, leggermente dolce, con retrogusto amaro e piccante", R.drawable.sgargano_di_fermo));
        list.add(new Resaoliveoliodata("Ascolana tenera", "16-18%", "--", R.drawable.ascolana_tenera));
        list.add(new Resaoliveoliodata("Bella di spagna", "16-18%", "--", R.drawable.bella_di_spagna));
        list.add(new Resaoliveoliodata("Carolea", "18-20%", "Olio di buona qualità", R.drawable.carolea));
        list.add(new Resaoliveoliodata("Coratina", "18-20%", "Olio fruttato intenso, amaro e piccante", R.drawable.coratina));
        list.add(new Resaoliveoliodata("Giarraffa", "--", "--", R.drawable.giarraffa));
        list.add(new Resaoliveoliodata("Grossa di spagna", "--", "--", R.drawable.grossa_di_spagna));
        list.add(new Resaoliveoliodata("Nocellara del belice", "15-18%", "Olio fine, delicato e di grande qualità", R.drawable.nocellara_del_belice));
        list.add(new Resaoliveoliodata("Picholine", "18-20%", "--", R.drawable.picholine));
        list.add(new Resaoliveoliodata("Santa caterina", "--", "--", R.drawable.santa_caterina));
        list.add(new Resaoliveoliodata("Uovo di piccione", "--", "--", R.drawable.uovo_di_piccione));



        // The adapter receives the complete list, and the filter works on it from then on.
        adapter = new ProvaAdapterVarieta(this, list);
        varieta.setAdapter(adapter);
        // Registers this activity so that onScroll runs while the list moves.
        varieta.setOnScrollListener(this);

        // Only afterTextChanged does any work; the other two callbacks are empty because the
        // TextWatcher interface requires them.
        cerca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the full current text to the adapter filter on every edit, including an
                // empty string when the field is cleared.
                adapter.getFilter().filter(s.toString());

            }
        });


        // Each tap changes only the tapped row: view is that row's view, so findViewById finds the
        // inner layout of that row alone.
        varieta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int posizione, long id) {
                // On a tap on a row other than the last one tapped, flagVista is worked out from
                // that row's string field. On a second tap on the same row this block is skipped
                // and the value left by the previous tap is used, which is the opposite of the
                // last height.
                if (primoTocco!=posizione){
                    // Starts from true so that a row whose field is "" (never tapped, or cleared
                    // by onScroll) gets WRAP_CONTENT first.
                    flagVista=true;
                    // Each block below only reads the field for its own position. "vero" means
                    // WRAP_CONTENT was applied last, so the flag becomes false; "falso" means
                    // MATCH_PARENT was applied last, so the flag becomes true; "" leaves the
                    // default true.
                    if (posizione==0){
                        if (zeroAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (zeroAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==1){
                        if (unoAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (unoAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==2){
                        if (dueAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (dueAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==3){
                        if (treAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (treAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==4){
                        if (quattroAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (quattroAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==5){
                        if (cinqueAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (cinqueAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==6){
                        if (seiAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (seiAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==7){
                        if (setteAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (setteAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==8){
                        if (ottoAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (ottoAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==9){
                        if (noveAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (noveAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==10){
                        if (dieciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (dieciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==11){
                        if (undiciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (undiciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==12){
                        if (dodiciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (dodiciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==13){
                        if (trediciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (trediciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==14){
                        if (quattordiciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (quattordiciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==15){
                        if (quindiciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (quindiciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==16){
                        if (sediciAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (sediciAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==17){
                        if (diciasetteAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (diciasetteAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==18){
                        if (diciottoAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (diciottoAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==19){
                        if (diciannoveAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (diciannoveAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==20){
                        if (ventiAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (ventiAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==21){
                        if (venti1Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti1Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==22){
                        if (venti2Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti2Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==23){
                        if (venti3Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti3Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==24){
                        if (venti4Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti4Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==25){
                        if (venti5Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti5Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==26){
                        if (venti6Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti6Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==27){
                        if (venti7Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti7Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==28){
                        if (venti8Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti8Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==29){
                        if (venti9Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (venti9Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==30){
                        if (trentaAperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (trentaAperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==31){
                        if (trenta1Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (trenta1Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                    if (posizione==32){
                        if (trenta2Aperto.contentEquals("vero")){
                            flagVista=false;
                        }
                        if (trenta2Aperto.contentEquals("falso")){
                            flagVista=true;
                        }}
                }
                // Example: all fields are "" and primoTocco is 1000. A tap on row 3 gives
                // flagVista true, so the row gets WRAP_CONTENT, treAperto becomes "vero" and
                // flagVista becomes false. A second tap on row 3 skips the check and lands in the
                // else branch.
                if (flagVista){
                    // Remembers this row, so a direct second tap on it bypasses the per-position
                    // check.
                    primoTocco=posizione;
                    LinearLayout modificavista = (LinearLayout) view.findViewById(R.id.modificavista);
                    // Width fills the parent and height fits the content. The new params replace
                    // the inner layout's current ones.
                    LinearLayout.LayoutParams nuovavista = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    modificavista.setLayoutParams(nuovavista);
                    // Leaves the flag false so that the next tap on this same row applies
                    // MATCH_PARENT.
                    flagVista=false;

                    // Stores "vero" in the tapped row's field so that a later tap, after other
                    // rows have been tapped, still knows this row last got WRAP_CONTENT.
                    if (posizione==0){
                        zeroAperto="vero";}
                    if (posizione==1){
                        unoAperto="vero";}
                    if (posizione==2){
                        dueAperto="vero";}
                    if (posizione==3){
                        treAperto="vero";}
                    if (posizione==4){
                        quattroAperto="vero";}
                    if (posizione==5){
                        cinqueAperto="vero";}
                    if (posizione==6){
                        seiAperto="vero";}
                    if (posizione==7){
                        setteAperto="vero";}
                    if (posizione==8){
                        ottoAperto="vero";}
                    if (posizione==9){
                        noveAperto="vero";}
                    if (posizione==10){
                        dieciAperto="vero";}
                    if (posizione==11){
                        undiciAperto="vero";}
                    if (posizione==12){
                        dodiciAperto="vero";}
                    if (posizione==13){
                        trediciAperto="vero";}
                    if (posizione==14){
                        quattordiciAperto="vero";}
                    if (posizione==15){
                        quindiciAperto="vero";}
                    if (posizione==16){
                        sediciAperto="vero";}
                    if (posizione==17){
                        diciasetteAperto="vero";}
                    if (posizione==18){
                        diciottoAperto="vero";}
                    if (posizione==19){
                        diciannoveAperto="vero";}
                    if (posizione==20){
                        ventiAperto="vero";}
                    if (posizione==21){
                        venti1Aperto="vero";}
                    if (posizione==22){
                        venti2Aperto="vero";}
                    if (posizione==23){
                        venti3Aperto="vero";}
                    if (posizione==24){
                        venti4Aperto="vero";}
                    if (posizione==25){
                        venti5Aperto="vero";}
                    if (posizione==26){
                        venti6Aperto="vero";}
                    if (posizione==27){
                        venti7Aperto="vero";}
                    if (posizione==28){
                        venti8Aperto="vero";}
                    if (posizione==29){
                        venti9Aperto="vero";}
                    if (posizione==30){
                        trentaAperto="vero";}
                    if (posizione==31){
                        trenta1Aperto="vero";}
                    if (posizione==32){
                        trenta2Aperto="vero";}
                }
                else{
                    // Toggles back: the row gets MATCH_PARENT height and the flag is left true, so
                    // the next direct tap on this row applies WRAP_CONTENT again.
                    primoTocco=posizione;
                    flagVista=true;
                    LinearLayout modificavista = (LinearLayout) view.findViewById(R.id.modificavista);
                    // Both dimensions are MATCH_PARENT here, compared with WRAP_CONTENT height in
                    // the branch above.
                    LinearLayout.LayoutParams nuovavista = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    modificavista.setLayoutParams(nuovavista);
                    // Stores "falso" so that a tap after other rows resolves this row's flag back
                    // to true.
                    if (posizione==0){
                        zeroAperto="falso";}
                    if (posizione==1){
                        unoAperto="falso";}
                    if (posizione==2){
                        dueAperto="falso";}
                    if (posizione==3){
                        treAperto="falso";}
                    if (posizione==4){
                        quattroAperto="falso";}
                    if (posizione==5){
                        cinqueAperto="falso";}
                    if (posizione==6){
                        seiAperto="falso";}
                    if (posizione==7){
                        setteAperto="falso";}
                    if (posizione==8){
                        ottoAperto="falso";}
                    if (posizione==9){
                        noveAperto="falso";}
                    if (posizione==10){
                        dieciAperto="falso";}
                    if (posizione==11){
                        undiciAperto="falso";}
                    if (posizione==12){
                        dodiciAperto="falso";}
                    if (posizione==13){
                        trediciAperto="falso";}
                    if (posizione==14){
                        quattordiciAperto="falso";}
                    if (posizione==15){
                        quindiciAperto="falso";}
                    if (posizione==16){
                        sediciAperto="falso";}
                    if (posizione==17){
                        diciasetteAperto="falso";}
                    if (posizione==18){
                        diciottoAperto="falso";}
                    if (posizione==19){
                        diciannoveAperto="falso";}
                    if (posizione==20){
                        ventiAperto="falso";}
                    if (posizione==21){
                        venti1Aperto="falso";}
                    if (posizione==22){
                        venti2Aperto="falso";}
                    if (posizione==23){
                        venti3Aperto="falso";}
                    if (posizione==24){
                        venti4Aperto="falso";}
                    if (posizione==25){
                        venti5Aperto="falso";}
                    if (posizione==26){
                        venti6Aperto="falso";}
                    if (posizione==27){
                        venti7Aperto="falso";}
                    if (posizione==28){
                        venti8Aperto="falso";}
                    if (posizione==29){
                        venti9Aperto="falso";}
                    if (posizione==30){
                        trentaAperto="falso";}
                    if (posizione==31){
                        trenta1Aperto="falso";}
                    if (posizione==32){
                        trenta2Aperto="falso";}
                }


            }
        });



    } // chiude oncreate

    /**
     * One field per list position from 0 to 32, holding "", "vero" or "falso". Any other value
     * leaves the tap check at its default true.
     */
    String zeroAperto="";
    String unoAperto="";
    String dueAperto="";
    String treAperto="";
    String quattroAperto="";
    String cinqueAperto="";
    String seiAperto="";
    String setteAperto="";
    String ottoAperto="";
    String noveAperto="";
    String dieciAperto="";
    String undiciAperto="";
    String dodiciAperto="";
    String trediciAperto="";
    String quattordiciAperto="";
    String quindiciAperto="";
    String sediciAperto="";
    String diciasetteAperto="";
    String diciottoAperto="";
    String diciannoveAperto="";
    String ventiAperto="";
    String venti1Aperto="";
    String venti2Aperto="";
    String venti3Aperto="";
    String venti4Aperto="";
    String venti5Aperto="";
    String venti6Aperto="";
    String venti7Aperto="";
    String venti8Aperto="";
    String venti9Aperto="";
    String trentaAperto="";
    String trenta1Aperto="";
    String trenta2Aperto="";

    /**
     * Required by AbsListView.OnScrollListener; scroll state changes need no handling here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Called for every scroll step. Resets to "" the field of every position outside the visible
     * range, so a row brought back into view is handled like a never-tapped row. primoTocco is
     * reset too once its row is out of view, so the next tap on that row runs the per-position
     * check; flagVista is left as it is.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The visible range is read from the ListView itself rather than from the callback
        // arguments.
        int firstVisibleRow = varieta.getFirstVisiblePosition();
        int lastVisibleRow = varieta.getLastVisiblePosition();
        // Example: if row 4 was tapped last and the screen now shows rows 10 to 18, primoTocco
        // goes back to 1000, so the next tap on row 4 reads its field again instead of reusing
        // flagVista.
        if (primoTocco<firstVisibleRow || primoTocco>lastVisibleRow){
            primoTocco=1000;
        }
        // Clears every position above the first visible one. With first visible 10, fields 0 to 9
        // become "".
        for (int i=0;i<firstVisibleRow;i++){
            if (i==0){
                zeroAperto="";}
            if (i==1){
                unoAperto="";}
            if (i==2){
                dueAperto="";}
            if (i==3){
                treAperto="";}
            if (i==4){
                quattroAperto="";}
            if (i==5){
                cinqueAperto="";}
            if (i==6){
                seiAperto="";}
            if (i==7){
                setteAperto="";}
            if (i==8){
                ottoAperto="";}
            if (i==9){
                noveAperto="";}
            if (i==10){
                dieciAperto="";}
            if (i==11){
                undiciAperto="";}
            if (i==12){
                dodiciAperto="";}
            if (i==13){
                trediciAperto="";}
            if (i==14){
                quattordiciAperto="";}
            if (i==15){
                quindiciAperto="";}
            if (i==16){
                sediciAperto="";}
            if (i==17){
                diciasetteAperto="";}
            if (i==18){
                diciottoAperto="";}
            if (i==19){
                diciannoveAperto="";}
            if (i==20){
                ventiAperto="";}
            if (i==21){
                venti1Aperto="";}
            if (i==22){
                venti2Aperto="";}
            if (i==23){
                venti3Aperto="";}
            if (i==24){
                venti4Aperto="";}
            if (i==25){
                venti5Aperto="";}
            if (i==26){
                venti6Aperto="";}
            if (i==27){
                venti7Aperto="";}
            if (i==28){
                venti8Aperto="";}
            if (i==29){
                venti9Aperto="";}
            if (i==30){
                trentaAperto="";}
            if (i==31){
                trenta1Aperto="";}
            if (i==32){
                trenta2Aperto="";}

        }
        // Clears every position below the last visible one. With last visible 18, fields 19 to 32
        // become "". The value 33 matches no block and changes nothing.
        for (int i=lastVisibleRow+1;i<=33;i++){
            if (i==0){
                zeroAperto="";}
            if (i==1){
                unoAperto="";}
            if (i==2){
                dueAperto="";}
            if (i==3){
                treAperto="";}
            if (i==4){
                quattroAperto="";}
            if (i==5){
                cinqueAperto="";}
            if (i==6){
                seiAperto="";}
            if (i==7){
                setteAperto="";}
            if (i==8){
                ottoAperto="";}
            if (i==9){
                noveAperto="";}
            if (i==10){
                dieciAperto="";}
            if (i==11){
                undiciAperto="";}
            if (i==12){
                dodiciAperto="";}
            if (i==13){
                trediciAperto="";}
            if (i==14){
                quattordiciAperto="";}
            if (i==15){
                quindiciAperto="";}
            if (i==16){
                sediciAperto="";}
            if (i==17){
                diciasetteAperto="";}
            if (i==18){
                diciottoAperto="";}
            if (i==19){
                diciannoveAperto="";}
            if (i==20){
                ventiAperto="";}
            if (i==21){
                venti1Aperto="";}
            if (i==22){
                venti2Aperto="";}
            if (i==23){
                venti3Aperto="";}
            if (i==24){
                venti4Aperto="";}
            if (i==25){
                venti5Aperto="";}
            if (i==26){
                venti6Aperto="";}
            if (i==27){
                venti7Aperto="";}
            if (i==28){
                venti8Aperto="";}
            if (i==29){
                venti9Aperto="";}
            if (i==30){
                trentaAperto="";}
            if (i==31){
                trenta1Aperto="";}
            if (i==32){
                trenta2Aperto="";}

        }

    }

    @Override
    public void onBackPressed() {
        // If the search panel is open, Back only closes it. The panel, search text, floating
        // button, keyboard and flag go back to the closed state with the same steps as the back
        // button in onCreate.
        if (ricercaAperta==true) {
            viewcerca.setVisibility(View.GONE);
            // Like the back button in onCreate, this clears the text, which runs the filter with
            // an empty string through the TextWatcher.
            cerca.setText("");
            btcerca.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(cerca.getWindowToken(), 0);
            ricercaAperta=false;
        } else {
            // With no search panel open, Back keeps its default behaviour.
            super.onBackPressed();
        }
    }
}

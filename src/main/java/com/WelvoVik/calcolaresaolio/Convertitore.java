package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

/**
 * Screen with four converters: litres to kg of oil and back, kg of olives needed for a given oil
 * weight and yield, and kg of oil from olive weight and yield. A polling loop resets each result
 * label whenever its input is empty, until the screen is destroyed.
 */
public class Convertitore extends ActionBarActivity {

	
	
	// The four polling loops post on this one Handler, so onDestroy can remove them all.
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convertitore_layout);
		// Inizializza banner admob
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		
		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		getSupportActionBar().setHomeButtonEnabled(true);	
		
		//Creo e riferisco le variabili di modifica campi parte prima
		
		final EditText litri = (EditText)findViewById(R.id.editText1);
		final FloatingActionButton btlitri = (FloatingActionButton)findViewById(R.id.button1);
		final TextView twkg = (TextView)findViewById(R.id.textView1);
		
		//Creo e riferisco le variabili di modifica campi parte seconda
		final EditText kg = (EditText)findViewById(R.id.editText2);
		final FloatingActionButton btkg = (FloatingActionButton)findViewById(R.id.button2);
		final TextView twl = (TextView)findViewById(R.id.textView2);
		
		
		
		//Inizializzo secondo MAterial Design
		//Requestfocus
		litri.requestFocus();
				//FloatingButton
		btlitri.setColorNormal(Color.parseColor("#CDDC39"));
		btkg.setColorNormal(Color.parseColor("#CDDC39"));
		
		
		
		// Controllo in loop per riabilitare la scritta Kg se il campo litri è vuoto
		Runnable tp1 = new Runnable()
	    {
	        public void run()
	        {
	            
	            int controllo1 = litri.length();
	            if(controllo1 == 0)
	    		twkg.setText("Kg");
	    		
	            
	            // Reposts itself every 200 ms, so the label goes back to "Kg" within that time
	            // once the field is cleared, until onDestroy removes the callback.
	            mHandler.postDelayed(this, 200);
	           
	        }
	    };
	    // Inizio Handler
	    mHandler.postDelayed(tp1, 200);
		
	    
	    
		// Controllo in loop per riabilitare la scritta litri se il campo kg è vuoto
		Runnable tp2 = new Runnable()
	    {
	        public void run()
	        {
	            
	            int controllo2 = kg.length();
	            if(controllo2 == 0)
	    		twl.setText("L");
	    		
	                 
	            mHandler.postDelayed(this, 200);
	           
	        }
	    };
	    // Inizio Handler
	    mHandler.postDelayed(tp2, 200);
				
		//Creare OnClickListener per parte sopra
		btlitri.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String a = litri.getText().toString();
				int controllo1 = litri.length();
				

				// An empty field gets a toast here; text that Double.parseDouble cannot read, such
				// as ".", gets the same toast below.
				if(controllo1 == 0){
					
					Toast.makeText(Convertitore.this, getString(R.string.toastconvertitorelitri), Toast.LENGTH_LONG).show();
					InputMethodManager imm = (InputMethodManager) getSystemService(
						      Activity.INPUT_METHOD_SERVICE);
						  
						    imm.hideSoftInputFromWindow(litri.getWindowToken(), 0);

					
				}else{
				//Risoluzione tastiera	 
					InputMethodManager imm = (InputMethodManager) getSystemService(
					      Activity.INPUT_METHOD_SERVICE);
					  
					    imm.hideSoftInputFromWindow(litri.getWindowToken(), 0);
						
				
				
				// 0.92 is the kg-per-litre factor used here: 3 L gives 2.76 Kg.
				try{
				double calcolo = Double.parseDouble(a) * 0.92 ;
				// Truncates to two decimals instead of rounding: 1.239 becomes 1.23.
				calcolo = (int)(calcolo * 100)/100.;
				
			
				twkg.setText(calcolo + " Kg");
				}catch(NumberFormatException e){
					// Text that is not a number, such as ".", gets the toast and label of an empty field.
					Toast.makeText(Convertitore.this, getString(R.string.toastconvertitorelitri), Toast.LENGTH_LONG).show();
					twkg.setText("Kg");
				}
				
			
			}
		  }
		
	});
		//Operazione se premuto secondo button
		btkg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String b = kg.getText().toString();
				int controllo2 = kg.length();

				if(controllo2 == 0){
					
					Toast.makeText(Convertitore.this, getString(R.string.toastconvertitorekg), Toast.LENGTH_LONG).show();
					// Resets the label at once rather than waiting up to 200 ms for the polling
					// loop.
					twl.setText("L");
					InputMethodManager imm  = (InputMethodManager) getSystemService(
						      Activity.INPUT_METHOD_SERVICE);
						  
						    imm.hideSoftInputFromWindow(kg.getWindowToken(),0);
					
				}else{
				//Esegue operazione
				InputMethodManager imm  = (InputMethodManager) getSystemService(
					      Activity.INPUT_METHOD_SERVICE);
					  
					    imm.hideSoftInputFromWindow(kg.getWindowToken(),0);
						
				// Inverse of the litre conversion: 1 kg gives 1.0869..., which truncates to 1.08
				// L.
				try{
				double calcolo2 = Double.parseDouble(b) / 0.92;
				calcolo2 = (int)(calcolo2 * 100)/100.;
			
				twl.setText(calcolo2 + " L");
				}catch(NumberFormatException e){
					// Text that is not a number, such as ".", gets the toast and label of an empty field.
					Toast.makeText(Convertitore.this, getString(R.string.toastconvertitorekg), Toast.LENGTH_LONG).show();
					twl.setText("L");
				}
				
			}
		
	}
			
});
		
		//Carica variabili parte sotto
		
		
		
		//Riferimento variabili campi parte prima(ResaOlio)
		final TextView tvresa = (TextView)findViewById(R.id.editTextResa1);
		final TextView tvKgOlio = (TextView)findViewById(R.id.editTextolio);
		final FloatingActionButton btConResaOlioAOlive = (FloatingActionButton)findViewById(R.id.buttonKgolioResa);
		final TextView tvRisultatoKgOlive = (TextView)findViewById(R.id.textViewKgOliveDaResaEOli);
		
		//Inizializzo colore bottone
		btConResaOlioAOlive.setColorNormal(Color.parseColor("#CDDC39"));
		
		
		// Controllo in loop per riabilitare la scritta Kg di olive se il campo è vuoto
		Runnable tp3 = new Runnable()
	    {
	        public void run()
	        {
	            
	            int controllo3 = tvresa.length();
				int controllo4 = tvKgOlio.length();
	            // Either empty field resets the label, so a result stays shown only while both
	            // fields hold text.
	            if(controllo3 == 0 || controllo4 == 0){
	    		tvRisultatoKgOlive.setText(getString(R.string.olivekg));
	            }
	    		
	                 
	            mHandler.postDelayed(this, 200);
	           
	        }
	    };
	    // Inizio Handler
	    mHandler.postDelayed(tp3, 200);
		
		btConResaOlioAOlive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String resa = tvresa.getText().toString();
				String kgOlio = tvKgOlio.getText().toString();
				int controllo3 = tvresa.length();
				int controllo4 = tvKgOlio.length();
				
				// Same guard as the polling loop; a non-numeric field or a yield of 0 is caught
				// below.
				if(controllo3 == 0 || controllo4 == 0){
					
					Toast.makeText(Convertitore.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
					tvRisultatoKgOlive.setText(getString(R.string.olivekg));
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tvresa.getWindowToken(), 0);
				
				}else{
				 //risoluzione tastiera	
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tvresa.getWindowToken(), 0);
				//trasforma stringhe in double
				double resaNum, olioNum;
				try{
				resaNum = Double.parseDouble(resa) ;
				olioNum = Double.parseDouble(kgOlio);
				}catch(NumberFormatException e){
				resaNum = 0;
				olioNum = 0;
				}
				// Text that is not a number, such as ".", or a yield of 0 gives no result: the
				// toast and label are those of an empty field.
				if(resaNum == 0){
					Toast.makeText(Convertitore.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
					tvRisultatoKgOlive.setText(getString(R.string.olivekg));
					return;
				}
				
				//operazione di calcolo
				
				 double kgOliveRisu = ((olioNum * 100.)/(resaNum));
				   
				 // Olives = oil * 100 / yield, with the fraction dropped: 20 kg of oil at 15 gives
				 // 133.33..., shown as 133.0 Kg.
				 kgOliveRisu = (int)kgOliveRisu/1.;
						
				 
				    // risultato operazione
			
				 tvRisultatoKgOlive.setText(kgOliveRisu + " Kg");
				
				}
			
				
			}
			
		});

		
		//Riferimento variabili campi parte seconda(ResaOlive)
		final TextView tvresa2 = (TextView)findViewById(R.id.editTextResa2);
		final TextView tvKgOlive = (TextView)findViewById(R.id.editTextolive);
		final FloatingActionButton btConResaOliveAOlio = (FloatingActionButton)findViewById(R.id.buttonKgolioResa2);
		final TextView tvRisultatoKgOlio = (TextView)findViewById(R.id.textViewKgOliveDaResaEOli2);
		
		//Inizializzo colore bottone
		btConResaOliveAOlio.setColorNormal(Color.parseColor("#CDDC39"));
		
		
		
		// Controllo in loop per riabilitare la scritta Kg se il campo è vuoto
		Runnable tp4 = new Runnable()
	    {
	        public void run()
	        {
	            
	            int controllo5 = tvresa2.length();
				int controllo6 = tvKgOlive.length();
	            if(controllo5 == 0 || controllo6 == 0){
	    		tvRisultatoKgOlio.setText(getString(R.string.convkg));
	            }
	                
	            mHandler.postDelayed(this, 200);
	           
	        }
	    };
	    // Inizio Handler
	    mHandler.postDelayed(tp4, 200);
		
		
		btConResaOliveAOlio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String resa2 = tvresa2.getText().toString();
				String kgOlive = tvKgOlive.getText().toString();
				int controllo5 = tvresa2.length();
				int controllo6 = tvKgOlive.length();
				if(controllo5 == 0 || controllo6 == 0){
					Toast.makeText(Convertitore.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
					tvRisultatoKgOlio.setText(getString(R.string.convkg));
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tvresa2.getWindowToken(), 0);
					
				}else{
					
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tvresa2.getWindowToken(), 0);
				
				//trasforma stringhe in double
				try{
				double resaNum = Double.parseDouble(resa2) ;
				double oliveNum = Double.parseDouble(kgOlive);
				
				//operazione di calcolo
				
				 double kgOlioRisu = ((resaNum * oliveNum)/100.);
				   
				 // Oil = yield percent of the olive weight, truncated to one decimal: 17.5 and 123
				 // kg give 21.525, shown as 21.5 Kg.
				 kgOlioRisu = (int)(10 * kgOlioRisu)/10.;
						
				    // risultato operazione
			
				 tvRisultatoKgOlio.setText(kgOlioRisu + " Kg");
				}catch(NumberFormatException e){
					// Text that is not a number, such as ".", gets the toast and label of an empty field.
					Toast.makeText(Convertitore.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
					tvRisultatoKgOlio.setText(getString(R.string.convkg));
				}
				
				}
			}
			
		});

		
		
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // Up goes to the parent activity declared in the manifest, within the same task.
	        NavUtils.navigateUpFromSameTask(this);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	

	
}

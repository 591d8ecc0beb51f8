/*
 * Reads saved weighings from the app-private file lines.txt and plots them, with yield on one
 * graph and kg of olives and kg of oil on a second. The file holds an int count followed by that
 * many UTF strings. Each string is cut apart at label words, which are chosen by the device
 * display language. The parsing loop fills the three number fields from one line, then appends
 * them to the three shared series at x equal to that line's index.
 */
package com.WelvoVik.calcolaresaolio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Grafico extends ActionBarActivity {
	
	
	/**
	 * Yield curve, drawn alone on graficoResa, while seriesOlio and seriesOlive share the other
	 * graph. Each starts with a single point at (0, 0) before the file is read.
	 */
	private LineGraphSeries series;
	private LineGraphSeries seriesOlio;
	private LineGraphSeries seriesOlive;
	/**
	 * Scratch values for the line being parsed, overwritten on each pass of the loop.
	 */
	double resaNum;
	double oliveNum;
	double olioNum;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grafico_layout);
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
		
		
		
		//crea e carica lista campi da file
		List<String> campi = new ArrayList<String>();
		
		
		//inizializzo grafico
		GraphView graph = (GraphView) findViewById(R.id.graph);
		GraphView graficoResa = (GraphView) findViewById(R.id.graphResa);
		
		//attivo scrolling e zoom del grafico
		graph.getViewport().setScrollable(true);
		// Lets the user pan and pinch-zoom both graphs.
		graficoResa.getViewport().setScrollable(true);
		graph.getViewport().setScalable(true);
		graficoResa.getViewport().setScalable(true);
		
		
		
		//inizializzo le tre curve sul grafico
		
		
		series = new LineGraphSeries<DataPoint>(new DataPoint[] {
			     new DataPoint(0, 0)
	
			});
		
		seriesOlive = new LineGraphSeries<DataPoint>(new DataPoint[] {
		     new DataPoint(0, 0)

		});
		
		seriesOlio = new LineGraphSeries<DataPoint>(new DataPoint[] {
			     new DataPoint(0, 0)

			});
		
		
		//Disegno punti grafico resa
		
		graficoResa.addSeries(series);
		//Cambio colore curva
		series.setColor(Color.parseColor("#D32F2F"));
		//Comportamento al tocco su un punto
        series.setOnDataPointTapListener(new OnDataPointTapListener() {

           
			@Override
			public void onTap(Series series, DataPointInterface dataPoint) {
		          
		
				// Tapping a yield point shows its coordinates, labelled with the axis meanings:
				// weighing index and percent.
				Toast.makeText(getApplicationContext(), dataPoint +" (Pesata,%)", Toast.LENGTH_SHORT).show();
			}
        	
        });
		
		//Disegno punti grafico Kg olive
		
		graph.addSeries(seriesOlive);
		//Cambio colore curva
		seriesOlive.setColor(Color.parseColor("#795548"));
		//Comportamento al tocco su un punto
        seriesOlive.setOnDataPointTapListener(new OnDataPointTapListener() {

           
			@Override
			public void onTap(Series series, DataPointInterface dataPoint) {
		          
		
				Toast.makeText(getApplicationContext(), dataPoint +" (Pesata,Kg Olive)", Toast.LENGTH_SHORT).show();
			}
        	
        });
		
		//Disegno punti grafico Kg olio
		
		graph.addSeries(seriesOlio);
		//Cambio colore curva
		seriesOlio.setColor(Color.parseColor("#CDDC39"));
		//Comportamento al tocco su un punto
        seriesOlio.setOnDataPointTapListener(new OnDataPointTapListener() {

           
			@Override
			public void onTap(Series series, DataPointInterface dataPoint) {
		          
		
				Toast.makeText(getApplicationContext(), dataPoint +" (Pesata,Kg Olio)", Toast.LENGTH_SHORT).show();
			}
        	
        });
        
        
        
		
		
		//loop estrazione dati da file e disegno nel grafico
		
		// A line that does not parse is skipped and the next ones are still drawn. Any other
		// exception while opening or reading ends up in the outer catch, which discards it, and
		// the finally closes the file.
		FileInputStream input = null;
		try{
			
		try {
			input = openFileInput("lines.txt");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}  
		DataInputStream din = new DataInputStream(input);
		int sz = 0;
		try {
			// The leading int is the number of strings that follow; if it cannot be read, sz stays
			// 0 and the loop does not run.
			sz = din.readInt();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Each pass appends at x = i with scroll-to-end and a cap of 10. Every series therefore
		// keeps at most the ten most recent points, and the view follows the newest.
		for(int i=0; i<sz;i++) {
		String line = null;
		try {
			line = din.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
		campi.add(line);
		
		try {
		//Identificazione lingua
		String lingua =Locale.getDefault().getDisplayLanguage();
		// getDisplayLanguage gives the language name in the default locale, such as "español" or
		// "italiano". Any language not matched by these two checks falls back to the English
		// labels.
		if (lingua.contentEquals("español") || lingua.contentEquals("Español") || lingua.contentEquals("es") || lingua.contentEquals("ES") || lingua.contentEquals("Es") || lingua.contentEquals("ESPAÑOL")){
		//Estrazione valori da stringhe nelle variabili double parte spagnola	
		int posResa = line.indexOf("Rendimiento:");
		int posPercentuale = line.lastIndexOf("%");
		// The offset 12 is the length of "Rendimiento:", so the yield is the text between that
		// label and the last "%". Double.parseDouble trims the surrounding spaces.
		resaNum = Double.parseDouble(line.substring((posResa + 12), (posPercentuale)));
			
		int posOlive = line.indexOf("Aceitunas:");
		int posPrimokg = line.indexOf("Kg");
		// Olives end at the first "Kg" and oil at the last, so olives are read as the first Kg
		// amount in the line and oil as the final one.
		oliveNum = Double.parseDouble(line.substring((posOlive + 10), (posPrimokg)));
		
		int posOlio = line.indexOf("Aceite:");
		int posUltimokg = line.lastIndexOf("Kg");
		olioNum = Double.parseDouble(line.substring((posOlio + 7), posUltimokg));
		
		}else if(lingua.contentEquals("italiano") || lingua.contentEquals("Italiano") || lingua.contentEquals("it") || lingua.contentEquals("IT")|| lingua.contentEquals("It") || lingua.contentEquals("ITALIANO")) {
		//Estrazione valori da stringhe nelle variabili double parte italiana	
		int posResa = line.indexOf("Resa:");
		int posPercentuale = line.lastIndexOf("%");
		// Offsets 5, 6 and 5 match the lengths of "Resa:", "Olive:" and "Olio:".
		String resa = line.substring((posResa + 5), (posPercentuale));
		resaNum = Double.parseDouble(resa);
			
		int posOlive = line.indexOf("Olive:");
		int posPrimokg = line.indexOf("Kg");
		String olive = line.substring((posOlive + 6), (posPrimokg));
		oliveNum = Double.parseDouble(olive);
		
		int posOlio = line.indexOf("Olio:");
		int posUltimokg = line.lastIndexOf("Kg");
		String olio = line.substring((posOlio + 5), posUltimokg);
		olioNum = Double.parseDouble(olio);
		}else{
			// English labels use offsets 6, 7 and 4, the lengths of "Yield:", "Olives:" and
			// "Oil:". For example, "Yield: 15% Olives: 100 Kg Oil: 15 Kg" gives yield " 15" = 15,
			// olives " 100 " = 100 and oil " 15 " = 15.
			int posResa = line.indexOf("Yield:");
			int posPercentuale = line.lastIndexOf("%");
			String resa = line.substring((posResa + 6), (posPercentuale));
			resaNum = Double.parseDouble(resa);
			
			int posOlive = line.indexOf("Olives:");
			int posPrimokg = line.indexOf("Kg");
			String olive = line.substring((posOlive + 7), (posPrimokg));
			oliveNum = Double.parseDouble(olive);
			
			int posOlio = line.indexOf("Oil:");
			int posUltimokg = line.lastIndexOf("Kg");
			String olio = line.substring((posOlio + 4), posUltimokg);
			olioNum = Double.parseDouble(olio);
		}
		//disegno grafico resa(Inscrizione valori)
		series.appendData(new DataPoint(i, resaNum), true, 10);
		
		//disegno grafico olive(Inscrizione valori)
		seriesOlive.appendData(new DataPoint(i, oliveNum), true, 10);
		
		//disegno grafico olio(Inscrizione valori)
		seriesOlio.appendData(new DataPoint(i, olioNum), true, 10);
		} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		}
		
		try {
			// Closing the DataInputStream also closes input; the finally block closes input again
			// whether or not reading got this far.
			din.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}catch(Exception e){
		}finally{
			try {
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		


	
					 
	}
	
	
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // navigateUpFromSameTask returns to the parent activity declared for this screen and
	        // finishes this one.
	        NavUtils.navigateUpFromSameTask(this);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	


}

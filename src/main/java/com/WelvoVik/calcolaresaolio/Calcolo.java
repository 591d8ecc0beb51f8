/*
 * Works out oil yield from kilograms of olives and oil and keeps a history of past results.
 * Tapping the floating button runs a handler that MyBaseAdapter's constructor sets. It parses both
 * weights, computes and rounds the percentage, adds an entry to the adapter's list and rewrites
 * the whole list to the private file lines.txt. Swiping a row away removes it and rewrites the
 * file in the same way, and the adapter reads the file back when onCreate builds it, so the
 * history survives restarts. A side drawer is wrapped around the content at runtime and opens the
 * other screens. The repeating tp4 check resets the result when a field is emptied.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.adapter.ListViewAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class Calcolo extends ActionBarActivity{
	/**
	 * Shared with the swipe callback, which removes rows from it and saves its list.
	 */
	MyBaseAdapter adapter;
	private ListView listView;
	private FloatingActionButton btok;
	private EditText edolive, edolio, etAcidita;
	private TextView Tvresa;
	/**
	 * Main-thread handler used both by the delayed drawer navigation and by the tp4 loop;
	 * onDestroy removes only tp4.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the last computed yield, already rounded; only the button handler writes it.
	 */
	private double resa;
	/**
	 * Holds the timestamp text in dd/MM/yyyy HH:mm form.
	 */
	private String data;
	/**
	 * Holds the text of the newest history entry, which the share button sends; it stays null
	 * until a calculation runs in this activity instance.
	 */
	private String ultimaRiga;
	private ImageView condividiImm;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle toggle;
	/**
	 * Its visibility is set once in onCreate from salvaStato, and it also decides whether entries
	 * include acidity.
	 */
	private LinearLayout acidita;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // mkdirs returns false without throwing when the folder already exists, and the result is
        // not checked.
        File root2 = new File(Environment.getExternalStorageDirectory() + File.separator + "ResaOlive");
		root2.mkdirs();
        
      //--Inizializzazione menu laterale-----------//
  		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
  		setSupportActionBar(toolbar);
  		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  		// The drawer layout is inflated on its own and wrapped around the existing content. The
  		// decor view's first child, the layout set above, is moved into content_frame and the
  		// drawer takes its place, so later findViewById calls also find the drawer's views.
  		DrawerLayout drawer = (DrawerLayout) inflater.inflate(R.layout.layout_menu_laterale, null);
  		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
  		View child = decorView.getChildAt(0);
  		decorView.removeView(child);
  		FrameLayout container = (FrameLayout) drawer.findViewById(R.id.content_frame);
  		container.addView(child);
  		decorView.addView(drawer);
  		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
  		// syncState must come after the listener and the action bar flags are set, so that the
  		// home icon matches the drawer's current state.
  		toggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
  		toggle.setDrawerIndicatorEnabled(true);
  		mDrawerLayout.setDrawerListener(toggle);
  		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  		getSupportActionBar().setHomeButtonEnabled(true);
  		toggle.syncState();
  		drawer.setDrawerShadow(R.drawable.ombra, GravityCompat.START);
  		
  		LinearLayout bottoneGrafico = (LinearLayout) findViewById(R.id.bottoneMenuPizze);
  		bottoneGrafico.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				// Starting the activity 250 ms later lets the drawer close first; every menu entry
  				// uses the same delay.
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Grafico.class));
  					}
  				}, 250);
  			}
  		});
  		bottoneGrafico.setOnLongClickListener(new OnLongClickListener() {
  			@Override
  			public boolean onLongClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Varieta.class));
  					}
  				}, 250);
  				// Returning true consumes the long press, so the short-click listener does not also
  				// start Grafico.
  				return true;
  			}
  		});
  		LinearLayout bottoneLista = (LinearLayout) findViewById(R.id.bottoneContatti);
  		bottoneLista.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Lista.class));
  					}
  				}, 250);
  			}
  		});
  		LinearLayout bottoneConvertitore = (LinearLayout) findViewById(R.id.bottoneUltimoOrdine);
  		bottoneConvertitore.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Convertitore.class));
  					}
  				}, 250);
  			}
  		});
  		LinearLayout bottoneAbout = (LinearLayout) findViewById(R.id.bottoneAbout);
  		bottoneAbout.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Info.class));
  					}
  				}, 250);
  			}
  		});
  		LinearLayout bottoneVarieta = (LinearLayout) findViewById(R.id.bottoneVarieta);
  		bottoneVarieta.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Varieta.class));
  					}
  				}, 250);
  			}
  		});
				
  		LinearLayout bottoneImpostazioni = (LinearLayout) findViewById(R.id.bottoneImpostazioni);
  		bottoneImpostazioni.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				mDrawerLayout.closeDrawers();
  				mHandler.postDelayed(new Runnable() {
  					@Override
  					public void run() {
  						startActivity(new Intent(Calcolo.this, Impostazioni.class));
  					}
  				}, 250);
  			}
  		});
        //--Fine inizializzazione menu laterale-------------------------------//
        
        Date date2 = Calendar.getInstance().getTime();
		// The timestamp is taken here and again at each calculation, so every entry saved or shared
		// carries the time of its calculation.
		DateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		data = formatter2.format(date2);
		
		// When salvaStato is true the acidity field is shown, and its text is then included in
		// each saved entry.
		SharedPreferences prefs = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE);
		boolean valore = prefs.getBoolean("salvaStato", false);
		
		acidita = (LinearLayout) findViewById(R.id.acidita);
		if(valore){
			acidita.setVisibility(View.VISIBLE);
		}else{
			acidita.setVisibility(View.GONE);
		}
		
		etAcidita = (EditText) findViewById(R.id.editTextinserisciAcido);
		condividiImm = (ImageView) findViewById(R.id.visibileCondividi);
		edolive = (EditText) findViewById(R.id.editTextinseriscikgolive);
		edolio = (EditText) findViewById(R.id.editTextkgolio);
		btok = (FloatingActionButton) findViewById(R.id.fab);
		Tvresa = (TextView) findViewById(R.id.TWresa);
		
		btok.setColorNormal(Color.parseColor("#CDDC39"));
		edolive.requestFocus();
	   	
	   	// tp4 reposts itself, so one post here starts a check that repeats every 200 ms until
	   	// onDestroy removes it.
		mHandler.postDelayed(tp4, 200);
				
		listView = (ListView) findViewById(R.id.listView);
		// The constructor sets the button handler and loads the saved history, using btok and the
		// fields, so those views must be found before this line.
		adapter = new MyBaseAdapter();
		listView.setAdapter(adapter);

		final SwipeToDismissTouchListener<ListViewAdapter> touchListener =
			new SwipeToDismissTouchListener<>(
				new ListViewAdapter(listView),
				new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>(){
					@Override
					public boolean canDismiss(int position){
						return true;
					}
	
					@Override
					public void onDismiss(ListViewAdapter view, int position){
						// Removes the row, then rewrites lines.txt in full as an int count
						// followed by one writeUTF string per entry, the format the adapter's
						// constructor reads.
						adapter.remove(position);
						try{
			    			FileOutputStream output = Calcolo.this.openFileOutput("lines.txt", MODE_PRIVATE);
			    			DataOutputStream dout = new DataOutputStream(output);
			    			dout.writeInt(adapter.mDataSet.size());
			    			for (String line : adapter.mDataSet) {
			    				dout.writeUTF(line);
			    			}
			    			dout.flush();
			    			dout.close();
			    		} catch (IOException exc) {
			    			exc.printStackTrace();
			    			// If the write fails, the row stays removed from the list while the
			    			// file keeps its old content.
			    			Toast.makeText(getApplicationContext(), "Eccezione", Toast.LENGTH_SHORT).show();
			    		}
					}
				}
			);
		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener((AbsListView.OnScrollListener) touchListener.makeScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Tapping any row while a swipe dismissal is pending undoes that dismissal.
				if (touchListener.existPendingDismisses()){
					touchListener.undoPendingDismiss();
				}
			}
		});
		
		final LinearLayout condividi = (LinearLayout) findViewById(R.id.condividi);
		condividi.setOnClickListener(new OnClickListener(){//Se clicco con un click breve sul bottone condividi

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				int controllo1 = edolive.length();
				int controllo2 = edolio.length();
				// Sharing requires both weights and a computed result. The text is the entry of the
				// last calculation, not the current field contents.
				if(controllo1 != 0 && controllo2 != 0 && !Tvresa.getText().equals("--")){
					Intent intent = new Intent(Intent.ACTION_SEND);
		        	intent.setType("text/plain");
		        	if(acidita.getVisibility() == View.VISIBLE){
		        		intent.putExtra(Intent.EXTRA_TEXT, ultimaRiga + "\n\nApp " + getString(R.string.app_name) + "- by ExampleSoft");
		        		startActivity(intent.createChooser(intent, "Condividi con:"));
		        	}else{
		        		intent.putExtra(Intent.EXTRA_TEXT, ultimaRiga + "\n\nApp " + getString(R.string.app_name) + "- by ExampleSoft");
		        		startActivity(intent.createChooser(intent, "Condividi con:"));
		        	}
				}
			}
		});		
    }
    
    /**
     * Back first closes an open drawer; it leaves the activity only when the drawer is already
     * closed.
     */
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
    
	/**
	 * Holds the history as display strings. The constructor loads them from lines.txt, and the
	 * whole list is rewritten after every add or swipe removal.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private final List<String> mDataSet = new ArrayList<String>();
		
		MyBaseAdapter(){
			// The calculate handler is set in the adapter's constructor and adds entries to
			// mDataSet directly.
			btok.setOnClickListener(new OnClickListener() {
			         public void onClick(View v) {
			        	 String a = edolive.getText().toString();
			        	 String b = edolio.getText().toString();
			        	 int controllo1 = edolive.length();
			        	 int controllo2 = edolio.length();
			        	 // Both fields must be non-empty; otherwise the else branch shows the
			        	 // toast and hides the keyboard.
			        	 if(controllo1 != 0 && controllo2 != 0){
			        		 InputMethodManager imm = (InputMethodManager)getSystemService(
			        			      INPUT_METHOD_SERVICE);
			        		 imm.hideSoftInputFromWindow(edolio.getWindowToken(), 0);
			        		 
				        	 double olive, olio;
				        	 // If either weight fails to parse, both become 0.
				        	 try{
				        	 	 olive = Double.parseDouble(a);
				        	 	 olio = Double.parseDouble(b);
				        	 }catch(NumberFormatException e){
				        	 	 olive = 0;
				        	 	 olio = 0;
				        	 }
				        	 // A weight that is not a number, such as ".", or 0 kg of olives has no
				        	 // yield: the toast asks for the fields and nothing is computed.
				        	 if(olive == 0){
				        	 	 Toast.makeText(Calcolo.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
				        	 	 return;
				        	 }
				        	 data = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Calendar.getInstance().getTime());
				        	 // Oil yield as a percentage of olive weight, e.g. 80 kg oil from 500
				        	 // kg olives gives 16.0.
				        	 resa = ((100*olio)/olive);
				        	 
				        	 SharedPreferences pref = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE);
				        	 boolean valore = pref.getBoolean("salvaStatoPrecionse", false);
				        	 
				        	 if(valore){
				        		 // salvaStatoPrecionse picks two decimals over one. The int cast
				        		 // truncates instead of rounding: a yield of 16.789 becomes 16.78
				        		 // with the preference set and 16.7 without it.
				        		 resa= (int)(resa * 100)/(100.0);
				        	 }else{
				        		 resa= (int)(resa * 10)/(10.0);
				        	 }
				        	 
				        	 // Java's double formatting shows a whole yield as 16.0%.
				        	 Tvresa.setText(""+resa+"%");
				        	 condividiImm.setVisibility(View.VISIBLE);
				        	 
				        	 if(acidita.getVisibility() == View.VISIBLE){
				        		 // Each entry holds a date line, then acidity (only when the field
				        		 // is shown), the yield and both weights as typed in the fields,
				        		 // not as parsed.
				        		 mDataSet.add(getString(R.string.data) + " " + data + "\n" + getString(R.string.acidoLista) + " " + etAcidita.getText().toString() + "% " + getString(R.string.resallista) + " " + resa + "% " + getString(R.string.olive) + " " + edolive.getText().toString() + "Kg " + getString(R.string.olio) + " " + edolio.getText().toString() + "Kg");
				        	 }else{
				        		 mDataSet.add(getString(R.string.data) + " " + data + "\n" + getString(R.string.resallista) + " " + resa + "% " + getString(R.string.olive) + " " + edolive.getText().toString() + "Kg " + getString(R.string.olio) + " " + edolio.getText().toString() + "Kg");
				        	 }
				        	 
				        	 // Taken right after the add, so sharing sends the entry of this
				        	 // calculation.
				        	 ultimaRiga = mDataSet.get(mDataSet.size() - 1);
				        	 adapter.notifyDataSetChanged();
				     		 
				        	 try{
				     			// Writes the same format as the swipe handler: the count, then
				     			// each entry in list order.
				     			FileOutputStream output = Calcolo.this.openFileOutput("lines.txt", MODE_PRIVATE);
				     			DataOutputStream dout = new DataOutputStream(output);
				     			dout.writeInt(mDataSet.size());
				     			for (String line : mDataSet) {
				     				dout.writeUTF(line);
				     			}
				     			dout.flush();
				     			dout.close();
				     		} catch (IOException exc) {
				     			exc.printStackTrace();
				     			Toast.makeText(getApplicationContext(), "Eccezione", Toast.LENGTH_SHORT).show();
				     		}
			        	 }else{
			        		 Toast.makeText(Calcolo.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
			        		 InputMethodManager imm = (InputMethodManager)getSystemService(
			        			      INPUT_METHOD_SERVICE);
			        		  imm.hideSoftInputFromWindow(edolive.getWindowToken(), 0);
			        	 }
			         }
				});
			
			// Reads lines.txt back: first the entry count, then that many UTF strings in the order
			// they were written. When the file does not exist, input stays null, readInt throws a
			// NullPointerException, and the outer catch swallows it, so the list starts empty.
			FileInputStream input = null;
			try{
				try{
					input = Calcolo.this.openFileInput("lines.txt");
				}catch(FileNotFoundException e){
					e.printStackTrace();
				}
				DataInputStream din = new DataInputStream(input);
				int sz = 0;
				try{
					sz = din.readInt();
				}catch (IOException e){
					e.printStackTrace();
				}
				for(int i=0; i<sz; i++){
					String line = null;
					try{
						line = din.readUTF();
					}catch (IOException e){
						e.printStackTrace();
					}
					mDataSet.add(line);
				}
				try{
					din.close();
				}catch (IOException e){
					e.printStackTrace();
				}
			}catch(Exception e){}
		}

		@Override
		public int getCount(){
			return mDataSet.size();
		}

		@Override
		public String getItem(int position){
			return mDataSet.get(position);
		}

		@Override
		public long getItemId(int position){
			// Positions serve as ids, so an entry's id changes when a row above it is removed.
			return position;
		}

		/**
		 * Only the swipe callback calls this, and that callback then saves the list.
		 */
		public void remove(int position){
			mDataSet.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when none is passed in, and the holder
			// kept in its tag saves the findViewById lookup on reuse.
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
				holder = new ViewHolder(convertView);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dataTextView.setText(mDataSet.get(position));
			return convertView;
		}

		class ViewHolder{
			TextView dataTextView;

			ViewHolder(View view){
				dataTextView = (TextView) view.findViewById(R.id.txt_data);
				// Storing the holder in the view's tag is what lets getView fetch it again for a
				// recycled row.
				view.setTag(this);
			}
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings opens Info. Any other item goes to the drawer toggle first, so the home
        // icon opens or closes the drawer, and only items the toggle does not handle reach the
        // superclass.
        boolean gestito = true;
        if (item.getItemId() == R.id.action_settings) {
        	startActivity(new Intent(Calcolo.this, Info.class));
        } else if (!toggle.onOptionsItemSelected(item)) {
            gestito = super.onOptionsItemSelected(item);
        }
        return gestito;
   }
    
    
    @SuppressWarnings("deprecation")
	public void onStart(){
    	super.onStart();
    	final SharedPreferences settings = getSharedPreferences("localPreferences",MODE_PRIVATE);
    	    
    	// isFirstRun defaults to true, so the dialog shows on every start until its button stores
    	// false; closing the dialog any other way leaves the flag true.
    	if(settings.getBoolean("isFirstRun",  true)){
    	    new AlertDialog.Builder(this)
    	            .setTitle("Cookies")
    	            .setMessage("Utilizziamo gli identificativi dei dispositivi per personalizzare i contenuti e gli annunci, fornire le funzioni dei social media e analizzare il nostro traffico. Inoltre, forniamo tali identificativi e altre informazioni relative ai dispositivi che utilizzi alle agenzie pubblicitarie, agli istituti che eseguono analisi dei dati web e ai social media nostri partner. Per altre info visitare la pagina web http://www.google.com/intl/it/policies/privacy/partners/")
    	            .setNeutralButton("Close message", new DialogInterface.OnClickListener() {

    	                public void onClick(DialogInterface dialog, int which) {
    	                    settings.edit().putBoolean("isFirstRun",false).commit();
    	                }
    	            })
    	            .show();
    	    }
    	}
    
  //Runnable che azzera la resa se mancano i valori e chiude la tastiera se è aperto il menu laterale
    Runnable tp4 = new Runnable() {
    	 // Runs on the main thread through mHandler, so it can change the views directly.
    	 public void run() {
    		 int controllo1 = edolive.length();
        	 int controllo2 = edolio.length();
        	 if(controllo1 == 0 || controllo2 == 0){
        		 Tvresa.setText(getString(R.string.resa));
        		 condividiImm.setVisibility(View.GONE);
        	 }
    		 if(mDrawerLayout.isDrawerOpen(GravityCompat.START)){
    			 InputMethodManager imm = (InputMethodManager)getSystemService(
        			      INPUT_METHOD_SERVICE);
        		  imm.hideSoftInputFromWindow(edolive.getWindowToken(), 0);
    		 }
    		// Reposting keeps the check running every 200 ms, until onDestroy.
    		mHandler.postDelayed(this, 200);
    	}
    };
    
    protected void onDestroy() {
      super.onDestroy();
      // Removing tp4 ends its 200 ms loop; otherwise it would keep reposting itself and touching
      // this activity's views after destruction.
      mHandler.removeCallbacks(tp4);
    }

    protected void onRestart() {
      super.onRestart();
      // When the default preferences hold "vero" under "key", the activity rebuilds itself once on
      // return. The flag is set to "falso" first so the new instance does not restart again, then
      // the same intent is finished and started, so onCreate reads the preferences anew.
      String cont = PreferenceManager.getDefaultSharedPreferences(this).getString("key", null);
      if ("vero".equals(cont)) {
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
          prefs.edit().putString("key", "falso").commit();
          Intent intent = getIntent();
          finish();
          startActivity(intent);
      }
    }
}

package com.WelvoVik.calcolaresaolio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

/**
 * List of olive varieties with their pictures, filled by AdapterPerImmagini from the
 * varieta_olive string array. Up returns to Calcolo, the parent declared in the manifest.
 */
public class Lista extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ListView lista = (ListView) findViewById(R.id.listView);
		lista.setAdapter(new AdapterPerImmagini(this, getResources().getStringArray(R.array.varieta_olive)));
	}
}

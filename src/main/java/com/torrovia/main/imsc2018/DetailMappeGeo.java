/*
 * Shows on a Google map the places carried by the CellaTabella passed in the intent extra "mappa",
 * and opens a detail screen when a marker is tapped. onCreate tints the action bar with the
 * configured colour, stores the cell in a field and asks the map fragment for its map
 * asynchronously. onMapReady then adds a marker for each place whose phone field is "000", tagging
 * it with the place's list index. The marker click handler uses that index to look the place up
 * again and pass it to SchedaLocation. The Up arrow and the bottom buttons both route back through
 * MainActivity with a "prossimavista" code.
 */
package com.torrovia.main.imsc2018;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torrovia.parser.mappe.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import info.parser.config.Configurazione;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DetailMappeGeo extends FragmentActivity implements OnMapReadyCallback { 

	public Intent cnlIntent = null;
	private ImageButton btn_back,btn_mail,btn_tel;
	/**
	 * Set in onCreate before the map is requested, so it is available when onMapReady and the
	 * marker click handler read it.
	 */
	private CellaTabella cella;
	private GoogleMap map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.detailmappageo);
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		Configurazione configurazione = globalClass.getConfigurazione();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		// Channel values are parsed from configuration strings; a non-numeric one throws
		// NumberFormatException.
		int rInt = Integer.parseInt(configurazione.getR());
		Log.e("ciao","onCreate3 called");
		int gInt = Integer.parseInt(configurazione.getG());
		int bInt = Integer.parseInt(configurazione.getB());

		GradientDrawable gradienteColore = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(rInt, gInt, bInt),Color.rgb(rInt, gInt, bInt)});
		getActionBar().setBackgroundDrawable(gradienteColore);

		getActionBar().setTitle("Back");
	     CharSequence title = getActionBar().getTitle();
	      Spannable spannablet = new SpannableString(title);
	      // The span covers the whole title, so all of it is drawn white.
	      spannablet.setSpan(new ForegroundColorSpan(android.graphics.Color.WHITE), 0 , spannablet.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
	       
	          getActionBar().setTitle(spannablet);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		cella = (CellaTabella) getIntent().getSerializableExtra("mappa");
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		// The map arrives later through onMapReady on this activity. R.id.map must be a
		// MapFragment in the layout, or the cast above fails.
		mapFragment.getMapAsync(this);
	}

	/**
	 * Empty pieces between repeated delimiters are dropped, so "3--5" split on "-" gives {"3",
	 * "5"}.
	 */
	public static String[] SplitUsingTokenizer( String subject, String delimiters ) {
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	    while(strTkn.hasMoreTokens()) arrLis.add(strTkn.nextToken());
	    return arrLis.toArray(new String[0]);
	}
	
	/**
	 * Builds a row of equal-width ImageButtons along the bottom of R.id.layout, one per configured
	 * code. Each is tagged with its code and wired to open MainActivity.
	 */
	private void creaBottoniBassi(){
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		int rInt = globalClass.getR();
		int gInt = globalClass.getG();
		int bInt = globalClass.getB();
		int barraNav=globalClass.getNavBarHeigth();
		int appWidth = globalClass.getAppWidth();
		int appHeigth = globalClass.getAppHeigth();
		int statusBar = globalClass.getStatusBarHeigth();
		int btnTot = globalClass.getTotBtn();
		// A button count of zero throws ArithmeticException; otherwise width 1080 with 4 buttons
		// gives 270 px per button.
		int btnWidth = appWidth/btnTot;
		int marginSinistra=0;

		for(int i=0;i<btnTot;i++){
			ImageButton button = new ImageButton(this);
			String btnNomeFunz = globalClass.getConfigurazione().getCodiciBtn();
			String[] btnNomeFunzVett = SplitUsingTokenizer(btnNomeFunz,"-");
			// The "-" separated codes must number at least btnTot, or this index goes out of
			// bounds.
			String btnNomeFunzNum = btnNomeFunzVett[i];
			String icoID="icona"+btnNomeFunzNum;
			int id = getResources().getIdentifier(this.getPackageName()+":drawable/" + icoID, null, null);
			
			if (btnNomeFunzNum.equals("99")){
				//IMPOSTO COLORE ICONA
				button.setColorFilter(Color.WHITE);
				
				button.setImageResource(id);
				
				GradientDrawable sfondoPulsante = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(rInt, gInt, bInt),Color.rgb(rInt, gInt, bInt)});
				sfondoPulsante.setStroke(1, Color.rgb(rInt, gInt, bInt));
				//IMPOSTO SFONDO PULSANTE

				button.setBackgroundDrawable(sfondoPulsante);
				

			} else {
				//IMPOSTO COLORE ICONA
				button.setColorFilter(Color.argb(255, 190, 190, 190));
	
				button.setImageResource(id);
	
				GradientDrawable sfondoPulsante = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(37, 39, 42),Color.rgb(37, 39, 42)});
				sfondoPulsante.setStroke(1, Color.rgb(37, 39, 42));
				//IMPOSTO SFONDO PULSANTE

				button.setBackgroundDrawable(sfondoPulsante);
	
			}

		
			// Buttons are placed by margins rather than anchored to siblings: each gets a left
			// margin one button width further than the previous one.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			//Imposto margine verso sinistra
			params.leftMargin = marginSinistra;
			marginSinistra=marginSinistra+btnWidth;
			
			
			//Imposto margine verso il basso
			// Button height here is a fixed 80 px, not scaled by screen height. Example:
			// 1920-96-72-80 = 1672.
			int topMargine = appHeigth-barraNav-statusBar-80;
			params.topMargin = topMargine;
			
			//Imposto dimensione bottone
			params.width=btnWidth;
			params.height=80;
			
			
			button.setTag(btnNomeFunzNum);
			button.setOnClickListener(getOnClickDoSomething(button));
			button.setLayoutParams(params);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
			
			layout.addView(button);
		}
	}
	
	/**
	 * Each press reads the button's code from its tag, shows the configured colour and starts
	 * MainActivity with that code as "prossimavista".
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button)  {
		return new View.OnClickListener() {
			public void onClick(View v){
			
				GlobalClass globalClass = ((GlobalClass)getApplicationContext());
				String btnNomeFunzNum=(String) button.getTag();	
				int rInt = globalClass.getR();
				int gInt = globalClass.getG();
				int bInt = globalClass.getB();
				
				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(rInt, gInt, bInt));
				System.out.println(btnNomeFunzNum);

				
	        	Context context = DetailMappeGeo.this.getBaseContext();
	        	Intent intent = new Intent(context, MainActivity.class);
	        	intent.putExtra("prossimavista",btnNomeFunzNum);
	        	startActivityForResult(intent, 0);
				
			  }
	    };
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	   	// Rather than stepping back, Up starts MainActivity with code "0" in "prossimavista".
	   	case android.R.id.home:
			Context context = DetailMappeGeo.this.getBaseContext();
			cnlIntent = new Intent(context, MainActivity.class);
			cnlIntent.putExtra("prossimavista", "0");
			startActivityForResult(cnlIntent, 0);
			return true;
		
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onMapReady(GoogleMap map) {
		// Only places with phone "000" are plotted. Their latitude and longitude are strings and
		// must parse as doubles.
		List<Place> luoghi = cella.getLuoghi();
		
		for (int i = 0; i < luoghi.size(); i++) { 
			
			Place luogo = luoghi.get(i);
			if (luogo.getTel().equals("000")){
				double lat = Double.parseDouble(luogo.getLatitudine());
				double lng = Double.parseDouble(luogo.getLongitudine());	
				LatLng posizione = new LatLng(lat, lng);
				Marker marker = map.addMarker(new MarkerOptions()
						.position(posizione).title(luogo.getNome()).snippet(luogo.getIndirizzo()));
				// The tag is the index in the full list, not a count of plotted markers. The click
				// handler's get(index) therefore returns the same place even when other places
				// were skipped.
				marker.setTag(i);
				
		
				// Each plotted place recentres the camera, so after the loop the centre is the
				// last place plotted.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(posizione, 15));
				
				// A listener is installed once per plotted place, and each call replaces the
				// previous one. They all behave the same because each reads the index from the
				// tapped marker.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
			        public boolean onMarkerClick(Marker mark) {
		
						int locationNum= (Integer) mark.getTag();
						Place luogo = cella.getLuoghi().get(locationNum);
						
						// SchedaLocation receives, under "mappa", a fresh cell that carries only
						// the tapped place.
						CellaTabella cella2 = new CellaTabella(0,null,null, null, null, null, null, null, null, null, null);
			  	        Context context = DetailMappeGeo.this.getBaseContext();
			  	        cnlIntent = new Intent(context, SchedaLocation.class);
			  	        cella2.setLuogo(luogo);
			  	        cnlIntent.putExtra("mappa",cella2);
			  	        startActivityForResult(cnlIntent, 0);
			        	// Returning false keeps the map's default marker behaviour of centring on
			        	// the marker and showing its info window as the detail screen starts.
			        	return false;
			  	     
			        }
			    });	 

				
				
			}
		}
		
		// Zooms out to level 3.8 over 800 ms around the current centre, giving a wide view instead
		// of the zoom 15 used while placing markers.
		map.animateCamera(CameraUpdateFactory.zoomTo(3.8f), 800, null);
		
	}
	
	
	

}

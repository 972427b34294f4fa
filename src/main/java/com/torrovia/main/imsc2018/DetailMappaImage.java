/*
 * Shows one map image full screen, preferring a copy already downloaded to external storage over
 * fetching it from its URL. onCreate reads the per-event download list from internal storage,
 * tints the action bar with the configured colour, and looks up the Place passed in the intent
 * extra "mappa" by its map path. A match whose file still exists is decoded and shown at once in a
 * zoomable TouchImageView. Otherwise the shared ImageLoader loads the path into the layout's
 * ImageView, and AnimateFirstDisplayListener swaps in the zoomable view when the load completes.
 * The bottom-button builder and its click listener send the chosen button code to MainActivity.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrovia.parser.mappe.Place;
import com.imagezoom.ImageAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class DetailMappaImage extends Activity {

	private ImageView mImageView;
	public Intent cnlIntent = null;
	DisplayImageOptions options;	
	/**
	 * Starts empty and stays empty when the saved list cannot be read, so the lookup below then
	 * falls through to a network load.
	 */
	List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One instance serves every displayImage call here, so it remembers across loads which URIs
	 * have already been shown once.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.detailmappaimage); 
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		String numEvento = globalClass.getCodNumEvento();
		
		File filesDir = getApplicationContext()
				.getFilesDir();
			// The list is stored per event: event code 7 reads the file "listaDownload7" in the
			// app's private files directory.
			String fileName = "listaDownload"+numEvento;
			File file = new File(filesDir, fileName);

			FileInputStream fis = null;
			// Each opening step checks that the previous one succeeded, so a missing file, a bad
			// stream header or an unreadable object only prints a stack trace and leaves
			// listaDownload as it was.
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			ObjectInputStream ois = null;
			if (fis != null) {
				try {
					ois = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					try {
						// The cast is not checked element by element, so the file must hold a
						// serialized List of StoredFiles for the lookup below to work.
						listaDownload = (List<StoredFiles>) ois
								.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		
		
		Configurazione configurazione = globalClass.getConfigurazione();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Colour channels arrive as strings; a non-numeric value throws NumberFormatException and
		// stops onCreate.
		int rInt = Integer.parseInt(configurazione.getR());
		Log.e("ciao", "onCreate3 called");
		int gInt = Integer.parseInt(configurazione.getG());
		int bInt = Integer.parseInt(configurazione.getB());

		// Both gradient stops use the same colour, which gives a flat background.
		GradientDrawable gradienteColore = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(rInt, gInt, bInt),
						Color.rgb(rInt, gInt, bInt) });
		getActionBar().setBackgroundDrawable(gradienteColore);

		getActionBar().setTitle("Back");
		CharSequence title = getActionBar().getTitle();

		// The title is rebuilt as a span covering its whole length so that it renders in white
		// over the coloured bar.
		Spannable spannablet = new SpannableString(title);
		spannablet.setSpan(new ForegroundColorSpan(
				android.graphics.Color.WHITE), 0, spannablet.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		getActionBar().setTitle(spannablet);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		mImageView = (ImageView) findViewById(R.id.imageView);
		// The Place must be present: every path below reads its map path, so a missing extra ends
		// in a NullPointerException.
		Place mappa = (Place) getIntent().getSerializableExtra("mappa");
		
		// The same colour resource fills the view while loading, on failure and for an empty URI.
		// A corner radius of 0 keeps the image square, and EXIF parameters are considered so
		// rotated photos display upright.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.color.sfondo_cella)
			.showImageOnFail(R.color.sfondo_cella)
			.showImageOnLoading(R.color.sfondo_cella)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
		boolean trovato=false;
		StoredFiles storedFile = new StoredFiles();
		// This is a linear search for the first entry whose target equals the map path. With no
		// match, storedFile ends as the last entry examined, but it is ignored because trovato
		// stays false.
		if(listaDownload.size()>0){
			for (int i=0;i<listaDownload.size();i++) {
				storedFile = listaDownload.get(i);
				if (storedFile.getTarget().equals(mappa.getPathmap())){
					trovato = true;
					break;
				}
			}
		}
		if (trovato==false){
	        imageLoader.displayImage(mappa.getPathmap(), mImageView, options, animateFirstListener);
		} else {
		    // The entry's filename is resolved against the root of external storage.
		    File path = Environment.getExternalStorageDirectory();  
		    String filename = storedFile.getFilename();
		    File fileImmagine = new File(path, filename);
		    boolean exists = fileImmagine.exists();
		    // When the entry exists but its file is gone, the image is loaded from the network
		    // instead.
		    if (exists) {
		        // The image is decoded at full size straight from the file, and the zoomable view
		        // then replaces the whole layout. mImageView is pointed at it so later references
		        // reach the visible view.
		        Bitmap bm = BitmapFactory.decodeFile(fileImmagine.getAbsolutePath());
				Context mContext = getApplicationContext();
				TouchImageView iv = new TouchImageView(mContext);
				iv.setImageBitmap(bm);
				iv.setMaxZoom(4f);
				mImageView=iv;
				setContentView(iv);
		    } else {
		        imageLoader.displayImage(mappa.getPathmap(), mImageView, options, animateFirstListener);
		    }
			
		}
	}
	
	
	/**
	 * The Up arrow finishes this screen as the Back key would.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	   	case android.R.id.home:
			onBackPressed();
			return true;
		
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Splits on any of the delimiter characters and skips empty pieces: "1-2--99" with "-" gives
	 * {"1", "2", "99"}. The list capacity uses the input length, which is an upper bound on the
	 * token count.
	 */
	public static String[] SplitUsingTokenizer( String subject, String delimiters ) {
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	    while(strTkn.hasMoreTokens()) arrLis.add(strTkn.nextToken());
	    return arrLis.toArray(new String[0]);
	}
	
	/**
	 * Lays out one ImageButton per configured button code in a row along the bottom of
	 * R.id.layout. Each button gets an equal share of the width and a height of one tenth of the
	 * screen height.
	 */
	private void creaBottoniBassi(){
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		int rInt = globalClass.getR();
		int gInt = globalClass.getG();
		int bInt = globalClass.getB();
		int navBarHeigth=globalClass.getNavBarHeigth();
		int appWidth = globalClass.getAppWidth();
		int appHeigth = globalClass.getAppHeigth();
		int statusBar = globalClass.getStatusBarHeigth();
		int btnTot = globalClass.getTotBtn();
		// This is integer division: width 1080 with 7 buttons gives 154 px each, leaving 2 px
		// unused. A button count of zero throws ArithmeticException.
		int btnWidth = appWidth/btnTot;
		// Scales a design height of 80 px on an 800 px screen: a 1920 px screen gives 80*1920/800
		// = 192.
		int btnHeigth = (80*appHeigth)/800;
		int marginSinistra=0;

		for(int i=0;i<btnTot;i++){
			ImageButton button = new ImageButton(this);
			String btnNomeFunz = globalClass.getConfigurazione().getCodiciBtn();
			// The code string is split again on every pass. It must hold at least btnTot codes, or
			// indexing by i throws ArrayIndexOutOfBoundsException.
			String[] btnNomeFunzVett = SplitUsingTokenizer(btnNomeFunz,"-");
			String btnNomeFunzNum = btnNomeFunzVett[i];
			String icoID="icona"+btnNomeFunzNum;
			// Icons are looked up by name, so code 12 needs a drawable called icona12.
			int id = getResources().getIdentifier(this.getPackageName()+":drawable/" + icoID, null, null);
			
			// Code "99" gets the configured colour and a white icon; every other code gets a dark
			// grey background with a light grey icon.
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

		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			//Imposto margine verso sinistra
			params.leftMargin = marginSinistra;
			// Margins accumulate, so with 154 px buttons they run 0, 154, 308 and so on.
			marginSinistra=marginSinistra+btnWidth;
			
			
			//Imposto margine verso il basso
			// Example: height 1920, nav 96, status 72 and button 192 give 1920-96-72-192 = 1560.
			int topMargine = appHeigth-navBarHeigth-statusBar-btnHeigth;
			params.topMargin = topMargine;
			
			//Imposto dimensione bottone
			params.width=btnWidth;
			params.height=btnHeigth;
			
			
			// The code travels in the tag so the click listener can read it back.
			button.setTag(btnNomeFunzNum);
			button.setOnClickListener(getOnClickDoSomething(button));
			button.setLayoutParams(params);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
			
			layout.addView(button);
		}
	}
	
	/**
	 * Builds the click handler for one bottom button. The handler sets the button to the
	 * configured colour and opens MainActivity with the button's code in the "prossimavista"
	 * extra.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button)  {
		return new View.OnClickListener() {
			public void onClick(View v){
			
				GlobalClass globalClass = ((GlobalClass)getApplicationContext());
				int rInt = globalClass.getR();
				int gInt = globalClass.getG();
				int bInt = globalClass.getB();
				
				String btnNomeFunzNum=(String) button.getTag();	
				// The light grey is overwritten by the configured colour in the next call, so only
				// the latter is drawn.
				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(rInt, gInt, bInt));
				System.out.println(btnNomeFunzNum);

				
	        	Context context = DetailMappaImage.this.getBaseContext();
	        	Intent intent = new Intent(context, MainActivity.class);
	        	intent.putExtra("prossimavista",btnNomeFunzNum);
	        	startActivityForResult(intent, 0);
				
			  }
	    };
	}
	
	
	/**
	 * Tracks which URIs have already been shown. The first successful load of each URI fades in
	 * over 500 ms and then replaces the layout with a zoomable TouchImageView holding the bitmap.
	 * Repeat loads of the same URI, and loads with no bitmap, leave the screen unchanged.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Wrapped in a synchronized list so that each contains and add call is atomic.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
		
					Context mContext = getApplicationContext();
					TouchImageView iv = new TouchImageView(mContext);
					iv.setImageBitmap(loadedImage);
					iv.setMaxZoom(4f);
					setContentView(iv);
			
				}
				
			}
		}
		
		
	}

	public static void setimage() {
		
		
	}






	    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {
	        @Override
	        public void onMatrixChanged(RectF rect) {
	        }
	    }
		    



	}

/*
 * onCreate reads the primodownload marker for the current event and skips to mostra only when both
 * that marker and a configuration in GlobalClass are present. Otherwise CaricaConfigurazione runs
 * behind a progress dialog and stores the marker, the version and, on a first download, the search
 * list. On success it calls applica and mostra; on failure it closes the activity. mostra either
 * puts Home in the content view or, for view 15, loads the profile.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.torrovia.parser.speaker.RelatoriParser;

import info.parser.config.Configurazione;
import info.parser.config.ConfigurazioneParser;

import java.net.URLEncoder;
import java.util.List;

// Loads the event's configuration (and on its first download the search items), then shows Home;
// "prossimavista" 15 opens the logged user's personal area instead.
public class MainActivity extends Activity {

	private ProgressDialog dialog;
	private String primodownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass gc = (GlobalClass) getApplicationContext();
		try {
			// Any read failure, such as no stored file, counts the same as a missing marker.
			primodownload = (String) InternalStorage.readObject(this, "primodownload" + gc.getCodNumEvento());
		} catch (Exception e) {
			primodownload = null;
		}
		if (gc.getConfigurazione() == null || primodownload == null) {
			dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
			new CaricaConfigurazione().execute();
		} else {
			mostra();
		}
	}

	private void mostra() {
		if ("15".equals(getIntent().getStringExtra("prossimavista"))) {
			dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
			new CaricaProfilo().execute();
		} else {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new Home()).commit();
		}
	}

	// colours, bottom buttons and screen sizes of the loaded configuration
	private void applica(Configurazione conf) {
		GlobalClass gc = (GlobalClass) getApplicationContext();
		gc.setConfigurazione(conf);
		// Each colour component must be decimal integer text, or parseInt throws.
		gc.setR(Integer.parseInt(conf.getR()));
		gc.setG(Integer.parseInt(conf.getG()));
		gc.setB(Integer.parseInt(conf.getB()));
		gc.setTotBtn(Home.SplitUsingTokenizer(conf.getCodiciBtn(), "-").length);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		gc.setAppWidth(metrics.widthPixels);
		gc.setAppHeigth(metrics.heightPixels);
		// what stands above Home: the status bar and the action bar
		TypedValue barra = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, barra, true);
		int status = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// complexToDimensionPixelSize turns the action bar size into pixels for these metrics. The
		// status bar height is added only when the platform resource exists, that is when its
		// identifier is above 0.
		gc.setStatusBarHeigth(TypedValue.complexToDimensionPixelSize(barra.data, metrics)
				+ (status > 0 ? getResources().getDimensionPixelSize(status) : 0));
		gc.setNavBarHeigth(0);
	}

	class CaricaConfigurazione extends AsyncTask<Object, Object, Configurazione> {

		@Override
		protected Configurazione doInBackground(Object... params) {
			Context context = getApplicationContext();
			GlobalClass gc = (GlobalClass) context;
			String codice = gc.getCodNumEvento();
			boolean onLine = new CercaConnessione().isOnline(context);
			try {
				Configurazione conf = new ConfigurazioneParser().carica("https://manage.planner-host.example/xml/config.xml?event_id="
						+ codice + "&lang=" + gc.getLanguage(), onLine, context);
				// primodownload still holds the value read in onCreate, so the search list is
				// fetched only when no marker existed, not on every configuration load.
				if (conf != null && primodownload == null) {
					List<CellaTabella> listaCerca = new CercaParser().carica(
							"https://manage.planner-host.example/xml/search.xml?event_id=" + codice, onLine, context);
					gc.setListaCerca(listaCerca);
					// A failure while writing here jumps to the catch, so the whole load returns
					// null even though the configuration parsed.
					InternalStorage.writeObject(context, "listacercagen" + codice, listaCerca);
				}
				if (conf != null) {
					// Written after the optional search step, so the marker is stored only when
					// that step also got through.
					InternalStorage.writeObject(context, "primodownload" + codice, "si");
					InternalStorage.writeObject(context, "localprog" + codice, conf.getVersion());
				}
				return conf;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Configurazione conf) {
			// Dismissed first, so the progress dialog closes on both outcomes.
			dialog.dismiss();
			if (conf == null) {
				Toast.makeText(MainActivity.this, "The event could not be loaded", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			applica(conf);
			mostra();
		}
	}

	class CaricaProfilo extends AsyncTask<Object, Object, RelatoreBio> {

		@Override
		protected RelatoreBio doInBackground(Object... params) {
			Context context = getApplicationContext();
			GlobalClass gc = (GlobalClass) context;
			try {
				// Mail and password are URL-encoded in UTF-8 so characters such as & or + cannot
				// break the query; for example a+b@x becomes a%2Bb%40x.
				return new RelatoriParser().carica("https://manage.planner-host.example/xml/profile.xml?mail=" + URLEncoder.encode(gc.getUserId_2(), "UTF-8")
						+ "&psw=" + URLEncoder.encode(gc.getPswUser(), "UTF-8") + "&event_id=" + gc.getCodNumEvento(), new CercaConnessione().isOnline(context), context);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RelatoreBio profilo) {
			dialog.dismiss();
			if (profilo == null) {
				Toast.makeText(MainActivity.this, "The profile could not be loaded", Toast.LENGTH_LONG).show();
			} else {
				((GlobalClass) getApplicationContext()).setMyProfile(profilo);
				// The profile reaches PersonalAreaMasterEdit wrapped in a serializable
				// CellaTabella under the relatore extra.
				CellaTabella cella = new CellaTabella(0);
				cella.setRelatorebio(profilo);
				Intent intent = new Intent(MainActivity.this, PersonalAreaMasterEdit.class);
				intent.putExtra("relatore", cella);
				startActivity(intent);
			}
			// finish runs on both outcomes, so this activity does not stay behind the personal
			// area or an empty screen.
			finish();
		}
	}
}

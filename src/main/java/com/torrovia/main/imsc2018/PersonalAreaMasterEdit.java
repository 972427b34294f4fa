/*
 * Shows a profile as an editable list, lets the user replace its photo with a camera shot, and
 * posts the result to a server. onCreate reads the theme colours and configuration, puts the
 * CellaTabella from the launching intent into the static cella, and starts FillDataTask, whose
 * onPostExecute has creaListaCelle build one row descriptor per field for TabellaAdapter. Each
 * edit row writes its text back into cella's RelatoreBio when it loses focus, and tapping the
 * photo row runs takePicture, whose result onActivityResult crops, scales and saves as a JPEG
 * whose path goes into uploadPath. Choosing Save clears focus and runs SendigData, which calls the
 * static uploadFileToServer, so onCreate must have set the static context and cella first.
 */
package com.torrovia.main.imsc2018;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelatoriParser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.RelazioneProgramma;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

@SuppressWarnings("rawtypes")
public class PersonalAreaMasterEdit extends ListActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * The fields from here to the end of this block are shared by the lifecycle callbacks, the
	 * background tasks and the adapter, all of which belong to this one activity instance, except
	 * the two static fields.
	 */
	public Intent cnlIntent=null;
	private TabellaAdapter adapter;
	CercaConnessione connessione = new CercaConnessione();
	/**
	 * Set in onCreate from CercaConnessione.isOnline; it is read nowhere else in this class.
	 */
	boolean onLine=false;
	List<CellaTabella> listaCercap= new ArrayList<CellaTabella>();
	/**
	 * Stored photo files searched by getView for the photo row; when an entry's target equals the
	 * profile's image URL, the local file is shown instead of downloading it.
	 */
	List<StoredFiles> listaDownload= new ArrayList<StoredFiles>();
	GlobalClass configurazione = null;
	/**
	 * The fields from here to the end of this block are not read by any code in this class.
	 */
	ImageView headerimage= null;
	File mediaStorageDir=null;
	Bitmap imageB = null;

	/**
	 * Progress dialog shown both while the list is built and while a save runs; FillDataTask and
	 * SendigData each dismiss the one that is current when they finish.
	 */
	private ProgressDialog dialog;
	private Handler handler = new Handler();
	/**
	 * Reset to -1 when the cell row gains focus; nothing in this class reads it.
	 */
	private int lastFocussedPosition = -1;
	Bitmap capturedImage = null;
	/**
	 * Set by creaListaCelle to cella's RelatoreBio and attached to every row descriptor it builds.
	 */
	RelatoreBio aRelatoreBio = null;

	/**
	 * Holders of the name and surname rows, replaced each time getView builds one of those rows.
	 */
	ViewHolder vName = null;
	ViewHolder vSurname = null;

	/**
	 * Application context, set in onCreate. It is static so that the static uploadFileToServer can
	 * reach the GlobalClass configuration.
	 */
	static Context context;
	/**
	 * File URI the camera writes the full-size photo to. It is null until takePicture runs or a
	 * saved state restores it, and getView uses null to choose the stored or downloaded image over
	 * the captured one.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Profile being edited, taken from the intent extra "relatore" in onCreate. Both the focus
	 * listeners in getView and uploadFileToServer go through cella.getRelatorebio(), so edits
	 * reach the upload through this shared reference.
	 */
	static CellaTabella cella;

	InputStream is;

	/**
	 * Path of the cropped 200x200 JPEG written by onActivityResult, or null when no photo has been
	 * taken or writing it failed; a null path makes the upload send text fields only.
	 */
	String uploadPath = null;

	ProgrammaParser parserP = new ProgrammaParser();
	RelatoriParser parserR = new RelatoriParser();

	/**
	 * Holder of the photo row, set by getView and used by onActivityResult to show and measure the
	 * captured photo.
	 */
	ViewHolder immaginePhoto = null;
	Object oggettoRelatore = null;

	/**
	 * View type count reported by TabellaAdapter, set by creaListaCelle to the number of rows it
	 * adds; it stays -1 until that runs.
	 */
	public int TYPE_MAX_COUNT = -1;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	List<RelazioneProgramma> listaRelazioni = new ArrayList<RelazioneProgramma>();
	List<Relatore> listaRelatori = new ArrayList<Relatore>();

	/**
	 * Theme colour channels from GlobalClass, used to tint the photo row's filter overlay.
	 */
	int RED = 0;
	int GREEN = 0;
	int BLUE = 0;

	/**
	 * Reads the configuration from GlobalClass again on resume; the returned value is not kept.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((GlobalClass) getApplicationContext()).getConfigurazione();
	}

	/**
	 * Reports the start and stop of this screen to Google Analytics, paired with onStop below.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((GlobalClass) getApplicationContext()).getConfigurazione();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Sets up the screen in a fixed order: restore any pending camera state, ask for camera and
	 * storage permission, read theme colours, build the image options, set the layout, then either
	 * relaunch the app when there is no configuration or colour the action bar and start loading
	 * the rows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A camera started before a recreation delivers its photo to this new activity.
		if (savedInstanceState != null && savedInstanceState.getParcelable("foto") != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("foto");
			mediaStorageDir = new File(mImageCaptureUri.getPath()).getParentFile();
			uploadPath = savedInstanceState.getString("upload");
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Both permissions are requested together whenever the camera one is missing; request code
		// 0 is not matched anywhere in this class.
		if (ContextCompat.checkSelfPermission(this, permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this, new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE}, 0);
		}

		final GlobalClass applicationContext = (GlobalClass) this
				.getApplicationContext();
		RED = applicationContext.getR();
		GREEN = applicationContext.getG();
		BLUE = applicationContext.getB();
		applicationContext.getCodNumEvento();
		final Configurazione conf = applicationContext.getConfigurazione();

		// Options for the image loader: the sfondo_cella colour stands in while loading, for an
		// empty URI and on failure, and images are cached in memory and on disk, with EXIF
		// orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella).showImageForEmptyUri(R.color.sfondo_cella)
				.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		this.setContentView(R.layout.schedarelatore);

		// Without a configuration the app's own launch intent is started with CLEAR_TOP, and no
		// rows are built for this screen.
		if (conf == null) {
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		} else {
			String r = conf.getR();
			String g = conf.getG();
			String b = conf.getB();

			// The configured colour channels are decimal strings; a value that is not an integer
			// makes parseInt throw NumberFormatException here.
			int rint = Integer.parseInt(r);
			int gint = Integer.parseInt(g);
			int bint = Integer.parseInt(b);

			// Both gradient stops are the same colour, so the action bar gets a solid fill of the
			// configured colour.
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
					Color.rgb(rint,
							gint, bint),
					Color.rgb(rint, gint, bint) });

			getActionBar().setBackgroundDrawable(gradient);
			context = this.getApplicationContext();
			// onLine is computed but nothing below depends on it.
			onLine = connessione.isOnline(context);
			cella = (CellaTabella) this.getIntent().getSerializableExtra("relatore");

			// The dialog is dismissed by FillDataTask.onPostExecute once the adapter is set.
			dialog = ProgressDialog.show(this, "Loading...",
					"Please Wait ...", true);

			// A failure to send the analytics screen view is shown as a toast and does not stop
			// the screen from loading.
			try {
				Tracker t = ((GlobalClass) this
						.getApplication()).getDefaultTracker();
				t.setScreenName(((GlobalClass) this.getApplicationContext())
						.getCodNumEvento() + "-Speaker: ");
				t.send(new HitBuilders.ScreenViewBuilder().build());
			} catch (Exception e) {
				Toast.makeText(
						this.getApplicationContext(),
						"Error" + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			new FillDataTask().execute();
		}

		// The title is replaced by a white span of the same text, so "Back" shows in white on the
		// coloured action bar.
		getActionBar().setTitle("Back");
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
	}

	/**
	 * Splits subject at any of the delimiter characters; runs of delimiters give no empty tokens,
	 * so "a,,b" with "," gives ["a", "b"]. subject must not be null, since its length sizes the
	 * list.
	 */
	public static String[] SplitUsingTokenizer(String subject,
			String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return arrLis.toArray(new String[0]);
	}

	/**
	 * Builds the row descriptors in display order and appends them to listaCelle; the photo row is
	 * added only when GlobalClass.getFoto() is not "no", and the name row only when the name is
	 * not empty.
	 */
	private String creaListaCelle() {
		// type starts at -1 and is raised for every row except the city one, and TYPE_MAX_COUNT
		// adds 2 at the end, so it equals the number of rows added. With photo and name: 15 rows,
		// type ends at 13 and 13+1+1 = 15; without both: 13 rows, type 11, count 13.
		int type=-1;

		RelatoreBio relatorebio =cella.getRelatorebio();
		aRelatoreBio = cella.getRelatorebio();
		configurazione = (GlobalClass) this
				.getApplicationContext();
		if (!((GlobalClass) this.getApplicationContext()).getFoto().equals(
				"no")) {
			type = type + 1;
			// The photo row keeps the image URL so getView can load it; its click type is "no"
			// like the text rows, but onListItemClick starts the camera by checking the row type,
			// not the click type.
			CellaTabella cellaFoto = new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			cellaFoto.setTipoCella("immagine");
			cellaFoto.setStringUrl(relatorebio.getUrl());
			cellaFoto.setClickType("no");

			cellaFoto.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaFoto);
		}

		if (!relatorebio.getName().equals("")) {

			type = type + 1;
			CellaTabella cellaNome = new CellaTabella(0, null, null, null, null,
					null, null, null, null, null, null);
			cellaNome.setTipoCella("nome");
			cellaNome.setClickType("no");
			cellaNome.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaNome);
		}

		type = type + 1;
		CellaTabella cellaCognome = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null, null);
		cellaCognome.setTipoCella("cognome");
		cellaCognome.setClickType("no");
		cellaCognome.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaCognome);

		CellaTabella cellaCitta = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaCitta.setTipoCella("citta");
		cellaCitta.setClickType("no");

		cellaCitta.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaCitta);

		type = type + 1;
		CellaTabella cellaPaese = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaPaese.setTipoCella("paese");
		cellaPaese.setClickType("no");

		cellaPaese.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaPaese);

		type = type + 1;
		CellaTabella cellaRuolo = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaRuolo.setTipoCella("ruolo");
		cellaRuolo.setClickType("no");
		cellaRuolo.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaRuolo);

		type = type + 1;
		CellaTabella cellaAzienda = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaAzienda.setTipoCella("azienda");
		cellaAzienda.setClickType("no");
		cellaAzienda.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaAzienda);

		type = type + 1;
		CellaTabella cellaBio = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaBio.setTipoCella("bio");
		cellaBio.setClickType("no");
		cellaBio.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaBio);

		type = type + 1;
		CellaTabella cellaCell = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaCell.setTipoCella("cell");
		cellaCell.setClickType("no");
		cellaCell.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaCell);

		type = type + 1;
		CellaTabella cellaTel = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaTel.setTipoCella("tel");
		cellaTel.setClickType("no");
		cellaTel.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaTel);

		type = type + 1;
		CellaTabella cellaWeb = new CellaTabella(0, null, null, null, null,
				null, null, null, null, null);
		cellaWeb.setTipoCella("web");
		cellaWeb.setClickType("no");

		cellaWeb.setRelatorebio(aRelatoreBio);
		listaCelle.add(cellaWeb);

			type = type + 1;
			// The social rows keep their links as the cell URL and are marked clickable with "si";
			// the same values also show as editable text in getView.
			CellaTabella cellaTwitter= new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			cellaTwitter.setStringUrl(relatorebio.getTwitter());
			cellaTwitter.setTipoCella("tw");
			cellaTwitter.setClickType("si");
			cellaTwitter.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaTwitter);

			type = type + 1;
			CellaTabella cellaFacebook= new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			cellaFacebook.setTipoCella("fb");
			cellaFacebook.setStringUrl(relatorebio.getFacebook());
			cellaFacebook.setClickType("si");
			cellaFacebook.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaFacebook);

			type = type + 1;
			CellaTabella cellaLinkedin= new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			cellaLinkedin.setTipoCella("linkedin");
			cellaLinkedin.setStringUrl(relatorebio.getLinkedin());
			cellaLinkedin.setClickType("si");
			cellaLinkedin.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaLinkedin);

			type = type + 1;
			CellaTabella cellaGoogle= new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			cellaGoogle.setTipoCella("google");
			cellaGoogle.setStringUrl(relatorebio.getGoogle());
			cellaGoogle.setClickType("si");
			cellaGoogle.setRelatorebio(aRelatoreBio);
			listaCelle.add(cellaGoogle);

		// The count is never less than 13, so getViewTypeCount always reports at least one type
		// once this has run.
		TYPE_MAX_COUNT = type + 1;
		TYPE_MAX_COUNT = TYPE_MAX_COUNT + 1;

		return "ok";
	}

	/**
	 * Starts the camera with EXTRA_OUTPUT, so the full-size photo is written to mImageCaptureUri
	 * and request code 100 brings the result to onActivityResult.
	 */
	public void takePicture() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		mImageCaptureUri = Uri.fromFile(getOutputMediaFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, 100);
	}

	/**
	 * Returns a new file name in the public Pictures folder under CameraDemo, creating the folder
	 * first; if it cannot be created the method logs and returns null. Names carry the time to the
	 * second, as IMG_yyyyMMdd_HHmmss.jpg, so two photos taken in the same second get the same
	 * name.
	 */
	private File getOutputMediaFile() {
		mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"CameraDemo");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("CameraDemo", "failed to create directory");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
				"IMG_" + timeStamp + ".jpg");

		return mediaFile;
	}

	/**
	 * Keeps the capture URI and upload path across a recreation, for example one caused by the
	 * camera app; onCreate reads both back under the same keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("foto", mImageCaptureUri);
		outState.putString("upload", uploadPath);
	}

	/**
	 * Handles only a successful camera result: it shows the photo in the photo row, renders that
	 * view into a bitmap, takes the centred square, scales it to 200x200 and saves it as
	 * resizeOk.jpg, whose path becomes uploadPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// immaginePhoto is the holder of the last image row built by getView. In an activity
			// recreated while the camera was open that row is not built yet, and a view of its own
			// serves to measure the photo.
			if (immaginePhoto == null) {
				immaginePhoto = new ViewHolder();
				immaginePhoto.image = new ImageView(this);
			}
			immaginePhoto.image.setImageURI(mImageCaptureUri);

			// Measuring with UNSPECIFIED lets the view report its natural size, and layout then
			// gives the view that size.
			immaginePhoto.image.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			immaginePhoto.image.layout(0, 0,
					immaginePhoto.image.getMeasuredWidth(),
					immaginePhoto.image.getMeasuredHeight());

			// A camera photo is larger than a drawing cache may be, which is then null, so the
			// view is drawn into a bitmap of its own size.
			Bitmap b = Bitmap.createBitmap(immaginePhoto.image.getMeasuredWidth(),
					immaginePhoto.image.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			immaginePhoto.image.draw(new Canvas(b));

			Bitmap cropped=null;
			int initialWidth = b.getWidth();
			int initialHeight = b.getHeight();

			// Centre crop to a square whose side is the shorter edge. A 4000x3000 landscape shot
			// gives x = 2000 - 1500 = 500 and a 3000x3000 square; a 3000x4000 portrait gives y =
			// 500 instead.
			if(initialWidth>=initialHeight) {
				cropped = Bitmap.createBitmap(b, initialWidth/2 -initialHeight/2, 0,
						initialHeight, initialHeight);
			}else{
				cropped = Bitmap.createBitmap(b, 0, initialHeight/2 -initialWidth/2,
						initialWidth, initialWidth);
			}

			// Scaled without filtering, whatever the square's size, to the 200x200 image that is
			// uploaded.
			cropped = Bitmap.createScaledBitmap(cropped, 200, 200, false);

			// mediaStorageDir was set by getOutputMediaFile during takePicture, or from the
			// capture target after a recreation.
			File file = new File(mediaStorageDir, "resizeOk.jpg");
			uploadPath = file.getPath();

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Quality 100 keeps the most detail; both bitmaps are recycled only after the file
				// is written, since compress still reads cropped.
				cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				b.recycle();
				cropped.recycle();
			} catch (Exception e) {
				// a photo that could not be written is not uploaded
				uploadPath = null;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile_menu, menu);
		return true;
	}

	/**
	 * The home button calls onBackPressed and then falls through to super; Save starts the upload,
	 * and Send is consumed without doing anything.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();

		}
		if (id == R.id.action_save) {
			// A field copies its text into the profile when it loses focus, so the one being
			// edited gives it up first.
			getListView().clearFocus();
			dialog = ProgressDialog.show(this, "Loading...",
					"Please wait...", true);
			// The dialog shown here is dismissed by SendigData.onPostExecute.
			new SendigData().execute();
			return true;
		}

		if (id == R.id.action_send) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Posts the profile fields and the optional photo as multipart/form-data.
	@SuppressWarnings("deprecation")
	public static String uploadFileToServer(String filePath, String urlpass) {
		// Returns "true" for HTTP 200 and "false" for another code whose body can be read. Any
		// exception gives "error", including a null field, a profile code without an "a", or a
		// status of 400 or more, for which HttpURLConnection.getInputStream throws; an
		// OutOfMemoryError while copying the photo gives "outofmemoryerror".
		GlobalClass configurazione = (GlobalClass) context;
		String output="";
		FileInputStream fis = null;
		try {
			if(filePath!=null){
				fis = new FileInputStream(new File(filePath));
			}

			String serverResponseMessage = null;
			URL url = new URL(urlpass);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			// Chunked streaming sends the body in 1024-byte chunks as it is written, so the total
			// length need not be known before writing starts.
			conn.setChunkedStreamingMode(1024);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");

			// Each part below is opened by the "--*****" line written after the part before it,
			// and the body ends with "--*****--".
			String boundary = "*****";
			String crlf = "\r\n";
			String twoHyphens = "--";
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes(twoHyphens + boundary + crlf);

			String token = configurazione.getToken_evento();
			dos.writeBytes("Content-Disposition: form-data; name=\"token\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"+ crlf);
			dos.writeBytes("Content-Length: " + token.length() + crlf);
			dos.writeBytes(crlf);
			dos.writeBytes(token+crlf);
			dos.writeBytes(twoHyphens + boundary + crlf);

			// The value sent as "a" is the text between the first and second "a" of the profile
			// code: "x12a345" gives "345". A code with no "a" makes index 1 throw, and the method
			// returns "error".
			String a=configurazione.getMyProfile().getCodrelgogo().split("a")[1];
			dos.writeBytes("Content-Disposition: form-data; name=\"a\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"+ crlf);
			dos.writeBytes("Content-Length: " + a.length() + crlf);
			dos.writeBytes(crlf);
			dos.writeBytes(a+crlf);
			dos.writeBytes(twoHyphens + boundary + crlf);

			String evento=configurazione.getEventoNotifica();
			dos.writeBytes("Content-Disposition: form-data; name=\"e\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"+ crlf);
			dos.writeBytes("Content-Length: " + evento.length() + crlf);
			dos.writeBytes(crlf);
			dos.writeBytes(evento+crlf);
			dos.writeBytes(twoHyphens + boundary + crlf);

			// From here the text parts are written as UTF-8 bytes, and each Content-Length counts
			// those bytes, so a two-byte character adds 2.
			String name=cella.getRelatorebio().getName();
			dos.writeBytes("Content-Disposition: form-data; name=\"name\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"+ crlf);
			dos.writeBytes("Content-Length: " + name.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((name + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String surname=cella.getRelatorebio().getSurname();
			dos.writeBytes("Content-Disposition: form-data; name=\"surname\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + surname.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((surname + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String ruoloazienda=cella.getRelatorebio().getRuoloazienda();
			dos.writeBytes("Content-Disposition: form-data; name=\"company_role\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + ruoloazienda.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((ruoloazienda + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String azienda=cella.getRelatorebio().getNomeazienda();
			dos.writeBytes("Content-Disposition: form-data; name=\"company\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + azienda.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((azienda + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String citta=cella.getRelatorebio().getCitta();
			dos.writeBytes("Content-Disposition: form-data; name=\"city\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + citta.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((citta + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String about=cella.getRelatorebio().getInfo();
			dos.writeBytes("Content-Disposition: form-data; name=\"about\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + about.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((about + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String celular=cella.getRelatorebio().getCellulare();
			dos.writeBytes("Content-Disposition: form-data; name=\"cellular_phone\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + celular.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((celular + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String phone=cella.getRelatorebio().getTelefono();
			dos.writeBytes("Content-Disposition: form-data; name=\"phone\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + phone.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((phone + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String website=cella.getRelatorebio().getWeb();
			dos.writeBytes("Content-Disposition: form-data; name=\"website\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + website.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((website + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String twitter=cella.getRelatorebio().getTwitter();
			dos.writeBytes("Content-Disposition: form-data; name=\"twitter\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + twitter.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((twitter + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String facebook=cella.getRelatorebio().getFacebook();
			dos.writeBytes("Content-Disposition: form-data; name=\"facebook\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + facebook.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((facebook + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String linkedin=cella.getRelatorebio().getLinkedin();
			dos.writeBytes("Content-Disposition: form-data; name=\"linkedin\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + linkedin.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((linkedin + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			String googleplus=cella.getRelatorebio().getGoogle();
			dos.writeBytes("Content-Disposition: form-data; name=\"googleplus\"" + crlf);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
			dos.writeBytes("Content-Length: " + googleplus.getBytes("UTF-8").length + crlf);
			dos.writeBytes(crlf);
			dos.write((googleplus + crlf).getBytes("UTF-8"));
			dos.writeBytes(twoHyphens + boundary + crlf);

			// The photo part is added only when a file path was given, and its file name on the
			// server is always Uploaded_file.jpg.
			if(filePath!=null){
				dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename="
						+ "\"" + "Uploaded_file.jpg" + "\"" + crlf);
				dos.writeBytes("Content-Type: image/jpg" + crlf);
				dos.writeBytes(crlf);

				int bytesRead, bytesAvailable, bufferSize;
				byte[] buffer;
				int maxBufferSize = 1024;
				// Reads are sized by available(), at most 1024 bytes. A 2500-byte file is copied
				// as 1024, 1024 and 452 bytes; then available() is 0, the read asks for 0 bytes
				// and returns 0, and the loop stops.
				bytesAvailable = fis.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];
				bytesRead = fis.read(buffer, 0, bufferSize);
				System.out.println("Image length " + bytesAvailable + "");

				try {

					while (bytesRead > 0) {
						try {
							dos.write(buffer, 0, bufferSize);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return "outofmemoryerror";
						}
						bytesAvailable = fis.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = fis.read(buffer, 0, bufferSize);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return "error";
				}
			}
			dos.writeBytes(crlf);

			dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
			// The request is sent whole before its response is read.
			dos.flush();
			dos.close();

			int serverResponseCode = conn.getResponseCode();
			serverResponseMessage = conn.getResponseMessage();

			System.out.println("Server Response Code  " + serverResponseCode);
			System.out.println("Server Response Message "
					+ serverResponseMessage);

			// The result is decided by the status code alone; reading the body afterwards only
			// prints it.
			output = (serverResponseCode == 200) ? "true" : "false";

			if (fis != null) {
				fis.close();
			}
			conn.getInputStream();
			InputStream is2 = conn.getInputStream();

			StringBuffer  sb = new StringBuffer ();
			int ch = 0;
			while ((ch = is2.read()) != -1) {
				sb.append((char) ch);
			}
			String response_as_string = sb.toString();

			System.out.println("response string is" + response_as_string);

		} catch (Exception e) {
			System.out.println("Send file Exception" + e.getMessage());
			e.printStackTrace();
			output = "error";
		}
		return output;
	}

	/**
	 * Runs the upload off the main thread and reports the outcome on it.
	 */
	class SendigData extends AsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			// The getters below are called for no effect on the result; only the upload call
			// decides what is returned.
			final GlobalClass configurazione = (GlobalClass) context;
			configurazione.getCodiceEvento();
			configurazione.getCodTitEvento();
			configurazione.getLanguage();

			return uploadFileToServer(uploadPath,
					"https://manage.events-host.example/profile/api/update");
		}

		@Override
		protected void onPostExecute(Object elenco) {
			// Dismisses the progress dialog shown when Save was chosen, and tells of an upload
			// that did not succeed.
			dialog.dismiss();
			if (!"true".equals(elenco)) {
				Toast.makeText(context, "The profile could not be saved", Toast.LENGTH_LONG).show();
			}

		}
	}

	private String SaveProfile() throws IOException {
		GlobalClass configurazione = (GlobalClass) context;
		String s = "a=" + configurazione.getMyProfile().getCodrelgogo().split("a")[1] + "e="
				+ configurazione.getCodNumEvento() + "token=" + configurazione.getToken_evento()
				+ "name=" + cella.getRelatorebio().getName() + "surname="
				+ cella.getRelatorebio().getSurname();
		return null;
	}

	/**
	 * Positions index listaCelle, which holds the same rows in the same order as the adapter; only
	 * the photo row reacts, by starting the camera.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		if (listaCelle.get(position).getTipoCella().equals("immagine")) {
			takePicture();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				 }

	/**
	 * Builds, but does not show, a question dialog whose Ok and Cancel buttons only close it; mess
	 * is not used.
	 */
	private AlertDialog AlertBox(String mess) {
		return new AlertDialog.Builder(this)
				.setTitle("Question")
				.setMessage("Please choose an option?")
				.setIcon(R.drawable.icona_alert)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
							}
						}).create();

	}

	/**
	 * Builds, but does not show, a dialog that opens the dialer with the cell's mobile number
	 * filled in, or an SMS to it; ACTION_DIAL leaves placing the call to the user.
	 */
	private AlertDialog makeAndShowDialogBox(final CellaTabella cellaTabella) {
		return new AlertDialog.Builder(this)
				.setTitle("Question")
				.setMessage("Please choose an option?")
				.setIcon(R.drawable.icona_alert)
				.setPositiveButton("Call",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							int whichButton) {
								Intent callIntent = new Intent(
										Intent.ACTION_DIAL);

								callIntent.setData(Uri.parse("tel:"
										+ cellaTabella.getRelatorebio()
										.getCellulare()));
								startActivity(callIntent);
							}
						})
				.setNegativeButton("SMS",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								Uri uri = Uri.parse("smsto:"
										+ cellaTabella.getRelatorebio()
										.getCellulare());

								Intent smsIntent = new Intent(
										Intent.ACTION_SENDTO, uri);
								startActivity(smsIntent);
							}
						}).create();

	}

	/**
	 * Which fields are filled depends on the row: edit rows set textView and editText, the photo
	 * row sets image and filtro.
	 */
	public static class ViewHolder {
		EditText editText;

		ImageView image;
		ImageView filtro;
		ImageView imageheader;

		public TextView textView;
		public TextView textView2;
		public TextView nomeR;
		public TextView cognomeR;
		public TextView textView3;
		ImageView sfondo;

	}

	/**
	 * The background step does nothing; the rows are built in onPostExecute on the main thread,
	 * after onCreate has shown the dialog, so they exist before the dialog is dismissed.
	 */
	class FillDataTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			return true;

		}

		@Override
		protected void onPostExecute(Object elenco) {
			creaListaCelle();
			// This local adapter is the one set on the list; the field of the same name is left
			// unset.
			TabellaAdapter adapter = new TabellaAdapter(
					getApplicationContext());
			for (int i = 0; i < listaCelle.size(); i++) {
				adapter.addCella(listaCelle.get(i));
			}
			setListAdapter(adapter);
			dialog.dismiss();

		}
	}

	/**
	 * Adapter that inflates a new row view for every position and fills it from the row
	 * descriptor; rows are identified by their type string.
	 */
	class TabellaAdapter extends BaseAdapter {
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
		DisplayImageOptions optionsrel;
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
		/**
		 * mSeparatorsSet is not read anywhere in this adapter.
		 */
		private TreeSet mSeparatorsSet = new TreeSet();

		private ArrayList mData = new ArrayList();

		private LayoutInflater mInflater;

		/**
		 * The inflater is taken from the enclosing activity; the context argument is not used.
		 */
		public TabellaAdapter(Context context) {

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Each added row notifies the list, so filling it one row at a time refreshes once per
		 * row.
		 */
		public void addCella(final CellaTabella item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is never reused: each call inflates a fresh row, sets the shared holders
		 * vName, vSurname or immaginePhoto for their rows, and binds text and a focus listener
		 * that copies the text into cella's RelatoreBio when the field loses focus.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final GlobalClass applicationContext = (GlobalClass) getApplicationContext();
			View v = null;

			// The options are rebuilt on each call, with the poligono drawable shown while
			// loading, for an empty URI and on failure.
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.poligono)
					.showImageForEmptyUri(R.drawable.poligono)
					.showImageOnFail(R.drawable.poligono).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true);

			optionsrel = builder.displayer(new RoundedBitmapDisplayer(0)).build();
			// Rows are read from the activity's listaCelle, which FillDataTask copied into mData
			// in the same order.
			CellaTabella elemento = listaCelle.get(position);
			RelatoreBio relatorebio = elemento.getRelatorebio();

			String type = listaCelle.get(position).getTipoCella();

			System.out.println("getView " + position + " " + v + " type = "
					+ type);

			ViewHolder holder = new ViewHolder();

			// Type strings are compared by reference; they match because creaListaCelle sets the
			// same string literals, which Java interns. A type matching no branch leaves v null.
			if (type == "nome") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
				vName = holder;
			}

			if (type == "cognome") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
				vSurname = holder;
			}

			if (type == "ruolo") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "azienda") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "citta") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "paese") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "immagine") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_foto, null);
				holder.image = (ImageView) v.findViewById(R.id.logo);
				immaginePhoto = holder;
				holder.filtro = (ImageView) v.findViewById(R.id.filtro);
				v.setTag(holder);
			}

			if (type == "bio") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "spaziod") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.cella_spazio, null);
				v.setTag(holder);
			}

			if (type == "cell") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "tel") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "web") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "mail") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "tw") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "fb") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "linkedin") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "google") {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.personalareamaster_cella_edit, null);
				holder.textView = (TextView) v.findViewById(R.id.label);
				holder.editText = (EditText) v.findViewById(R.id.editext);
				v.setTag(holder);
			}

			if (type == "nome") {
				holder.editText.setText(elemento.getRelatorebio().getName());
				// Each edit field's id is its list position, so ids differ between rows.
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setName(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Name");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "cognome") {
				holder.editText.setText(elemento.getRelatorebio().getSurname());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setSurname(
											((EditText) view).getText().toString());

								}
							}
						});
				holder.textView.setText("Surname");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "ruolo") {
				holder.editText.setText(elemento.getRelatorebio()
						.getRuoloazienda());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setRuoloazienda(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Role");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "azienda") {
				holder.editText
						.setText(elemento.getRelatorebio().getNomeazienda());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setNomeazienda(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Company");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "citta") {
				holder.editText.setText(elemento.getRelatorebio().getCitta());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setCitta(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("City");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "paese") {
				holder.editText.setText(elemento.getRelatorebio().getPaese());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setPaese(
											((EditText) view).getText().toString());
								}
							}
						});

				holder.textView.setText("Country");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			// With no capture URI the row shows a stored local copy when listaDownload has one for
			// this URL, otherwise it loads the URL; with a capture URI it shows the captured photo
			// once uploadPath is set.
			if (type == "immagine") {
				if(mImageCaptureUri==null){
					StoredFiles store = new StoredFiles();
					boolean display = false;
					if (listaDownload.size() > 0) {
						for (int c = 0; c < listaDownload.size(); c++) {
							store = listaDownload.get(c);
							if (store.getTarget().equals(relatorebio.getUrl())) {
								display = true;
								break;
							}
						}
					}
					if (display == false) {
						// The listener argument is what CaricaImmagineRel() returns, which is
						// null, so this load runs without a loading listener.
						imageLoader2.displayImage(relatorebio.getUrl(),
								holder.image, optionsrel,
								CaricaImmagineRel());
						// The filter overlay is tinted with the theme colour and made fully
						// transparent when the profile has an image URL, so the tint shows only
						// for an empty URL.
						holder.filtro.setColorFilter(Color.rgb(RED, GREEN, BLUE));

						if (!relatorebio.getUrl().equals("")) {
							holder.filtro.setAlpha(0.0F);
						}
					} else {

						// The stored file name is resolved against the root of external storage,
						// not the Pictures folder that takePicture uses.
						File imgFile = new File(Environment
								.getExternalStorageDirectory(), store
								.getFilename());

						if (imgFile.exists()) {

							Bitmap bitmap = BitmapFactory.decodeFile(imgFile
									.getAbsolutePath());
							Bitmap output = Bitmap.createBitmap(
									bitmap.getWidth(), bitmap.getHeight(),
									bitmap.getConfig());
							Canvas canvas = new Canvas(output);

							final Paint paint = new Paint();
							paint.setAntiAlias(true);
							paint.setShader(new BitmapShader(bitmap,
									Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

							RectF rectF = new RectF(0, 0, bitmap.getWidth(),
									bitmap.getHeight());

							// Corners of radius 100 round the image; on a 200x200 bitmap that
							// makes it a full circle.
							canvas.drawRoundRect(rectF, 100, 100, paint);

							holder.image.setImageBitmap(output);

						}

					}
				}else{
					if(uploadPath!=null){
						// immaginePhoto was set to this row's holder above, so the captured photo
						// is shown in this row.
						immaginePhoto.image.setImageURI(mImageCaptureUri);
						holder.filtro.setAlpha(0.0F);
					}
				}
			}

			if (type == "bio") {
				holder.editText.setText(elemento.getRelatorebio().getInfo());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setInfo(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Bio");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "cell") {
				holder.editText.setText(elemento.getRelatorebio()
						.getCellulare());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							// This row alone also resets lastFocussedPosition when it gains focus.
							public void onFocusChange(View view, boolean hasFocus) {

								if (hasFocus == false) {
									cella.getRelatorebio().setCellulare(
											((EditText) view).getText().toString());
								} else {
									lastFocussedPosition = -1;

								}
							}
						});

				holder.textView.setText("Cell");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "tel") {
				holder.editText.setText(elemento.getRelatorebio().getTelefono());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setTelefono(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Tel");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "web") {
				holder.editText.setText(elemento.getRelatorebio().getWeb());
				holder.textView.setText("Web");
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setWeb(
											((EditText) view).getText().toString());

								}
							}
						});
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "mail") {
				holder.editText.setText(elemento.getRelatorebio().getMail());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setMail(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Mail");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "tw") {
				holder.editText.setText(elemento.getRelatorebio().getTwitter());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setTwitter(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Twitter");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "fb") {
				holder.editText.setText(elemento.getRelatorebio().getFacebook());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setFacebook(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Facebook");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "linkedin") {
				holder.editText.setText(elemento.getRelatorebio().getLinkedin());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setLinkedin(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Linkedin");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			if (type == "google") {
				holder.editText.setText(elemento.getRelatorebio().getGoogle());
				holder.editText.setId(position);
				holder.editText
						.setOnFocusChangeListener(new OnFocusChangeListener() {
							public void onFocusChange(View view, boolean hasFocus) {
								if (hasFocus == false) {
									cella.getRelatorebio().setGoogle(
											((EditText) view).getText().toString());

								}
							}
						});

				holder.textView.setText("Google");
				holder.textView.setTextColor(Color.rgb(applicationContext.getR(),
						applicationContext.getG(), applicationContext.getB()));
			}

			return v;
		}

	}

	/**
	 * Gives the listener passed to displayImage for the photo row; it returns null.
	 */
	public ImageLoadingListener CaricaImmagineRel() {
		return null;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading through this listener,
	 * and shows it plainly after that.
	 */
	private class CaricaImmagineRel extends SimpleImageLoadingListener {

		/**
		 * The list is wrapped as synchronized, so each contains and add is atomic; it grows by one
		 * entry per distinct URI.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}

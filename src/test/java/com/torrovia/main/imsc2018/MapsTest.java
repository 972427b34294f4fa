/*
 * Tests the floor-plan viewer and the geographic map. The image test serves a generated 1200 by
 * 800 plan from a copy of the backend data. It follows a deep link to the viewer and checks the
 * fit, a pinch zoom and drags. It then reopens the viewer through a download list that names a
 * missing file, and then an existing local copy with the backend unreachable. The second test
 * opens the geographic map on two places and follows a tap to a place's page. Helpers build the
 * pinch and drag gestures by hand and read where the image lies through its matrix.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrovia.parser.mappe.Place;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * The map's URL, used both as the Place's image and as the target of the download list written
	 * by elenca.
	 */
	private static final String MAPPA = "https://manage.planner-host.example/img/mappa_hallb.png";

	/**
	 * Gives the test its own folder for the changed backend data, removed after the test.
	 */
	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@After
	public void pulisci() {
		Host.pulisci();
	}

	private static View contenuto(Activity activity) {
		// The first child of the content frame, the view the activity shows at that moment.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static DetailMappaImage mappa() {
		Place place = new Place("Hall B", "First floor", "", "", "", "f", MAPPA);
		return Host.avvia(DetailMappaImage.class, new Intent(app(), DetailMappaImage.class).putExtra("mappa", place));
	}

	/**
	 * Writes a one-entry download list for event 145 that maps MAPPA to the given file name.
	 */
	private static void elenca(String file) throws Exception {
		StoredFiles copia = new StoredFiles();
		copia.target = MAPPA;
		copia.filename = file;
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app().getFilesDir(), "listaDownload145")));
		out.writeObject(new ArrayList<StoredFiles>(Arrays.asList(copia)));
		out.close();
	}

	/**
	 * Holds one finger at x 100 while a second finger goes to x 200, 300, 500 and 900, so the
	 * distance between them grows 100, 200, 400, 800; it returns the image matrix's x scale.
	 */
	private static float pizzica(TouchImageView vista) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] dita = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		dita[1].id = 1;
		float[][] passi = { { 100, 200 }, { 100, 300 }, { 100, 500 }, { 100, 900 } };
		vista.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 0; i < passi.length; i++) {
			MotionEvent.PointerCoords[] punti = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			punti[0].x = passi[i][0];
			punti[0].y = 100;
			punti[1].x = passi[i][1];
			punti[1].y = 100;
			// The first step puts the second pointer down at index 1, shifted into the action
			// bits; each later step is a move, 20 ms after the one before.
			int azione = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			vista.onTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), azione, 2, dita, punti, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		float[] valori = new float[9];
		vista.getImageMatrix().getValues(valori);
		return valori[Matrix.MSCALE_X];
	}

	// one finger from (100, 100) moved by dx
	private static void trascina(TouchImageView vista, float dx) {
		long t = SystemClock.uptimeMillis();
		vista.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		vista.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
		vista.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
	}

	// where the picture lies in the view, to the pixel
	private static Rect bordi(View vista) {
		// The drawable's bounds mapped through the image matrix give the picture's rectangle in
		// view pixels.
		RectF bordi = new RectF(((TouchImageView) vista).getDrawable().getBounds());
		((TouchImageView) vista).getImageMatrix().mapRect(bordi);
		Rect pixel = new Rect();
		bordi.round(pixel);
		return pixel;
	}

	@Test
	public void theImageMapShowsWholeZoomsAndDragsFromTheNetworkOrTheLocalCopy() throws Exception {
		// the stand-in serves a floor plan larger than the screen
		File dati = Host.copiaDati(cartella.newFolder("data"));
		// The PNG is written into the copied data folder, and a new server is started because the
		// folder differs from the default one.
		File pianta = new File(dati, "img/mappa_hallb.png");
		pianta.getParentFile().mkdir();
		ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "png", pianta);
		Host.backend(dati);
		// The deep link goes through PrimaClasse and one more activity before DetailMappaImage
		// starts.
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://open?type=p&target=floor")));
		Host.segui();
		DetailMappaImage rete = (DetailMappaImage) Host.segui();
		// The image loads off the main thread, so frames are let pass up to 50 times until the
		// image view replaces what was shown.
		for (int i = 0; i < 50 && !(contenuto(rete) instanceof TouchImageView); i++) {
			Host.idle();
		}
		TouchImageView vista = (TouchImageView) contenuto(rete);
		Rect intera = bordi(vista);
		// Fitted to the width: for a 480-pixel-wide view the picture is 480 × 800 / 1200 = 320
		// pixels high.
		float altezza = vista.getWidth() * 800f / 1200;
		assertEquals("shown whole, as wide as the view and centred in its height", new Rect(0, Math.round((vista.getHeight() - altezza) / 2),
				vista.getWidth(), Math.round((vista.getHeight() + altezza) / 2)), intera);

		// Scale times drawable width is the width shown; it must be four times the fitted width,
		// within one pixel.
		assertEquals(4f * intera.width(), pizzica(vista) * vista.getDrawable().getBounds().width(), 1f);
		int sinistra = bordi(vista).left;
		trascina(vista, 100);
		// A drag of 100 moves the zoomed picture's left edge by exactly 100.
		assertEquals(sinistra + 100, bordi(vista).left);
		trascina(vista, 5000);
		// A drag far beyond the edge is stopped with the left edge at 0.
		assertEquals("no empty space beyond the edge", 0, bordi(vista).left);

		// The listed file does not exist, so the viewer still shows the image instead of failing.
		elenca("gone.png");
		DetailMappaImage senzaFile = mappa();
		for (int i = 0; i < 50 && !(contenuto(senzaFile) instanceof TouchImageView); i++) {
			Host.idle();
		}
		assertTrue(contenuto(senzaFile) instanceof TouchImageView);

		Files.copy(pianta.toPath(), new File(Environment.getExternalStorageDirectory(), "mappa.png").toPath());
		elenca("mappa.png");
		// Port 1 on the loopback address is not served, so only the local copy can supply the
		// image.
		System.setProperty("backend", "http://127.0.0.1:1");
		DetailMappaImage locale = mappa();
		// Intrinsic width 1200 shows the full plan was loaded, and its fit matches the network
		// case.
		assertEquals(1200, ((TouchImageView) contenuto(locale)).getDrawable().getIntrinsicWidth());
		assertEquals(intera, bordi(contenuto(locale)));

		// The home item finishes the viewer.
		locale.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(locale.isFinishing());
	}

	@Test
	public void theGeographicMapMarksThePlacesAndOpensOne() throws Exception {
		Host.home("145");
		// The cell carries the places; latitude and longitude are given as strings.
		CellaTabella cella = new CellaTabella(0);
		cella.setLuoghi(Arrays.asList(new Place("Palazzo dei Congressi", "Piazza Esempio 1, Florence", "43.7781", "11.2490", "000", "g", ""),
				new Place("Hotel", "Via Esempio 9", "43.77", "11.25", "055 000", "g", "")));
		DetailMappeGeo geo = Host.avvia(DetailMappeGeo.class, new Intent(app(), DetailMappeGeo.class).putExtra("mappa", cella));

		// The map fragment's first child holds one text row per line of the map's content.
		LinearLayout righe = (LinearLayout) ((ViewGroup) geo.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		List<String> testi = Host.testi(righe);
		assertEquals(2, testi.size());
		// The first text is the camera position; 11.2490 appears as 11.249, as a number.
		assertEquals("Camera: (43.7781, 11.249) zoom 3.8", testi.get(0));
		assertTrue(testi.get(1).startsWith("Palazzo dei Congressi\nPiazza Esempio 1, Florence"));
		// Row 1 is the first place, and its tap opens that place's page.
		righe.getChildAt(1).performClick();
		Activity scheda = Host.segui();
		assertEquals("SchedaLocation [Palazzo dei Congressi, Piazza Esempio 1, Florence]",
				scheda.getClass().getSimpleName() + " " + Host.testi(scheda.findViewById(android.R.id.content)));

		geo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// Up from the map asks MainActivity for section 0.
		assertEquals("0", Host.prossima().getStringExtra("prossimavista"));
	}
}

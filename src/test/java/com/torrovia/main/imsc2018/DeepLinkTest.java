/*
 * Tests the view links PrimaClasse receives, whose type parameter selects the kind of item and
 * whose target selects the item. Each kind must open its detail screen showing the expected texts.
 * An unknown target or a meeting talk opens nothing, and the staff type stores a staff login and
 * starts PrimaClasse again. After one normal launch, links resolve offline even with the in-memory
 * search list and configuration cleared.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.gc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Before
	public void avvia() throws Exception {
		Host.backend();
	}

	@After
	public void pulisci() {
		Host.pulisci();
	}

	// opens the app with the link as Android delivers it; gives what Home then opened, or null
	private static Activity link(String tipo, String target) throws Exception {
		// For link("r", "rossi") this delivers a view intent whose type parameter is r and whose
		// target is rossi.
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://open?type=" + tipo + "&target=" + target)));
		Host.segui();
		return Host.segui();
	}

	private static String mostra(Activity scheda) {
		// Renders a screen as its class's simple name followed by the texts under its content
		// view, such as SchedaSessione with the session title and its hall.
		return scheda.getClass().getSimpleName() + " " + Host.testi(scheda.findViewById(android.R.id.content));
	}

	@Test
	public void eachTypeOpensTheMatchingItemsScreen() throws Exception {
		assertEquals("SchedaRelatore [Mario Rossi, University of Example]", mostra(link("r", "rossi")));
		assertEquals("SchedaEspositore [MedTech Example, Stand 12]", mostra(link("e", "medtech")));
		assertEquals("SchedaAttendee [Giulia Neri, giulia.neri@example.org]", mostra(link("a", "giulia")));
		assertEquals("SchedaSessione [Opening session, Hall A]", mostra(link("s", "opening")));
		assertEquals("SchedaRelazione [Keynote lecture on imaging, Mario Rossi]", mostra(link("i", "keynote")));
		// A place link opens a map screen whose intent carries a CellaTabella under "mappa". The
		// first place's name is checked instead of view texts.
		Activity geo = link("p", "palazzo");
		assertEquals("Palazzo dei Congressi", ((CellaTabella) geo.getIntent().getSerializableExtra("mappa")).getLuoghi().get(0).getNome());
	}

	@Test
	public void noMatchAndMeetingTalksOpenNothing() throws Exception {
		assertNull(link("r", "nobody"));
		// "lunch" stands for a meeting talk, which yields no screen, just as an unknown speaker
		// does.
		assertNull(link("i", "lunch"));
	}

	@Test
	public void theStaffLinkSavesAStaffLoginAndRestarts() throws Exception {
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://open?type=staff&target=STAFF_CODE")));
		Host.segui();

		assertEquals(PrimaClasse.class.getName(), Host.prossima().getComponent().getClassName());
		// The file name is loguser plus event code 145. It must hold the link's target as the
		// password, with loggato "1".
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app().getFilesDir(), "loguser145")));
		logData log = (logData) in.readObject();
		in.close();
		assertEquals("STAFF_CODE", log.getPsw());
		assertEquals("1", log.getLoggato());
	}

	@Test
	public void afterARestartOfflineTheKeptItemsAreSearched() throws Exception {
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		Host.segui();
		// Emptying the search list, dropping the configuration and then removing the network
		// leaves only the kept items to resolve the link.
		gc().setListaCerca(new ArrayList<CellaTabella>());
		gc().setConfigurazione(null);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		assertEquals("SchedaRelatore [Mario Rossi, University of Example]", mostra(link("r", "rossi")));
	}
}

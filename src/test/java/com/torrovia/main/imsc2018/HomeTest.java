/*
 * Drives the app's launch and its Home fragment under Robolectric against the local backend
 * started by Host, then checks what Home shows and where its buttons lead. Host.home opens a given
 * event and returns the MainActivity. Host.frammento reads the Home fragment out of that activity.
 * righe turns the list into a compact string of cell types and button visibility, and posto gives
 * a view's screen position and size. Each test leaves shared library state to the @After reset.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.frammento;
import static com.torrovia.main.imsc2018.Host.testi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets every row of the list be laid out at once, so the child at index i is the
 * row at adapter position i, which righe and the tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HomeTest {

	/**
	 * Runs after every test, so image loader and AsyncTask state do not leak into the next test.
	 */
	@After
	public void pulisci() {
		Host.pulisci();
	}

	@Test
	public void launchReachesTheEventsHome() throws Exception {
		Host.backend();
		// Launching PrimaClasse with ACTION_MAIN mirrors the launcher; Host.segui then starts the
		// activity it asked for.
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		MainActivity main = (MainActivity) Host.segui();

		Home home = frammento(main);
		List<String> testi = testi(home.getListView());
		assertTrue(testi.toString(), testi.containsAll(Arrays.asList("Welcome to Florence", "Programme", "Speakers", "Exhibitors", "Maps", "News", "Attendees")));
		// These codes are looked up as tags of the bottom-bar ImageButtons.
		for (String codice : new String[] { "0", "2", "12", "5" }) {
			assertNotNull(codice, Host.bottone(home, codice));
		}
		assertEquals(0, Host.gc().getR());
		assertEquals(4, Host.gc().getTotBtn());
		// The first launch stores these values under keys that end in the event number 145.
		assertEquals("si", InternalStorage.readObject(app(), "primodownload145"));
		assertEquals("1", InternalStorage.readObject(app(), "localprog145"));
	}

	// the rows' cell types, and per row which of its buttons show (1) or are hidden (0)
	private static String righe(Home home) {
		ListView lista = home.getListView();
		StringBuilder righe = new StringBuilder();
		// Each row adds its cell type, then one digit per button found (1 shown, 0 hidden, nothing
		// if the cell has no such id), then a space that trim removes at the end; e.g. "news
		// dash3111" is a news row followed by a row with three buttons all shown.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			righe.append(((CellaTabella) lista.getAdapter().getItem(i)).getTipoCella());
			for (int id : new int[] { R.id.button0, R.id.button1, R.id.button2, R.id.button3 }) {
				View bottone = lista.getChildAt(i).findViewById(id);
				righe.append(bottone == null ? "" : bottone.getVisibility() == View.VISIBLE ? "1" : "0");
			}
			righe.append(' ');
		}
		return righe.toString().trim();
	}

	@Test
	public void dashboardRowsFollowTheNumberOfCodes() throws Exception {
		// Each event gets its own first row and its own number of dashboard rows and buttons per
		// row.
		assertEquals("news dash3111 dash3111 dash3100", righe(frammento(Host.home("145"))));
		assertEquals("spazio_home dash211 dash210", righe(frammento(Host.home("133"))));
		Home home = frammento(Host.home("160"));
		assertEquals("spazio_home dash41111 dash41111 dash41100", righe(home));

		// a first-row icon lies on its cell's background, as Home places both, and its container does not clip it
		View cella = home.getListView().getChildAt(1);
		View icona = cella.findViewById(R.id.icon0);
		// The icon must have the same screen origin and size as the background beside it.
		assertEquals(posto(cella.findViewById(R.id.sfondo0)), posto(icona));
		assertTrue(icona.getBottom() <= ((View) icona.getParent()).getHeight());
	}

	@Test
	public void theDashboardKeepsItsItemsForAnyNumberOfCodesAndComesToRest() throws Exception {
		MainActivity main = Host.home("160");
		ListView lista = frammento(main).getListView();
		// No layout pending after the frames have passed means the rows stopped asking for new
		// passes.
		assertFalse("each row is placed once", lista.isLayoutRequested());
		// a row asked for again, as on a scroll, shows its own items
		assertEquals(testi(lista.getChildAt(2)), testi(lista.getAdapter().getView(2, null, lista)));
		// the home's view built again shows each row once
		main.getFragmentManager().beginTransaction().detach(frammento(main)).commitNow();
		main.getFragmentManager().beginTransaction().attach(frammento(main)).commitNow();
		Host.idle();
		assertEquals(4, frammento(main).getListView().getAdapter().getCount());

		// The codes are separated by dashes; MainActivity is started again so Home reads the new
		// list.
		Host.gc().getConfigurazione().setCodiciBtnD("1-2-3-4-5-6-7-8-9");
		Home home = frammento(Host.avvia(MainActivity.class, new Intent(app(), MainActivity.class)));
		assertEquals("spazio_home dash3111 dash3111 dash3111", righe(home));
		// Child 3 is the third dashboard row; its third button shows the label for one of the nine
		// codes.
		assertEquals("Sponsors", ((Button) home.getListView().getChildAt(3).findViewById(R.id.button2)).getText().toString());
		Host.gc().getConfigurazione().setCodiciBtnD("1");
		home = frammento(Host.avvia(MainActivity.class, new Intent(app(), MainActivity.class)));
		// With a single code the first row shows one button and the second shows none.
		assertEquals("spazio_home dash210 dash200", righe(home));
	}

	private static String posto(View vista) {
		int[] xy = new int[2];
		vista.getLocationOnScreen(xy);
		// Formatted as "x,y WxH", so two views match only on equal position and equal size.
		return xy[0] + "," + xy[1] + " " + vista.getWidth() + "x" + vista.getHeight();
	}

	@Test
	public void dashboardAndBottomBarButtonsOpenTheirSection() throws Exception {
		Home home = frammento(Host.home("145"));

		// Child 1 is the first dashboard row; its second button asks for section 2.
		home.getListView().getChildAt(1).findViewById(R.id.button1).performClick();
		assertEquals("2", Host.prossima().getStringExtra("prossimavista"));
		Host.bottone(home, "5").performClick();
		Intent intent = Host.prossima();
		assertEquals("5", intent.getStringExtra("prossimavista"));
		// Code 0 leads back to a MainActivity that again holds Home.
		Host.bottone(home, "0").performClick();
		MainActivity main = (MainActivity) Host.segui();
		assertTrue(Host.frammento(main) instanceof Home);
	}

	@Test
	public void theNewsRowOpensTheCurrentPagesNews() throws Exception {
		ListView lista = frammento(Host.home("145")).getListView();
		((ViewPager) lista.getChildAt(0).findViewById(R.id.pager)).setCurrentItem(1);

		// With page 1 selected, the click on the news row opens that page's item, not the first.
		lista.performItemClick(lista.getChildAt(0), 0, 0);

		SchedaNews scheda = (SchedaNews) Host.segui();
		assertEquals("[Keynote moved to Hall A, 2018-09-05\n\nThe opening keynote takes place in Hall A.]",
				testi(scheda.findViewById(android.R.id.content)).toString());
	}

	@Test
	public void offlineTheNewsComeFromTheKeptCopy() throws Exception {
		Host.home("145");
		// The first launch above kept a copy; with no active network the relaunch has to use it.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Home home = frammento(Host.avvia(MainActivity.class, new Intent(app(), MainActivity.class)));

		assertTrue(testi(home.getListView()).contains("Welcome to Florence"));
	}

	@Test
	public void offlineWithoutAKeptCopyTheEventIsNotOpened() throws Exception {
		Host.backend();
		// No network before any launch, so there is no kept copy to fall back on.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));

		MainActivity main = (MainActivity) Host.segui();

		assertTrue(main.isFinishing());
		// The activity finishes and a toast says why.
		assertEquals("The event could not be loaded", ShadowToast.getTextOfLatestToast());
	}
}

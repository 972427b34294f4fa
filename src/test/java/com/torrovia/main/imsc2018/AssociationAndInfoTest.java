/*
 * Robolectric tests of the Home list in its two modes. With the dashboard set to "no", Home must
 * list the event-information cells in a fixed order and open each link cell. With multi-group
 * association mode set to "si", it must show association cells whose buttons open web pages, the
 * event list or another event. The last test goes through ElencoEventi's dialog into
 * VistaHomeAssoc and checks that the event code it takes from GlobalClass replaces the one set
 * earlier.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.gc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AssociationAndInfoTest {

	@After
	public void pulisci() {
		Host.pulisci();
	}

	@Test
	public void withoutDashboardHomeListsTheEventInfoAndItsLinks() throws Exception {
		Host.salvaLogin("anna.verdi@example.org", "verdi+2018");
		Host.backend();
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		// This is set between launching PrimaClasse and Host.segui, so it is in place for the
		// screen that call returns.
		gc().setDashboard("no");

		ListView lista = Host.frammento(Host.segui()).getListView();

		List<String> tipi = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			tipi.add(((CellaTabella) lista.getAdapter().getItem(i)).getTipoCella());
		}
		// The types are in adapter order, so positions follow from this list. Positions 9 to 14
		// run from sitoweb to instagram, 15 and 16 are spacer and closing cells, and 17 is
		// gogologo. That is why the loop clicks 9 up to 14 and then 17 is clicked alone.
		assertEquals("[immagine, spazio1, header, titolo, tipoevento, luogoevento, dataevento, infoevento, spazio2, sitoweb, mail, "
				+ "twitter, fb, pinterest, instagram, spazio3, chiusura, gogologo]", tipi.toString());
		assertTrue(Host.testi(lista).contains("Annual Congress 2018"));
		List<String> aperti = new ArrayList<String>();
		for (int i = 9; i < 15; i++) {
			// performItemClick with a null view still calls the list's item listener with this
			// position and id.
			lista.performItemClick(null, i, i);
			aperti.add(Host.prossima().getDataString());
		}
		lista.performItemClick(null, 17, 17);
		aperti.add(Host.prossima().getDataString());
		// Seven intents are expected in click order: six from positions 9 to 14 and the last from
		// gogologo. The mail cell gives a mailto URI with no recipient.
		assertEquals("[https://www.congress-site.example, mailto:?subject=Information&body= , https://twitter.example/congress2018, "
				+ "https://facebook.example/congress2018, https://pinterest.example/congress2018, "
				+ "https://instagram.example/congress2018, http://www.planner-host.example]", aperti.toString());
	}

	// the app launched, in association mode
	private static void associazione() throws Exception {
		Host.backend();
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		Host.prossima();
		// The flag is set after launching, so only screens opened later, such as the MainActivity
		// in the tests, run in association mode.
		gc().setMultiGroupAssoc("si");
	}

	@Test
	public void associationModeShowsTheAssociationCells() throws Exception {
		associazione();
		ListView lista = Host.frammento(Host.avvia(MainActivity.class, new Intent(app(), MainActivity.class))).getListView();

		assertTrue(Host.testi(lista).containsAll(java.util.Arrays.asList("Education", "Society Meetings")));
		// Row 1 holds two association buttons, and each starts an intent whose webview_url extra
		// is a page of the society site.
		lista.getChildAt(1).findViewById(R.id.button0).performClick();
		assertEquals("http://www.society-site.example/eng/about.asp", Host.prossima().getStringExtra("webview_url"));
		lista.getChildAt(1).findViewById(R.id.button1).performClick();
		assertEquals("http://www.society-site.example/eng/educational_material.asp", Host.prossima().getStringExtra("webview_url"));
		// Row 2's button leads into WebViewCustom. Its content view's first child is the WebView
		// that was told to load the URL.
		lista.getChildAt(2).findViewById(R.id.button).performClick();
		WebViewCustom web = (WebViewCustom) Host.segui();
		assertEquals("http://www.congress-site.example/", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content))
				.getChildAt(0)).getLastLoadedUrl());
		// In row 3, button1 opens the event list and button0 opens event 133 with its version-4
		// configuration.
		lista.getChildAt(3).findViewById(R.id.button1).performClick();
		assertEquals(ElencoEventi.class.getName(), Host.prossima().getComponent().getClassName());
		lista.getChildAt(3).findViewById(R.id.button0).performClick();
		Host.segui();
		assertEquals("133", gc().getCodNumEvento());
		assertEquals("4", gc().getConfigurazione().getVersion());
	}

	@Test
	public void theEventListsAssociationPathReachesTheAssociationsHome() throws Exception {
		associazione();
		gc().setUserId("guest1000");
		gc().setPswUser("guest1000");
		// Setting 133 first means the later assertion of 145 shows that VistaHomeAssoc replaced
		// the code.
		gc().setCodNumEvento("133");
		Host.avvia(ElencoEventi.class, new Intent(app(), ElencoEventi.class));

		AlertDialog dialog = (AlertDialog) Host.dialogo();
		// Accepting this dialog leads to VistaHomeAssoc; the cast fails if any other screen
		// follows.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		VistaHomeAssoc assoc = (VistaHomeAssoc) Host.segui();

		assertEquals("145", gc().getCodNumEvento());
		assertTrue(Host.testi(Host.frammento(assoc).getListView()).contains("Society Meetings"));
	}
}

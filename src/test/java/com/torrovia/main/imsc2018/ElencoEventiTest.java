/*
 * Tests the event list screen, which reads user, password, previous menu and group from
 * GlobalClass and logs in against the backend. The tests cover a group's list in newest-first
 * order, the loguser and elenco files kept after listing, and a refused password leading through
 * VistaLogin to the user's own event. They also cover the offline fallback to the kept list,
 * direct opening when one event is selected, and the options menu.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.gc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;

import info.parser.login.Evento;
import info.parser.login.Login;

@RunWith(RobolectricTestRunner.class)
public class ElencoEventiTest {

	@Before
	public void avvia() throws Exception {
		Host.backend();
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		Host.prossima();
	}

	@After
	public void pulisci() {
		Host.pulisci();
	}

	// as PrimaClasse's multi-event branch leaves it, for a group
	private ElencoEventi elenco(String utente, String psw, String gruppo) {
		gc().setUserId(utente);
		gc().setPswUser(psw);
		// An empty previous menu keeps this off the "login" path that VistaLogin sets.
		gc().setMenuPrecendente("");
		gc().setMultiGroup(gruppo);
		return Host.avvia(ElencoEventi.class, new Intent(app(), ElencoEventi.class));
	}

	@Test
	public void listsTheGroupsEventsNewestFirstAndOpensOne() throws Exception {
		ElencoEventi elenco = elenco("guest1000", "guest1000", "assoc");

		ListView lista = elenco.getListView();
		// The group has three events listed by date descending: 2018-09-12, 2018-04-20, then
		// 2017-11-05.
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("[Annual Congress 2018, 2018-09-12, Florence, Palazzo dei Congressi, Society Spring Meeting 2018, 2018-04-20, "
				+ "Mainz, Rheingoldhalle, Board Workshop 2017, 2017-11-05, Rome, Villa Esempio]", Host.testi(lista).toString());
		// A successful listing also leaves loguser145 holding the user with loggato "1", and
		// elenco holding the parsed Login with all three events.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app().getFilesDir(), "loguser145")));
		logData log = (logData) in.readObject();
		in.close();
		assertEquals("1", log.getLoggato());
		assertEquals("guest1000", log.getUser());
		in = new ObjectInputStream(new FileInputStream(new File(app().getFilesDir(), "elenco")));
		assertEquals(3, ((Login) in.readObject()).getEventi().size());
		in.close();

		// Row 1 is the spring meeting, event 133. Its Home must show the Programme menu, and its
		// configuration must be version 4.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		MainActivity main = (MainActivity) Host.segui();
		assertEquals("133", gc().getCodNumEvento());
		assertTrue(Host.testi(Host.frammento(main).getListView()).contains("Programme"));
		assertEquals("4", gc().getConfigurazione().getVersion());
	}

	@Test
	public void wrongPasswordLeadsToTheLoginWhichOpensTheOwnEvent() throws Exception {
		// For a user with no group, a wrong password must bring up the incorrect-credentials
		// dialog, whose positive button opens VistaLogin.
		elenco("anna.verdi@example.org", "wrong", "");

		AlertDialog dialog = (AlertDialog) Host.dialogo();
		assertEquals("Username or Password are incorrect!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		VistaLogin login = (VistaLogin) Host.segui();
		((EditText) login.findViewById(R.id.mail)).setText("anna.verdi@example.org");
		((EditText) login.findViewById(R.id.password)).setText("verdi+2018");
		login.findViewById(R.id.button).performClick();
		// VistaLogin sets the previous menu to "login" before reopening the event list. This time
		// the list opens the user's own event, 145, in MainActivity.
		assertEquals("login", gc().getMenuPrecendente());

		Host.segui();
		Intent evento = Host.prossima();
		assertEquals(MainActivity.class.getName(), evento.getComponent().getClassName());
		assertEquals("145", gc().getCodNumEvento());
	}

	@Test
	public void offlineTheListComesFromTheKeptCopyIfThereIsOne() throws Exception {
		elenco("guest1000", "guest1000", "assoc");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The second call runs with no active network and the backend property set to port 1 on
		// the local host. Its list must therefore come from the elenco file that the first call
		// wrote.
		System.setProperty("backend", "http://127.0.0.1:1");

		ElencoEventi elenco = elenco("guest1000", "guest1000", "assoc");

		assertEquals("133", ((Evento) elenco.getListView().getAdapter().getItem(1)).getCode());

		// an empty kept copy is no copy, and no wrong password either
		new FileOutputStream(new File(app().getFilesDir(), "elenco")).close();
		// The stream opened and closed above left elenco at zero bytes, and the expected message
		// is the no-connection one.
		elenco("guest1000", "guest1000", "assoc");
		assertEquals("No connection and no saved list of events.", shadowOf((AlertDialog) Host.dialogo()).getMessage().toString());
	}

	@Test
	public void aUserWithOneEventGoesStraightToIt() throws Exception {
		// With event 145 already selected and a user who holds one event, MainActivity starts
		// directly and InternalStorage holds nothing under primodownload145.
		gc().setCodNumEvento("145");
		elenco("anna.verdi@example.org", "verdi+2018", "");

		Intent evento = Host.prossima();
		assertEquals(MainActivity.class.getName(), evento.getComponent().getClassName());
		assertNull(InternalStorage.readObject(app(), "primodownload145"));
	}

	@Test
	public void theOptionsMenuLeadsToTheEventsHome() throws Exception {
		ElencoEventi elenco = elenco("guest1000", "guest1000", "assoc");
		// Host.prossima is called once before the menu item, so the later call is checked against
		// what action_home started.
		Host.prossima();

		// onOptionsItemSelected is called directly with a RoboMenuItem carrying action_home,
		// without inflating any menu.
		elenco.onOptionsItemSelected(new RoboMenuItem(R.id.action_home));

		assertEquals(MainActivity.class.getName(), Host.prossima().getComponent().getClassName());
	}
}

package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.frammento;
import static com.torrovia.main.imsc2018.Host.testi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void pulisci() {
		Host.pulisci();
	}

	@Test
	public void launchReachesTheEventsHome() throws Exception {
		Host.backend();
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		MainActivity main = (MainActivity) Host.segui();

		Home home = frammento(main);
		List<String> testi = testi(home.getListView());
		assertTrue(testi.toString(), testi.containsAll(Arrays.asList("Welcome to Florence", "Programme", "Speakers", "Exhibitors", "Maps", "News", "Attendees")));
		for (String codice : new String[] { "0", "2", "12", "5" }) {
			assertNotNull(codice, home.getView().findViewWithTag(codice));
		}
		assertEquals(0, Host.gc().getR());
		assertEquals(4, Host.gc().getTotBtn());
		assertEquals("si", InternalStorage.readObject(app(), "primodownload145"));
		assertEquals("1", InternalStorage.readObject(app(), "localprog145"));
	}
}

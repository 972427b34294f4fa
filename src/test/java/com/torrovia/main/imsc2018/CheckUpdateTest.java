/*
 * Tests the update question that MainActivity asks when the served configuration is newer than the
 * version kept locally. The setup launches the app once against a copied data folder and checks
 * that no question appears. It then edits config145.xml to version 2 with menu1 renamed. Accepting
 * must show the new menu name and store "2" under localprog145. Refusing keeps "1" and stops
 * further questions, and without a network nothing is asked.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private File config;

	@Before
	public void avvia() throws Exception {
		File dati = Host.copiaDati(cartella.newFolder("data"));
		config = new File(dati, "config145.xml");
		Host.backend(dati);
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		Host.segui();
		assertNull(Host.dialogo());
		// The version goes from 1 to 2 and menu1 from Programme to Agenda. After an accepted
		// update, Home must therefore contain Agenda and the kept version must read "2".
		String nuovo = new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("<version>1</version>", "<version>2</version>")
				.replace("<menu1>Programme</menu1>", "<menu1>Agenda</menu1>");
		Files.write(config.toPath(), nuovo.getBytes("UTF-8"));
	}

	@After
	public void pulisci() {
		Host.pulisci();
	}

	/**
	 * Each call opens a fresh MainActivity and returns the dialog it raised, or null when none
	 * shows.
	 */
	private static AlertDialog domanda() {
		Host.avvia(MainActivity.class, new Intent(app(), MainActivity.class));
		return (AlertDialog) Host.dialogo();
	}

	@Test
	public void aNewVersionIsDownloadedWhenTheUserAgrees() throws Exception {
		domanda().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainActivity main = (MainActivity) Host.segui();

		assertTrue(Host.testi(Host.frammento(main).getListView()).contains("Agenda"));
		assertEquals("2", InternalStorage.readObject(app(), "localprog145"));
		assertNull(Host.dialogo());
	}

	@Test
	public void noStopsTheQuestionAndOfflineNothingIsAsked() throws Exception {
		ConnectivityManager rete = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connessa = rete.getActiveNetworkInfo();
		// With no active network MainActivity must not ask at all. The saved network info is
		// restored before the refusal case.
		shadowOf(rete).setActiveNetworkInfo(null);
		assertNull(domanda());
		shadowOf(rete).setActiveNetworkInfo(connessa);

		domanda().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();

		// After No, a fresh MainActivity asks nothing and the kept version stays "1", although
		// version 2 is now served.
		assertNull(domanda());
		assertEquals("1", InternalStorage.readObject(app(), "localprog145"));
	}
}

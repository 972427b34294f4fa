/*
 * Checks where PrimaClasse goes at launch: with no saved login it opens event 145, stores its
 * number, starts the registration service and asks for MainActivity; with a saved guest login it
 * asks for the login screen instead.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static com.torrovia.main.imsc2018.Host.gc;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrimaClasseTest {

	@After
	public void pulisci() {
		Host.pulisci();
	}

	@Test
	public void freshInstallOpensTheAppsOwnEvent() throws Exception {
		Robolectric.buildActivity(PrimaClasse.class).setup();

		assertEquals("145", gc().getCodNumEvento());
		assertEquals("145", new String(Files.readAllBytes(new File(app().getFilesDir(), "numevento.txt").toPath())));
		assertEquals(RegistrationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), Host.prossima().getComponent().getClassName());
	}

	@Test
	public void savedGuestLoginAsksForTheLogin() throws Exception {
		// The saved user and password both begin with guest.
		Host.salvaLogin("guest1000", "guest1000");

		Robolectric.buildActivity(PrimaClasse.class).setup();

		Intent intent = Host.prossima();
		assertEquals(VistaLogin.class.getName(), intent.getComponent().getClassName());
		// After a guest login the user id stays empty.
		assertEquals("", gc().getUserId_2());
	}
}

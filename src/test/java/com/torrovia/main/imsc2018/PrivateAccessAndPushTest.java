/*
 * Tests two dialogs shown over Home. A private event's bottom-bar button 4 asks for a code and
 * opens the section only once the right code has been given. A notification's extras passed to
 * MainActivity show a dialog once and not again on resume. campo finds the text field inside a
 * dialog, and codice answers the code dialog and returns the reply's message.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivateAccessAndPushTest {

	@After
	public void pulisci() {
		Host.pulisci();
	}

	/**
	 * Depth first, returns the first EditText inside the view, or null.
	 */
	private static EditText campo(View vista) {
		if (vista instanceof EditText) {
			return (EditText) vista;
		}
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			EditText campo = campo(((ViewGroup) vista).getChildAt(i));
			if (campo != null) {
				return campo;
			}
		}
		return null;
	}

	// taps the bottom-bar button, answers the code asked for and gives the message shown
	private static String codice(Home home, String codice) {
		Host.bottone(home, "4").performClick();
		Host.idle();
		AlertDialog domanda = (AlertDialog) Host.dialogo();
		// The code dialog's field is found by searching its window's decor view.
		campo(domanda.getWindow().getDecorView()).setText(codice);
		domanda.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		AlertDialog risposta = (AlertDialog) Host.dialogo();
		String messaggio = shadowOf(risposta).getMessage().toString();
		// Dismissing the reply lets the next Host.dialogo call see only a dialog that is on
		// screen.
		risposta.dismiss();
		return messaggio;
	}

	@Test
	public void aPrivateEventAsksForItsCodeBeforeOpening() throws Exception {
		Home home = Host.frammento(Host.home("160"));

		// An empty and a wrong code get the same message and open nothing.
		assertEquals("Please ask a code to the Organization Commitee", codice(home, ""));
		assertEquals("Please ask a code to the Organization Commitee", codice(home, "WRONG"));
		assertNull(Host.prossima());
		assertEquals("Your one of us!", codice(home, "BOARD17"));
		// The right code is kept as unlock in the event's preferences.
		assertEquals("unlock", app().getSharedPreferences("event160", Context.MODE_PRIVATE).getString("event160lock", ""));

		Host.bottone(home, "4").performClick();
		// Once unlocked, the button opens section 4 without asking again.
		assertEquals("4", Host.prossima().getStringExtra("prossimavista"));
	}

	@Test
	public void aTappedNotificationIsShownOnce() throws Exception {
		Host.home("145");
		// The extras are those a tapped notification brings.
		Intent notifica = new Intent(app(), MainActivity.class).putExtra("titolo", "Room change").putExtra("messaggio", "Hall B now")
				.putExtra("type", "news").putExtra("objId", "7");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notifica).setup();
		Host.idle();

		AlertDialog dialog = (AlertDialog) Host.dialogo();
		assertEquals("Room change", shadowOf(dialog).getTitle().toString());
		assertEquals("Hall B now", shadowOf(dialog).getMessage().toString());
		// The title extra is emptied once the dialog is shown, so the same intent shows nothing on
		// its next pass.
		assertEquals("", controller.get().getIntent().getStringExtra("titolo"));
		controller.pause().resume();
		Host.idle();
		// After pause and resume the latest dialog is still the first one, so no second dialog was
		// created.
		assertSame(dialog, (Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}

/*
 * Tests that a logged attendee edits the profile: a login, the personal area opened from Home, a
 * photo from the camera across an activity recreation, and a save with the backend up and then
 * unreachable.
 */
package com.torrovia.main.imsc2018;

import static com.torrovia.main.imsc2018.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Native graphics decode and scale real pixels, which the size check on the uploaded picture
 * needs; the tall screen lays out all rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
public class PersonalAreaTest {

	@After
	public void pulisci() {
		Host.pulisci();
	}

	// Home's button 15, added for a logged attendee
	private static PersonalAreaMasterEdit areaPersonale(Activity main) throws Exception {
		ListView lista = Host.frammento(main).getListView();
		// The tap passes through one activity before the personal area, hence two calls to segui.
		lista.getChildAt(1).findViewById(R.id.button0).performClick();
		Host.segui();
		return (PersonalAreaMasterEdit) Host.segui();
	}

	@Test
	public void theLoggedAttendeeEditsAndSavesTheProfile() throws Exception {
		Host.backend();
		Host.avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		Host.prossima();
		VistaLogin login = Host.avvia(VistaLogin.class, new Intent(app(), VistaLogin.class));
		((EditText) login.findViewById(R.id.mail)).setText("anna.verdi@example.org");
		((EditText) login.findViewById(R.id.password)).setText("verdi+2018");
		login.findViewById(R.id.button).performClick();
		// Two steps follow the login before MainActivity is reached.
		Host.segui();
		Activity main = Host.segui();

		PersonalAreaMasterEdit area = areaPersonale(main);
		assertTrue(Host.testi(area.getListView()).containsAll(java.util.Arrays.asList("Anna", "Verdi", "University of Example")));
		// Row 0 is the photo; tapping it asks the camera to write to a file.
		area.getListView().performItemClick(area.getListView().getChildAt(0), 0, 0);
		Intent camera = Host.prossima();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap foto = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		foto.eraseColor(Color.RED);
		// The test plays the camera, writing a 1600 by 1200 JPEG to the path the app gave.
		FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// the activity is recreated while the camera is open, and the photo comes before it shows
		Bundle stato = new Bundle();
		// The saved state is fed to a new instance, and the result with request code 100 arrives
		// before resume, as when the system recreates the activity.
		area.onSaveInstanceState(stato);
		ActivityController<PersonalAreaMasterEdit> nuova = Robolectric.buildActivity(PersonalAreaMasterEdit.class, area.getIntent())
				.create(stato).start().postCreate(stato);
		nuova.get().onActivityResult(100, Activity.RESULT_OK, new Intent());
		area = nuova.resume().visible().get();
		Host.idle();

		// saved while the edited field still has the focus
		EditText nome = (EditText) ((android.view.ViewGroup) area.getListView().getChildAt(1)).getChildAt(1);
		// The field keeps the focus during the save, so the typed name must still be saved.
		assertTrue(nome.requestFocus());
		nome.setText("Annamaría");
		area.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		Host.idle();
		// No toast means the save reported no error.
		assertNull(ShadowToast.getTextOfLatestToast());

		PersonalAreaMasterEdit ancora = areaPersonale(main);
		RelatoreBio salvato = ((CellaTabella) ancora.getIntent().getSerializableExtra("relatore")).getRelatorebio();
		assertEquals("Annamaría", salvato.getName());
		assertEquals("https://manage.events-host.example/img/profile17.jpg", salvato.getUrl());
		InputStream immagine = new URL(salvato.getUrl()).openStream();
		Bitmap caricata = BitmapFactory.decodeStream(immagine);
		immagine.close();
		// The 1600 by 1200 photo comes back from the backend as 200 by 200.
		assertEquals(200, caricata.getWidth());
		assertEquals(200, caricata.getHeight());

		// Nothing serves port 1, so the save fails and a toast says so.
		System.setProperty("backend", "http://127.0.0.1:1");
		ancora.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		Host.idle();
		assertEquals("The profile could not be saved", ShadowToast.getTextOfLatestToast());
	}
}

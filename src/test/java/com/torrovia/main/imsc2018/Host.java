package com.torrovia.main.imsc2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.HostRouting;

// The host's part, shared by the tests and the start example: the backend stand-in, the routing to
// it, and starting the activities and services the app asks for, as Android would.
public class Host {

	private static BackendServer server;
	private static File cartella;

	// starts the stand-in on the given data (once per data folder) and points the app's hosts at it
	public static BackendServer backend(File dati) throws Exception {
		if (server == null || !dati.equals(cartella)) {
			if (server != null) {
				server.ferma();
			}
			server = new BackendServer(dati);
			cartella = dati;
		}
		HostRouting.installa();
		System.setProperty("backend", server.indirizzo());
		// background work of AsyncTasks runs where execute() is called; results still come through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return server;
	}

	public static BackendServer backend() throws Exception {
		return backend(new File("stubs/backend/data"));
	}

	// a copy of the stand-in's data files in `dati`, for a test that changes them
	public static File copiaDati(File dati) throws IOException {
		for (File file : new File("stubs/backend/data").listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(dati, file.getName()).toPath());
			}
		}
		return dati;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static GlobalClass gc() {
		return (GlobalClass) app();
	}

	// lets about 20 frames pass on the main thread, giving image loads on other threads time to finish
	public static void idle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
		// frames come one per 16 ms of the clock, as on a device, not at once
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		T activity = Robolectric.buildActivity(classe, intent).setup().get();
		servizi();
		idle();
		return activity;
	}

	// the activity the app asked for last, started as Android would, or null
	@SuppressWarnings("unchecked")
	public static Activity segui() throws ClassNotFoundException {
		idle();
		Intent intent = prossima();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return avvia((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	// the next activity the app asked for, or null
	public static Intent prossima() {
		return shadowOf(app()).getNextStartedActivity();
	}

	// runs each service the app started (the registration service)
	public static void servizi() {
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
			if (RegistrationService.class.getName().equals(intent.getComponent().getClassName())) {
				Robolectric.buildIntentService(RegistrationService.class, intent).create().handleIntent();
			}
		}
	}

	// the app launched as a user would, then event `evento` opened as the event list opens it
	public static MainActivity home(String evento) throws Exception {
		backend();
		avvia(PrimaClasse.class, new Intent(Intent.ACTION_MAIN));
		prossima();
		gc().setCodNumEvento(evento);
		gc().setConfigurazione(null);
		return avvia(MainActivity.class, new Intent(app(), MainActivity.class));
	}

	public static Home frammento(Activity activity) {
		return (Home) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	// a login record as the app saves it for event 145
	public static void salvaLogin(String utente, String psw) throws Exception {
		logData log = new logData();
		log.setCodEvento("145");
		log.setUser(utente);
		log.setPsw(psw);
		log.setLoggato("1");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app().getFilesDir(), "loguser145")));
		out.writeObject(log);
		out.close();
	}

	// the bottom-bar button of the code (dashboard buttons carry their codes as tags too)
	public static View bottone(Home home, String codice) {
		ViewGroup barra = (ViewGroup) home.getView();
		for (int i = 0; i < barra.getChildCount(); i++) {
			if (barra.getChildAt(i) instanceof ImageButton && codice.equals(barra.getChildAt(i).getTag())) {
				return barra.getChildAt(i);
			}
		}
		return null;
	}

	// the dialog on screen, or null
	public static Dialog dialogo() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	// the texts the views show, in order
	public static List<String> testi(View vista) {
		List<String> testi = new ArrayList<String>();
		if (vista.getVisibility() != View.VISIBLE) {
			return testi;
		}
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			testi.add(((TextView) vista).getText().toString());
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				testi.addAll(testi(((ViewGroup) vista).getChildAt(i)));
			}
		}
		return testi;
	}

	// static state of the libraries survives from test to test
	public static void pulisci() {
		ImageLoader.getInstance().destroy();
		ShadowPausedAsyncTask.reset();
	}
}

/*
 * Drives the app screen by screen inside a single JUnit test: main runs that test through
 * JUnitCore and exits with 0 on success or 1 on failure. avvia calls Host.backend before the first
 * activity starts, then follows the intents that Host.prossima hands back, starting each one
 * through Host.avvia. The walk stops when no next intent names a component or after twelve
 * screens. Host.pulisci runs only when the loop ends without an exception.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The start: Robolectric is the host. It starts the backend stand-in, launches PrimaClasse (with
// -Dlink=URI as a deep link), then starts each activity the app asks for, printing each screen's
// texts and saving its picture under target/screens/.
//   mvn -q test-compile exec:java [-Dlink=eventapp://open?type=r&target=rossi]
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		boolean ok = JUnitCore.runClasses(Start.class).wasSuccessful();
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void avvia() throws Exception {
		Host.backend();
		String link = System.getProperty("link");
		Intent intent = link == null || link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.setClass(Host.app(), PrimaClasse.class);
		File cartella = new File("target/screens");
		cartella.mkdirs();
		Activity activity = Host.avvia(PrimaClasse.class, intent);
		// The cap of twelve ends the walk even if the app keeps asking for new activities, so a
		// cycle of screens cannot run forever.
		for (int n = 1; activity != null && n <= 12; n++) {
			Host.idle();
			// %02d pads the counter, so the third screen, of class Foo, is named 03-Foo and its
			// saved file 03-Foo.png sorts in visit order.
			String nome = String.format("%02d-%s", n, activity.getClass().getSimpleName());
			System.out.println("== " + nome + (activity.isFinishing() ? " (finished)" : ""));
			System.out.println("   " + Host.testi(activity.getWindow().getDecorView()));
			Dialog dialog = Host.dialogo();
			if (dialog != null) {
				System.out.println("   dialog: " + Host.testi(dialog.getWindow().getDecorView()));
			}
			salva(activity.getWindow().getDecorView(), new File(cartella, nome + ".png"));
			Intent prossima = Host.prossima();
			if (prossima != null) {
				System.out.println("-> " + (prossima.getComponent() != null ? prossima.getComponent().getShortClassName()
						: "asks Android to " + prossima.getAction() + " " + prossima.getData()));
			}
			// An intent without a component, such as a view intent for a link, is only printed
			// above; it ends the walk because no activity class can be loaded from it.
			activity = prossima == null || prossima.getComponent() == null ? null
					: Host.avvia(Class.forName(prossima.getComponent().getClassName()).asSubclass(Activity.class), prossima);
		}
		Host.pulisci();
	}

	private static void salva(View vista, File file) throws Exception {
		// The bitmap takes the decor view's laid-out size; a width or height of 0 makes
		// createBitmap throw, which fails the test.
		Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved " + file);
	}
}

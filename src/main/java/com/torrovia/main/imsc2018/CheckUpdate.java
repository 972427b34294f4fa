/*
 * CheckVal does nothing offline. Online, it parses the config document on a background thread and
 * takes the trimmed text of the first version element. Back on the UI thread, a version that is
 * non-null and differs from programmaLocale shows Aggiorna through the stored FragmentManager. Yes
 * clears the first-download marker and the shared configuration, then starts MainActivity so it
 * loads everything again. No sets askU to false.
 */
package com.torrovia.main.imsc2018;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import javax.xml.parsers.DocumentBuilderFactory;

// Online, asks the backend for the version of the event's configuration; when it differs from
// the kept one, asks whether to update.
public class CheckUpdate {

	private final Context context;
	private final boolean onLine;
	private final FragmentManager fm;
	private final String programmaLocale;

	public CheckUpdate(Context context, boolean onLine, FragmentManager fm, String programmaLocale) {
		this.context = context;
		this.onLine = onLine;
		this.fm = fm;
		this.programmaLocale = programmaLocale;
	}

	public void CheckVal() {
		if (!onLine) {
			return;
		}
		final GlobalClass gc = (GlobalClass) context.getApplicationContext();
		new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... params) {
				// Any failure, including a document with no version element where item(0) is null,
				// ends in null, and null never shows the dialog.
				try {
					return DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse("https://manage.planner-host.example/xml/config.xml?event_id=" + gc.getCodNumEvento()
									+ "&lang=" + gc.getLanguage())
							.getElementsByTagName("version").item(0).getTextContent().trim();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String versione) {
				if (versione != null && !versione.equals(programmaLocale)) {
					new Aggiorna().show(fm, "Update");
				}
			}
		}.execute();
	}

	public static class Aggiorna extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final GlobalClass gc = (GlobalClass) getActivity().getApplicationContext();
			return new AlertDialog.Builder(getActivity()).setTitle("Update")
					.setMessage("The event has been updated. Download the new version?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Storing null under the primodownload key makes MainActivity's
								// read yield null. Together with the cleared configuration, this
								// sends it down the full-download path.
								InternalStorage.writeObject(gc, "primodownload" + gc.getCodNumEvento(), null);
							} catch (java.io.IOException e) {
								e.printStackTrace();
							}
							gc.setConfigurazione(null);
							getActivity().startActivity(new Intent(gc, MainActivity.class));
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							gc.setAskU(false);
						}
					}).create();
		}
	}
}

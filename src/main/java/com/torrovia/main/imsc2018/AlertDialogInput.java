/*
 * A DialogFragment whose AlertDialog holds a single EditText. Only OK reads the typed text. Cancel
 * has no listener, so it just closes the dialog.
 */
package com.torrovia.main.imsc2018;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

// Asks for the private event's access code and hands it to Home.
public class AlertDialogInput extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText codice = new EditText(getActivity());
		return new AlertDialog.Builder(getActivity()).setTitle("Private event").setMessage("Access code")
				.setView(codice).setNegativeButton("Cancel", null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The fragment currently in android.R.id.content must be a Home, or this
						// cast throws before the code is passed on.
						Home home = (Home) getFragmentManager().findFragmentById(android.R.id.content);
						home.onUserSelectValue(codice.getText().toString());
					}
				}).create();
	}
}

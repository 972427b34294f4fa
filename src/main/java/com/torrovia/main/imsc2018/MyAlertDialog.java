/*
 * Keeps the title and body given to the constructor and builds a plain AlertDialog from them. OK
 * has no listener, so it only dismisses. Subclasses such as AlertPushDialog pass their text
 * through this constructor.
 */
package com.torrovia.main.imsc2018;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

// A message with its title and an OK button.
public class MyAlertDialog extends DialogFragment {

	private final String testomessaggio;
	private final String titolomessaggio;

	public MyAlertDialog(String bodyTesto, String titoloTesto, boolean isBack) {
		this.testomessaggio = bodyTesto;
		this.titolomessaggio = titoloTesto;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(titolomessaggio).setMessage(testomessaggio)
				.setPositiveButton("OK", null).create();
	}
}

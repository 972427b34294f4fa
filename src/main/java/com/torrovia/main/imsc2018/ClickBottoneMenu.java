/*
 * Each click starts MainActivity for a result with request code 0, passing the button's code as
 * the prossimavista extra; a code of 15 opens the personal area there.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

// A dashboard button: opens MainActivity on the button's code.
public class ClickBottoneMenu implements View.OnClickListener {

	private final String codice;
	private final Activity activity;

	public ClickBottoneMenu(String codice, Home.ViewHolder holder, Context context, boolean onLine, Activity activity) {
		this.codice = codice;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("prossimavista", codice);
		activity.startActivityForResult(intent, 0);
	}
}

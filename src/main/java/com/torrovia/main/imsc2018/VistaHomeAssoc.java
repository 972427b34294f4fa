package com.torrovia.main.imsc2018;

import android.os.Bundle;

// The association's Home: its own event, where Home shows the association cells.
public class VistaHomeAssoc extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GlobalClass gc = (GlobalClass) getApplicationContext();
		gc.setCodNumEvento(gc.getEventoNotifica());
		gc.setConfigurazione(null);
		super.onCreate(savedInstanceState);
	}
}

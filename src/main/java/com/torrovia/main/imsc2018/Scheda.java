package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// A detail screen: the item in the CellaTabella of its extra, by name or title and one line of detail.
public abstract class Scheda extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scheda);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		String[] testi = testi((CellaTabella) getIntent().getSerializableExtra(chiave()));
		((TextView) findViewById(R.id.titolo)).setText(testi[0]);
		((TextView) findViewById(R.id.info)).setText(testi[1]);
	}

	@Override
	public boolean onNavigateUp() {
		finish();
		return true;
	}

	abstract String chiave();

	abstract String[] testi(CellaTabella cella);
}

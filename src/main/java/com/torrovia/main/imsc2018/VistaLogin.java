/*
 * A button press stores the trimmed mail and the untrimmed password in the application-wide
 * GlobalClass and sets the previous menu to "login". It then starts ElencoEventi and finishes
 * itself, so Back does not return to this form.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

// Mail and password, checked by the event list with the backend.
public class VistaLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vistalogin);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalClass gc = (GlobalClass) getApplicationContext();
				gc.setUserId(((EditText) findViewById(R.id.mail)).getText().toString().trim());
				gc.setPswUser(((EditText) findViewById(R.id.password)).getText().toString());
				gc.setMenuPrecendente("login");
				startActivity(new Intent(VistaLogin.this, ElencoEventi.class));
				finish();
			}
		});
	}
}

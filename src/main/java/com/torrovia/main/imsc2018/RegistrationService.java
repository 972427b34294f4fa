package com.torrovia.main.imsc2018;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

// The install's push token. No push provider can be had, so the token is a random id made once
// and kept; it is handed to GlobalClass.
public class RegistrationService extends IntentService {

	public RegistrationService() {
		super("RegistrationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences preferences = getSharedPreferences("registrazione", MODE_PRIVATE);
		String token = preferences.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString("token", token).apply();
		}
		((GlobalClass) getApplication()).setToken(token);
	}
}

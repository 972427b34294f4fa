package com.torrovia.main.imsc2018;

import android.content.Context;

// The push notification the app was opened with: its title and message.
public class AlertPushDialog extends MyAlertDialog {

	public AlertPushDialog(String messaggio, String titolo, String type, String objId, Context context, boolean isBack) {
		super(messaggio, titolo, isBack);
	}
}

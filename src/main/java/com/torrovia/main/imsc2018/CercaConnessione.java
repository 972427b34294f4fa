/*
 * Returns true only when an active network exists and is connected or still connecting; with no
 * active network it returns false.
 */
package com.torrovia.main.imsc2018;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CercaConnessione {

	public boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}

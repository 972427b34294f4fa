/*
 * Gives static access to the private "chat" preferences file. initialize must run before save,
 * because save uses the field that initialize sets.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

// The chat credentials, kept in one SharedPreferences file.
public final class SharedPreferenceHelper {

	private static SharedPreferences preferences;

	private SharedPreferenceHelper() {}

	public static void initialize(Context context) {
		preferences = context.getSharedPreferences("chat", Context.MODE_PRIVATE);
	}

	public static void save(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}

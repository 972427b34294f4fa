/*
 * Each key names a file in the app's private files directory, overwritten on each write. Reading a
 * key with no file yet throws, and MainActivity catches that as never downloaded.
 */
package com.torrovia.main.imsc2018;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// One object per key, kept with Object streams in the app's files dir.
public final class InternalStorage {

	private InternalStorage() {}

	public static void writeObject(Context context, String key, Object object) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
		try {
			oos.writeObject(object);
		} finally {
			// Closing in finally releases the file even when serialisation fails, e.g. on an
			// object that is not Serializable.
			oos.close();
		}
	}

	public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}

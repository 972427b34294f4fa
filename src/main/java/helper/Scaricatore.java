package helper;

import android.content.Context;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

// Download-and-keep for the parsers: online the answer is downloaded and a copy kept in the files
// dir; offline the kept copy is parsed, and with none there is no document (null).
public final class Scaricatore {

	private Scaricatore() {}

	public static Document carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		File copia = new File(context.getFilesDir(), "xml" + Integer.toHexString(url.hashCode()));
		if (onLine) {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(copia);
			try {
				byte[] buffer = new byte[4096];
				for (int letti; (letti = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, letti);
				}
			} finally {
				in.close();
				out.close();
			}
		} else if (!copia.exists()) {
			return null;
		}
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(copia);
	}
}

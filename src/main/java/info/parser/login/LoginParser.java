/*
 * Builds a Login from the root's code and mail attributes, then adds one Evento per evento element
 * at any depth, in document order. Only after the whole document is parsed is the Login
 * serialised, so a parse failure writes nothing.
 */
package info.parser.login;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import helper.Scaricatore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.xml.parsers.ParserConfigurationException;

// <login code="0" mail=""><evento code="" title="" date="" location="" icon="" attendee=""/>...</login>
// The parsed Login is also kept in the file "elenco", which the event list reads offline.
public class LoginParser {

	public Login carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		Document doc = Scaricatore.carica(url, onLine, context);
		if (doc == null) {
			// With no document, no Login is returned and any existing elenco file is left as it
			// was.
			return null;
		}
		Element radice = doc.getDocumentElement();
		Login login = new Login(radice.getAttribute("code"), radice.getAttribute("mail"));
		NodeList eventi = radice.getElementsByTagName("evento");
		for (int i = 0; i < eventi.getLength(); i++) {
			Element e = (Element) eventi.item(i);
			login.getEventi().add(new Evento(e.getAttribute("code"), e.getAttribute("title"), e.getAttribute("date"),
					e.getAttribute("location"), e.getAttribute("icon"), e.getAttribute("attendee")));
		}
		// This runs on every successful parse, whether from a download or from the kept copy, and
		// replaces the previous file.
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "elenco")));
		oos.writeObject(login);
		oos.close();
		return login;
	}
}

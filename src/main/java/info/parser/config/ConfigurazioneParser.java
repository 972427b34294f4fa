/*
 * Builds a Configurazione from the direct children of the root element. Each child's tag becomes
 * the key and its trimmed text the value, so an element r holding 200 gives get("r") equal to
 * "200". It returns null when Scaricatore has no document.
 */
package info.parser.config;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import helper.Scaricatore;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

// <config><version>1</version><r>200</r>...<menu0>Home</menu0>...</config>: one element per value.
public class ConfigurazioneParser {

	public Configurazione carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		Document doc = Scaricatore.carica(url, onLine, context);
		if (doc == null) {
			return null;
		}
		Configurazione configurazione = new Configurazione();
		NodeList valori = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < valori.getLength(); i++) {
			Node valore = valori.item(i);
			// This skips the whitespace text nodes and comments between the value elements.
			if (valore.getNodeType() == Node.ELEMENT_NODE) {
				configurazione.put(valore.getNodeName(), valore.getTextContent().trim());
			}
		}
		return configurazione;
	}
}

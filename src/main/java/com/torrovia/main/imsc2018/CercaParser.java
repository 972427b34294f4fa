/*
 * Gets the search document through Scaricatore.carica with the given online flag, then turns each
 * item element into a CellaTabella, in document order. The type attribute picks which object is
 * built from the item's other attributes. The cerca text is lower-cased so lookups can match it
 * regardless of case. A null document gives an empty list rather than an exception, while parser
 * and IO errors pass up to the caller.
 */
package com.torrovia.main.imsc2018;

import android.content.Context;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import helper.Scaricatore;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

// The event's searchable items: <search><item type="r|p|a|s|i|e" cerca="..." .../>...</search>,
// one CellaTabella each with its typed object.
public class CercaParser {

	public List<CellaTabella> carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		List<CellaTabella> lista = new ArrayList<CellaTabella>();
		Document doc = Scaricatore.carica(url, onLine, context);
		if (doc == null) {
			return lista;
		}
		NodeList items = doc.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			String tipo = e.getAttribute("type");
			CellaTabella cella = new CellaTabella(0);
			cella.setTipoCella(tipo);
			// getAttribute returns an empty string for an absent attribute, so an item without
			// cerca gets "" here, not null.
			cella.setCerca(e.getAttribute("cerca").toLowerCase());
			if (tipo.equals("r")) {
				cella.setRelatore(new Relatore(e.getAttribute("nome"), e.getAttribute("azienda")));
			} else if (tipo.equals("p")) {
				cella.setLuogo(new Place(e.getAttribute("nome"), e.getAttribute("indirizzo"), e.getAttribute("lat"),
						e.getAttribute("lng"), e.getAttribute("tel"), e.getAttribute("typemap"), e.getAttribute("pathmap")));
			} else if (tipo.equals("a")) {
				cella.setAttendee(new Attendee(e.getAttribute("nome"), e.getAttribute("mail"), e.getAttribute("url")));
			} else if (tipo.equals("s")) {
				cella.setSessioneSala(new SessioneSala(e.getAttribute("titolo"), e.getAttribute("sala")));
			} else if (tipo.equals("i")) {
				cella.setRelazioneProgramma(new RelazioneProgramma(e.getAttribute("titolo"), e.getAttribute("autore"), e.getAttribute("tipo")));
			} else if (tipo.equals("e")) {
				cella.setEspositore(new Espositore(e.getAttribute("nome"), e.getAttribute("stand")));
			}
			// An item whose type matches none of the six letters is still added, with only its
			// type and cerca set.
			lista.add(cella);
		}
		return lista;
	}
}

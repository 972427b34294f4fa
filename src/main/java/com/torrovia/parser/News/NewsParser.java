/*
 * Turns the document from Scaricatore into News objects, one per item element anywhere in the
 * document, in document order. The title, date and image attributes fill those fields, and the
 * trimmed text content becomes the text. A missing attribute reads as an empty string.
 */
package com.torrovia.parser.News;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import helper.Scaricatore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

// The event's news: <news><item title="" date="" image="">text</item>...</news>
public class NewsParser {

	public List<News> carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		List<News> lista = new ArrayList<News>();
		Document doc = Scaricatore.carica(url, onLine, context);
		// A null document yields an empty list, not null.
		if (doc != null) {
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element e = (Element) items.item(i);
				lista.add(new News(e.getAttribute("title"), e.getTextContent().trim(), e.getAttribute("date"), e.getAttribute("image")));
			}
		}
		return lista;
	}
}

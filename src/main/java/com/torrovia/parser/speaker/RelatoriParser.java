/*
 * Reads one speaker profile into a RelatoreBio. Scaricatore supplies the document, either
 * downloaded or from the kept copy, and each attribute of the root element is copied to its
 * setter. Only the root element is read, whatever its tag name.
 */
package com.torrovia.parser.speaker;

import android.content.Context;

import com.torrovia.main.imsc2018.RelatoreBio;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import helper.Scaricatore;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

// The logged user's speaker profile: <profile code="a17" url="" name="" surname="" .../>
public class RelatoriParser {

	public RelatoreBio carica(String url, boolean onLine, Context context)
			throws ParserConfigurationException, SAXException, IOException {
		Document doc = Scaricatore.carica(url, onLine, context);
		// Offline with no kept copy, callers get null rather than an empty profile.
		if (doc == null) {
			return null;
		}
		Element e = doc.getDocumentElement();
		RelatoreBio bio = new RelatoreBio();
		// DOM getAttribute returns an empty string for an absent attribute, so every field is
		// non-null even when the backend omits it.
		bio.setCodrelgogo(e.getAttribute("code"));
		bio.setUrl(e.getAttribute("url"));
		bio.setName(e.getAttribute("name"));
		bio.setSurname(e.getAttribute("surname"));
		bio.setRuoloazienda(e.getAttribute("company_role"));
		bio.setNomeazienda(e.getAttribute("company"));
		bio.setCitta(e.getAttribute("city"));
		bio.setPaese(e.getAttribute("country"));
		bio.setInfo(e.getAttribute("about"));
		bio.setCellulare(e.getAttribute("cellular_phone"));
		bio.setTelefono(e.getAttribute("phone"));
		bio.setWeb(e.getAttribute("website"));
		bio.setMail(e.getAttribute("mail"));
		bio.setTwitter(e.getAttribute("twitter"));
		bio.setFacebook(e.getAttribute("facebook"));
		bio.setLinkedin(e.getAttribute("linkedin"));
		bio.setGoogle(e.getAttribute("googleplus"));
		return bio;
	}
}

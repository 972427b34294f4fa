package com.torrovia.main.imsc2018;

import com.torrovia.parser.News.News;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;

import info.parser.espositori.Espositore;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.Serializable;
import java.util.List;

// One row of a list screen, or one search item: its type, what a tap does and the object it shows.
public class CellaTabella implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoCella;
	private String clickType;
	private String stringUrl;
	private String cerca;
	private News news;
	private Place luogo;
	private List<Place> luoghi;
	private Relatore relatore;
	private RelatoreBio relatorebio;
	private Espositore espositore;
	private Attendee attendee;
	private SessioneSala sessioneSala;
	private RelazioneProgramma relazioneProgramma;

	// The callers give the code and empty values; each field is then filled with its setter.
	public CellaTabella(int codice, Object... valori) {
	}

	// compared with == against literals, so the same reference comes back
	public String getTipoCella() { return tipoCella; }
	public void setTipoCella(String tipoCella) { this.tipoCella = tipoCella; }
	public void setClickType(String clickType) { this.clickType = clickType; }
	public String getStringUrl() { return stringUrl; }
	public void setStringUrl(String stringUrl) { this.stringUrl = stringUrl; }
	// lower-case text a deep link's target is looked for in
	public String getCerca() { return cerca; }
	public void setCerca(String cerca) { this.cerca = cerca; }
	public News getNews() { return news; }
	public void setNews(News news) { this.news = news; }
	public Place getLuogo() { return luogo; }
	public void setLuogo(Place luogo) { this.luogo = luogo; }
	public List<Place> getLuoghi() { return luoghi; }
	public void setLuoghi(List<Place> luoghi) { this.luoghi = luoghi; }
	public Relatore getRelatore() { return relatore; }
	public void setRelatore(Relatore relatore) { this.relatore = relatore; }
	public RelatoreBio getRelatorebio() { return relatorebio; }
	public void setRelatorebio(RelatoreBio relatorebio) { this.relatorebio = relatorebio; }
	public Espositore getEspositore() { return espositore; }
	public void setEspositore(Espositore espositore) { this.espositore = espositore; }
	public Attendee getAttendee() { return attendee; }
	public void setAttendee(Attendee attendee) { this.attendee = attendee; }
	public SessioneSala getSessioneSala() { return sessioneSala; }
	public void setSessioneSala(SessioneSala sessioneSala) { this.sessioneSala = sessioneSala; }
	public RelazioneProgramma getRelazioneProgramma() { return relazioneProgramma; }
	public void setRelazioneProgramma(RelazioneProgramma relazioneProgramma) { this.relazioneProgramma = relazioneProgramma; }
}

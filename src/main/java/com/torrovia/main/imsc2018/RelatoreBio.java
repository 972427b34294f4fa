/*
 * A serializable bean of seventeen string fields. MainActivity stores the profile it loads in
 * GlobalClass and passes it to the personal area inside a CellaTabella extra, which is why the
 * class must stay Serializable.
 */
package com.torrovia.main.imsc2018;

import java.io.Serializable;

// The logged user's speaker profile, as the personal area shows and edits it.
public class RelatoreBio implements Serializable {

	/**
	 * Keeping this at 1 lets serialized instances be read back across compatible field changes; an
	 * incompatible change needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field defaults to "", so a profile with missing data shows blanks instead of failing
	 * on null, unless a setter is given null.
	 */
	private String codrelgogo = "", url = "", name = "", surname = "", ruoloazienda = "", nomeazienda = "", citta = "",
			paese = "", info = "", cellulare = "", telefono = "", web = "", mail = "", twitter = "", facebook = "",
			linkedin = "", google = "";

	// "a" followed by the profile id
	public String getCodrelgogo() { return codrelgogo; }
	/**
	 * Stores the value as given; nothing in this class adds or checks the leading a.
	 */
	public void setCodrelgogo(String codrelgogo) { this.codrelgogo = codrelgogo; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSurname() { return surname; }
	public void setSurname(String surname) { this.surname = surname; }
	public String getRuoloazienda() { return ruoloazienda; }
	public void setRuoloazienda(String ruoloazienda) { this.ruoloazienda = ruoloazienda; }
	public String getNomeazienda() { return nomeazienda; }
	public void setNomeazienda(String nomeazienda) { this.nomeazienda = nomeazienda; }
	public String getCitta() { return citta; }
	public void setCitta(String citta) { this.citta = citta; }
	public String getPaese() { return paese; }
	public void setPaese(String paese) { this.paese = paese; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getCellulare() { return cellulare; }
	public void setCellulare(String cellulare) { this.cellulare = cellulare; }
	public String getTelefono() { return telefono; }
	public void setTelefono(String telefono) { this.telefono = telefono; }
	public String getWeb() { return web; }
	public void setWeb(String web) { this.web = web; }
	public String getMail() { return mail; }
	public void setMail(String mail) { this.mail = mail; }
	public String getTwitter() { return twitter; }
	public void setTwitter(String twitter) { this.twitter = twitter; }
	public String getFacebook() { return facebook; }
	public void setFacebook(String facebook) { this.facebook = facebook; }
	public String getLinkedin() { return linkedin; }
	public void setLinkedin(String linkedin) { this.linkedin = linkedin; }
	public String getGoogle() { return google; }
	public void setGoogle(String google) { this.google = google; }
}

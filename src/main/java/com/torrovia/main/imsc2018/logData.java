/*
 * Holds the event code, the logged-in flag, the user, the password and the image URL as plain
 * strings. The image URL can be set but has no getter.
 */
package com.torrovia.main.imsc2018;

import java.io.Serializable;

// Saved login of the user (file "loguser" + event code).
public class logData implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored files be read back as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String codEvento;
	private String loggato;
	private String user;
	private String psw;
	private String urlImage;

	public String getCodEvento() { return codEvento; }
	public void setCodEvento(String codEvento) { this.codEvento = codEvento; }
	public String getLoggato() { return loggato; }
	public void setLoggato(String loggato) { this.loggato = loggato; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPsw() { return psw; }
	public void setPsw(String psw) { this.psw = psw; }
	public void setUrlImage(String urlImage) { this.urlImage = urlImage; }
}

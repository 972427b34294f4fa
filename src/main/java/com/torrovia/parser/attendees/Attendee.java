/*
 * Holds an attendee's name, mail and URL, fixed at construction and read only through getters.
 */
package com.torrovia.parser.attendees;

import java.io.Serializable;

// An attendee of the event.
public class Attendee implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome, mail, url;

	public Attendee(String nome, String mail, String url) {
		this.nome = nome;
		this.mail = mail;
		this.url = url;
	}

	public String getNome() { return nome; }
	public String getMail() { return mail; }
	public String getUrl() { return url; }
}

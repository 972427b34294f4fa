/*
 * The four-argument constructor sets title, text, date and image URL, and only getters follow.
 * With the no-argument form all four stay null.
 */
package com.torrovia.parser.News;

import java.io.Serializable;

public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titolo, testo, data, immagine;

	public News() {
	}

	public News(String titolo, String testo, String data, String immagine) {
		this.titolo = titolo;
		this.testo = testo;
		this.data = data;
		this.immagine = immagine;
	}

	public String getTitolo() { return titolo; }
	public String getTesto() { return testo; }
	public String getData() { return data; }
	public String getImmagine() { return immagine; }
}

/*
 * Holds one place, fixed at construction: name, address, latitude, longitude, phone, map type and
 * map path. Coordinates stay strings here, so any numeric parsing falls to whoever reads them.
 * Nothing is validated, and any argument may be null.
 */
package com.torrovia.parser.mappe;

import java.io.Serializable;

// A place of the event: a geographic one (coordinates) or one on an image map (typemap "f", pathmap).
public class Place implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome, indirizzo, latitudine, longitudine, tel, typemap, pathmap;

	public Place(String nome, String indirizzo, String latitudine, String longitudine, String tel, String typemap, String pathmap) {
		this.nome = nome;
		this.indirizzo = indirizzo;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		this.tel = tel;
		this.typemap = typemap;
		this.pathmap = pathmap;
	}

	public String getNome() { return nome; }
	public String getIndirizzo() { return indirizzo; }
	public String getLatitudine() { return latitudine; }
	public String getLongitudine() { return longitudine; }
	public String getTel() { return tel; }
	public String getTypemap() { return typemap; }
	public String getPathmap() { return pathmap; }
}

/*
 * Holds an exhibitor's name and stand, fixed at construction and read through getters.
 */
package info.parser.espositori;

import java.io.Serializable;

// An exhibitor and its stand.
public class Espositore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome, stand;

	public Espositore(String nome, String stand) {
		this.nome = nome;
		this.stand = stand;
	}

	public String getNome() { return nome; }
	public String getStand() { return stand; }
}

package info.parser.programmi;

import java.io.Serializable;

// A talk of the programme; type "m" talks are not searchable.
public class RelazioneProgramma implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titolo, autore, type;

	public RelazioneProgramma(String titolo, String autore, String type) {
		this.titolo = titolo;
		this.autore = autore;
		this.type = type;
	}

	public String getTitolo() { return titolo; }
	public String getAutore() { return autore; }
	public String getType() { return type; }
}

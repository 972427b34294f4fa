package info.parser.programmi;

import java.io.Serializable;

// A session of the programme and its room.
public class SessioneSala implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titolo, sala;

	public SessioneSala(String titolo, String sala) {
		this.titolo = titolo;
		this.sala = sala;
	}

	public String getTitolo() { return titolo; }
	public String getSala() { return sala; }
}

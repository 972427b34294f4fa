package com.torrovia.parser.speaker;

import java.io.Serializable;

// A speaker, as the speaker screen shows it.
public class Relatore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome, azienda;

	public Relatore(String nome, String azienda) {
		this.nome = nome;
		this.azienda = azienda;
	}

	public String getNome() { return nome; }
	public String getAzienda() { return azienda; }
}

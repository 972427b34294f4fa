/*
 * Detail screen for the mappa extra, showing the place's name and address.
 */
package com.torrovia.main.imsc2018;

public class SchedaLocation extends Scheda {

	String chiave() { return "mappa"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getLuogo().getNome(), cella.getLuogo().getIndirizzo() }; }
}

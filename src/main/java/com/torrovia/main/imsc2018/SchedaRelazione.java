/*
 * Shows the relazione extra's talk title, with its author as the detail line.
 */
package com.torrovia.main.imsc2018;

public class SchedaRelazione extends Scheda {

	String chiave() { return "relazione"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getRelazioneProgramma().getTitolo(), cella.getRelazioneProgramma().getAutore() }; }
}

/*
 * Shows the sessione extra's session title, with getSala's value below it.
 */
package com.torrovia.main.imsc2018;

public class SchedaSessione extends Scheda {

	String chiave() { return "sessione"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getSessioneSala().getTitolo(), cella.getSessioneSala().getSala() }; }
}

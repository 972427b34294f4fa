/*
 * Shows the relatore extra's name as title and its company as the detail line.
 */
package com.torrovia.main.imsc2018;

public class SchedaRelatore extends Scheda {

	String chiave() { return "relatore"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getRelatore().getNome(), cella.getRelatore().getAzienda() }; }
}

/*
 * Shows the espositore extra's name, and its stand prefixed, e.g. Stand 12.
 */
package com.torrovia.main.imsc2018;

public class SchedaEspositore extends Scheda {

	String chiave() { return "espositore"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getEspositore().getNome(), "Stand " + cella.getEspositore().getStand() }; }
}

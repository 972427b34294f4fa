/*
 * Shows the news extra's title, then its date, a blank line and its text.
 */
package com.torrovia.main.imsc2018;

public class SchedaNews extends Scheda {

	String chiave() { return "news"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getNews().getTitolo(), cella.getNews().getData() + "\n\n" + cella.getNews().getTesto() }; }
}

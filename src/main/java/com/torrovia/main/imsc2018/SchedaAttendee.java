/*
 * Detail screen for the attendee extra, with the name as title and the mail below.
 */
package com.torrovia.main.imsc2018;

public class SchedaAttendee extends Scheda {

	String chiave() { return "attendee"; }

	String[] testi(CellaTabella cella) { return new String[] { cella.getAttendee().getNome(), cella.getAttendee().getMail() }; }
}

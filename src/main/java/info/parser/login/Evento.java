package info.parser.login;

import java.io.Serializable;

// One event a user may open, with the user's attendee id in it (empty when none).
public class Evento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code, title, date, location, icon, attendeeId;

	public Evento(String code, String title, String date, String location, String icon, String attendeeId) {
		this.code = code;
		this.title = title;
		this.date = date;
		this.location = location;
		this.icon = icon;
		this.attendeeId = attendeeId;
	}

	public String getCode() { return code; }
	public String getTitle() { return title; }
	public String getDate() { return date; }
	public String getLocation() { return location; }
	public String getIcon() { return icon; }
	public String getAttendeeId() { return attendeeId; }
}

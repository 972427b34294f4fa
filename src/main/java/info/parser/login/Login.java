package info.parser.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// The backend's answer to a login: code "0" with the user's mail and events, "1" when refused.
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String mail;
	private List<Evento> eventi = new ArrayList<Evento>();

	public Login() {
	}

	public Login(String code, String mail) {
		this.code = code;
		this.mail = mail;
	}

	public String getCode() { return code; }
	public String getMail() { return mail; }
	public List<Evento> getEventi() { return eventi; }
}

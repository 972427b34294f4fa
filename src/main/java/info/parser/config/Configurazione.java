/*
 * Keeps the configuration as a name-to-value map. ConfigurazioneParser fills it through the
 * package-private put, and callers read it through get or the named getters, each of which is get
 * on one fixed key. Since get turns an absent key into an empty string, callers never receive
 * null. They also cannot tell a missing value from an empty one.
 */
package info.parser.config;

import java.util.HashMap;
import java.util.Map;

// An event's configuration as the backend gives it: one value per name (colours, bottom-bar and
// dashboard codes, the 24 menu names, access, links, event information, version).
public class Configurazione {

	/**
	 * Keys are element names exactly as parsed. A repeated name keeps the last value, since put
	 * overwrites.
	 */
	private final Map<String, String> valori = new HashMap<String, String>();

	// an absent value reads as ""
	public String get(String nome) {
		String valore = valori.get(nome);
		return valore == null ? "" : valore;
	}

	void put(String nome, String valore) {
		valori.put(nome, valore);
	}

	public String getVersion() { return get("version"); }
	public String getR() { return get("r"); }
	public String getG() { return get("g"); }
	public String getB() { return get("b"); }
	public String getCodiciBtn() { return get("codiciBtn"); }
	public String getCodiciBtnD() { return get("codiciBtnD"); }
	/**
	 * This is the only public way to change a value, so code outside the package can replace the
	 * dashboard codes after parsing.
	 */
	public void setCodiciBtnD(String codiciBtnD) { put("codiciBtnD", codiciBtnD); }
	public String getLink() { return get("link"); }
	public String getSfondoHome() { return get("sfondoHome"); }
	public String getTipoAccesso() { return get("tipoAccesso"); }
	public String getCodiceP() { return get("codiceP"); }
	/**
	 * getMenu0 to getMenu23 read keys "menu0" to "menu23". For example, getMenu1 returns the text
	 * of the menu1 element, which is "Programme" in the update test's data.
	 */
	public String getMenu0() { return get("menu0"); }
	public String getMenu1() { return get("menu1"); }
	public String getMenu2() { return get("menu2"); }
	public String getMenu3() { return get("menu3"); }
	public String getMenu4() { return get("menu4"); }
	public String getMenu5() { return get("menu5"); }
	public String getMenu6() { return get("menu6"); }
	public String getMenu7() { return get("menu7"); }
	public String getMenu8() { return get("menu8"); }
	public String getMenu9() { return get("menu9"); }
	public String getMenu10() { return get("menu10"); }
	public String getMenu11() { return get("menu11"); }
	public String getMenu12() { return get("menu12"); }
	public String getMenu13() { return get("menu13"); }
	public String getMenu14() { return get("menu14"); }
	public String getMenu15() { return get("menu15"); }
	public String getMenu16() { return get("menu16"); }
	public String getMenu17() { return get("menu17"); }
	public String getMenu18() { return get("menu18"); }
	public String getMenu19() { return get("menu19"); }
	public String getMenu20() { return get("menu20"); }
	public String getMenu21() { return get("menu21"); }
	public String getMenu22() { return get("menu22"); }
	public String getMenu23() { return get("menu23"); }
}

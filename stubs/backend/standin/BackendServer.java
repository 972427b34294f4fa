// Stand-in for the app's backend servers (manage.events-service.example,
// manage.planner-host.example, manage.events-host.example), which can't be reached here: one
// small HTTP server on a local port that answers every endpoint the app calls from the data files
// in stubs/backend/data (their formats are documented at their tops) and from the request.
// Profiles live in memory: an upload changes them for later reads.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {

	private final File dati;
	private final HttpServer server;
	// profile id -> its fields, as profiles.xml starts them and uploads change them
	private final Map<String, Map<String, String>> profili = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, byte[]> foto = new HashMap<String, byte[]>();

	public BackendServer(File dati) throws Exception {
		this.dati = dati;
		NodeList lista = leggi("profiles.xml").getElementsByTagName("profile");
		for (int i = 0; i < lista.getLength(); i++) {
			profili.put(((Element) lista.item(i)).getAttribute("id"), attributi((Element) lista.item(i)));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::rispondi);
		server.start();
	}

	// the address to set as the system property "backend"
	public String indirizzo() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void ferma() {
		server.stop(0);
	}

	private synchronized void rispondi(HttpExchange scambio) throws IOException {
		try {
			String percorso = scambio.getRequestURI().getPath();
			Map<String, String> q = parametri(scambio.getRequestURI().getRawQuery());
			if (percorso.equals("/xml/eventlist.xml")) {
				invia(scambio, 200, eventi(q));
			} else if (percorso.equals("/xml/news.xml")) {
				invia(scambio, 200, news(q.get("event_id"), q.get("lang")));
			} else if (percorso.equals("/xml/config.xml") || percorso.equals("/xml/search.xml")) {
				File file = new File(dati, percorso.substring(5, 11) + q.get("event_id") + ".xml");
				invia(scambio, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
			} else if (percorso.equals("/xml/profile.xml")) {
				profilo(scambio, q);
			} else if (percorso.equals("/profile/api/update") && scambio.getRequestMethod().equals("POST")) {
				aggiorna(scambio);
			} else if (percorso.startsWith("/img/")) {
				String nome = percorso.substring(5);
				File file = new File(dati, "img/" + nome);
				byte[] immagine = foto.containsKey(nome) ? foto.get(nome) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				invia(scambio, immagine != null ? 200 : 404, immagine);
			} else {
				invia(scambio, 404, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			invia(scambio, 500, null);
		}
	}

	// code 0 and the events of the group (or of event_id when there is no group) for a known
	// mail and password; code 1 otherwise
	private byte[] eventi(Map<String, String> q) throws Exception {
		String mail = q.get("mail");
		if (!credenziali(mail, q.get("psw"))) {
			return xml("<login code=\"1\"/>");
		}
		StringBuilder risposta = new StringBuilder("<login code=\"0\"" + attr("mail", mail) + ">");
		NodeList eventi = leggi("events.xml").getElementsByTagName("evento");
		for (int i = 0; i < eventi.getLength(); i++) {
			Element e = (Element) eventi.item(i);
			boolean scelto = q.get("group").isEmpty() ? e.getAttribute("code").equals(q.get("event_id"))
					: e.getAttribute("group").equals(q.get("group"));
			if (scelto) {
				risposta.append("<evento").append(attr("code", e.getAttribute("code"))).append(attr("title", e.getAttribute("title")))
						.append(attr("date", e.getAttribute("date"))).append(attr("location", e.getAttribute("location")))
						.append(attr("icon", e.getAttribute("icon"))).append(attr("attendee", attendee(mail, e.getAttribute("code"))))
						.append("/>");
			}
		}
		return xml(risposta.append("</login>").toString());
	}

	private byte[] news(String evento, String lingua) throws Exception {
		StringBuilder risposta = new StringBuilder("<news>");
		NodeList items = leggi("news.xml").getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			if (e.getAttribute("event").equals(evento) && e.getAttribute("lang").equals(lingua)) {
				risposta.append("<item").append(attr("title", e.getAttribute("title"))).append(attr("date", e.getAttribute("date")))
						.append(attr("image", e.getAttribute("image"))).append(">").append(testo(e.getTextContent().trim())).append("</item>");
			}
		}
		return xml(risposta.append("</news>").toString());
	}

	private void profilo(HttpExchange scambio, Map<String, String> q) throws Exception {
		if (!credenziali(q.get("mail"), q.get("psw"))) {
			invia(scambio, 403, null);
			return;
		}
		String id = attendee(q.get("mail"), q.get("event_id"));
		Map<String, String> campi = profili.get(id);
		if (campi == null) {
			invia(scambio, 404, null);
			return;
		}
		StringBuilder risposta = new StringBuilder("<profile").append(attr("code", "a" + id));
		for (Map.Entry<String, String> campo : campi.entrySet()) {
			risposta.append(attr(campo.getKey(), campo.getValue()));
		}
		invia(scambio, 200, xml(risposta.append("/>").toString()));
	}

	// multipart/form-data: token (the event's), a (profile id), e (event), the profile's fields
	// and an optional uploaded_file, the new photo
	private void aggiorna(HttpExchange scambio) throws Exception {
		String tipo = scambio.getRequestHeaders().getFirst("Content-Type");
		String confine = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
		String corpo = new String(tutto(scambio.getRequestBody()), StandardCharsets.ISO_8859_1);
		Map<String, String> parti = new HashMap<String, String>();
		for (String parte : corpo.split(java.util.regex.Pattern.quote(confine))) {
			int fine = parte.indexOf("\r\n\r\n");
			int nome = parte.indexOf("name=\"");
			if (fine > 0 && nome > 0 && nome < fine) {
				String valore = parte.substring(fine + 4);
				parti.put(parte.substring(nome + 6, parte.indexOf('"', nome + 6)),
						valore.endsWith("\r\n") ? valore.substring(0, valore.length() - 2) : valore);
			}
		}
		Element evento = evento(parti.get("e"));
		Map<String, String> campi = profili.get(parti.get("a"));
		if (evento == null || !evento.getAttribute("token").equals(parti.get("token"))) {
			invia(scambio, 403, null);
		} else if (campi == null || !campi.get("event").equals(parti.get("e"))) {
			invia(scambio, 404, null);
		} else {
			for (String campo : new String[] { "name", "surname", "company_role", "company", "city", "about", "cellular_phone",
					"phone", "website", "twitter", "facebook", "linkedin", "googleplus" }) {
				if (parti.containsKey(campo)) {
					// the body was read byte for byte; text parts are UTF-8, as they declare
					campi.put(campo, new String(parti.get(campo).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
			String immagine = parti.get("uploaded_file");
			if (immagine != null && !immagine.isEmpty()) {
				String nome = "profile" + parti.get("a") + ".jpg";
				foto.put(nome, immagine.getBytes(StandardCharsets.ISO_8859_1));
				campi.put("url", "https://manage.events-host.example/img/" + nome);
			}
			invia(scambio, 200, xml("<update code=\"0\"/>"));
		}
	}

	private boolean credenziali(String mail, String psw) throws Exception {
		NodeList utenti = leggi("events.xml").getElementsByTagName("utente");
		for (int i = 0; i < utenti.getLength(); i++) {
			Element u = (Element) utenti.item(i);
			if (u.getAttribute("mail").equals(mail) && u.getAttribute("psw").equals(psw)) {
				return true;
			}
		}
		return false;
	}

	// the user's attendee id in the event, or ""
	private String attendee(String mail, String codice) throws Exception {
		Element evento = evento(codice);
		NodeList presenti = evento == null ? null : evento.getElementsByTagName("attendee");
		for (int i = 0; presenti != null && i < presenti.getLength(); i++) {
			Element a = (Element) presenti.item(i);
			if (a.getAttribute("mail").equals(mail)) {
				return a.getAttribute("id");
			}
		}
		return "";
	}

	private Element evento(String codice) throws Exception {
		NodeList eventi = leggi("events.xml").getElementsByTagName("evento");
		for (int i = 0; i < eventi.getLength(); i++) {
			if (((Element) eventi.item(i)).getAttribute("code").equals(codice)) {
				return (Element) eventi.item(i);
			}
		}
		return null;
	}

	private Document leggi(String nome) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dati, nome));
	}

	private static Map<String, String> attributi(Element e) {
		Map<String, String> campi = new LinkedHashMap<String, String>();
		NamedNodeMap lista = e.getAttributes();
		for (int i = 0; i < lista.getLength(); i++) {
			if (!lista.item(i).getNodeName().equals("id")) {
				campi.put(lista.item(i).getNodeName(), lista.item(i).getNodeValue());
			}
		}
		return campi;
	}

	private static Map<String, String> parametri(String query) {
		Map<String, String> q = new HashMap<String, String>();
		for (String coppia : query == null ? new String[0] : query.split("&")) {
			int uguale = coppia.indexOf('=');
			q.put(URLDecoder.decode(uguale < 0 ? coppia : coppia.substring(0, uguale), StandardCharsets.UTF_8),
					uguale < 0 ? "" : URLDecoder.decode(coppia.substring(uguale + 1), StandardCharsets.UTF_8));
		}
		for (String nome : new String[] { "mail", "psw", "group", "event_id", "lang" }) {
			q.putIfAbsent(nome, "");
		}
		return q;
	}

	private static String testo(String valore) {
		return valore.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String attr(String nome, String valore) {
		return " " + nome + "=\"" + testo(valore) + "\"";
	}

	private static byte[] xml(String corpo) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + corpo).getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] tutto(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void invia(HttpExchange scambio, int codice, byte[] corpo) throws IOException {
		scambio.sendResponseHeaders(codice, corpo == null ? -1 : corpo.length);
		OutputStream out = scambio.getResponseBody();
		if (corpo != null) {
			out.write(corpo);
		}
		out.close();
	}
}

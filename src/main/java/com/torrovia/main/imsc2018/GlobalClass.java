/*
 * A single Application instance holds the event and user state that screens read and write: codes,
 * login data, feature flags, colours, screen sizes, the loaded Configurazione and the search list.
 * onCreate sets up the image loader once per process, and the analytics tracker is made on first
 * request. These fields live only in memory, so they are empty again after a process restart; data
 * meant to persist goes through InternalStorage.
 */
package com.torrovia.main.imsc2018;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import info.parser.config.Configurazione;

import java.util.ArrayList;
import java.util.List;

// The app's state shared by all screens.
public class GlobalClass extends Application {

	/**
	 * Every string starts as "" rather than null, so untouched getters return "". For example, an
	 * unset event code makes MainActivity's storage key plain primodownload.
	 */
	private String codNumEvento = "", eventoNotifica = "", codTitEvento = "", codPCO = "", userId = "", pswUser = "",
			mail = "", token = "", token_evento = "", login = "", multi = "", multiGroup = "", multiGroupAssoc = "",
			dashboard = "", enableChat = "", scanApp = "", scanType = "", cerca = "", language = "", menuPrecendente = "",
			scheme = "", typeS = "", targetS = "", foto = "", vistaAttuale = "";
	/**
	 * askU starts true and only CheckUpdate's No button, among the code here, sets it false;
	 * loggato starts false.
	 */
	private boolean loggato, askU = true;
	/**
	 * r, g and b hold the colour components parsed in MainActivity.applica, and totBtn is the
	 * bottom-button count set there. The sizes are pixels from the display metrics;
	 * statusBarHeigth covers the status bar plus the action bar, and navBarHeigth is set to 0.
	 */
	private int r, g, b, totBtn, appWidth, appHeigth, statusBarHeigth, navBarHeigth;
	/**
	 * Null until MainActivity loads it, and set back to null by the update dialog; MainActivity
	 * takes null as a reason to reload.
	 */
	private Configurazione configurazione;
	/**
	 * Replaced whole by MainActivity with the freshly parsed search items.
	 */
	private List<CellaTabella> listaCerca = new ArrayList<CellaTabella>();
	private RelatoreBio myProfile;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialising here, before any activity starts, lets every screen call
		// ImageLoader.getInstance() already set up with the default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * synchronized so that two first calls at once still create a single Tracker, named after the
	 * package; later calls return the same one.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		}
		return tracker;
	}

	// the event's information comes from its loaded configuration
	public String getTitoloEvento() { return configurazione.get("titoloEvento"); }
	/**
	 * These getters all dereference configurazione, so they throw NullPointerException before a
	 * configuration is loaded or after the update dialog cleared it.
	 */
	public String getTypeEvento() { return configurazione.get("typeEvento"); }
	public String getLocation() { return configurazione.get("location"); }
	public String getDataStart() { return configurazione.get("dataStart"); }
	public String getDataEnd() { return configurazione.get("dataEnd"); }
	public String getDetails() { return configurazione.get("details"); }
	public String getSite() { return configurazione.get("site"); }
	public String getTwitter() { return configurazione.get("twitter"); }
	public String getFacebook() { return configurazione.get("facebook"); }
	public String getYoutube() { return configurazione.get("youtube"); }
	public String getPinterest() { return configurazione.get("pinterest"); }
	public String getInstagram() { return configurazione.get("instagram"); }
	public String getUrlLogoEvento() { return configurazione.get("urlLogoEvento"); }
	/**
	 * The stored value must be decimal integer text, e.g. "640" gives 640; anything else makes
	 * parseInt throw NumberFormatException.
	 */
	public int getHeaderWidth() { return Integer.parseInt(configurazione.get("headerWidth")); }
	public int getHeaderHeigth() { return Integer.parseInt(configurazione.get("headerHeigth")); }

	public String getCodNumEvento() { return codNumEvento; }
	public void setCodNumEvento(String codNumEvento) { this.codNumEvento = codNumEvento; }
	/**
	 * Same field as getCodNumEvento.
	 */
	public String getCodiceEvento() { return codNumEvento; }
	public String getEventoNotifica() { return eventoNotifica; }
	public void setEventoNotifica(String eventoNotifica) { this.eventoNotifica = eventoNotifica; }
	public String getCodTitEvento() { return codTitEvento; }
	public void setCodPCO(String codPCO) { this.codPCO = codPCO; }
	/**
	 * Returns userId, which MainActivity sends as the mail parameter of the profile request.
	 */
	public String getUserId_2() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getPswUser() { return pswUser; }
	public void setPswUser(String pswUser) { this.pswUser = pswUser; }
	public String getMail() { return mail; }
	public void setMail(String mail) { this.mail = mail; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getToken_evento() { return token_evento; }
	public void setToken_evento(String token_evento) { this.token_evento = token_evento; }
	public String getLogin() { return login; }
	public void setLogin(String login) { this.login = login; }
	public String getMulti() { return multi; }
	public void setMulti(String multi) { this.multi = multi; }
	public String getMultiGroup() { return multiGroup; }
	public void setMultiGroup(String multiGroup) { this.multiGroup = multiGroup; }
	public String getMultiGroupAssoc() { return multiGroupAssoc; }
	public void setMultiGroupAssoc(String multiGroupAssoc) { this.multiGroupAssoc = multiGroupAssoc; }
	public String getDashboard() { return dashboard; }
	public void setDashboard(String dashboard) { this.dashboard = dashboard; }
	public String getEnableChat() { return enableChat; }
	public void setEnableChat(String enableChat) { this.enableChat = enableChat; }
	public String getScanApp() { return scanApp; }
	public void setScanApp(String scanApp) { this.scanApp = scanApp; }
	public void setScanType(String scanType) { this.scanType = scanType; }
	public void setCerca(String cerca) { this.cerca = cerca; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getMenuPrecendente() { return menuPrecendente; }
	public void setMenuPrecendente(String menuPrecendente) { this.menuPrecendente = menuPrecendente; }
	public String getScheme() { return scheme; }
	public void setScheme(String scheme) { this.scheme = scheme; }
	public String getTypeS() { return typeS; }
	public void setTypeS(String typeS) { this.typeS = typeS; }
	public String getTargetS() { return targetS; }
	public void setTargetS(String targetS) { this.targetS = targetS; }
	public String getFoto() { return foto; }
	public void setVistaAttuale(String vistaAttuale) { this.vistaAttuale = vistaAttuale; }
	public boolean isLoggato() { return loggato; }
	public void setLoggato(boolean loggato) { this.loggato = loggato; }
	public boolean getAskU() { return askU; }
	public void setAskU(boolean askU) { this.askU = askU; }
	public int getR() { return r; }
	public void setR(int r) { this.r = r; }
	public int getG() { return g; }
	public void setG(int g) { this.g = g; }
	public int getB() { return b; }
	public void setB(int b) { this.b = b; }
	public int getTotBtn() { return totBtn; }
	public void setTotBtn(int totBtn) { this.totBtn = totBtn; }
	public int getAppWidth() { return appWidth; }
	public void setAppWidth(int appWidth) { this.appWidth = appWidth; }
	public int getAppHeigth() { return appHeigth; }
	public void setAppHeigth(int appHeigth) { this.appHeigth = appHeigth; }
	public int getStatusBarHeigth() { return statusBarHeigth; }
	public void setStatusBarHeigth(int statusBarHeigth) { this.statusBarHeigth = statusBarHeigth; }
	public int getNavBarHeigth() { return navBarHeigth; }
	public void setNavBarHeigth(int navBarHeigth) { this.navBarHeigth = navBarHeigth; }
	public Configurazione getConfigurazione() { return configurazione; }
	public void setConfigurazione(Configurazione configurazione) { this.configurazione = configurazione; }
	/**
	 * Hands out the field itself, not a copy, so a caller's changes are seen by every screen.
	 */
	public List<CellaTabella> getListaCerca() { return listaCerca; }
	public void setListaCerca(List<CellaTabella> listaCerca) { this.listaCerca = listaCerca; }
	public RelatoreBio getMyProfile() { return myProfile; }
	public void setMyProfile(RelatoreBio myProfile) { this.myProfile = myProfile; }
}

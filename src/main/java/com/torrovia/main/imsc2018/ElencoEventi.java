/*
 * Shows the user's events in a list and decides where to go once they are loaded. onCreate checks
 * connectivity, shows a progress dialog and starts FillDataTask. The task's background step either
 * downloads the event list or reads the serialized copy in the "elenco" file, which it does when
 * offline or when the download throws an IOException. It also writes the user's login record and
 * leaves its results in the activity fields oggettoLogin, listaEventi and errorPass. onPostExecute
 * reads those fields on the UI thread, sorts and shows the events, dismisses the dialog and then
 * opens the main screen, shows an alert or stays on the list, while a row tap or any menu item
 * stores event state in GlobalClass and InternalStorage before starting another activity.
 */
package com.torrovia.main.imsc2018;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.parser.attendees.Attendee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import helper.SharedPreferenceHelper;

import info.parser.login.Evento;
import info.parser.login.Login;
import info.parser.login.LoginParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ElencoEventi extends ListActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Splits subject on any single character found in delimiters and drops empty tokens, so "a,,b"
	 * with "," gives {"a","b"} and an empty subject gives an empty array; the list capacity is the
	 * subject length, which is an upper bound on the token count.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while (strTkn.hasMoreTokens()) {
			arrLis.add(strTkn.nextToken());
		}
		return arrLis.toArray(new String[0]);
	}
	
	/**
	 * doInBackground only fills activity fields and onPostExecute acts on them, so the two steps
	 * depend on AsyncTask running the second on the UI thread after the first completes.
	 */
	class FillDataTask extends AsyncTask<Object, Object, Object> { 

        protected Object doInBackground(Object... params) { 
        	
        	GlobalClass global = (GlobalClass) getApplicationContext();
        	LoginParser parser = new LoginParser();
        	
        	ObjectInputStream input = null;
        	
        	// fatto marks that login data was obtained or that parsing failed; if it stays false,
        	// errorPass keeps its initial "" and onPostExecute shows the no-connection alert.
        	boolean fatto = false;
            if (onLine) {
	            try {
	            	// With an empty associated-group value the request names the current event
	            	// through event_id, otherwise event_id is sent empty; mail and password are
	            	// URL-encoded while group and token are appended as they are.
	            	if (global.getMultiGroupAssoc().equals("")){
	        			oggettoLogin = parser.carica("https://manage.events-service.example/xml/" +
	    						"eventlist.xml?mail="+URLEncoder.encode(global.getUserId_2(), "UTF-8")+"&psw="+URLEncoder.encode(global.getPswUser(), "UTF-8")+
	    						"&group="+global.getMultiGroup()+"&event_id="+global.getCodNumEvento()+"&token="+global.getToken(),onLine,context);
	    			} else {
	    				oggettoLogin = parser.carica("https://manage.events-service.example/xml/" +
	    						"eventlist.xml?mail="+URLEncoder.encode(global.getUserId_2(), "UTF-8")+"&psw="+URLEncoder.encode(global.getPswUser(), "UTF-8")+
	    						"&group="+global.getMultiGroup()+"&event_id=&token="+global.getToken(),onLine,context);
	    			}
	            	
					fatto = true;
	            	
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					// A parse failure still sets fatto while oggettoLogin keeps its previous
					// value, null on the first run, so errorPass becomes "0" with an empty
					// listaEventi and onPostExecute takes the zero-event branch.
					fatto = true;
				} catch (IOException e) {
					
					// download failed: fall back to the cached event list
					File file = new File(context.getFilesDir(), "elenco");
					
					FileInputStream fis = null;
					boolean open = false;
					// A missing cache file is not treated as an error: open stays false, nothing
					// is read and fatto stays false.
					try {
						fis = new FileInputStream(file);
						open = true;
					} catch (FileNotFoundException e1) {
					}
					
					if (open == true){
						
						ObjectInputStream ois = null;
						
				        try {
							ois = new ObjectInputStream(fis);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						// an empty or broken copy counts as no copy
						try {
							if (ois != null) {
								oggettoLogin=(Login) ois.readObject();
								// fatto is set only when a Login object was actually deserialized,
								// so a failed download with no readable copy ends in the
								// no-connection alert.
								fatto = true;
							}
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						try {
							fis.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					} 
					
				} catch (SAXException e) {
					e.printStackTrace();
					fatto = true;
				}
		
            } else {

            		// offline: use the cached event list
            		File file = new File(context.getFilesDir(), "elenco");
					
					// Same read as the IOException fallback above, so fatto is set only if a Login
					// object comes out of the file.
					FileInputStream fis = null;
					boolean open = false;
					try {
						fis = new FileInputStream(file);
						open = true;
					} catch (FileNotFoundException e1) {
					}
					
					if (open == true){
						
						ObjectInputStream ois = null;
						
				        try {
							ois = new ObjectInputStream(fis);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						// an empty or broken copy counts as no copy
						try {
							if (ois != null) {
								oggettoLogin=(Login) ois.readObject();
								fatto = true;
							}
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						try {
							fis.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					} 
            }
            
            if (fatto == true) {
            	
            	// errorPass "0" means some login data was obtained; if oggettoLogin is still null,
            	// listaEventi stays empty and onPostExecute takes the zero-event branch.
            	errorPass = "0";
	            if (oggettoLogin!=null) {
		            // Any server code other than "0" is treated as rejected credentials and
		            // reported through errorPass "1".
		            if (oggettoLogin.getCode().equals("0")){
		        		
		        		logData log =  new logData();
		        		
		        		List listaAttendees = new ArrayList();
		        		// Both branches build the same record except for the user: the fixed guest
		        		// id is stored as typed in GlobalClass, while any other user is stored
		        		// with the mail held in oggettoLogin.
		        		if (global.getUserId_2().equals("guest1000")){
		        			log.setLoggato("1");
		        			log.setUser(global.getUserId_2());
		        			log.setPsw(global.getPswUser());
							log.setCodEvento(global.getCodNumEvento());
		        		} else {
		        			log.setLoggato("1");
		        			log.setUser(oggettoLogin.getMail());
		        			log.setPsw(global.getPswUser());
							log.setCodEvento(global.getCodNumEvento());
		        		}
		        		
		        		if (oggettoLogin.getMail()!=null){
		                	// The per-event file holds a serialized List of Attendee; if it is
		                	// missing, listaAttendees stays empty and no image URL is set on the
		                	// record.
		                	File file = new File(context.getFilesDir(), "Attendees"+global.getCodNumEvento());
							
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(file);
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							}
							
							if (fis!=null){
								
						        try {
									input = new ObjectInputStream(fis);
								} catch (StreamCorruptedException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}

								try {
									listaAttendees=(List) input.readObject();
									input.close();
								} catch (OptionalDataException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								} catch (ClassNotFoundException e1) {
									e1.printStackTrace();
								}
							}
							
		                	// picks the profile image of the logged attendee
		                	for (int fd=0;fd<listaAttendees.size();fd++){
			            		Attendee ogg = (Attendee) listaAttendees.get(fd);
			            		// The loop does not stop at a match, so when several attendees
			            		// share the mail the last one's URL is kept.
			            		if (ogg.getMail().equals(oggettoLogin.getMail())){
			            			log.setUrlImage(ogg.getUrl());
			            		}
			            	}
		                }
		        		
		        		try {
							// A failed write is only logged, and the event list is still used.
							writeToFile(log);
						} catch (IOException e) {
							e.printStackTrace();
						}
		        		
		        		// Copying into a new ArrayList means the sort in onPostExecute reorders
		        		// this list and leaves the one held by oggettoLogin untouched.
		        		listaEventi = new ArrayList<Evento>(oggettoLogin.getEventi());
		        		
		        	} else {
		        		errorPass = "1";
		        	}
	            }
            }
            
            // The return value is not used; onPostExecute reads the activity fields instead.
            return true;

        } 
        /**
         * Overwrites the file named "loguser" plus getEventoNotifica with the serialized record,
         * while the record itself carries getCodNumEvento as its event code.
         */
        private void writeToFile(logData data) throws IOException {
	        GlobalClass global = (GlobalClass) getApplicationContext();	
	        
	        File file = new File(context.getFilesDir(), "loguser"+global.getEventoNotifica());
			
			FileOutputStream fos = new FileOutputStream(file );
	        ObjectOutputStream oos = new ObjectOutputStream(fos);
	        oos.writeObject(data);
	        oos.close();
	        
	    }

	    /**
	     * Reads the record from the same file name writeToFile uses; a missing file yields a new
	     * logData whose loggato is "", and an IOException on the first readObject leads to one
	     * more readObject call.
	     */
	    private logData readFromFile() throws OptionalDataException, IOException {
	    	logData ogg = new logData();
	    	GlobalClass global = (GlobalClass) getApplicationContext();	
	        
	        File file = new File(context.getFilesDir(), "loguser"+global.getEventoNotifica());
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file );
			} catch (FileNotFoundException e) {
				ogg.setLoggato("");
			}
			
			if (fis != null){
				
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        try {
	        	try {
					ogg=(logData)ois.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					ogg=(logData)ois.readObject();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			}
	        return ogg;
	    }


        protected void onPostExecute(Object ogg) {
        	
        	// most recent events first
        	Comparator<Evento> comparator = Collections.reverseOrder(new Comparator<Evento>() {
				@Override
				public int compare(Evento lhs, Evento rhs) {
					// Dates compare as strings, character by character, so the order matches time
					// only when text order does; for example "10" sorts before "9", and after
					// reversal "9" comes first.
					return lhs.getDate().compareTo(rhs.getDate());
				}
			});
        	
        	Collections.sort(listaEventi,comparator);
        	
            // A new adapter is filled in listaEventi order after sorting, which is what lets
            // onListItemClick map a row position straight to listaEventi.
            adapter  = new ElencoEventiAdapter();
        	
        	for (int x=0;x<listaEventi.size();x++){
        		Evento obj = listaEventi.get(x);
	        	adapter.addItem(obj);
        	}
        	
        	setListAdapter(adapter);
        	
        	// The dialog opened in onCreate is dismissed before any navigation or alert below.
        	dialog.dismiss(); 
        	
        	GlobalClass global = (GlobalClass) getApplicationContext();	
        	
        	if (errorPass.equals("0")){
        	
	        	// With one event and chat enabled, the credentials are saved for the chat login
	        	// and this activity finishes; without chat, the single event becomes current and
	        	// this activity is not finished.
	        	if (listaEventi.size() == 1) {
	            	if (global.getEnableChat().equals("true")){
	            		SharedPreferenceHelper.initialize(context);
	            		// For event code E and user U the stored name is "E|U".
	            		SharedPreferenceHelper.save("USER_NAME", global.getCodNumEvento()+"|"+global.getUserId_2());
	            		SharedPreferenceHelper.save("PASSWORD", global.getPswUser());
	            		
	            		Context context = getBaseContext();
		            	global.setMenuPrecendente("elencoeventi");
		            	cnlIntent = new Intent(context,MainActivity.class);
		        	    startActivityForResult(cnlIntent, 0); 
		        	    ElencoEventi.this.finish(); 
		        	    
	            	} else {
		            	if (listaEventi.size() == 1){
		            		Evento evento = listaEventi.get(0);
			            	
			            	// Same reset as onListItemClick: set the event code, clear the
			            	// configuration in GlobalClass and store null under "primodownload"
			            	// plus the code.
			            	global.setCodNumEvento(evento.getCode());
			            	
				        	global.getCodNumEvento();
				        	
				        	global.setConfigurazione(null);
					
					        try {
					        	InternalStorage.writeObject(getApplicationContext(), "primodownload"+evento.getCode(), null);
					        } catch (IOException e1) {
					        	e1.printStackTrace();
					        }
					        
	            		Context context = getBaseContext();
		            	global.setMenuPrecendente("elencoeventi");
		            	cnlIntent = new Intent(context,MainActivity.class);
		        	    startActivityForResult(cnlIntent, 0); 
		            	}
	            	}
	        		
	        	} else if (listaEventi.size() == 0) {
	        		if (global.getMultiGroup().equals("")){
		            	if (global.getMultiGroupAssoc().equals("si")){
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									ElencoEventi.this);
							builder.setMessage("Ops! Sothemething goes wrong.");
							builder.setCancelable(false);
							// Both buttons do the same thing, and setCancelable(false) means the
							// alert closes only through one of them.
							builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
									Context context = getBaseContext();
				        			cnlIntent = new Intent(context,VistaHomeAssoc.class);
				            	    startActivityForResult(cnlIntent, 0); 
								}
							});
							builder.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
									Context context = getBaseContext();
				        			cnlIntent = new Intent(context,VistaHomeAssoc.class);
				            	    startActivityForResult(cnlIntent, 0); 
								}
							});
							builder.show();
		            		
		            	} else {
			            	if (global.getLogin().equals("si")){
				        		Context context = getBaseContext();
				            	global.setMenuPrecendente("elencoeventi");
				            	cnlIntent = new Intent(context,MainActivity.class);
				        	    startActivityForResult(cnlIntent, 0); 
				            } else {
				            	SharedPreferenceHelper.initialize(context);
		    	        		SharedPreferenceHelper.save("USER_NAME", global.getCodNumEvento()+"|"+global.getUserId_2());
		    	        		SharedPreferenceHelper.save("PASSWORD", global.getPswUser());
		    	        		
		    	        		Context context = getBaseContext();
				            	global.setMenuPrecendente("elencoeventi");
				            	cnlIntent = new Intent(context,MainActivity.class);
				        	    startActivityForResult(cnlIntent, 0); 
				        	    ElencoEventi.this.finish(); 
				            }
		
		            	}
	            	} else {
	            		
		            	final AlertDialog.Builder builder = new AlertDialog.Builder(
								ElencoEventi.this);
						builder.setMessage("Username or Password are incorrect!");
						builder.setCancelable(false);
						builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								Context context = getBaseContext();
			        			cnlIntent = new Intent(context,VistaLogin.class);
			            	    startActivityForResult(cnlIntent, 0);
							}
						});
						builder.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								Context context = getBaseContext();
			        			cnlIntent = new Intent(context,VistaLogin.class);
			            	    startActivityForResult(cnlIntent, 0);
							}
						});
						builder.show();
	            	}
	        		
	        	} else {
					
					// With several events the previous screen decides: "login" or any value other
					// than "home" and "" opens the event from getEventoNotifica, "home" stays on
					// the list, and "" opens it only for a user with an associated group;
					// "elencoeventi", which this class sets before each navigation, takes the last
					// branch.
					if (global.getMenuPrecendente().equals("login")){
						
						global.setCodNumEvento(global.getEventoNotifica());
			        	
			        	global.getCodNumEvento();
			        	
			        	global.setConfigurazione(null);
									        							        	
						try {
							InternalStorage.writeObject(getApplicationContext(), "primodownload"+global.getEventoNotifica(), null);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						Context context = getBaseContext();
		            	global.setMenuPrecendente("elencoeventi");
		            	cnlIntent = new Intent(context,MainActivity.class);
		        	    startActivityForResult(cnlIntent, 0);
					
					} else if (global.getMenuPrecendente().equals("home")){
						
					}  else if (global.getMenuPrecendente().equals("")){
						if (!global.getMultiGroupAssoc().equals("")){
							
							global.setCodNumEvento(global.getEventoNotifica());
				        	
				        	global.getCodNumEvento();
				        	
				        	global.setConfigurazione(null);
							       							        	
							try {
								InternalStorage.writeObject(getApplicationContext(), "primodownload"+global.getEventoNotifica(), null);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							
							Context context = getBaseContext();
			            	global.setMenuPrecendente("elencoeventi");
			            	cnlIntent = new Intent(context,MainActivity.class);
			        	    startActivityForResult(cnlIntent, 0);
						}
						
					} else {
						
						global.setCodNumEvento(global.getEventoNotifica());
			        	
			        	global.getCodNumEvento();
			        	
			        	global.setConfigurazione(null);
									        							        	
						try {
							InternalStorage.writeObject(getApplicationContext(), "primodownload"+global.getEventoNotifica(), null);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						Context context = getBaseContext();
		            	global.setMenuPrecendente("elencoeventi");
		            	cnlIntent = new Intent(context,MainActivity.class);
		        	    startActivityForResult(cnlIntent, 0);
					}
	        	}
        	} else {
        		final AlertDialog.Builder builder = new AlertDialog.Builder(
						ElencoEventi.this);
				// no answer from the server and no kept list is not a wrong password
				builder.setMessage(errorPass.equals("1") ? "Username or Password are incorrect!" : "No connection and no saved list of events.");
				builder.setCancelable(false);
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						Context context = getBaseContext();
	        			cnlIntent = new Intent(context,VistaLogin.class);
	            	    startActivityForResult(cnlIntent, 0);
					}
				});
				builder.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						Context context = getBaseContext();
	        			cnlIntent = new Intent(context,VistaLogin.class);
	            	    startActivityForResult(cnlIntent, 0);
					}
				});
				builder.show();
        	}

        } 
		
	}    
		
	private ProgressDialog dialog;
	private EditText filterText = null;	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	 /**
	  * context must be set before the image loader is initialised and before FillDataTask starts,
	  * since the task and the adapter both read it; onLine is decided here once for the whole
	  * task.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 	
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.elencoeventi);
	        context = getApplicationContext();  
	       
	        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	        
	        // checks whether the network is available
	        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	        // isConnectedOrConnecting also counts a connection still being set up, so a download
	        // may be tried and then fall back to the cached list through the IOException path.
	        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
	        	this.onLine = true;
	        } else {
	        	this.onLine = false;
	        }
	        
	        GlobalClass global = (GlobalClass) getApplicationContext(); 
				
	        Spannable text2 = new SpannableString("Event List");
	    	text2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    	getActionBar().setTitle(text2);
	         
	    	// Both gradient stops use the same RGB from GlobalClass, so the action bar gets a
	    	// solid colour.
	    	int r = global.getR();
	    	int g = global.getG();
	    	int b = global.getB();
	    	
	        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(r, g, b),Color.rgb(r, g, b)});
	        getActionBar().setBackgroundDrawable(grad);
	        
	        // Indeterminate dialog shown before the task starts; it stays up until onPostExecute
	        // dismisses it.
	        dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
			
		    new FillDataTask().execute();
	        
	    }
	
	 
	     /**
	      * The position indexes listaEventi directly, which holds because the adapter was filled
	      * with the same events in the same order.
	      */
	     @Override
	     public void onListItemClick(ListView l, View v, int position, long id) {
	    	 
	    	 	GlobalClass global = (GlobalClass) getApplicationContext();	
					    
	        	//all'invio si presume che gli eventi siano piu di uno
	        	//recupero il codice dell'evento in base alla posizione
	        	// e faccio partire l'evento 
			    Evento evento = listaEventi.get(position);
			    	
	        	global.setCodNumEvento(evento.getCode());
	        	
	        	global.getCodNumEvento();
	        	
	        	// Clears the configuration and writes null under "primodownload" plus the event
	        	// code before MainActivity opens; the same steps appear in onPostExecute.
	        	global.setConfigurazione(null);
	        							        	
				try {
					InternalStorage.writeObject(getApplicationContext(), "primodownload"+evento.getCode(), null);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				Context context = getBaseContext();
            	global.setMenuPrecendente("elencoeventi");
            	cnlIntent = new Intent(context,MainActivity.class);
        	    startActivityForResult(cnlIntent, 0);
	     }  
	     
	     /**
	      * Body is empty; row taps reach onListItemClick through ListActivity.
	      */
	     public void onItemClick(AdapterView<?> a, View v, int position,	long id) {
	     }
	     
	     DisplayImageOptions options; 
	     DisplayImageOptions optionsrel;
	     private ElencoEventiAdapter adapter ;
	     public Intent cnlIntent = null;
    	 /**
    	  * Set once in onCreate and read by FillDataTask to choose between downloading and reading
    	  * the cached file.
    	  */
    	 boolean onLine = false;
    	 List listaFiltrata = new ArrayList();
    	 
    	 /**
    	  * Starts as an empty list so onPostExecute can sort and count it even when no login data
    	  * arrived.
    	  */
    	 List<Evento> listaEventi = new ArrayList<Evento>();
    	 
	     Login oggettoLogin = null;	
    	 /**
    	  * "" when nothing was obtained, "0" when login data was obtained, "1" when the server
    	  * code was not "0"; onPostExecute branches on these values.
    	  */
    	 String errorPass = "";
	     
	     /**
	      * Holds the views of one row and is stored as that row's tag.
	      */
	     public static class ViewHolder {
		        public ImageView image;
		        public TextView textView;
		        public TextView textView2;
		        public TextView textView3;
		    }
	     
	     Context context = null;
	     
	     /**
	      * Returns null, and getView passes this method's result to displayImage as the listener.
	      */
	     private ImageLoadingListener CaricaImmagineRel() {
	    		return null;
	    	}	
	     
	     /**
	      * Fades an image in over 500 ms only the first time its URI finishes loading; the URI is
	      * then kept in the synchronized displayedImages list, so later loads of it show without
	      * fading.
	      */
	     private class CaricaImmagineRel extends SimpleImageLoadingListener {
	    		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	    		@Override
	    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	    			if (loadedImage != null) {
	    				ImageView imageView = (ImageView) view;
	    				boolean firstDisplay = !displayedImages.contains(imageUri);
	    				if (firstDisplay) {
	    					FadeInBitmapDisplayer.animate(imageView, 500);
	    					displayedImages.add(imageUri);
	    				}

	    			}
	    		}
	    	}
	 	
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		
		class ElencoEventiAdapter extends BaseAdapter {
			ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();	
			ImageView imageView = new ImageView(context);	
		    private ArrayList mData = new ArrayList();
		    protected ImageLoader imageLoader = ImageLoader.getInstance();
		    private LayoutInflater mInflater;
		    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		    private static final int TYPE_ITEM = 0;
		    private static final int TYPE_SEPARATOR = 1;
		    private static final int TYPE_SEPARATOR2 = 2;
		    /**
		     * getItemViewType returns only 0 or 1, and Android requires every returned type to be
		     * below getViewTypeCount, which this value of 2 satisfies.
		     */
		    private static final int TYPE_MAX_COUNT = 2;
		 
		    public ElencoEventiAdapter() {
		        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
		 
		    public void addItem(final Evento item) {
		        mData.add(item);
		        // Notifies on every add; onPostExecute attaches the adapter only after all events
		        // are added.
		        notifyDataSetChanged();
		    }
		    
		    public void cleardata()
		    {
		       // Does not call notifyDataSetChanged, so an attached list refreshes only when the
		       // caller does so.
		       mData.clear();
		    }
		 
		    @Override
		    public int getItemViewType(int position) {
		        // mSeparatorsSet is only read in this class, so every row added through addItem is
		        // TYPE_ITEM.
		        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		    }
		 
		    @Override
		    public int getViewTypeCount() {
		        return TYPE_MAX_COUNT;
		    }
		 
		    @Override
		    public int getCount() {
		        return mData.size();
		    }
		 
		    @Override
		    public Object getItem(int position) {
		        return mData.get(position);
		    }
		 
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		 
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {

		    	// Rebuilt on each call and stored in the activity field optionsrel: the
		    	// placeholder shows while loading, for an empty URI and on failure, and images are
		    	// cached in memory and on disk with corners rounded by 10 pixels.
		    	optionsrel = new DisplayImageOptions.Builder()
	  			.showImageOnLoading(R.drawable.placeholder_evento)
	  			.showImageForEmptyUri(R.drawable.placeholder_evento)
	  			.showImageOnFail(R.drawable.placeholder_evento)
	  			.cacheInMemory(true)
	  			.cacheOnDisk(true)
	  			.considerExifParams(true)
	  			.displayer(new RoundedBitmapDisplayer(10))
	  			.build();
		        ViewHolder holder = null;
		        final int type = getItemViewType(position);
		        System.out.println("getView " + position + " " + null + " type = " + type);
		 
		        holder = new ViewHolder();
		        // every row is inflated anew
		        convertView = null;
		        switch (type) {
		            case TYPE_ITEM:
		        		GlobalClass global = (GlobalClass) getApplicationContext();	
		        		
		                holder = new ViewHolder();
		                convertView = mInflater.inflate(R.layout.elencoeventi_cella_evento, null);
		                holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		                holder.textView = (TextView) convertView.findViewById(R.id.orario);
		                holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		                holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		                break;
		                
		            case TYPE_SEPARATOR:
		                holder = new ViewHolder();
		                convertView = mInflater.inflate(R.layout.separator_list_item, null);
		                holder.textView = (TextView) convertView.findViewById(R.id.description);
		                break;
		                
		            case TYPE_SEPARATOR2:
		                break;
		            default:
		                break;
		        }
		        convertView.setTag(holder);
		 
		        switch (type) {
		            case TYPE_ITEM:
		            	// mData receives only Evento objects through addItem, so this cast matches
		            	// what is stored.
		            	Evento obj = (Evento) mData.get(position);
	    		        
	    		        imageLoader.displayImage(obj.getIcon(), holder.image, optionsrel,CaricaImmagineRel());	    		        	
	    		     
	    		        holder.textView.setText(obj.getTitle());
	    		        holder.textView2.setText(obj.getDate());
	    		        holder.textView3.setText(obj.getLocation());
		                
		                break;
		            case TYPE_SEPARATOR:
		            	String evento = (String) mData.get(position);
		                holder.textView.setText(evento);
		                break;
		                
		            case TYPE_SEPARATOR2:
		                break;
		            default:
		                break;
		        }
		        return convertView;
		    }
		         
		}
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        
	        GlobalClass g = (GlobalClass) getApplicationContext();
	        
	        // The search item is hidden whenever any previous menu value is recorded, that is,
	        // whenever it is not null.
	        if (g.getMenuPrecendente() != null){
	        	MenuItem item = menu.findItem(R.id.action_search);
	        	item.setVisible(false);
	        }
	        return true;
	    }

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			
			MenuItem item = menu.findItem(R.id.action_edit);
	        
			// The edit item is hidden every time the menu is prepared.
			item.setVisible(false);
	        return super.onPrepareOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	GlobalClass global = (GlobalClass) getApplicationContext();
	    	
	    	// Any menu choice stores "no" under "primodownload" plus the current event code before
	    	// leaving; a failed write is only logged.
	    	try {
				String primodownload = global.getCodNumEvento();
				
				InternalStorage.writeObject(getApplicationContext(), "primodownload"+primodownload, "no");
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    	// Users with an associated group ("si") go to VistaHomeAssoc, everyone else to
	    	// MainActivity, and in both cases the previous menu is recorded as "elencoeventi".
	    	if (global.getMultiGroupAssoc().equals("si")){
    			Context context = getBaseContext();
    			global.setMenuPrecendente("elencoeventi");
            	cnlIntent = new Intent(context,VistaHomeAssoc.class);
        	    startActivityForResult(cnlIntent, 0);
    		} else {
    			Context context = getBaseContext();
    			global.setMenuPrecendente("elencoeventi");
            	cnlIntent = new Intent(context,MainActivity.class);
        	    startActivityForResult(cnlIntent, 0);
    		}
	    	
	        return super.onOptionsItemSelected(item);
	    }
	    
}

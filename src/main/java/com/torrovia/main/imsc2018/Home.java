/*
 * Builds and runs the home screen of an event app as a list fragment. onCreateView loads the
 * configuration and menu labels and starts FillDataTask. That task's background creaListaCelle
 * decides which cells appear, then its main-thread step hands them to HomeAdapter, whose getView
 * inflates a fresh row per cell and wires dashboard tiles to menu codes. A global layout listener
 * then sizes the dash rows recorded in listaHolder, and creaBottoniBassi can add a bar of bottom
 * buttons. onResume shows pending push alerts and, for scheme launches, runs CreaCerca, which
 * assembles a search list and opens the entry it names.
 */
package com.torrovia.main.imsc2018;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.parser.News.News;
import com.torrovia.parser.News.NewsParser;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;
import info.parser.login.Evento;
import info.parser.login.Login;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The fragment keeps its working state in fields shared with its inner classes. The background
 * task fills listaCelle, arraymenuD, totBT, typeD, news and the TYPE indexes, and getView and the
 * layout listener read them afterwards on the main thread. It also implements
 * AdapterView.OnItemClickListener, but as a ListFragment it receives row clicks through
 * onListItemClick.
 */
public class Home extends ListFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Two option sets built in onCreateView with the same settings: the cell colour while loading,
     * for an empty URI and on failure, memory and disk caching, EXIF orientation, and a
     * zero-radius rounded displayer. options is used for image cells in the adapter and options2
     * for the home background.
     */
    DisplayImageOptions options, options2;
    /**
     * Value read from the per-event "primodownload" file in onCreateView. When no local programme
     * exists, the update check runs only if this equals "si". A read IOException sets it to null,
     * which skips that check.
     */
    String primavolta;
    /**
     * Network flag with two writers. onCreateView first sets it from CercaConnessione, then
     * overwrites it with the ConnectivityManager result. It is passed to the news parser and to
     * every ClickBottoneMenu, so each tile keeps the value current when its row was drawn.
     */
    CercaConnessione connessione = new CercaConnessione();
    boolean onLine = false;
    /**
     * Set true by creaListaCelle in dashboard mode when at least one news item was loaded. The
     * layout listener then gives the first dash row a 20-pixel top margin instead of 150, 220 or
     * 390.
     */
    boolean news = false;
    GlobalClass configurazione = null;
    Configurazione varglobal = null;
    ImageView headerimage = null;
    ViewPager newsCrawler;
    /**
     * Created in FillDataTask.onPostExecute once the cell list exists; null before that.
     */
    private HomeAdapter adapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Ordered cell descriptors for the list. creaListaCelle appends to it, FillDataTask copies it
     * into the adapter in the same order, and both getView and onListItemClick index it by list
     * position, so the two must stay aligned.
     */
    List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
    /**
     * Search entries assembled by CreaCerca on its background thread and walked in its
     * onPostExecute to find the scheme's target.
     */
    List<CellaTabella> listaFiltrata = new ArrayList<CellaTabella>();
    /**
     * One slot per possible dash row, at most four. onCreateView fills the slots from holderB0 to
     * holderB3, which are null on first creation. getView replaces each slot with set() as rows
     * are created, and the layout listener stops at the first null slot.
     */
    List<ViewHolder> listaHolder = new ArrayList<ViewHolder>();
    /**
     * Menu labels at positions 0 to 23, added in code order. Dashboard codes are parsed as
     * integers and used directly as indexes here, so every code shown on a tile must be a number
     * in that range.
     */
    List<String> listaMenu = new ArrayList<String>();
    /**
     * News items loaded by creaListaCelle. The news cell's pager shows at most the first three,
     * and onListItemClick opens the one the pager is showing.
     */
    List<News> listaNews = new ArrayList<News>();
    Bitmap imageB = null;
    /**
     * Code of the last bottom button pressed. It is set on each bottom-button click and reset to
     * "0" when the access code is asked for or rejected.
     */
    String tag = "0";
    public Intent cnlIntent = null;
    String alertFirstTime;
    /**
     * Application context stored in onCreateView. It is static so that the static image listeners
     * and the dialogs can reach GlobalClass and the files directory; those uses depend on
     * onCreateView having run at least once in the process.
     */
    static Context context;
    boolean ultimodash = false;
    /**
     * Login record that creaListaCelle loads from the "loguser" file. Its loggato and psw values
     * decide whether extra dashboard codes are added.
     */
    logData logChat = new logData();
    /**
     * Button codes split from the configuration. arraymenuD is the dashboard list after filtering,
     * and getView consumes it in order, row by row: row 0 from index 0, and later rows from where
     * the previous row ended.
     */
    String[] arraymenu = new String[0];
    String[] arraymenuD = new String[0];
    /**
     * contdash is -1 until getView creates a dash row, then holds that row's index among the dash
     * rows. totBT is the number of dashboard codes, typeD is the number of tiles per row (2, 3 or
     * 4), and totBtArray is a running tile tally that getView raises and lowers.
     */
    int contdash, totdash, totmessi, totBT, totBtArray, typeD;
    InputStream is;
    /**
     * Holders of dash rows 0 to 3, each also written into the matching listaHolder slot when
     * getView creates the row.
     */
    ViewHolder holderB0, holderB1, holderB2, holderB3;
    ViewHolder holderSpazio;
    View rootView;
    /**
     * Progress dialog shown by onResume before CreaCerca starts; CreaCerca's onPostExecute
     * dismisses it.
     */
    private ProgressDialog dialog;

    /**
     * Runs on every resume and does two jobs. It shows a push alert carried in the extras of the
     * activity's intent, and it starts the search flow when the app was opened through the scheme.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Push data is read from the activity's intent, which outlives individual resumes, so the
        // same extras are seen again on each resume until they are overwritten.
        GlobalClass myApp = (GlobalClass) getActivity().getApplicationContext();
        // dati della notifica push
        String titoloAlert = (String) getActivity().getIntent().getSerializableExtra("titolo");
        String messaggioAlert = (String) getActivity().getIntent().getSerializableExtra("messaggio");
        String typeAlert = (String) getActivity().getIntent().getSerializableExtra("type");
        String objectIdAlert = (String) getActivity().getIntent().getSerializableExtra("objId");
        // The alert shows only for a non-empty title. Every push extra is overwritten with an
        // empty string before show, so a later resume of the same intent finds an empty title and
        // skips the alert.
        if (titoloAlert != null && !titoloAlert.equals("")) {
            FragmentManager fm = getFragmentManager();
            AlertPushDialog dialogPush = new AlertPushDialog(messaggioAlert, titoloAlert, typeAlert, objectIdAlert, context, false);
            getActivity().getIntent().putExtra("titolo", "");
            getActivity().getIntent().putExtra("messaggio", "");
            getActivity().getIntent().putExtra("objId", "");
            getActivity().getIntent().putExtra("type", "");
            getActivity().getIntent().putExtra("fchi", "");
            getActivity().getIntent().putExtra("fcosa", "");
            getActivity().getIntent().putExtra("fquando", "");
            getActivity().getIntent().putExtra("ftipo", "");
            getActivity().getIntent().putExtra("idnotifica", "");
            dialogPush.show(fm, "Alert_Dialog");
        }
        //chiamata da scheme ?
        String scheme = myApp.getScheme();
        // A scheme launch shows a blocking progress dialog and builds the search list in the
        // background. CreaCerca clears the scheme only when it actually opens a target (or logs in
        // staff), so a scheme that matches nothing starts the search again on the next resume.
        if (scheme != null && scheme.equals("scheme")) {

            dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...",
                    true);
            new CreaCerca().execute();
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the hosting activity's start to Google Analytics; onStop reports the matching
        // stop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }


    /**
     * Serialises the login record to "loguser" plus the notification event code in the files
     * directory, replacing any earlier file. readFromFile reads the same file name back.
     * IOExceptions reach the caller, which in CreaCerca only prints them.
     */
    private void writeToFile(logData ld) throws IOException {
        GlobalClass myApp = (GlobalClass) getActivity().getApplicationContext();
        File dir = context.getFilesDir();
        File file = new File(dir, "loguser" + myApp.getEventoNotifica());
        FileOutputStream outStream = new FileOutputStream(file);
        ObjectOutputStream objectOut = new ObjectOutputStream(outStream);
        objectOut.writeObject(ld);
        objectOut.close();
    }

    /**
     * Public no-argument constructor, the form the framework uses when it recreates a fragment.
     */
    public Home() {
    }

    /**
     * Cell positions recorded by creaListaCelle as it appends cells, with -1 marking a cell that
     * was not built. TYPE_MAX_COUNT is returned as the adapter's view type count, so it must be
     * set before setListAdapter runs, which FillDataTask ensures by building the list first.
     */
    public int TYPE_LOGO = -1, TYPE_SPAZIO1 = -1, TYPE_HEADER = -1, TYPE_TITOLO = -1,
            TYPE_TIPOEVENTO = -1, TYPE_LUOGOEVENTO = -1, TYPE_DATAEVENTO = -1,
            TYPE_INFOEVENTO = -1, TYPE_SPAZIO2 = -1, TYPE_SITE = -1, TYPE_VIDEO = -1,
            TYPE_ORGANIZZAZIONE = -1, TYPE_MAIL = -1, TYPE_TW = -1, TYPE_FW = -1,
            TYPE_BOTTONE2 = -1, TYPE_BOTTONE3 = -1, TYPE_YOUTUBE = -1,
            TYPE_PINTERST = -1, TYPE_INSTAGRAM = -1, TYPE_SPAZIO3 = -1, TYPE_CHIUSURA = -1,
            TYPE_GOGOLOGO = -1, TYPE_MAX_COUNT = -1;

    /**
     * Builds the view and starts all loading. listaHolder gets its four slots before any getView
     * call can set one. The cell list is built in FillDataTask before the adapter is created,
     * because the adapter reads TYPE_MAX_COUNT and the dashboard fields that creaListaCelle fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella)
                .showImageForEmptyUri(R.color.sfondo_cella) // If Empty image found
                .showImageOnFail(R.color.sfondo_cella) // If something fails to load this will be displayed
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella)
                .showImageForEmptyUri(R.color.sfondo_cella) // If Empty image found
                .showImageOnFail(R.color.sfondo_cella) // If something fails to load this will be displayed
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        // The root is inflated without attaching to the container, as onCreateView must return it
        // unattached. It is kept in a field because the layout listener looks up views in it every
        // time it runs.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // listaCelle is cleared because the fields survive when the fragment creates its view
        // again. The four holders added here are whatever holderB0 to holderB3 hold (null the
        // first time); they only reserve the four slots that getView later overwrites.
        listaCelle.clear();
        listaHolder.clear();
        listaHolder.add(holderB0);
        listaHolder.add(holderB1);
        listaHolder.add(holderB2);
        listaHolder.add(holderB3);

        // GlobalClass is the application object. This fragment reads configuration, colours, event
        // codes and flags from it.
        configurazione = (GlobalClass) getActivity()
                .getApplicationContext();
        varglobal = configurazione.getConfigurazione();

        // carica menu
        listaMenu.clear();
        // Labels are added in code order, so each label's index equals the numeric menu code that
        // getView parses from arraymenuD. The 24 entries cover codes 0 to 23.
        listaMenu.add(varglobal.getMenu0());
        listaMenu.add(varglobal.getMenu1());
        listaMenu.add(varglobal.getMenu2());
        listaMenu.add(varglobal.getMenu3());
        listaMenu.add(varglobal.getMenu4());
        listaMenu.add(varglobal.getMenu5());
        listaMenu.add(varglobal.getMenu6());
        listaMenu.add(varglobal.getMenu7());
        listaMenu.add(varglobal.getMenu8());
        listaMenu.add(varglobal.getMenu9());
        listaMenu.add(varglobal.getMenu10());
        listaMenu.add(varglobal.getMenu11());
        listaMenu.add(varglobal.getMenu12());
        listaMenu.add(varglobal.getMenu13());
        listaMenu.add(varglobal.getMenu14());
        listaMenu.add(varglobal.getMenu15());
        listaMenu.add(varglobal.getMenu16());
        listaMenu.add(varglobal.getMenu17());
        listaMenu.add(varglobal.getMenu18());
        listaMenu.add(varglobal.getMenu19());
        listaMenu.add(varglobal.getMenu20());
        listaMenu.add(varglobal.getMenu21());
        listaMenu.add(varglobal.getMenu22());
        listaMenu.add(varglobal.getMenu23());

        // contdash at -1 keeps the layout listener idle until getView has created a dash row.
        // totdash and totmessi start from fixed values.
        contdash = -1;
        totdash = -1;
        totmessi = 0;

        // The home background image loads through the image loader with CaricamentoNews as its
        // listener. That listener fades the image in on first display and stores it under the
        // per-event "header" file names.
        CaricamentoNews img = new CaricamentoNews();
        ImageView img2 = (ImageView) rootView.findViewById(R.id.imageView3);
        imageLoader.displayImage(varglobal.getSfondoHome(), img2, options2, img);

        // Because context is static, this assignment also serves the static listeners and the
        // dialogs. It holds the application context, not the activity.
        context = getActivity().getApplicationContext();
        // First online estimate, taken with CercaConnessione; the ConnectivityManager check
        // further down replaces it.
        onLine = connessione.isOnline(context);


        // The listener runs after every layout pass of the fragment view, the first point at which
        // button widths have been measured. It keeps running for the life of the view, so the
        // per-holder sistemato flag is what limits the sizing to once per row.
        ViewTreeObserver vto = rootView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root's measured width is the row width that the column arithmetic below
                // divides up.
                int width = rootView.getMeasuredWidth();
                ImageButton img = (ImageButton) rootView
                        .findViewWithTag("12");
                int[] coordsBtn = new int[2];
                img.getLocationOnScreen(coordsBtn);

                // contdash stays -1 until getView builds a dash row, so in the info layout and the
                // association layout nothing is resized here.
                if (contdash != -1) {

                    int cont1 = 0;

                    // Rows are visited in slot order, and the loop ends at the first empty slot. A
                    // dash row whose holder does not exist yet is placed on a later layout pass,
                    // once getView has filled its slot.
                    while (cont1 < listaHolder.size() && listaHolder.get(cont1) != null) {
                        ViewHolder holderCap = listaHolder.get(cont1);
                        // a row is placed once: placing it again would ask for yet another layout
                        if (holderCap.sistemato) {
                            cont1++;
                            continue;
                        }
                        holderCap.sistemato = true;

                        // Only row 0 gets a large top margin. With a news pager above it the gap
                        // is 20 pixels; otherwise it is 150 for two tiles per row, 220 for three
                        // and 390 for four.
                        int topS = 0;
                        if (typeD == 2 && cont1 == 0) {
                            if (news == false) {
                                topS = 150;
                            } else {
                                topS = 20;
                            }

                        }

                        // right is each tile's right margin and shrinks as rows hold more tiles:
                        // 10 pixels for two, 5 for three, 2 for four.
                        int right = 10;
                        if (typeD == 3) {
                            right = 5;
                            if (cont1 == 0) {
                                if (news == false) {
                                    topS = 220;
                                } else {
                                    topS = 20;
                                }
                            }
                        }

                        if (typeD == 4) {
                            right = 2;
                            if (cont1 == 0) {
                                if (news == true) {
                                    topS = 20;
                                } else {
                                    topS = 390;
                                }
                            }
                        }

                        // sizebtn is the tile's measured width and becomes both its width and
                        // height, so tiles end up square.
                        int sizebtn = holderCap.button0.getWidth();

                        // sx2 becomes the left margin: the free width per column minus typeD right
                        // margins. Example: width 1080, typeD 3, sizebtn 300 and right 5 give
                        // (1080 - 900 - 5) / 3 = 58 in integer division, minus 15, so 43.
                        int sx2 = ((width - (typeD * sizebtn) - right)
                                / (typeD))
                                - (typeD * right);

                        // Square params are set first so that getLayoutParams returns a
                        // LinearLayout.LayoutParams to put margins on. A copy carrying those
                        // margins is then set back on the button.
                        holderCap.button0
                                .setLayoutParams(new LinearLayout.LayoutParams(sizebtn,
                                        sizebtn));

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holderCap.button0
                                .getLayoutParams();

                        lp.setMargins(sx2, topS, right, 20);

                        holderCap.button0
                                .setLayoutParams(new LinearLayout.LayoutParams(lp));

                        // lp2 is the params object now on button0. The icon, background and other
                        // tiles of the row each receive their own copy of it, so all of them share
                        // button0's size and margins.
                        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holderCap.button0
                                .getLayoutParams();

                        lp.setMargins(0, topS, right, 20);

                        holderCap.icon0.setLayoutParams(new LinearLayout.LayoutParams(
                                sizebtn, sizebtn));
                        holderCap.icon0.setLayoutParams(new LinearLayout.LayoutParams(
                                lp2));
                        // Icons are tinted white so they show over the coloured tile backgrounds.
                        holderCap.icon0.setColorFilter(Color.WHITE);

                        holderCap.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(
                                sizebtn, sizebtn));
                        holderCap.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(
                                lp2));

                        holderCap.button1
                                .setLayoutParams(new LinearLayout.LayoutParams(sizebtn,
                                        sizebtn));
                        holderCap.button1
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        lp2));

                        holderCap.icon1.setLayoutParams(new LinearLayout.LayoutParams(
                                sizebtn, sizebtn));
                        holderCap.icon1.setLayoutParams(new LinearLayout.LayoutParams(
                                lp2));
                        holderCap.icon1.setColorFilter(Color.WHITE);

                        holderCap.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(
                                sizebtn, sizebtn));
                        holderCap.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(
                                lp2));

                        // The third and fourth tiles exist only in three- and four-tile layouts.
                        // In a two-tile row these fields stay null, and in a three-tile row
                        // button3 does, so these blocks are skipped.
                        if (holderCap.button2 != null) {
                            holderCap.button2
                                    .setLayoutParams(new LinearLayout.LayoutParams(sizebtn,
                                            sizebtn));
                            holderCap.button2
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            lp2));

                            holderCap.icon2.setLayoutParams(new LinearLayout.LayoutParams(
                                    sizebtn, sizebtn));
                            holderCap.icon2.setLayoutParams(new LinearLayout.LayoutParams(
                                    lp2));
                            holderCap.icon2.setColorFilter(Color.WHITE);
                            holderCap.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(
                                    sizebtn, sizebtn));
                            holderCap.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(
                                    lp2));

                        }
                        if (holderCap.button3 != null) {
                            holderCap.button3
                                    .setLayoutParams(new LinearLayout.LayoutParams(sizebtn,
                                            sizebtn));
                            holderCap.button3
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            lp2));

                            holderCap.icon3.setLayoutParams(new LinearLayout.LayoutParams(
                                    sizebtn, sizebtn));
                            holderCap.icon3.setLayoutParams(new LinearLayout.LayoutParams(
                                    lp2));
                            holderCap.icon3.setColorFilter(Color.WHITE);

                            holderCap.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(
                                    sizebtn, sizebtn));
                            holderCap.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(
                                    lp2));

                        }
                        cont1++;
                    }
                }

            }
        });


        // Records "home" as the current view in the application object. Bottom buttons are built
        // only when their count is positive, which also keeps creaBottoniBassi from dividing the
        // width by zero.
        GlobalClass globalVariable;
        globalVariable = (GlobalClass) context;
        globalVariable.setVistaAttuale("home");
        if (globalVariable.getTotBtn() > 0) {
            creaBottoniBassi(rootView);
        }

        // FillDataTask builds the cells off the main thread and then attaches the adapter, so the
        // list is empty until it finishes.
        FillDataTask fillDataTask = new FillDataTask();
        fillDataTask.execute();

        //controllo aggiornamento
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            onLine = true;
        } else {
            onLine = false;
        }

        // The update check runs only while askU is true and the device is online. The Cancel
        // button of MyAlertDialogFirst calls setAskU(false).
        if (globalVariable.getAskU() == true && onLine) {
            // localprog holds the stored programme text for this event. An IOException or unknown
            // class leaves it null.
            String programmaLocale = null;
            try {
                String codProg = globalVariable.getCodNumEvento();
                programmaLocale = (String) InternalStorage
                        .readObject(context, "localprog" + codProg);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // A missing or unreadable primodownload file makes primavolta null. When no local
            // programme exists either, the check is then skipped.
            try {
                String codProg = globalVariable.getCodNumEvento();
                primavolta = (String) InternalStorage
                        .readObject(context, "primodownload" + codProg);
            } catch (IOException e) {
                primavolta = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // With a local programme, CheckUpdate receives it. Without one, CheckUpdate runs with
            // null only when primavolta is "si".
            if (programmaLocale != null) {
                CheckUpdate c = new CheckUpdate(context, onLine, getFragmentManager(), programmaLocale);
                c.CheckVal();
            } else {
                if (primavolta != null) {
                    if (primavolta.equals("si")) {
                        CheckUpdate c = new CheckUpdate(context, onLine, getFragmentManager(), programmaLocale);
                        c.CheckVal();
                    }
                }

            }
        }

        // A screen view is sent under the event code plus "-Home". Every exception is swallowed,
        // so an analytics failure cannot stop the view from being returned.
        try {

            Tracker tracker = ((GlobalClass) getActivity().getApplication())
                    .getDefaultTracker();

            String codNumEvento = globalVariable.getCodNumEvento();
            tracker.setScreenName(codNumEvento + "-Home");


            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }


        return rootView;

    }

    /**
     * Two-button dialog. OK stores "si" in the per-event "alertFirstTime" file, and Cancel turns
     * the update prompt off through the application object. The message and title come from the
     * constructor.
     */
    public class MyAlertDialogFirst extends DialogFragment {

        private String testomessaggio = null;
        private String titolomessaggio = null;
        private boolean closeoption = true;

        public MyAlertDialogFirst(String bodyTesto, String titoloTesto,
                                  boolean isBack) {
            super();
            this.testomessaggio = bodyTesto;
            this.titolomessaggio = titoloTesto;
            this.closeoption = isBack;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // OK writes the string "si" by object serialisation to "alertFirstTime" plus the event
            // code, replacing any previous file. Each step catches and prints its own exception
            // and goes on to the next.
            android.content.DialogInterface.OnClickListener okListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertFirstTime = "si";
                    String codProg = ((GlobalClass) context)
                            .getCodNumEvento();
                    File f = new File(context.getFilesDir(),
                            "alertFirstTime" + codProg);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    ObjectOutputStream os1 = null;
                    try {
                        os1 = new ObjectOutputStream(fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os1.writeObject(alertFirstTime);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            };
            // Cancel only calls setAskU(false) on the application object; nothing is written to
            // disk here.
            android.content.DialogInterface.OnClickListener noListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    GlobalClass globalVariable = (GlobalClass) context;
                    globalVariable.setAskU(false);
                }
            };
            // The negative button is "Cancel" and the positive is "Ok"; title and message are the
            // constructor's values.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(testomessaggio);
            builder.setNegativeButton("Cancel", noListener);
            builder.setPositiveButton("Ok", okListener);
            builder.setTitle(titolomessaggio);
            return builder.create();
        }
    }


    /**
     * Returns, in pixels, the top of the window's visible display frame, which is the space the
     * status bar takes above the app window.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * Returns the distance from the bottom of the status bar to the top of the content view, which
     * is the height of any title or action bar, in pixels.
     */
    public int getTitleBarHeight() {
        int viewTop = getActivity().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return (viewTop - getStatusBarHeight());


    }

    /**
     * Splits on any single character in delimiters and drops empty tokens, because StringTokenizer
     * skips runs of delimiters. For example, "15--3-" with "-" gives ["15", "3"], and an empty
     * string gives an empty array. The list's initial capacity is the string length, an upper
     * bound on the token count.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strToken = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrayList = new ArrayList<String>(subject.length());
        while (strToken.hasMoreTokens()) {

            arrayList.add(strToken.nextToken());
        }
        return arrayList.toArray(new String[0]);
    }

    /**
     * The position indexes listaCelle, which has the same order as the adapter. Cell types are
     * checked one after another and at most one matches. A news cell opens the item the pager
     * shows, link cells open a URL through ACTION_VIEW, and cell types with no branch do nothing
     * on click.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        CellaTabella cella = listaCelle.get(position);

        if (cella.getTipoCella().equals("news")) {
            News newsScheda = new News();
            // The news cell stands for the whole pager, so the pager's current page index picks
            // the item. newsCrawler is set by getView when the news row is drawn.
            int currentPosition = newsCrawler.getCurrentItem();
            newsScheda = listaNews.get(currentPosition);
            // The chosen news item travels to SchedaNews wrapped in a CellaTabella extra named
            // "news".
            CellaTabella celNews = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null);
            Context context = getActivity()
                    .getBaseContext();
            cnlIntent = new Intent(context,
                    SchedaNews.class);
            celNews.setNews(newsScheda);
            cnlIntent.putExtra("news", celNews);
            startActivityForResult(cnlIntent, 0);
        }

        // Site, social and video links open through ACTION_VIEW, which hands the URL to whatever
        // app on the device handles it.
        if (cella.getTipoCella().equals("sitoweb")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getSite())));
        }

        if (cella.getTipoCella().equals("mail")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens a mail composer with a fixed subject and no recipient; the configured address
            // appears in the cell but is not put into this URI.
            intent.setData(Uri.parse("mailto:?subject=Information&body= "));
            startActivity(intent);
        }
        if (cella.getTipoCella().equals("twitter")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getTwitter())));

        }
        if (cella.getTipoCella().equals("fb")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getFacebook())));
        }
        if (cella.getTipoCella().equals("youtube")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getYoutube())));
        }

        if (cella.getTipoCella().equals("pinterest")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getPinterest())));
        }
        if (cella.getTipoCella().equals("instagram")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(configurazione.getInstagram())));
        }

        // The gogologo and video cells open fixed URLs instead of configured ones.
        if (cella.getTipoCella().equals("gogologo")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://www.planner-host.example")));
        }

        if (cella.getTipoCella().equals("video")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {


    }

    /**
     * Builds the click handler for one bottom button and captures that button so its tag, the menu
     * code, can be read when it is clicked. If access is private, MainActivity opens only after
     * the unlock flag stored by onUserSelectValue is present; otherwise the code goes to
     * MainActivity as "prossimavista" at once.
     */
    View.OnClickListener getOnClickDoSomething(final ImageButton pulsante) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GlobalClass globalVariable = (GlobalClass) getActivity()
                        .getApplicationContext();
                // Accent colour components come from the application object and are read again on
                // each click.
                int r = globalVariable.getR();
                int g = globalVariable.getG();
                int b = globalVariable.getB();


                // The code is stored in the tag field before any check, and it stays there until a
                // refused or missing unlock resets it to "0".
                tag = (String) pulsante.getTag();
                // The grey background is replaced straight away by the accent colour, so only the
                // accent colour remains once the handler returns.
                pulsante.setBackgroundColor(Color.LTGRAY);
                pulsante.setBackgroundColor(Color.rgb(r, g, b));

                // Both the preferences file and the key come from the configuration's link value:
                // the file is named by the link and the key is link + "lock". An empty string is
                // read when the key was never set.
                SharedPreferences settings = context.getSharedPreferences(globalVariable.getConfigurazione().getLink(),
                        Context.MODE_PRIVATE);
                String log = settings.getString(globalVariable.getConfigurazione().getLink() + "lock", "");

                // accesso privato: serve lo sblocco tramite codice
                if (globalVariable.getConfigurazione().getTipoAccesso().equals("Private")) {

                    if (log.equals("unlock")) {
                        Context context = getActivity().getBaseContext();
                        Intent cnlIntent = new Intent(context,
                                MainActivity.class);
                        cnlIntent.putExtra("prossimavista", tag);
                        startActivityForResult(cnlIntent, 0);

                    } else {
                        // Without the unlock flag, the code input dialog is shown instead of the
                        // screen, and tag goes back to "0".
                        FragmentManager fm = getFragmentManager();
                        AlertDialogInput dialogInput = new AlertDialogInput();
                        dialogInput.show(fm, "Dialog");
                        tag = "0";
                    }
                } else {
                    Context context = getActivity().getBaseContext();
                    Intent cnlIntent = new Intent(context,
                            MainActivity.class);
                    cnlIntent.putExtra("prossimavista", tag);
                    startActivityForResult(cnlIntent, 0);

                }


            }
        };
    }

    /**
     * Checks a typed access code against the configuration's code. On a match it stores "unlock"
     * under link + "lock" in the preferences file named after the link, which is exactly what
     * getOnClickDoSomething looks for, and shows a success dialog. Otherwise it shows a refusal
     * and resets tag. It does not open any screen itself.
     */
    public void onUserSelectValue(String password) {

        GlobalClass myApp = (GlobalClass) context;
        Configurazione confLoc = myApp.getConfigurazione();
        // A plain equals comparison, so the match is case-sensitive and the configured code must
        // not be null.
        if (confLoc.getCodiceP().equals(password)) {
            String nomeVar = confLoc.getLink() + "lock";
            SharedPreferences settings = context.getSharedPreferences(confLoc.getLink(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(nomeVar, "unlock");

            // commit writes the preference synchronously, so the flag is stored before the dialog
            // appears.
            editor.commit();
            FragmentManager fm = getFragmentManager();
            MyAlertDialog myAlert = new MyAlertDialog("Your one of us!", "Great!",
                    false);
            myAlert.show(fm, "Alert_Dialog");

        } else {
            FragmentManager fm = getFragmentManager();
            MyAlertDialog myAlert = new MyAlertDialog(
                    "Please ask a code to the Organization Commitee", "Ops..",
                    false);
            myAlert.show(fm, "Alert_Dialog");
            tag = "0";
        }
    }


    /**
     * Adapter over the cells given to addCella. Its getView builds every row anew from listaCelle
     * and from fragment fields. Drawing dash rows changes fragment state (contdash, holderB0 to
     * holderB3, listaHolder, totBtArray) that the layout listener depends on.
     */
    class HomeAdapter extends BaseAdapter {
        /**
         * Listener passed to the image loader for logo image cells; the news variant is kept in
         * animateFirstListener2.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private ImageLoadingListener animateFirstListener2 = new CaricamentoNews();
        private ArrayList mData = new ArrayList();
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        private LayoutInflater mInflater;

        /**
         * The inflater comes from the hosting activity's system service.
         */
        public HomeAdapter(Context context) {

            mInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each add notifies observers. FillDataTask adds every cell before the adapter is attached
         * to the list.
         */
        public void addCella(final CellaTabella celleTab) {
            mData.add(celleTab);
            notifyDataSetChanged();
        }


        @Override
        public int getViewTypeCount() {
            // Returns the count that creaListaCelle set. getItemViewType is not overridden, so
            // every row reports type 0.
            return TYPE_MAX_COUNT;
        }


        @Override
        public int getCount() {
            // Counts mData, while getView reads listaCelle. FillDataTask fills mData from
            // listaCelle in the same order, so the two hold the same cells.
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

        /**
         * Builds the row for a position in two passes over the cell type: first inflate the layout
         * and collect its widgets into a ViewHolder, then fill them. Types are compared with ==,
         * which matches because creaListaCelle sets them from the same string literals, and Java
         * interns literals. Drawing a dash row also updates contdash, the holderB fields,
         * listaHolder and totBtArray.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GlobalClass globalVariable = (GlobalClass) getActivity()
                    .getApplicationContext();
            int r = globalVariable.getR();
            int g = globalVariable.getG();
            int b = globalVariable.getB();

            // The configuration is fetched again for each row, so a changed application object
            // shows on the next redraw.
            configurazione = (GlobalClass) getActivity()
                    .getApplicationContext();
            varglobal = configurazione.getConfigurazione();
            // The cell is looked up in listaCelle by position, not in mData.
            CellaTabella cella = listaCelle.get(position);
            String type = listaCelle.get(position).getTipoCella();
            // le celle vengono sempre ricreate, la vista riciclata non si usa
            convertView = null;
            System.out.println("getView " + position + " " + convertView + " type = " + type);

            // A fresh holder per call; most type branches below replace it with another fresh one.
            ViewHolder holder = new ViewHolder();
            // Association rows use two layouts: two tiles for dash11A and dash13A, one tile for
            // dash12A. Their titles, pictures and click targets are set in the second pass.
            if (type == "dash11A") {
                convertView = mInflater.inflate(
                        R.layout.cella_assoc_2, parent, false);
                holder = new ViewHolder();
                holder.button0 = (Button) convertView.findViewById(R.id.button0);
                holder.button1 = (Button) convertView.findViewById(R.id.button1);

                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);

                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);
                holder.sfondo1 = (ImageView) convertView.findViewById(R.id.sfondo1);


                holder.titolo =
                        (TextView) convertView.findViewById(R.id.titolo);
                holder.titolo2 =
                        (TextView) convertView.findViewById(R.id.titolo2);


            }

            if (type == "dash12A") {
                convertView = mInflater.inflate(
                        R.layout.cella_assoc_1, parent, false);
                holder = new ViewHolder();
                holder.button0 = (Button) convertView.findViewById(R.id.button);
                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.titolo = (TextView) convertView.findViewById(R.id.titolo);
                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);


            }

            if (type == "dash13A") {
                convertView = mInflater.inflate(
                        R.layout.cella_assoc_2, parent, false);
                holder = new ViewHolder();
                holder.button0 = (Button) convertView.findViewById(R.id.button0);
                holder.button1 = (Button) convertView.findViewById(R.id.button1);

                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);

                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);
                holder.sfondo1 = (ImageView) convertView.findViewById(R.id.sfondo1);


                holder.titolo =
                        (TextView) convertView.findViewById(R.id.titolo);
                holder.titolo2 =
                        (TextView) convertView.findViewById(R.id.titolo2);


            }


            // The news row is a pager; its adapter is attached in the second pass.
            if (type == "news") {
                convertView = mInflater.inflate(
                        R.layout.viewpager_main, parent, false);

                holder.viewPager = (ViewPager) convertView
                        .findViewById(R.id.pager);

            }
            // Image rows hold one ImageView whose height the second pass sets from the configured
            // header proportions.
            if (type == "immagine") {
                convertView = mInflater.inflate(R.layout.home_cella_immagine, parent, false);

                holder.image = (ImageView) convertView.findViewById(R.id.header);

            }


            // Spacer rows carry an empty holder as their tag.
            if (type == "spazio1") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cella_spazio, null);
                convertView.setTag(holder);

            }


            if (type == "dash2") {
                //ordinamento quadrati

                // the row's place among the dash rows, however often the list asks for it
                contdash = 0;
                // Counts how many rows directly above share this type. Example: news at 0 and
                // dash3 rows at 1, 2 and 3. For position 3 the loop sees dash3 at 2 and at 1, then
                // news at 0, and stops with contdash 2. In dashboard mode position 0 is always the
                // news or spacer row, so the index never drops below 0.
                while (listaCelle.get(position - contdash - 1).getTipoCella() == type) {
                    contdash++;
                }


                holder = new ViewHolder();
                // Dash rows inflate with a null parent, so the XML root's layout params are not
                // applied. The layout listener later sets explicit params on every tile.
                convertView = mInflater.inflate(R.layout.celladash2, null);
                holder.button0 = (Button) convertView.findViewById(R.id.button0);
                holder.button1 = (Button) convertView.findViewById(R.id.button1);

                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);

                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);
                holder.sfondo1 = (ImageView) convertView.findViewById(R.id.sfondo1);

                // Row 0 is recorded in slot 0 of listaHolder for the layout listener and counts
                // its two tiles in totBtArray.
                if (contdash == 0) {
                    holderB0 = holder;
                    listaHolder.set(0, holderB0);
                    totBtArray = totBtArray + 2;
                    // a single code has no second button
                    if (totBT == 1) {
                        // Hidden tiles are made INVISIBLE, which keeps their space in the row, and
                        // are also disabled.
                        holder.button1.setVisibility(View.INVISIBLE);
                        holder.button1.setEnabled(false);
                        holder.sfondo1.setVisibility(View.INVISIBLE);
                        holder.icon1.setVisibility(View.INVISIBLE);
                    }

                } else {
                    holderB1 = holder;
                    listaHolder.set(1, holderB1);

                    // The cast to float happens before the division, so quotients such as 0.75
                    // survive. Row 1 shows codes 2 and 3: the ratio is 0.5 or less for up to two
                    // codes, so both tiles are hidden; 0.75 for three codes, so the second is
                    // hidden; 1 for four codes, so both show.
                    float risultato = (float) totBT / 4;
                    totBtArray = totBtArray + 2;
                    if (risultato <= 0.5) {
                        holder.button0.setVisibility(View.INVISIBLE);
                        holder.button0.setEnabled(false);
                        holder.sfondo0.setVisibility(View.INVISIBLE);
                        holder.icon0.setVisibility(View.INVISIBLE);

                        holder.button1.setVisibility(View.INVISIBLE);
                        holder.button1.setEnabled(false);
                        holder.sfondo1.setVisibility(View.INVISIBLE);
                        holder.icon1.setVisibility(View.INVISIBLE);

                        // When the whole row is hidden, totBtArray gives back the two tiles
                        // counted above.
                        totBtArray = totBtArray - 2;
                    } else if (risultato != 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;
                        holder.button1.setVisibility(View.INVISIBLE);
                        holder.button1.setEnabled(false);
                        holder.sfondo1.setVisibility(View.INVISIBLE);
                        holder.icon1.setVisibility(View.INVISIBLE);


                    }
                }

                convertView.setTag(holder);

            }

            // Same counting as for dash2 rows, here for rows of three tiles.
            if (type == "dash3") {

                // the row's place among the dash rows, however often the list asks for it
                contdash = 0;
                while (listaCelle.get(position - contdash - 1).getTipoCella() == type) {
                    contdash++;
                }


                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.celladash3, null);
                holder.button0 = (Button) convertView.findViewById(R.id.button0);
                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);

                holder.button1 = (Button) convertView.findViewById(R.id.button1);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
                holder.sfondo1 = (ImageView) convertView.findViewById(R.id.sfondo1);

                holder.button2 = (Button) convertView.findViewById(R.id.button2);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);
                holder.sfondo2 = (ImageView) convertView.findViewById(R.id.sfondo2);

                // Row 0 always keeps three tiles, because this layout is used only for five to
                // nine codes.
                if (contdash == 0) {
                    totBtArray = totBtArray + 3;
                    holderB0 = holder;
                    listaHolder.set(0, holderB0);
                }


                // Row 1 shows codes 3 to 5. With five codes, totBT / 6 is about 0.83, which is
                // under 1, so the third tile is hidden. With six or more codes all three stay.
                if (contdash == 1) {
                    totBtArray = totBtArray + 3;
                    holderB1 = holder;
                    listaHolder.set(1, holderB1);
                    float risultato = (float) totBT / 6;
                    if (risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                    }

                }

                // Row 2 exists only for seven to nine codes. 7/9 is about 0.78, under 0.88, so two
                // tiles are hidden; 8/9 is about 0.89, so only the third is hidden; 9/9 keeps all
                // three.
                if (contdash == 2) {
                    totBtArray = totBtArray + 3;
                    holderB2 = holder;
                    listaHolder.set(2, holderB2);
                    float risultato = (float) totBT / 9;
                    if (risultato < 0.88) {
                        //tolgo 2
                        totBtArray = totBtArray - 2;
                        holder.button1.setVisibility(View.INVISIBLE);
                        holder.button1.setEnabled(false);
                        holder.sfondo1.setVisibility(View.INVISIBLE);
                        holder.icon1.setVisibility(View.INVISIBLE);

                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                    } else if (risultato < 1) {
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                    }
                }


                convertView.setTag(holder);

            }

            if (type == "dash4") {
                // the row's place among the dash rows, however often the list asks for it
                contdash = 0;
                // Same counting as for the other dash rows, here for rows of four tiles.
                while (listaCelle.get(position - contdash - 1).getTipoCella() == type) {
                    contdash++;
                }

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.celladash4, null);
                holder.button0 = (Button) convertView.findViewById(R.id.button0);
                holder.icon0 = (ImageView) convertView.findViewById(R.id.icon0);
                holder.sfondo0 = (ImageView) convertView.findViewById(R.id.sfondo0);

                holder.button1 = (Button) convertView.findViewById(R.id.button1);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
                holder.sfondo1 = (ImageView) convertView.findViewById(R.id.sfondo1);

                holder.button2 = (Button) convertView.findViewById(R.id.button2);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);
                holder.sfondo2 = (ImageView) convertView.findViewById(R.id.sfondo2);

                holder.button3 = (Button) convertView.findViewById(R.id.button3);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.icon3);
                holder.sfondo3 = (ImageView) convertView.findViewById(R.id.sfondo3);


                // Row 0 always keeps four tiles, because this layout is used only for ten or more
                // codes.
                if (contdash == 0) {
                    totBtArray = totBtArray + 4;
                    holderB0 = holder;
                    listaHolder.set(0, holderB0);
                }

                if (contdash == 1) {
                    totBtArray = totBtArray + 4;
                    holderB1 = holder;
                    listaHolder.set(1, holderB1);
                    // totBT / 8 is integer division. With the ten or more codes this layout needs
                    // it is at least 1, so row 1 keeps all four tiles.
                    if (totBT / 8 < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                    }

                }

                if (contdash == 2) {
                    totBtArray = totBtArray + 4;
                    holderB2 = holder;
                    listaHolder.set(2, holderB2);
                    // Row 2 shows codes 8 to 11. 10/12 is about 0.83, so two tiles are hidden;
                    // 11/12 is about 0.92, so the fourth is hidden; 12 or more codes keep all
                    // four.
                    float risultato = (float) totBT / 12;
                    if (risultato < 0.88) {
                        //tolgo 2
                        totBtArray = totBtArray - 2;
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                        holder.button3.setVisibility(View.INVISIBLE);
                        holder.button3.setEnabled(false);
                        holder.sfondo3.setVisibility(View.INVISIBLE);
                        holder.icon3.setVisibility(View.INVISIBLE);
                    } else if (risultato > 0.9 && risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;


                        holder.button3.setVisibility(View.INVISIBLE);
                        holder.button3.setEnabled(false);
                        holder.sfondo3.setVisibility(View.INVISIBLE);
                        holder.icon3.setVisibility(View.INVISIBLE);
                    }
                }

                // Row 3 exists for twelve or more codes and shows codes 12 to 15. 13/16 is about
                // 0.81, under 0.85, leaving one tile; 14/16 is 0.875, leaving two; 15/16 is about
                // 0.94, leaving three; 16 keeps four. Codes past the sixteenth get no tile.
                if (contdash == 3) {
                    totBtArray = totBtArray + 4;
                    holderB3 = holder;
                    listaHolder.set(3, holderB3);
                    float risultato = (float) totBT / 16;
                    if (risultato < 0.85) {
                        //tolgo 3
                        totBtArray = totBtArray - 3;
                        holder.button1.setVisibility(View.INVISIBLE);
                        holder.button1.setEnabled(false);
                        holder.sfondo1.setVisibility(View.INVISIBLE);
                        holder.icon1.setVisibility(View.INVISIBLE);
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                        holder.button3.setVisibility(View.INVISIBLE);
                        holder.button3.setEnabled(false);
                        holder.sfondo3.setVisibility(View.INVISIBLE);
                        holder.icon3.setVisibility(View.INVISIBLE);
                    } else if (risultato > 0.87 && risultato < 0.92) {
                        //tolgo 2
                        totBtArray = totBtArray - 2;
                        holder.button2.setVisibility(View.INVISIBLE);
                        holder.button2.setEnabled(false);
                        holder.sfondo2.setVisibility(View.INVISIBLE);
                        holder.icon2.setVisibility(View.INVISIBLE);
                        holder.button3.setVisibility(View.INVISIBLE);
                        holder.button3.setEnabled(false);
                        holder.sfondo3.setVisibility(View.INVISIBLE);
                        holder.icon3.setVisibility(View.INVISIBLE);
                    } else if (risultato > 0.92 && risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;
                        holder.button3.setVisibility(View.INVISIBLE);
                        holder.button3.setEnabled(false);
                        holder.sfondo3.setVisibility(View.INVISIBLE);
                        holder.icon3.setVisibility(View.INVISIBLE);
                    }
                }

                convertView.setTag(holder);


            }

            // The header row is an image view that the second pass fills with the accent colour.
            if (type == "header") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_header, null);

                holder.imageheader =
                        (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            }


            // Text rows of the info layout share the same pattern: one TextView, filled from the
            // configuration in the second pass.
            if (type == "titolo") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_titolo, null);

                holder.textView =
                        (TextView) convertView.findViewById(R.id.titolo);
                convertView.setTag(holder);
            }
            if (type == "video") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_video, null);

                holder.textView =
                        (TextView) convertView.findViewById(R.id.titolo);
                convertView.setTag(holder);
            }


            if (type == "tipoevento") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_tipovento, null);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.tipoevento);
                convertView.setTag(holder);
            }
            if (type == "luogoevento") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_luogo, null);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.luogo);
                convertView.setTag(holder);
            }
            if (type == "dataevento") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_data, null);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.data);
                convertView.setTag(holder);
            }
            if (type == "infoevento") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_info, null);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            }

            if (type == "spazio2") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cella_spazio2, null);
                convertView.setTag(holder);

            }

            // Link rows use one shared layout with an icon and a text line; the icon and text are
            // chosen per type in the second pass.
            if (type == "sitoweb") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }
            // The organisation row has its own layout with two text blocks.
            if (type == "organizzazione") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link_segreteria_scientifica, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView = (TextView) convertView.findViewById(R.id.link);
                holder.textView2 = (TextView) convertView.findViewById(R.id.link2);
                convertView.setTag(holder);
            }
            if (type == "mail") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }
            if (type == "twitter") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }
            if (type == "fb") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }
            if (type == "youtube") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }
            if (type == "pinterest") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }

            if (type == "instagram") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_link, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);
            }

            if (type == "spazio3") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cella_spazio2, null);
                convertView.setTag(holder);

            }

            // The blank first row of the dashboard when there is no news; its holder is also kept
            // in holderSpazio.
            if (type == "spazio_home") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cella_spazio_home, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holderSpazio = holder;
                convertView.setTag(holder);

            }

            // The closing row is a plain inflated layout with nothing to fill.
            if (type == "chiusura") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cella_chiusura, null);
                convertView.setTag(holder);

            }
            if (type == "gogologo") {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_cella_gogo, null);
                holder.imageheader = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.textView =
                        (TextView) convertView.findViewById(R.id.link);
                convertView.setTag(holder);

            }

            if (type == "news") {
                // newsCrawler is the pager that onListItemClick reads; it refers to the pager of
                // the most recently built news row.
                newsCrawler = holder.viewPager;
                // The pager gets at most three pages. Five news items give 3 pages, two give 2,
                // and items past the third are not shown.
                if (listaNews.size() >= 3) {


                    ViewPagerAdapter mAdapter = new ViewPagerAdapter(context,
                            3, listaNews, getActivity(), newsCrawler);
                    holder.viewPager.setAdapter(mAdapter);
                } else {
                    ViewPagerAdapter mAdapter = new ViewPagerAdapter(context,
                            listaNews.size(), listaNews, getActivity(), newsCrawler);
                    holder.viewPager.setAdapter(mAdapter);
                }
            }


            // Association tile with a bundled picture looked up by name and a fixed site opened in
            // WebViewCustom. The icon is fully transparent, so only the picture shows.
            if (type == "dash12A") {

                Resources p = context.getResources();


                holder.titolo.setText("");
                holder.icon0.setAlpha(0.0f);
                // Drawables are resolved by name at run time through getIdentifier, which returns
                // 0 when no drawable of that name exists.
                int id70 = p.getIdentifier("florence", "drawable",
                        context.getPackageName());
                holder.sfondo0.setImageResource(id70);
                holder.sfondo0.setScaleType(ImageView.ScaleType.CENTER_CROP);


                holder.button0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity()
                                .getBaseContext(), WebViewCustom.class);
                        intent.putExtra("webview_url", "http://www.congress-site.example/");
                        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
                        // base context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getBaseContext().startActivity(intent);

                    }
                });

            }


            // The first tile shows a bundled picture and the second a faint icon on the accent
            // colour; each opens its own page in WebViewCustom.
            if (type == "dash11A") {

                Resources p = context.getResources();


                holder.titolo.setText("");
                holder.titolo2.setText("Education");
                holder.icon0.setAlpha(0.0f);
                int id71 = p.getIdentifier("egsabout", "drawable",
                        context.getPackageName());
                holder.sfondo0.setImageResource(id71);
                holder.sfondo0.setScaleType(ImageView.ScaleType.CENTER_CROP);


                holder.button0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity()
                                .getBaseContext(), WebViewCustom.class);
                        intent.putExtra("webview_url", "http://www.society-site.example/eng/about.asp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getBaseContext().startActivity(intent);

                    }
                });


                // Alpha 0.3 dims the icon over the accent-coloured background.
                holder.icon1.setAlpha(0.3f);
                int id1 = p.getIdentifier("iconag17", "drawable",
                        context.getPackageName());
                holder.icon1.setImageResource(id1);
                holder.sfondo1.setBackgroundColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));


                holder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity()
                                .getBaseContext(), WebViewCustom.class);
                        intent.putExtra("webview_url", "http://www.society-site.example/eng/educational_material.asp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getBaseContext().startActivity(intent);

                    }
                });

            }

            // The first tile switches the app to event "133" and restarts MainActivity; the second
            // opens the event list.
            if (type == "dash13A") {

                Resources p = context.getResources();


                holder.titolo.setText("");
                holder.icon0.setAlpha(0.0f);
                int id72 = p.getIdentifier("egsmainz", "drawable",
                        context.getPackageName());
                holder.sfondo0.setImageResource(id72);
                holder.sfondo0.setScaleType(ImageView.ScaleType.CENTER_CROP);


                holder.button0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // passa all'evento 133 forzando un nuovo download
                        globalVariable.setCodNumEvento("133");
                        // Before MainActivity starts, the configuration is set to null and a null
                        // value is written under "primodownload133" through InternalStorage. A
                        // write failure is only printed, and the switch goes on.
                        globalVariable.setConfigurazione(null);
                        try {
                            InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload" + "133", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Context context = getActivity().getBaseContext();
                        // Home is recorded as the previous menu so the screens that follow can
                        // tell where the user came from.
                        globalVariable.setMenuPrecendente("home");
                        cnlIntent = new Intent(context,
                                MainActivity.class);
                        startActivityForResult(cnlIntent, 0);
                    }
                });


                holder.titolo2.setText("Society Meetings");
                holder.icon1.setAlpha(0.3f);
                int id1 = p.getIdentifier("iconag17", "drawable",
                        context.getPackageName());
                holder.icon1.setImageResource(id1);
                holder.sfondo1.setBackgroundColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));


                holder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The second tile opens ElencoEventi with home recorded as the previous
                        // menu, using the application context.
                        Context context = getActivity().getApplicationContext();

                        GlobalClass globalVariable2 = (GlobalClass) context;
                        globalVariable2.setMenuPrecendente("home");
                        cnlIntent = new Intent(context,
                                ElencoEventi.class);
                        startActivityForResult(cnlIntent, 0);

                    }
                });


            }


            // The header keeps the image's proportions at the app width: proporzioneHeigth =
            // appWidth * headerHeight / headerWidth, multiplying first so integer division loses
            // less. Example: 1080 * 400 / 1200 = 360. The configured header width must not be
            // zero.
            if (type == "immagine") {
                imageLoader.displayImage(cella.getStringUrl(), holder.image,
                        options, animateFirstListener);

                int widthHeader = configurazione.getAppWidth();
                int widthOriginal = configurazione.getHeaderWidth();
                int heightOriginal = configurazione.getHeaderHeigth();
                int proporzioneHeigth = widthHeader * heightOriginal
                        / widthOriginal;
                holder.image.getLayoutParams().height = proporzioneHeigth;

            }


            if (type == "header") {

                // The header strip is filled with the accent colour taken from the application
                // object.
                holder.imageheader.setBackgroundColor(Color.rgb(globalVariable.getR(),
                        globalVariable.getG(), globalVariable.getB()));

            }


            // Each tile receives the same four things for its code: the code as tag, a
            // ClickBottoneMenu built from that tag, the drawable named "iconag" plus the code, and
            // the label at the listaMenu index equal to the code. Row 0 uses codes 0 and 1 and row
            // 1 codes 2 and 3, matching the tiles the first pass left visible.
            if (type == "dash2") {
                if (contdash == 0) {
                    holder.button0.setTag(arraymenuD[0]);


                    // The handler is built from the tag just set, so the tag must be assigned
                    // before the listener is created.
                    ClickBottoneMenu c = new ClickBottoneMenu(
                            holder.button0.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button0.setOnClickListener(c);

                    int id = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[0],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon0
                            .setImageResource(id);

                    // Integer.parseInt throws NumberFormatException for a non-numeric code, and a
                    // code above 23 falls outside listaMenu.
                    int numMenu = Integer.parseInt(arraymenuD[0]);
                    holder.button0
                            .setText(listaMenu.get(numMenu));
                    holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    // a single code has no second button
                    if (totBT > 1) {
                        // With one code only, the second tile was hidden in the first pass and is
                        // left unbound here.
                        holder.button1.setTag(arraymenuD[1]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[1],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[1]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));
                    }
                    totBtArray = totBtArray - 2;
                } else {
                    float risultato = (float) totBT / 4;
                    totBtArray = totBtArray + 2;
                    // The thresholds match the first pass. Up to two codes leave row 1 empty;
                    // three codes put code 2 in its first tile; four codes put codes 2 and 3 in
                    // both tiles.
                    if (risultato <= 0.5) {
                        // riga nascosta
                    } else if (risultato != 1) {
                        holder.button0.setTag(arraymenuD[2]);
                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[2],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id2);


                        int numMenu2 = Integer.parseInt(arraymenuD[2]);
                        holder.button0
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));
                    } else {

                        holder.button0.setTag(arraymenuD[2]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[2],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[2]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[3]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context.getResources().getIdentifier(
                                "iconag" + arraymenuD[3], "drawable",
                                context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[3]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));

                    }
                }

            }


            // Row 0 binds codes 0 to 2. Row 1 binds codes 3 and 4 in both branches, and code 5
            // only when at least six codes exist.
            if (type == "dash3") {

                if (contdash == 0) {
                    holder.button0.setTag(arraymenuD[0]);

                    ClickBottoneMenu c = new ClickBottoneMenu(
                            holder.button0.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button0.setOnClickListener(c);

                    int id = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[0],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon0
                            .setImageResource(id);

                    int numMenu = Integer.parseInt(arraymenuD[0]);
                    holder.button0
                            .setText(listaMenu.get(numMenu));
                    holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button1.setTag(arraymenuD[1]);
                    ClickBottoneMenu c2 = new ClickBottoneMenu(
                            holder.button1.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button1.setOnClickListener(c2);

                    int id2 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[1],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon1
                            .setImageResource(id2);

                    int numMenu2 = Integer.parseInt(arraymenuD[1]);
                    holder.button1
                            .setText(listaMenu.get(numMenu2));
                    holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button2.setTag(arraymenuD[2]);
                    ClickBottoneMenu c3 = new ClickBottoneMenu(
                            holder.button2.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button2.setOnClickListener(c3);

                    int id3 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[2],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon2
                            .setImageResource(id3);

                    int numMenu3 = Integer.parseInt(arraymenuD[2]);
                    holder.button2
                            .setText(listaMenu.get(numMenu3));

                    holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                }

                if (contdash == 1) {
                    //riga 2
                    totBtArray = totBtArray + 3;
                    // Float division again. Five codes give about 0.83, so only two tiles are
                    // bound; six or more give 1 or above, so all three are bound.
                    float risultato = (float) totBT / 6;
                    if (risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;
                        holder.button0.setTag(arraymenuD[3]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[3],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[3]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[4]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[4],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[4]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));

                    } else {
                        //riga a 3
                        holder.button0.setTag(arraymenuD[3]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[3],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[3]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[4]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[4],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[4]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button2.setTag(arraymenuD[5]);
                        ClickBottoneMenu c3 = new ClickBottoneMenu(
                                holder.button2.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button2.setOnClickListener(c3);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[5],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon2
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[5]);
                        holder.button2
                                .setText(listaMenu.get(numMenu3));

                        holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));

                    }
                }

                // Row 2 binds from code 6. Seven codes bind only code 6, eight bind 6 and 7, and
                // nine bind 6 to 8.
                if (contdash == 2) {
                    //riga 3

                    totBtArray = totBtArray + 3;
                    holderB2 = holder;
                    listaHolder.set(2, holderB2);
                    // risultato is a double holding a float quotient. 9/9 is exactly 1, so the
                    // equality test further down selects the nine-code case.
                    double risultato = (float) totBT / 9;
                    if (risultato < 0.88) {
                        //tolgo 2
                        totBtArray = totBtArray - 2;

                        holder.button0.setTag(arraymenuD[6]);
                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[6],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[6]);
                        holder.button0
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    } else if (risultato > 0.8) {
                        //tolgo 1, con 9 codici nessuno
                        totBtArray = totBtArray - 1;

                        holder.button0.setTag(arraymenuD[6]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[6],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[6]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[7]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[7],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[7]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        if (risultato == 1) {
                            holder.button2.setTag(arraymenuD[8]);
                            ClickBottoneMenu c3 = new ClickBottoneMenu(
                                    holder.button2.getTag().toString(), holder,
                                    getActivity().getApplicationContext(),
                                    onLine, getActivity());
                            holder.button2.setOnClickListener(c3);

                            int id3 = context
                                    .getResources()
                                    .getIdentifier(
                                            "iconag" + arraymenuD[8],
                                            "drawable",
                                            context.getPackageName());
                            holder.icon2
                                    .setImageResource(id3);

                            holder.button2
                                    .setText(listaMenu.get(Integer.parseInt(arraymenuD[8])));
                            holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));
                        }
                    }

                }


            }


            // Row 0 binds codes 0 to 3 and row 1 codes 4 to 7, always four tiles each.
            if (type == "dash4") {

                if (contdash == 0) {
                    holder.button0.setTag(arraymenuD[0]);

                    ClickBottoneMenu c = new ClickBottoneMenu(
                            holder.button0.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button0.setOnClickListener(c);

                    int id = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[0],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon0
                            .setImageResource(id);

                    int numMenu = Integer.parseInt(arraymenuD[0]);
                    holder.button0
                            .setText(listaMenu.get(numMenu));
                    holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button1.setTag(arraymenuD[1]);
                    ClickBottoneMenu c2 = new ClickBottoneMenu(
                            holder.button1.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button1.setOnClickListener(c2);

                    int id2 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[1],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon1
                            .setImageResource(id2);

                    int numMenu2 = Integer.parseInt(arraymenuD[1]);
                    holder.button1
                            .setText(listaMenu.get(numMenu2));
                    holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button2.setTag(arraymenuD[2]);
                    ClickBottoneMenu c3 = new ClickBottoneMenu(
                            holder.button2.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button2.setOnClickListener(c3);

                    int id3 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[2],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon2
                            .setImageResource(id3);

                    int numMenu3 = Integer.parseInt(arraymenuD[2]);
                    holder.button2
                            .setText(listaMenu.get(numMenu3));

                    holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button3.setTag(arraymenuD[3]);
                    ClickBottoneMenu c4 = new ClickBottoneMenu(
                            holder.button3.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button3.setOnClickListener(c4);

                    int id4 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[3],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon3
                            .setImageResource(id4);

                    int numMenu4 = Integer.parseInt(arraymenuD[3]);
                    holder.button3
                            .setText(listaMenu.get(numMenu4));
                    holder.sfondo3.setBackgroundColor(Color.rgb(r, g, b));

                }


                if (contdash == 1) {
                    totBtArray = totBtArray + 4;

                    holder.button0.setTag(arraymenuD[4]);


                    ClickBottoneMenu c = new ClickBottoneMenu(
                            holder.button0.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button0.setOnClickListener(c);

                    int id = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[4],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon0
                            .setImageResource(id);

                    int numMenu = Integer.parseInt(arraymenuD[4]);
                    holder.button0
                            .setText(listaMenu.get(numMenu));
                    holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button1.setTag(arraymenuD[5]);
                    ClickBottoneMenu c2 = new ClickBottoneMenu(
                            holder.button1.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button1.setOnClickListener(c2);

                    int id2 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[5],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon1
                            .setImageResource(id2);

                    int numMenu2 = Integer.parseInt(arraymenuD[5]);
                    holder.button1
                            .setText(listaMenu.get(numMenu2));
                    holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button2.setTag(arraymenuD[6]);
                    ClickBottoneMenu c3 = new ClickBottoneMenu(
                            holder.button2.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button2.setOnClickListener(c3);

                    int id3 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[6],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon2
                            .setImageResource(id3);

                    int numMenu3 = Integer.parseInt(arraymenuD[6]);
                    holder.button2
                            .setText(listaMenu.get(numMenu3));

                    holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                    holder.button3.setTag(arraymenuD[7]);
                    ClickBottoneMenu c4 = new ClickBottoneMenu(
                            holder.button3.getTag().toString(), holder,
                            getActivity().getApplicationContext(),
                            onLine, getActivity());
                    holder.button3.setOnClickListener(c4);

                    int id4 = context
                            .getResources()
                            .getIdentifier(
                                    "iconag" + arraymenuD[7],
                                    "drawable",
                                    context.getPackageName());
                    holder.icon3
                            .setImageResource(id4);

                    int numMenu4 = Integer.parseInt(arraymenuD[7]);
                    holder.button3
                            .setText(listaMenu.get(numMenu4));
                    holder.sfondo3.setBackgroundColor(Color.rgb(r, g, b));

                }


                // Row 2 binds codes 8 and 9 for ten codes, 8 to 10 for eleven, and 8 to 11 for
                // twelve or more.
                if (contdash == 2) {
                    //riga 3

                    totBtArray = totBtArray + 4;
                    holderB2 = holder;
                    listaHolder.set(2, holderB2);
                    float risultato = (float) totBT / 12;
                    if (risultato < 0.88) {
                        //tolgo 2
                        totBtArray = totBtArray - 2;

                        holder.button0.setTag(arraymenuD[8]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[8],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[8]);
                        holder.button0
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[9]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[9],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[9]);
                        holder.button1
                                .setText(listaMenu.get(numMenu3));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                    } else if (risultato > 0.9 && risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;

                        holder.button0.setTag(arraymenuD[8]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[8],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[8]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[9]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[9],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[9]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button2.setTag(arraymenuD[10]);
                        ClickBottoneMenu c3 = new ClickBottoneMenu(
                                holder.button2.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button2.setOnClickListener(c3);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[10],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon2
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[10]);
                        holder.button2
                                .setText(listaMenu.get(numMenu3));
                        holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                    } else {
                        //caso 4 rettangoli piccoli
                        holder.button0.setTag(arraymenuD[8]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[8],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[8]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[9]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[9],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[9]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button2.setTag(arraymenuD[10]);
                        ClickBottoneMenu c3 = new ClickBottoneMenu(
                                holder.button2.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button2.setOnClickListener(c3);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[10],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon2
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[10]);
                        holder.button2
                                .setText(listaMenu.get(numMenu3));

                        holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button3.setTag(arraymenuD[11]);
                        ClickBottoneMenu c4 = new ClickBottoneMenu(
                                holder.button3.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button3.setOnClickListener(c4);

                        int id4 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[11],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon3
                                .setImageResource(id4);

                        int numMenu4 = Integer.parseInt(arraymenuD[11]);
                        holder.button3
                                .setText(listaMenu.get(numMenu4));
                        holder.sfondo3.setBackgroundColor(Color.rgb(r, g, b));


                    }

                }


                // Row 3 binds from code 12: one code when there are thirteen in total, two for
                // fourteen, three for fifteen, and four for sixteen or more.
                if (contdash == 3) {
                    totBtArray = totBtArray + 4;
                    holderB3 = holder;
                    listaHolder.set(3, holderB3);
                    float risultato = (float) totBT / 16;
                    if (risultato < 0.85) {
                        //caso riga unica

                        holder.button0.setTag(arraymenuD[12]);
                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[12],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[12]);
                        holder.button0
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                    } else if (risultato > 0.87 && risultato < 0.92) {
                        //tolgo 2

                        totBtArray = totBtArray - 2;
                        holder.button0.setTag(arraymenuD[12]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[12],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[12]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[13]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[13],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[13]);
                        holder.button1
                                .setText(listaMenu.get(numMenu3));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));

                    } else if (risultato > 0.92 && risultato < 1) {
                        //tolgo 1
                        totBtArray = totBtArray - 1;

                        holder.button0.setTag(arraymenuD[12]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[12],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[12]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[13]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[13],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[13]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button2.setTag(arraymenuD[14]);
                        ClickBottoneMenu c3 = new ClickBottoneMenu(
                                holder.button2.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button2.setOnClickListener(c3);

                        int id4 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[14],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon2
                                .setImageResource(id4);

                        int numMenu4 = Integer.parseInt(arraymenuD[14]);
                        holder.button2
                                .setText(listaMenu.get(numMenu4));
                        holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));

                    } else {

                        holder.button0.setTag(arraymenuD[12]);


                        ClickBottoneMenu c = new ClickBottoneMenu(
                                holder.button0.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button0.setOnClickListener(c);

                        int id = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[12],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon0
                                .setImageResource(id);

                        int numMenu = Integer.parseInt(arraymenuD[12]);
                        holder.button0
                                .setText(listaMenu.get(numMenu));
                        holder.sfondo0.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button1.setTag(arraymenuD[13]);
                        ClickBottoneMenu c2 = new ClickBottoneMenu(
                                holder.button1.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button1.setOnClickListener(c2);

                        int id2 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[13],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon1
                                .setImageResource(id2);

                        int numMenu2 = Integer.parseInt(arraymenuD[13]);
                        holder.button1
                                .setText(listaMenu.get(numMenu2));
                        holder.sfondo1.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button2.setTag(arraymenuD[14]);
                        ClickBottoneMenu c3 = new ClickBottoneMenu(
                                holder.button2.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button2.setOnClickListener(c3);

                        int id3 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[14],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon2
                                .setImageResource(id3);

                        int numMenu3 = Integer.parseInt(arraymenuD[14]);
                        holder.button2
                                .setText(listaMenu.get(numMenu3));
                        holder.sfondo2.setBackgroundColor(Color.rgb(r, g, b));


                        holder.button3.setTag(arraymenuD[15]);
                        ClickBottoneMenu c4 = new ClickBottoneMenu(
                                holder.button3.getTag().toString(), holder,
                                getActivity().getApplicationContext(),
                                onLine, getActivity());
                        holder.button3.setOnClickListener(c4);

                        int id4 = context
                                .getResources()
                                .getIdentifier(
                                        "iconag" + arraymenuD[15],
                                        "drawable",
                                        context.getPackageName());
                        holder.icon3
                                .setImageResource(id4);

                        int numMenu4 = Integer.parseInt(arraymenuD[15]);
                        holder.button3
                                .setText(listaMenu.get(numMenu4));
                        holder.sfondo3.setBackgroundColor(Color.rgb(r, g, b));
                    }

                }


            }


            // Info rows read title, type, location and details straight from the configuration.
            // The date row joins start and end with " / ".
            if (type == "titolo") {

                holder.textView.setText(configurazione.getTitoloEvento());

            }
            if (type == "tipoevento") {

                holder.textView.setText(configurazione.getTypeEvento());

            }
            if (type == "luogoevento") {

                holder.textView.setText(configurazione.getLocation());

            }
            if (type == "dataevento") {

                holder.textView.setText(configurazione.getDataStart() + " / " + configurazione.getDataEnd());

            }

            if (type == "infoevento") {

                holder.textView.setText(configurazione.getDetails());

            }

            if (type == "sitoweb") {
                holder.imageheader.setImageResource(R.drawable.website);
                holder.textView.setText(configurazione.getSite());
            }


            if (type == "organizzazione") {
                // setAutoLinkMask(Linkify.WEB_URLS) turns only web addresses found in the fixed
                // text into links.
                holder.textView.setAutoLinkMask(Linkify.WEB_URLS);
                holder.textView.setClickable(true);
                holder.textView.setText(" Via Esempio 1 \r\n" +
                        " 00000 Citta \r\n" +
                        " tel. ++00 000 0000000 \r\n" +
                        " E-mail:info@segreteria.example");

                holder.textView2.setAutoLinkMask(Linkify.WEB_URLS);
                holder.textView2.setClickable(true);
                holder.textView2.setText(" Viale Esempio 2 - 00000 Citta \r\n" +
                        " Tel. ++00 000 000000 \r\n" +
                        " E-mail:info@organizzazione.example");
            }
            // Each link row pairs a bundled icon with the configured value shown as text.
            if (type == "mail") {
                holder.imageheader.setImageResource(R.drawable.mail);
                holder.textView.setText(configurazione.getMail());
            }
            if (type == "twitter") {
                holder.imageheader.setImageResource(R.drawable.twitter);
                holder.textView.setText(configurazione.getTwitter());
            }
            if (type == "fb") {
                holder.imageheader.setImageResource(R.drawable.facebook);
                holder.textView.setText(configurazione.getFacebook());
            }
            if (type == "youtube") {
                holder.imageheader.setImageResource(R.drawable.youtube);
                holder.textView.setText(configurazione.getYoutube());
            }
            if (type == "pinterest") {
                holder.imageheader.setImageResource(R.drawable.pinterest);
                holder.textView.setText(configurazione.getPinterest());
            }
            if (type == "instagram") {
                holder.imageheader.setImageResource(R.drawable.instagram);
                holder.textView.setText(configurazione.getInstagram());
            }
            if (type == "gogologo") {
                holder.imageheader.setImageResource(R.drawable.logogogo);
                holder.textView.setText("Powered by planner-host.example");
            }


            // Returns the freshly inflated row. A type that matches none of the branches leaves
            // convertView null.
            return convertView;
        }
    }


    /**
     * Reads the login record from "loguser" plus the notification event code. A missing file
     * yields a new record with loggato set to "", which creaListaCelle treats as logged out. A
     * ClassNotFoundException or OptionalDataException leaves the new record without the stored
     * data.
     */
    private logData readFromFile() throws OptionalDataException, IOException {
        GlobalClass globalVariable = (GlobalClass) getActivity()
                .getApplicationContext();
        File dir = getActivity().getApplicationContext().getFilesDir();
        logData logChatLoc = new logData();
        File file = new File(dir, "loguser" + globalVariable.getEventoNotifica());
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            logChatLoc.setLoggato("");
            return logChatLoc;
        }
        try {
            is = new ObjectInputStream(fis);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            try {
                logChatLoc = (logData) is.readObject();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // a failed read is retried once, from the start of the file
                is.close();
                is = new ObjectInputStream(new FileInputStream(file));
                logChatLoc = (logData) is.readObject();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return logChatLoc;
    }

    /**
     * Loads the saved Login, with its event list, from the file "elenco". A missing file or any
     * read error leaves the new Login created at the start.
     */
    private Login readLoginEvento() {
        Login loginLoc = new Login();

        File file = new File(context.getFilesDir(), "elenco");
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fis != null) {

            try {
                is = new ObjectInputStream(fis);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {

                try {
                    // an empty or broken copy gives an empty login
                    if (is != null) {
                        loginLoc = (Login) is.readObject();
                    }
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Only the file stream is closed; the object stream reading from it is left to be
                // collected.
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        return loginLoc;
    }

    /**
     * Reads the text file "download.txt" from app storage and joins its lines without separators,
     * so "ok\n" comes back as "ok". A missing or unreadable file logs an error and returns an
     * empty string.
     */
    private String readFromFileD() {

        String ret = "";

        try {
            InputStream inputStream = getActivity().openFileInput("download.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Adds one ImageButton per configured bottom code at the bottom of the screen. Each button is
     * an equal share of the app width and a tenth of the app height tall. Example: width 1080 and
     * five buttons give 216 pixels each, at left margins 0, 216, 432 and so on; height 1920 gives
     * 192. The list gets the same bottom margin so the buttons leave its last rows visible.
     */
    private void creaBottoniBassi(View rootView) {


        GlobalClass globalVariable = (GlobalClass) getActivity()
                .getApplicationContext();
        int r = globalVariable.getR();
        int g = globalVariable.getG();
        int b = globalVariable.getB();
        int barraAppH, larghezza, altezza, statusBarHeigth;
        barraAppH = globalVariable.getNavBarHeigth();

        larghezza = globalVariable.getAppWidth();
        altezza = globalVariable.getAppHeigth();

        statusBarHeigth = globalVariable.getStatusBarHeigth();

        int numberofButtons = globalVariable.getTotBtn();
        int widthCalc = larghezza / numberofButtons;
        // 80/800 of the app height, which is one tenth, with the multiplication first to keep
        // integer precision.
        int heightCalc = altezza * 80 / 800;
        int x = 0;
        for (int i = 0; i < numberofButtons; i++) {


            // The list margin and the code list are fetched again on every pass, with the same
            // result each time.
            ListView listView = (ListView) rootView.findViewById(android.R.id.list);

            // have the margin set
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            mlp.setMargins(0, 0, 0, heightCalc);
            listView.setDivider(null);


            ImageButton btnTag = new ImageButton(getActivity());
            String codiciBtn = globalVariable.getConfigurazione().getCodiciBtn();

            String[] arraymenuLoc = SplitUsingTokenizer(codiciBtn, "-");

            // The code string must contain at least getTotBtn codes, one per button.
            String num = arraymenuLoc[i];

            // Code "0" gets a white icon on the accent colour; every other code gets a grey icon
            // on a dark background.
            if (num.equals("0")) {
                String nameImage = "icona" + num;
                // The drawable is named "icona" plus the code and is resolved by its full
                // package:drawable/name form.
                int id = getResources().getIdentifier(
                        getActivity().getPackageName() + ":drawable/"
                                + nameImage, null, null);

                btnTag.setColorFilter(Color.WHITE);
                btnTag.setImageResource(id);


                // Both gradient colours are the same, so the background is a flat colour with a
                // 1-pixel border of that colour.
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                        Color.rgb(r, g, b), Color.rgb(r, g, b)});
                gd.setStroke(1, Color.rgb(r, g, b));
                btnTag.setBackgroundDrawable(gd);


            } else {

                String nameImage = "icona" + num;
                int id = getResources().getIdentifier(
                        getActivity().getPackageName() + ":drawable/"
                                + nameImage, null, null);

                btnTag.setColorFilter(android.graphics.Color.argb(255, 190,
                        190, 190));

                btnTag.setImageResource(id);

                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                        Color.rgb(37, 39, 42), Color.rgb(37, 39, 42)});
                gd.setStroke(1, Color.rgb(37, 39, 42));
                btnTag.setBackgroundDrawable(gd);


            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM);
            params.leftMargin = x;
            x = x + widthCalc;
            // The top margin places the button just above the navigation bar: app height minus
            // navigation bar, status bar and button height.
            params.topMargin = (altezza - barraAppH - statusBarHeigth)
                    - heightCalc;

            params.width = widthCalc;
            params.height = heightCalc;


            // The tag carries the code that the click handler reads back.
            btnTag.setTag(num);

            btnTag.setOnClickListener(getOnClickDoSomething(btnTag));
            btnTag.setLayoutParams(params);
            RelativeLayout layout = (RelativeLayout) rootView
                    .findViewById(R.id.layout);


            layout.addView(btnTag);


        }
    }

    /**
     * Runs on FillDataTask's background thread and fills the fields the adapter reads: listaNews,
     * logChat, arraymenu, arraymenuD, totBT, typeD, news and the TYPE indexes, appending cells to
     * listaCelle. Without a dashboard it lists event info and link rows. With one it adds a news
     * or spacer row, then either three association rows or two to four dash rows sized by the
     * number of codes. Always returns "ok".
     */
    private String creaListaCelle() {

        configurazione = (GlobalClass) getActivity()
                .getApplicationContext();
        varglobal = configurazione.getConfigurazione();
        //NEWS
        GlobalClass globalVariable = (GlobalClass) getActivity()
                .getApplicationContext();
        NewsParser sp = new NewsParser();
        // listaNews is reset before loading, so a parser exception leaves it empty and the
        // dashboard shows a spacer instead of the pager.
        listaNews = new ArrayList<News>();
        try {
            // The news feed is requested for this event code and language, and the parser is told
            // whether the device is online.
            listaNews = sp.carica("https://manage.planner-host.example/xml/news.xml?event_id=" + globalVariable.getCodNumEvento() + "&lang=" + globalVariable.getLanguage(), onLine, getActivity().getApplicationContext());
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        try {
            logChat = readFromFile();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        GlobalClass myApp = (GlobalClass) getActivity().getApplicationContext();
        Configurazione confLoc = myApp.getConfigurazione();

        // codiciBtn feeds arraymenu; codiciBtnD feeds the dashboard tiles.
        String codiciBottoni = confLoc.getCodiciBtn();
        String codiciBottoniD = confLoc.getCodiciBtnD();

        // The scan app is treated as a logged-in user with the staff password value.
        if (myApp.getScanApp().equals("true")) {
            logChat.setLoggato("1");
            logChat.setPsw("STAFF_CODE");
        }

        Login loginLoc = new Login();
        List<Evento> listaEventi = new ArrayList<Evento>();
        loginLoc = readLoginEvento();

        listaEventi = loginLoc.getEventi();

        // A user counts as registered when logged in and when the saved event list holds the
        // current event code with a non-empty attendee id. Registered users get code 15 added in
        // front and 19 at the end, in the configuration and locally. The "15-" test stops the
        // codes from being wrapped twice once the configuration already holds them.
        if (logChat.getLoggato().equals("1")) {
            int iscritto = 0;
            for (int n2 = 0; n2 < listaEventi.size(); n2++) {
                if (listaEventi.get(n2).getCode().equals(myApp.getCodNumEvento())) {
                    if (!listaEventi.get(n2).getAttendeeId().equals("")) {
                        iscritto = 1;
                    }
                }
            }

            if (iscritto == 1) {
                if (codiciBottoniD.indexOf("15-") == -1) {
                    confLoc.setCodiciBtnD("15-" + confLoc.getCodiciBtnD() + "-19");
                    codiciBottoniD = "15-" + codiciBottoniD + "-19";
                    if (logChat.getPsw().equals("STAFF_CODE")) {
                        codiciBottoniD = codiciBottoniD + "-99";
                    }
                }
            }
        }


        arraymenu = SplitUsingTokenizer(codiciBottoni, "-");

        arraymenuD = SplitUsingTokenizer(codiciBottoniD, "-");

        // List.remove(Object) drops only the first occurrence of each code, so a duplicate 0, 99,
        // 12 or 14 stays. Example: "3-0-5-12-7" for a registered user becomes "15-3-0-5-12-7-19".
        // That splits into seven codes, and removing 0 and 12 leaves [15, 3, 5, 7, 19], so totBT
        // is 5.
        List<String> listaButtD = new ArrayList<>(Arrays.asList(arraymenuD));
        listaButtD.remove("0");
        listaButtD.remove("99");
        listaButtD.remove("12");
        listaButtD.remove("14");


        // With chat disabled, code 19 is also removed.
        if (myApp.getEnableChat().equals("no")) {
            listaButtD.remove("19");
        }

        arraymenuD = listaButtD.toArray(new String[0]);
        // totBT is the count after filtering, and it drives every row threshold in getView.
        totBT = arraymenuD.length;


        CellaTabella cella = new CellaTabella(0, null, null, null,
                null, null, null, null, null, null, null);


        // i counts the cells appended so far, starting at -1. Each TYPE field records the position
        // its cell received, and TYPE_MAX_COUNT ends as i + 1.
        int i = -1;

        if (myApp.getDashboard().equals("no")) {
            // Logo, location, details and each link row are added only for non-empty configuration
            // values; the other info rows are always present.
            if (!configurazione.getUrlLogoEvento().equals("")) {
                i = i + 1;
                TYPE_LOGO = i;
                cella.setTipoCella("immagine");
                cella.setStringUrl(configurazione.getUrlLogoEvento());
                cella.setClickType("no");
                listaCelle.add(cella);

            }
            i = i + 1;
            TYPE_SPAZIO1 = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("spazio1");
            cella.setClickType("no");
            listaCelle.add(cella);

            i = i + 1;
            TYPE_TITOLO = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("header");
            cella.setClickType("no");
            listaCelle.add(cella);

            i = i + 1;
            TYPE_TITOLO = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("titolo");
            cella.setClickType("no");
            listaCelle.add(cella);

            i = i + 1;
            TYPE_TIPOEVENTO = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("tipoevento");
            cella.setClickType("no");
            listaCelle.add(cella);

            if (!configurazione.getLocation().equals("")) {
                i = i + 1;
                TYPE_LUOGOEVENTO = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("luogoevento");
                cella.setClickType("no");
                listaCelle.add(cella);

            }


            i = i + 1;
            TYPE_DATAEVENTO = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("dataevento");
            cella.setClickType("no");
            listaCelle.add(cella);

            if (!configurazione.getDetails().equals("")) {
                i = i + 1;
                TYPE_INFOEVENTO = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("infoevento");
                cella.setClickType("no");
                listaCelle.add(cella);

            }

            //SPAZIO CELLA AGENDA
            i = i + 1;
            TYPE_SPAZIO2 = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("spazio2");
            cella.setClickType("no");
            listaCelle.add(cella);


            if (!configurazione.getSite().equals("")) {
                i = i + 1;
                TYPE_SITE = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("sitoweb");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getSite());
                listaCelle.add(cella);

            }

            if (!configurazione.getMail().equals("")) {
                i = i + 1;
                TYPE_MAIL = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("mail");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getMail());
                listaCelle.add(cella);

            }

            if (!configurazione.getTwitter().equals("")) {
                i = i + 1;
                TYPE_TW = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("twitter");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getTwitter());
                listaCelle.add(cella);

            }

            if (!configurazione.getFacebook().equals("")) {
                i = i + 1;
                TYPE_FW = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("fb");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getYoutube());
                listaCelle.add(cella);

            }
            if (!configurazione.getPinterest().equals("")) {
                i = i + 1;
                TYPE_PINTERST = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("pinterest");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getPinterest());
                listaCelle.add(cella);

            }

            if (!configurazione.getInstagram().equals("")) {
                i = i + 1;
                TYPE_INSTAGRAM = i;
                cella = new CellaTabella(0, null, null, null,
                        null, null, null, null, null, null, null);
                cella.setTipoCella("instagram");
                cella.setClickType("si");
                cella.setStringUrl(configurazione.getPinterest());
                listaCelle.add(cella);

            }

            i = i + 1;
            TYPE_SPAZIO3 = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("spazio3");
            cella.setClickType("no");
            listaCelle.add(cella);

            i = i + 1;
            TYPE_CHIUSURA = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("chiusura");
            cella.setClickType("no");
            listaCelle.add(cella);

            i = i + 1;
            TYPE_GOGOLOGO = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            cella.setTipoCella("gogologo");
            cella.setClickType("si");
            listaCelle.add(cella);

            // Equal to the number of cells appended in this mode.
            TYPE_MAX_COUNT = i + 1;
        } else {//dashboard view

            // Dashboard mode: the first row is the news pager when any news loaded, otherwise a
            // blank spacer.
            if (listaNews.size() > 0) {
                news = true;
            }
            i = i + 1;
            TYPE_SPAZIO3 = i;
            cella = new CellaTabella(0, null, null, null,
                    null, null, null, null, null, null, null);
            if (listaNews.size() > 0) {
                cella.setTipoCella("news");
                cella.setNews(listaNews.get(0));
            } else {
                cella.setTipoCella("spazio_home");
            }
            cella.setClickType("no");
            listaCelle.add(cella);


            // Association layout, used when the event code equals the notification event code and
            // a multi-group value is set. The three rows are fixed, and TYPE_MAX_COUNT is 4: the
            // first row plus three.
            if(globalVariable.getCodiceEvento().equals(globalVariable.getEventoNotifica())&&globalVariable.getMultiGroupAssoc().equals("")==false){
                TYPE_SPAZIO3 = 1;
                cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                cella.setTipoCella("dash11A");
                cella.setClickType("no");
                listaCelle.add(cella);

                TYPE_SPAZIO3 = 2;
                cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                cella.setTipoCella("dash12A");
                cella.setClickType("no");
                listaCelle.add(cella);

                TYPE_SPAZIO3 = 3;
                cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                cella.setTipoCella("dash13A");
                cella.setClickType("no");
                listaCelle.add(cella);

            TYPE_MAX_COUNT=4;
            } else {

                // Two columns for up to four codes, always in two dash2 rows. Example: three codes
                // give row 0 with two tiles and row 1 with one.
                if (arraymenuD.length < 5) {//dashboard 2 colonne
                    typeD = 2;


                    i = i + 1;
                    TYPE_BOTTONE2 = i;

                    cella = new CellaTabella(0, null, null, null,
                            null, null, null, null, null, null, null);
                    cella.setTipoCella("dash2");
                    cella.setClickType("yes");
                    listaCelle.add(cella);


                    i = i + 1;
                    TYPE_BOTTONE2 = i;
                    cella = new CellaTabella(0, null, null, null,
                            null, null, null, null, null, null, null);
                    cella.setTipoCella("dash2");
                    cella.setClickType("yes");
                    listaCelle.add(cella);

                    TYPE_MAX_COUNT = i + 1;
                }

                // Three columns for five to nine codes: three rows when there are more than six
                // codes, otherwise two. i is advanced before the first row, so that row takes
                // index i.
                if (arraymenuD.length < 10 && arraymenuD.length > 4) {

                    typeD = 3;
                    i = i + 1;
                    if (arraymenuD.length > 6) {

                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash3");
                        cella.setClickType("yes");
                        listaCelle.add(cella);


                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash3");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash3");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        TYPE_MAX_COUNT = i + 1;
                    } else {
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash3");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash3");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        TYPE_MAX_COUNT = i + 1;
                    }
                }
                // Four columns for ten or more codes: four rows from twelve codes, otherwise
                // three. i is advanced once more before the first row, so TYPE_MAX_COUNT ends one
                // above the number of cells.
                if (arraymenuD.length > 9) {

                    typeD = 4;
                    i = i + 1;
                    TYPE_BOTTONE3 = i;

                    if (arraymenuD.length >= 12) {

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);


                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        TYPE_MAX_COUNT = i + 1;
                    } else {

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);


                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        i = i + 1;
                        TYPE_BOTTONE3 = i;
                        cella = new CellaTabella(0, null, null, null,
                                null, null, null, null, null, null, null);
                        cella.setTipoCella("dash4");
                        cella.setClickType("yes");
                        listaCelle.add(cella);

                        TYPE_MAX_COUNT = i + 1;
                    }

                }

            }

        }
        return "ok";
    }

    /* ************************
     * UTILES
     */
    private static class CaricamentoNews extends SimpleImageLoadingListener {

        /**
         * URIs already shown, shared by every instance for the life of the process. The
         * synchronized wrapper makes each single add and contains call atomic.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @SuppressWarnings("unused")
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView2 = (ImageView) view;


                // Only the first display animates for 500 ms and saves; later loads of the same
                // URI just set the bitmap.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView2, 500);
                    displayedImages.add(imageUri);

                    String codNumEvento = ((GlobalClass) context).getCodNumEvento();

                    imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView2.setAdjustViewBounds(false);
                    imageView2.setImageBitmap(loadedImage);

                    try {
                        InternalStorage.writeObject(context, "header" + codNumEvento, view);
                        InternalStorage.writeObject(context, "headerbitmap" + codNumEvento, loadedImage);
                    } catch (IOException e) {

                        // When saving fails, the bitmap is still applied before the error is
                        // printed.
                        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView2.setAdjustViewBounds(false);
                        imageView2.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }

                }

                imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView2.setAdjustViewBounds(false);
                imageView2.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Listener for logo image cells. It fades an image in on its first display and saves the view
     * and bitmap under the same "header" file names as CaricamentoNews. Unlike that class, it does
     * not set the bitmap itself.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);

                    String codNumEvento = ((GlobalClass) context).getCodNumEvento();
                    try {
                        InternalStorage.writeObject(context, "header" + codNumEvento, view);
                        InternalStorage.writeObject(context, "headerbitmap" + codNumEvento, loadedImage);
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Widgets of one row. getView fills only the fields its cell type uses and leaves the rest
     * null. sistemato marks a dash row that the layout listener has already sized.
     */
    public static class ViewHolder {
        public ViewPager viewPager;
        public TextView textView;
        Button button0, button1, button2, button3;
        TextView titolo1, titolo2;
        boolean sistemato;
        ImageView image, filtro, icon0, icon1, icon2, icon3, sfondo0, sfondo1, sfondo2, sfondo3, imageheader;

        public TextView titolo;
        public TextView autore;
        public TextView data;
        public TextView textView2;
        public TextView categoria;


    }


    /**
     * Builds the cells in doInBackground, then attaches the adapter on the main thread in
     * onPostExecute, once creaListaCelle has set TYPE_MAX_COUNT and the dashboard fields. Both
     * steps call getActivity(), so the fragment has to be attached when each step runs.
     */
    class FillDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {

            creaListaCelle();
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {

            adapter = new HomeAdapter(getActivity()
                    .getApplicationContext());
            // Cells are added in listaCelle order, so list positions match the listaCelle indexes
            // that getView and onListItemClick use.
            for (int i = 0; i < listaCelle.size(); i++) {
                adapter.addCella(listaCelle.get(i));
            }

            // Attaching the adapter starts the getView calls that create the dash rows and set
            // contdash.
            setListAdapter(adapter);
            getTitleBarHeight();
            // download.txt is read once the list is attached and compared with "ok".
            String infoDwn = readFromFileD();
            if (infoDwn.equals("ok")) {
                GlobalClass globalVariable = (GlobalClass) getActivity()
                        .getApplicationContext();
            }
        }
    }


    /**
     * Builds the search list for a scheme launch and opens the entry it names. doInBackground uses
     * the list held by GlobalClass; if that is empty it reads the combined file "listacercagen"
     * plus the event code, or rebuilds it from the five partial files and saves it. It then drops
     * programme entries of type "m". onPostExecute dismisses the progress dialog and matches typeS
     * and targetS against the entries.
     */
    class CreaCerca extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {
            GlobalClass globalVariable = (GlobalClass) getActivity()
                    .getApplicationContext();

            String codProg = globalVariable.getCodNumEvento();
            listaFiltrata = new ArrayList<CellaTabella>();
            listaFiltrata = globalVariable.getListaCerca();
            List<CellaTabella> listaSaveGen = new ArrayList<CellaTabella>();
            // An empty list in memory sends the task to disk. A missing combined file leaves
            // listaFiltrata empty, so the rebuild further down runs.
            if (listaFiltrata.size() < 1) {

                File f = new File(context.getFilesDir(), "listacercagen" + codProg);

                boolean checkExisteFile = false;
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {
                            listaFiltrata = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // lista generale illeggibile: si ricostruisce dalle liste parziali

                            List<CellaTabella> listaSaveL = new ArrayList<CellaTabella>();
                            List<CellaTabella> listaSaveR = new ArrayList<CellaTabella>();
                            List<CellaTabella> listaSaveP = new ArrayList<CellaTabella>();
                            List<CellaTabella> listaSaveA = new ArrayList<CellaTabella>();
                            List<CellaTabella> listaSaveE = new ArrayList<CellaTabella>();


                            //RELATORE
                            f = new File(context.getFilesDir(), "listacercar" + codProg);

                            // Each partial file follows the same pattern: open it, and if it
                            // exists read one serialised list into its own variable. A missing
                            // file leaves that list empty.
                            checkExisteFile = false;
                            stream = null;
                            try {
                                stream = new FileInputStream(f);
                                checkExisteFile = true;
                            } catch (FileNotFoundException someException) {
                            }
                            if (checkExisteFile == true) {
                                ois = null;
                                try {
                                    ois = new ObjectInputStream(stream);
                                } catch (StreamCorruptedException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    try {

                                        listaSaveR = (List<CellaTabella>) ois.readObject();
                                    } catch (OptionalDataException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }


                            //PLACE
                            f = new File(context.getFilesDir(), "listacercap" + codProg);

                            checkExisteFile = false;
                            stream = null;
                            try {
                                stream = new FileInputStream(f);
                                checkExisteFile = true;
                            } catch (FileNotFoundException someException) {
                            }
                            if (checkExisteFile == true) {
                                ois = null;
                                try {
                                    ois = new ObjectInputStream(stream);
                                } catch (StreamCorruptedException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    try {

                                        listaSaveP = (List<CellaTabella>) ois.readObject();
                                    } catch (OptionalDataException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            //ATTENDEE
                            f = new File(context.getFilesDir(), "listacercaa" + codProg);

                            checkExisteFile = false;
                            stream = null;
                            try {
                                stream = new FileInputStream(f);
                                checkExisteFile = true;
                            } catch (FileNotFoundException someException) {
                            }
                            if (checkExisteFile == true) {
                                ois = null;
                                try {
                                    ois = new ObjectInputStream(stream);
                                } catch (StreamCorruptedException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    try {

                                        listaSaveA = (List<CellaTabella>) ois.readObject();
                                    } catch (OptionalDataException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            //SESSIONi

                            f = new File(context.getFilesDir(), "listacercal" + codProg);

                            checkExisteFile = false;
                            stream = null;
                            try {
                                stream = new FileInputStream(f);
                                checkExisteFile = true;
                            } catch (FileNotFoundException someException) {
                            }
                            if (checkExisteFile == true) {
                                ois = null;
                                try {
                                    ois = new ObjectInputStream(stream);
                                } catch (StreamCorruptedException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    try {

                                        listaSaveL = (List<CellaTabella>) ois.readObject();
                                    } catch (OptionalDataException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }


                            //espositori
                            f = new File(context.getFilesDir(), "listacercae" + codProg);

                            checkExisteFile = false;
                            stream = null;
                            try {
                                stream = new FileInputStream(f);
                                checkExisteFile = true;
                            } catch (FileNotFoundException someException) {
                            }
                            if (checkExisteFile == true) {
                                ois = null;
                                try {
                                    ois = new ObjectInputStream(stream);
                                } catch (StreamCorruptedException e1) {
                                    e1.printStackTrace();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    try {

                                        listaSaveE = (List<CellaTabella>) ois.readObject();
                                    } catch (OptionalDataException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }


                            // The combined list is assembled in a fixed order: relatore, attendee,
                            // place, session, then espositori entries.
                            if (listaSaveR.size() > 0) {
                                listaSaveGen.addAll(listaSaveR);
                            }

                            if (listaSaveA.size() > 0) {
                                listaSaveGen.addAll(listaSaveA);
                            }


                            if (listaSaveP.size() > 0) {
                                listaSaveGen.addAll(listaSaveP);
                            }
                            if (listaSaveL.size() > 0) {
                                listaSaveGen.addAll(listaSaveL);
                            }
                            if (listaSaveE.size() > 0) {
                                listaSaveGen.addAll(listaSaveE);
                            }

                            // The rebuilt list overwrites the combined file so a later launch can
                            // read it directly, and it is also stored in GlobalClass.
                            File file = new File(context.getFilesDir(), "listacercagen" + codProg);
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }
                            ObjectOutputStream os = null;

                            try {
                                os = new ObjectOutputStream(fos);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                os.writeObject(listaSaveGen);
                            } catch (IOException e1) {
                                Log.i("MyActivity", "" + listaSaveGen.toString());
                            }
                            try {
                                os.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            globalVariable.setListaCerca(listaSaveGen);

                            listaFiltrata = new ArrayList<CellaTabella>();
                            listaFiltrata = globalVariable.getListaCerca();
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Runs whenever the list is still empty: when the combined file was missing, held an
            // empty list, or the first rebuild found nothing.
            if (listaFiltrata.size() < 1) {


                List<CellaTabella> listaSaveL = new ArrayList<CellaTabella>();

                List<CellaTabella> listaSaveR = new ArrayList<CellaTabella>();

                List<CellaTabella> listaSaveP = new ArrayList<CellaTabella>();

                List<CellaTabella> listaSaveA = new ArrayList<CellaTabella>();
                List<CellaTabella> listaSaveE = new ArrayList<CellaTabella>();


                //RELATORE
                File f = new File(context.getFilesDir(), "listacercar" + codProg);

                boolean checkExisteFile = false;
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {

                            listaSaveR = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                //PLACE
                f = new File(context.getFilesDir(), "listacercap" + codProg);

                checkExisteFile = false;
                stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {

                            listaSaveP = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //ATTENDEE
                f = new File(getActivity().getApplicationContext().getFilesDir(), "listacercaa" + codProg);

                checkExisteFile = false;
                stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {

                            listaSaveA = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                //SESSIONi

                f = new File(context.getFilesDir(), "listacercal" + codProg);

                checkExisteFile = false;
                stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {

                            listaSaveL = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                //espositori
                f = new File(context.getFilesDir(), "listacercae" + codProg);

                checkExisteFile = false;
                stream = null;
                try {
                    stream = new FileInputStream(f);
                    checkExisteFile = true;
                } catch (FileNotFoundException someException) {
                }
                if (checkExisteFile == true) {
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(stream);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        try {

                            listaSaveE = (List<CellaTabella>) ois.readObject();
                        } catch (OptionalDataException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                if (listaSaveR.size() > 0) {
                    listaSaveGen.addAll(listaSaveR);
                }

                if (listaSaveA.size() > 0) {
                    listaSaveGen.addAll(listaSaveA);
                }


                if (listaSaveP.size() > 0) {
                    listaSaveGen.addAll(listaSaveP);
                }
                if (listaSaveL.size() > 0) {
                    listaSaveGen.addAll(listaSaveL);
                }
                if (listaSaveE.size() > 0) {
                    listaSaveGen.addAll(listaSaveE);
                }

                // Same save as in the first route: overwrite the combined file, then hand the list
                // to GlobalClass and read it back.
                File file = new File(context.getFilesDir(), "listacercagen" + codProg);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                ObjectOutputStream os = null;

                try {
                    os = new ObjectOutputStream(fos);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    os.writeObject(listaSaveGen);
                } catch (IOException e1) {
                    Log.i("MyActivity", "" + listaSaveGen.toString());
                }
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                globalVariable.setListaCerca(listaSaveGen);

                listaFiltrata = new ArrayList<CellaTabella>();
                listaFiltrata = globalVariable.getListaCerca();
            }


            // toglie le relazioni di tipo "m"
            for (int i = 0; i < listaFiltrata.size(); i++) {
                CellaTabella cella = listaFiltrata.get(i);
                // Only entries of type "i" carry a programme relation, and among them those whose
                // relation type is "m" are dropped.
                if (cella.getTipoCella().equals("i")) {
                    if (cella.getRelazioneProgramma().getType().equals("m")) {
                        listaFiltrata.remove(i);
                        // i steps back after each removal so that the entry sliding into position
                        // i is checked too.
                        i--;
                    }
                }
            }

            ((GlobalClass) context).setListaCerca(listaFiltrata);

            return true;
        }


        /**
         * Runs on the main thread. Each launch clears typeS and targetS, so later entries find an
         * empty type that matches no branch, and at most one screen opens.
         */
        @Override
        protected void onPostExecute(Object result) {
            dialog.dismiss();

            GlobalClass globalVariable = (GlobalClass) getActivity()
                    .getApplicationContext();


            for (int j = 0; j < listaFiltrata.size(); j++) {


                CellaTabella cellaTmp = listaFiltrata.get(j);

                // The entry's search text must not be null.
                String queryMask = cellaTmp.getCerca();
                // A staff scheme with the staff target logs the user in without any search match.
                // It saves a login record with loggato "1" and the staff password, then opens
                // PrimaClasse, acting on the first entry. An empty list never reaches this branch.
                if (globalVariable.getTypeS().equals("staff")) {
                    if (globalVariable.getTargetS().equals("STAFF_CODE")) {
                        GlobalClass myApp = (GlobalClass) getActivity().getApplicationContext();
                        myApp.setPswUser("STAFF_CODE");

                        myApp.setScheme("");
                        myApp.setTypeS("");
                        myApp.setTargetS("");
                        logData lggchat = new logData();
                        lggchat.setLoggato("1");

                        lggchat.setUser("");
                        lggchat.setPsw(myApp.getPswUser());
                        lggchat.setCodEvento(myApp.getCodNumEvento());
                        try {
                            writeToFile(lggchat);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Context context = getActivity()
                                .getBaseContext();
                        cnlIntent = new Intent(context,
                                PrimaClasse.class);
                        startActivityForResult(cnlIntent, 0);
                    }

                } else {
                    // Other schemes look for the target inside each entry's lower-cased search
                    // text. The target is used as stored, so only a target without upper-case
                    // letters can match.
                    if (queryMask.toLowerCase().contains(globalVariable.getTargetS())) {
                        String tipo = globalVariable.getTypeS();

                        // typeS picks the detail screen: r relatore, p place, e espositore, a
                        // attendee, s session, i programme relation. Each branch first clears
                        // scheme, typeS and targetS, then sends the entry's object in a
                        // CellaTabella extra.
                        if (tipo.equals("r")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            Relatore relatore = cellaTmp.getRelatore();
                            Context context = getActivity()
                                    .getBaseContext();
                            cnlIntent = new Intent(context,
                                    SchedaRelatore.class);
                            cella.setRelatore(relatore);
                            cnlIntent.putExtra("relatore", cella);
                            startActivityForResult(cnlIntent, 0);
                        }
                        if (tipo.equals("p")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            Place luogo = cellaTmp.getLuogo();
                            Context context = getActivity()
                                    .getBaseContext();
                            String tipoMappa = luogo.getTypemap();
                            // Map type "f" opens the image map with the place passed directly; any
                            // other type opens the geographic map with the place wrapped in a
                            // one-element list inside a CellaTabella.
                            if (tipoMappa.equals("f")) {
                                cnlIntent = new Intent(context,
                                        DetailMappaImage.class);
                                cnlIntent.putExtra("mappa", luogo);
                                startActivityForResult(cnlIntent, 0);
                            } else {
                                cnlIntent = new Intent(context,
                                        DetailMappeGeo.class);
                                cella.setLuoghi(Collections.singletonList(luogo));
                                cnlIntent.putExtra("mappa", cella);
                                startActivityForResult(cnlIntent, 0);
                            }
                        }

                        if (tipo.equals("e")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");

                            Espositore espositore = cellaTmp.getEspositore();
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
                            Context context = getActivity()
                                    .getBaseContext();
                            cnlIntent = new Intent(context,
                                    SchedaEspositore.class);
                            cella.setEspositore(espositore);
                            cnlIntent.putExtra("espositore", cella);
                            startActivityForResult(cnlIntent, 0);
                        }

                        if (tipo.equals("a")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            Attendee attendee = cellaTmp.getAttendee();
                            Context context = getActivity()
                                    .getBaseContext();
                            cnlIntent = new Intent(context,
                                    SchedaAttendee.class);
                            cella.setAttendee(attendee);
                            cnlIntent.putExtra("attendee", cella);
                            startActivityForResult(cnlIntent, 0);
                        }

                        if (tipo.equals("s")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            SessioneSala sessione = cellaTmp.getSessioneSala();
                            Context context = getActivity()
                                    .getBaseContext();
                            cnlIntent = new Intent(context,
                                    SchedaSessione.class);
                            cella.setSessioneSala(sessione);
                            cnlIntent.putExtra("sessione", cella);
                            startActivityForResult(cnlIntent, 0);
                        }

                        if (tipo.equals("i")) {
                            globalVariable.setScheme("");
                            globalVariable.setTypeS("");
                            globalVariable.setTargetS("");
                            CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            RelazioneProgramma relazione = cellaTmp.getRelazioneProgramma();
                            Context context = getActivity()
                                    .getBaseContext();
                            cnlIntent = new Intent(context,
                                    SchedaRelazione.class);
                            cella.setRelazioneProgramma(relazione);
                            cnlIntent.putExtra("relazione", cella);
                            startActivityForResult(cnlIntent, 0);
                        }

                    }
                }

            }


        }

    }


}

/*
 * Launch activity that fills the shared GlobalClass application state with fixed event settings,
 * restores a saved login record from private storage, then opens the next screen and finishes
 * itself. onCreate sets defaults, copies deep-link query parameters when started by ACTION_VIEW,
 * overlays the record returned by readFromFile, starts RegistrationService, and picks
 * ElencoEventi, VistaLogin or MainActivity from the multi, logged-in and login flags. Every route
 * to VistaLogin or MainActivity first calls write to store the current event code. readFromFile
 * finds the record by a name built from the notification event code, so that code must be set
 * before it runs.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;


public class PrimaClasse extends Activity {

    /**
     * Holds the intent of the screen launched last; each routing branch assigns it just before
     * startActivityForResult.
     */
    public Intent cnlIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.primaclasse);


        GlobalClass gc = (GlobalClass) getApplicationContext();

        DatabaseUtils.sqlEscapeString("2 Example Vendor");


        gc.setScanApp("false");

        gc.setScanType("a");



        gc.setToken_evento("78965432");

        gc.setCerca("no");

        gc.setMulti("no");
        gc.setMultiGroup("");
        gc.setLogin("false");

        gc.setDashboard("yes");


        gc.setEnableChat("no");
        gc.setMultiGroupAssoc("");

        // Default event code; a saved login record that carries its own event code replaces it
        // further down.
        gc.setCodNumEvento("145");

        // Names the login record file as "loguser" plus this code, e.g. "loguser145", so it has to
        // be set before readFromFile is called.
        gc.setEventoNotifica("145");

        gc.setCodPCO("OIC");


        Intent receivingIntent = getIntent();
        Uri data = receivingIntent.getData();
        // Only a view intent carries deep-link data; the type and target query parameters are
        // copied as they are, and getQueryParameter gives null for a missing one.
        if ((Intent.ACTION_VIEW.equals(receivingIntent.getAction()))) {
            gc.setScheme("scheme");
            gc.setTypeS(data.getQueryParameter("type"));
            gc.setTargetS(data.getQueryParameter("target"));

        }




        // If readFromFile throws an IOException, the exception is dropped and this empty object is
        // used, so the defaults above stay in force.
        logData log = new logData();
        try {
            log = readFromFile();
        } catch (IOException ex) {
        }

        // The saved user value becomes both the mail and the user id.
        if (log.getCodEvento() != null) {
            gc.setCodNumEvento(log.getCodEvento());
            gc.setPswUser(log.getPsw());
            gc.setMail(log.getUser());

            gc.setUserId(log.getUser());



            // "0" marks the user as logged out; any other stored value counts as logged in.
            if (log.getLoggato().equals("0")) {

                gc.setLoggato(false);

            } else {
                gc.setLoggato(true);

            }
        }

        //lingua


        String lang = getResources().getConfiguration().locale.toString();
        // Keeps the first two characters of the locale string, e.g. "it_IT" gives "it".
        lang = lang.substring(0, 2);


        if (lang.equals("it")) {
        }

        if (lang.equals("es")) {
        }
        if (lang.equals("en")) {
        }
        if (lang.equals("de")) {
        }
        if (lang.equals("fr")) {
        }

        // Whatever locale was found, the language stored is en-US.
        lang = "en-US";

        gc.setLanguage(lang);

        Intent startServiceIntent = new Intent(this, RegistrationService.class);
        startService(startServiceIntent);


        // Read after the saved record is applied, so it reflects the restored login state.
        boolean isLogged = gc.isLoggato();


        final Context context = getBaseContext();


        // The multi flag is set to "no" above, so with these defaults the single-event branch
        // below runs.
        if (gc.getMulti().equals("si")) {



            // A logged-in user in multi mode is switched to the guest credentials and sent to the
            // event list.
            if (isLogged) {

                gc.setUserId("guest1000");
                gc.setPswUser("guest1000");

                gc.setMenuPrecendente("");
                cnlIntent = new Intent(context, ElencoEventi.class);


                startActivityForResult(cnlIntent, 0);
                finish();


            } else if (gc.getLogin().equals("true")) {


                gc.setMenuPrecendente("");
                gc.setCodNumEvento(gc.getCodNumEvento());

                // Persists the event code to numevento.txt before the login screen opens.
                write(gc.getCodNumEvento());


                cnlIntent = new Intent(context, VistaLogin.class);


                startActivityForResult(cnlIntent, 0);
                finish();



            } else {

                gc.setUserId("guest1000");
                gc.setPswUser("guest1000");
                gc.setMenuPrecendente("");
                cnlIntent = new Intent(context, ElencoEventi.class);


                startActivityForResult(cnlIntent, 0);
                finish();


            }

        } else {

            if (isLogged) {


                // A non-guest user has the configuration cleared and the first-download marker
                // reset before MainActivity opens.
                if (!gc.getUserId_2().equals("guest1000")) {

                    gc.setConfigurazione(null);
                    try {
                        // Stores null under a per-event name, e.g. "primodownload145"; the read
                        // that follows discards its result.
                        InternalStorage.writeObject(getApplicationContext(), "primodownload" + gc.getCodNumEvento(), null);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        InternalStorage.readObject(getApplicationContext(), "primodownload" + gc.getCodNumEvento());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    }


                    gc.setCodNumEvento(gc.getCodNumEvento());

                    write(gc.getCodNumEvento());
                    gc.setMenuPrecendente("");
                    cnlIntent = new Intent(context, MainActivity.class);


                    startActivityForResult(cnlIntent, 0);
                    finish();

                } else {
                    // A logged-in guest has the credentials blanked and is sent to the login
                    // screen.
                    gc.setUserId("");
                    gc.setPswUser("");

                    gc.setCodNumEvento(gc.getCodNumEvento());

                    write(gc.getCodNumEvento());
                    cnlIntent = new Intent(context, VistaLogin.class);


                    startActivityForResult(cnlIntent, 0);
                    finish();
                }

            } else {

                // Without a required login, no multi-group association leads straight to
                // MainActivity, as for a logged-in user; otherwise the guest goes to the event
                // list.
                if (gc.getLogin().equals("false")) {
                    if (gc.getMultiGroupAssoc().equals("")) {

                        try {
                            InternalStorage.writeObject(getApplicationContext(), "primodownload" + gc.getCodNumEvento(), null);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }


                        try {
                            InternalStorage.readObject(getApplicationContext(), "primodownload" + gc.getCodNumEvento());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        gc.setCodNumEvento(gc.getCodNumEvento());

                        write(gc.getCodNumEvento());
                        gc.setMenuPrecendente("");
                        cnlIntent = new Intent(context, MainActivity.class);


                        startActivityForResult(cnlIntent, 0);
                        finish();


                    } else {

                        gc.setUserId("guest1000");
                        gc.setPswUser("guest1000");
                        gc.setMenuPrecendente("");
                        cnlIntent = new Intent(context, ElencoEventi.class);


                        startActivityForResult(cnlIntent, 0);
                        finish();


                    }

                } else {

                    // Login is required and nobody is logged in, so the event code is saved and
                    // the login screen opens.
                    gc.setCodNumEvento(gc.getCodNumEvento());

                    write(gc.getCodNumEvento());

                    cnlIntent = new Intent(context, VistaLogin.class);


                    startActivityForResult(cnlIntent, 0);
                    finish();


                }


            }
        }
    }

    //Metodo per scrivere su file evento
    private void write(String data) {
        try {
            // MODE_PRIVATE replaces the file on each call, so numevento.txt holds only the latest
            // code; failures are logged and not thrown.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("numevento.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

//Metodo per scrivere su file log user
    private void writeToFile(logData data) throws IOException {
        GlobalClass gc = ((GlobalClass) getApplicationContext());

        // Same name as in readFromFile, so both methods address the same record.
        File file = new File(getApplicationContext().getFilesDir(),"loguser"+gc.getEventoNotifica());


        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(data);
        os.close();
    }


    //Metodo per leggere dati log user
    private logData readFromFile() throws OptionalDataException, IOException {

        logData logResult = new logData();
        GlobalClass gc = ((GlobalClass) getApplicationContext());

        File file = new File(getApplicationContext().getFilesDir(),
                "loguser"+gc.getEventoNotifica());

        ObjectInputStream is = null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // No saved file: returns a fresh record with an empty loggato value.
            logResult.setLoggato("");


            return logResult;
        }

        try {
            is = new ObjectInputStream(fis);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream header could not be read, so the file is closed and the empty record is
        // returned.
        if (is == null) {
            fis.close();
            return logResult;
        }
        try {
            try {
                logResult = (logData) is.readObject();
            } catch (OptionalDataException e) {
                e.printStackTrace();

                // Returns the empty record, not a partial one.
                return logResult;
            } catch (IOException e) {
                // a failed read is retried once, from the start of the file
                is.close();
                is = new ObjectInputStream(new FileInputStream(file));
                // If this second read also fails, the exception passes through the finally block
                // to onCreate, which drops it.
                logResult = (logData) is.readObject();
            }


        } catch (ClassNotFoundException e) {
            // An unknown class leaves the fresh empty record as the result.
            e.printStackTrace();
        } finally {
            is.close();
        }
        return logResult;

    }
}

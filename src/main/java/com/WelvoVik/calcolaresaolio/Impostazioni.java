/*
 * Provides a settings screen that backs up and restores the app's internal lines file through a
 * folder on external storage, and stores two on/off switches in a private preferences file. A
 * backup click writes the click time to date.txt, refreshes the label under the restore button
 * from that file, and copies lines.txt out. A restore click copies the backup file back over
 * lines.txt. Both buttons share one progress dialog field and one Handler, and both copies go
 * through copy(). Pressing back writes a flag to the default preferences before the screen closes.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Impostazioni extends ActionBarActivity {
    /**
     * Shared by both buttons: each click replaces it, and the delayed runnable reads the field
     * when it runs, so it cancels whichever dialog was stored last.
     */
    ProgressDialog mProgressDialog;
    /**
     * Created while the activity is built, so runnables posted to it run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Formatted timestamp; each backup click overwrites it before writing it to date.txt.
     */
    String data;
    /**
     * Label under the restore button; it must be assigned before leggiFileData runs, because that
     * method writes to it.
     */
    TextView ripristina;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impostazioni);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLista);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The timestamp is taken when the screen is created and again at each backup, so a backup
        // records its own time, formatted as day/month/year and 24-hour hours:minutes.
        Calendar rightNow = Calendar.getInstance();
        Date currentLocalTime = rightNow.getTime();
        // Declared final so the anonymous click listener can reuse the same format at each backup.
        final DateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        data = formato.format(currentLocalTime);



        LinearLayout tastoEsegui = (LinearLayout) findViewById(R.id.tastoEsegui);
        tastoEsegui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy below runs synchronously inside this handler, and a timer closes the
                // dialog 700 ms after it is shown, not when the copy finishes.
                mProgressDialog = new ProgressDialog(Impostazioni.this);
                mProgressDialog.setTitle("Backup");
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.cancel();
                    }
                }, 700L);
                data = formato.format(Calendar.getInstance().getTime());
                try {
                    // createNewFile returns false when the file already exists, and the stream
                    // below truncates it, so date.txt holds only the newest timestamp; if the
                    // ResaOlive folder is missing, an IOException ends up in the toast.
                    File myFile = new File("/sdcard/ResaOlive/date.txt");
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    // No line break is written; leggiFileData adds "\n" after each line it reads.
                    myOutWriter.append(data);
                    myOutWriter.close();
                    fOut.close();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Re-reads the file so the label shows the new time at once; if the write failed,
                // the label shows the earlier content.
                leggiFileData();

                // Backup direction: internal lines file to external storage, overwriting any
                // earlier backup. A failure shows its message as a toast, as restore does.
                File source = new File("/data/data/com.WelvoVik.calcolaresaolio/files/lines.txt");
                File dest = new File("/sdcard/ResaOlive/backup.txt");
                try {
                    copy(source, dest);
                    Toast.makeText(Impostazioni.this, Impostazioni.this.getString(R.string.backup_eseguito_con_successo), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The concatenation turns a null exception message into the text "null" rather
                    // than passing null to makeText.
                    Toast.makeText(Impostazioni.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout tastoRipristina = (LinearLayout) findViewById(R.id.tastoRipristina);
        tastoRipristina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog=new ProgressDialog(Impostazioni.this);
                mProgressDialog.setTitle("Restore backup");
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.cancel();
                    }
                },700L);

                // If the backup file is absent, copy throws FileNotFoundException before opening
                // lines.txt, so the internal file is left untouched and the message is shown.
                File source = new File("/sdcard/ResaOlive/backup.txt");
                File dest = new File("/data/data/com.WelvoVik.calcolaresaolio/files/lines.txt");
                try {
                    copy(source, dest);
                    Toast.makeText(Impostazioni.this, Impostazioni.this.getString(R.string.backup_ripristinato_con_successo), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Impostazioni.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        });
        ripristina = (TextView) findViewById(R.id.testoRipristina);
        // Fills the label when the screen opens; before the first backup, date.txt is absent and
        // the label keeps its layout text.
        leggiFileData();


        Switch switchAcidita = (Switch) findViewById(R.id.switch1);
        // Both switches use this named private file; a missing key reads as false, so the switch
        // starts off.
        SharedPreferences prefs = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE);
        switchAcidita.setChecked(prefs.getBoolean("salvaStato", false));
        switchAcidita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked under the same key; commit() writes synchronously
                // before returning.
                if (isChecked == true) {
                    SharedPreferences.Editor editor = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE).edit();
                    editor.putBoolean("salvaStato", true);
                    editor.commit();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE).edit();
                    editor.putBoolean("salvaStato", false);
                    editor.commit();
                }
            }
        });


        Switch switchPrecisione = (Switch) findViewById(R.id.switchPrecizione);
        SharedPreferences prefsPrecisione = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE);
        // The key is spelled "salvaStatoPrecionse"; any reader of this setting must use that exact
        // string.
        switchPrecisione.setChecked(prefsPrecisione.getBoolean("salvaStatoPrecionse", false));
        switchPrecisione.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    SharedPreferences.Editor editor = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE).edit();
                    editor.putBoolean("salvaStatoPrecionse", true);
                    editor.commit();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("com.WelvoVik.calcolaresaolio", MODE_PRIVATE).edit();
                    editor.putBoolean("salvaStatoPrecionse", false);
                    editor.commit();
                }
            }
        });
    }

    /**
     * Reads every line of date.txt, ends each with "\n", and shows the restore text followed by
     * that content. Any exception, such as a missing file, is swallowed and leaves the label
     * unchanged; close is reached only on success.
     */
    public void leggiFileData(){
        try {
            File myFile = new File("/sdcard/ResaOlive/date.txt");
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow + "\n";
            }
            ripristina.setText(Impostazioni.this.getString(R.string.Ripristina_i_backup)+aBuffer);

            myReader.close();

        }catch(Exception e){
        }
    }


    /**
     * Overwrites dst with the bytes of src in chunks of 1024 bytes. read() returns -1 only at end
     * of stream, so the loop stops there. Both files are closed even when a step throws.
     */
    public void copy(File src, File dst) throws IOException {
        // The input is opened before the output, so a missing source fails before the destination
        // is truncated.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Writes only the len bytes read, so a short final chunk adds no leftover bytes from
            // earlier reads.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Uses the default preferences, not the named file the switches use, and commits "key" =
        // "vero" before the screen closes.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("key", "vero").commit();
        super.onBackPressed();
        finish();
    }


}

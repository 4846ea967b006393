/*
 * Shows a nick/password form whose input is filtered to ASCII letters and digits, then either
 * creates an account or logs in through the object returned by SAccessor.getAccessor(). Before
 * each request it copies the entered values into the MySettings singleton. If the stored nick and
 * password both meet the minimum length, the form is disabled and a login without dialogs starts
 * one second after creation. Each reply arrives in a ResHandler callback that reads the integer
 * "res" field and either moves on to ActivityChoose or re-enables the form with a message. Back
 * and exit cancel the pending timer and return to ActivityMain.
 */
package com.obdavo.tactictoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavo.tactictoy.web.SAccessor;

import org.json.JSONObject;

/**
 * Activity of entry nick/password
 */

public class ActivityLogin extends Activity {
    private MySettings st;
    private EditText innick;
    private EditText inpass;
    private TextView labtop;
    /**
     * Lets the delayed Runnable reach the activity, since inside the Runnable "this" is the
     * Runnable itself.
     */
    final ActivityLogin me = this;
    private final static String TAG = "ActivityLogin";
    /**
     * Both fields need at least this many characters to pass dataCorrect.
     */
    private final static int MINLENGTH = 4;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        st = MySettings.getInstance();

        innick = (EditText)findViewById(R.id.in_nick);
        inpass = (EditText)findViewById(R.id.in_pass);
        labtop = (TextView) findViewById(R.id.lab_login);
        
        // Must run after st is assigned, because resetStyle reads st.isCool.
        resetStyle();
        
        // keeps only latin letters and digits
        TextWatcher w = new TextWatcher(){
            private boolean fineChar(char c){
                return ( c>='a' && c<='z') || ( c>='A' && c<='Z') || ( c>='0' && c<='9') ;
            }
            // Rebuilds the text from allowed characters only, so typing "ab-c" leaves "abc". The
            // replace call fires this listener again, but that second pass drops nothing, leaves
            // work false and stops, which is why replace is guarded by the flag.
            public void afterTextChanged(Editable s) {
                String res= "";
                boolean work= false;
                for(int i=0; i< s.toString().length(); i++){
                    if( fineChar(s.charAt(i))) { res+= s.charAt(i); }
                    else                        { work = true; }
                }
                if( work) { s.replace(0, s.toString().length(), res); }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        // One watcher serves both fields; it keeps no state between calls.
        innick.addTextChangedListener(w);
        inpass.addTextChangedListener(w);

        innick.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inpass.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        
        // The watchers are attached first, so stored values are filtered the same way as typed
        // ones.
        innick.setText( st.nick);
        inpass.setText( st.password);

        SAccessor.soon();

        // Passing false gives a silent check with no dialog; the form stays disabled while the
        // delayed login runs.
        if( dataCorrect(false)) { disableForm();
            timerHandler.postDelayed( new Runnable() {
                @Override public void run() { me.login(false); }
            }, 1000);
        }
    }

    private void enableForm() {
        innick.setEnabled(true);
        inpass.setEnabled(true);
        findViewById(R.id.btn_login).setEnabled(true);
        findViewById(R.id.btn_createac).setEnabled(true);
    }

    private void disableForm() {
        innick.setEnabled(false);
        inpass.setEnabled(false);
        findViewById(R.id.btn_login).setEnabled(false);
        findViewById(R.id.btn_createac).setEnabled(false);
    }

    @Override public void onBackPressed() {
        // Drops the pending delayed login so it cannot fire after this activity has been replaced.
        timerHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    public void clickExit(View view) {
        onBackPressed();
    }

    public void clickCreate(View view) {
        if( dataCorrect( true)) { disableForm();
            labtop.setText( getResources().getString( R.string.creating));
            // The settings receive the nick and password before makeuser is started.
            st.nick = innick.getText().toString();
            st.password = inpass.getText().toString();
            SAccessor.getAccessor().makeuser( new SAccessor.ResHandler(){
                @Override public void handleResult(JSONObject result) {
                    Log.e(TAG, "create got + \n" + result.toString());
                    int res =0;
                    // A reply with no int "res" leaves res at 0, which takes the "already" branch.
                    try{ res =result.getInt("res"); } catch(Exception e1){ Log.e(TAG, e1.toString()); }
                    if( res ==1) {
                        labtop.setText( getResources().getString( R.string.created));
                        MyApplication.event_signup();
                        letsgo();
                    }else {
                        labtop.setText( getResources().getString( R.string.already));
                        enableForm();
                    }
                }
            });
        }
    }

    public void clickLogin(View view) { login( true); }

    /**
     * Returns true only when both fields reach MINLENGTH; "abc" with "abcd" fails. With hard set,
     * a failure also shows an alert dialog, which is used for button clicks but not for the
     * automatic login.
     */
    private boolean dataCorrect( boolean hard) {
        if( innick.getText().toString().length() < MINLENGTH ||
            inpass.getText().toString().length() < MINLENGTH) {
                if( hard) {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.btn_login))
                            .setMessage(getResources().getString(R.string.must4))
                            .setPositiveButton(getResources().getString(R.string.ok), null)
                            .show();
                }
                return false;
            } else {
                return true;
        }
    }

    private void login ( boolean hard) {
        if( dataCorrect(hard)) { disableForm();
            labtop.setText( getResources().getString( R.string.logging));
            st.nick = innick.getText().toString();
            st.password = inpass.getText().toString();
            SAccessor.getAccessor().login( new SAccessor.ResHandler(){
                @Override public void handleResult(JSONObject result) {
                    int res =0;
                    try{ res =result.getInt("res"); } catch(Exception e1){ Log.e(TAG, e1.toString()); }
                    // A reply of 2 means logged in and 1 a wrong password; every other value,
                    // including 0 from a missing field, is shown as an unknown user.
                    if( res ==2) {
                        labtop.setText( getResources().getString( R.string.logged));
                        MyApplication.event_login();
                        letsgo();
                    }else if( res ==1) {
                        labtop.setText( getResources().getString( R.string.wrongpw));
                        enableForm();
                    }else {
                        labtop.setText( getResources().getString( R.string.nouser));
                        enableForm();
                    }
                }
            });
        }
    }

    /**
     * Sets kind to offline and style to easy before opening ActivityChoose; finish removes this
     * screen from the back stack.
     */
    private void letsgo() {
        st.style = gamestyle.easy;
        st.kind = gamekind.offline;
        Intent intent = new Intent( getBaseContext(), ActivityChoose.class);
        startActivity(intent);
        finish();
    }

    /**
     * Created during construction on the UI thread, so posted Runnables run on that thread and may
     * touch views.
     */
    private Handler timerHandler = new Handler();

    /**
     * Picks text colour, button drawable and background from st.isCool and applies them to the
     * labels and all three buttons.
     */
    private void resetStyle(){
    	int txt, btn;
        if( st.isCool){
        	txt= getResources().getColor(R.color.iceColor);
        	btn= R.drawable.btn_cool;
            findViewById(R.id.bg_login).setBackgroundResource( R.drawable.backview_cool);
        }else{
        	txt= getResources().getColor(R.color.skyDarkColor);
        	btn= R.drawable.btn_formal;
            findViewById(R.id.bg_login).setBackgroundResource( R.drawable.backview_formal);
        }
        findViewById(R.id.btn_createac).setBackgroundResource( btn);
        findViewById(R.id.btn_login).setBackgroundResource( btn);
        findViewById(R.id.btn_exitac).setBackgroundResource( btn);
        
        ((TextView) findViewById(R.id.lab_nick)).setTextColor( txt);
        ((TextView) findViewById(R.id.lab_pass)).setTextColor( txt);
        labtop.setTextColor( txt);
    }
}

/*
 * Main menu that shows dim and dep radio buttons bound to the MySettings singleton and, for each
 * menu button, sets st.kind (and st.style for neighbour play) before opening the matching
 * activity. Most buttons then finish this activity. Each click on a dim or dep button moves the
 * other value until their sum is back within SUMMIN..SUMMAX, keeping the checked buttons in step
 * with the settings. If it is started with a non-empty "ind" extra, it skips the menu and opens
 * the online game at that index. Settings are saved in onStop.
 */
package com.obdavo.tactictoy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdavo.tactictoy.web.SAccessor;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity of choosing game settings, like size, and to participate off-line, online or settings
 */

public class ActivityMain extends Activity {
    private MySettings st;
    private RadioButton dim2, dim3, dim4; 
    private RadioButton dep1, dep2, dep3, dep4;
    private final static String TAG = "ActivityMain";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dim4= (RadioButton)findViewById(R.id.dim4);
        dim3= (RadioButton)findViewById(R.id.dim3);
        dim2= (RadioButton)findViewById(R.id.dim2);

        dep1= (RadioButton)findViewById(R.id.dep1);
        dep2= (RadioButton)findViewById(R.id.dep2);
        dep3= (RadioButton)findViewById(R.id.dep3);
        dep4= (RadioButton)findViewById(R.id.dep4);

        st = MySettings.getInstance();

        // Stored values that radDim or radDep do not recognise map to dim3 or dep2, so one button
        // in each row is always checked.
        radDim(st.dim).setChecked(true);
        radDep(st.dep).setChecked(true);
        
        resetStyle();

        SAccessor.soon();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // started with a game index: go straight to the online game
        String ind = null;
        Intent startingIntent = getIntent();
        if( startingIntent != null){
            ind = startingIntent.getStringExtra("ind");
        }
        // A game index turns this launch into an online game start; finish keeps the menu off the
        // back stack.
        if( ind !=null && ind.length() >0){
            st.kind = gamekind.online;
            st.gameindex = Integer.parseInt( ind);
            Intent intent = new Intent( getBaseContext(), AndroidLauncher.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps 2 and 4 to their buttons and every other value to dim3.
     */
    private RadioButton radDim(int dim){
        switch( dim){
        case 2:     return dim2; 
        case 4:     return dim4;
        default:    return dim3;
        }      
    }
    /**
     * case 2 shares its label with default, so any value outside 1..4 selects dep2.
     */
    private RadioButton radDep(int dep){
        switch( dep){
        case 1:     return dep1; 
        case 2:     default:  return dep2;
        case 3:     return dep3; 
        case 4:     return dep4;
        }      
    }

    /**
     * Neighbour play is the one path here that sets st.style as well as st.kind before opening the
     * game view.
     */
    public void withNei ( View view) {
        st.kind = gamekind.offline;
        st.style = gamestyle.neighbor;
        Intent intent = new Intent(this, AndroidLauncher.class);
        startActivity(intent);
        finish();
    }

    public void withBot( View view) {
        st.kind = gamekind.offline;
        Intent intent = new Intent(this, ActivityBot.class);
        startActivity(intent);
        finish();
    }

    public void rules( View view) {
        st.kind = gamekind.rules;
        Intent intent = new Intent(this, AndroidLauncher.class);
        startActivity(intent);
        finish();
    }

    public void multi( View view) {
        st.kind = gamekind.online;
        Intent intent = new Intent( this, ActivityLogin.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does not call finish, so going back from the browser returns to this menu.
     */
    public void clickLink( View view){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( MySettings.TWEBLINK));
        startActivity(browserIntent);
    }

    public void clickSettings(View view) {
        Intent intent = new Intent(this, ActivitySettings.class);
        startActivity(intent);
        finish();
    }

    
    /**
     * set stays 0 for an unknown view; the guard then ignores it, along with clicks on the value
     * already chosen. The old button is unchecked before st.dim changes, because radDim looks it
     * up by the current value.
     */
    public void clickDim(View view){

        int set= 0;
        if( view == dim2){              set= 2;
        }else if( view == dim3){        set= 3;
        }else if( view == dim4){        set= 4;
        }

        // keep dim + dep within 4..6
        if( set != st.dim && set>0 ){
            radDim( st.dim).setChecked(false);
            st.dim= set;

            // For example, with SUMMAX 6, dep 3 and a new dim of 4, dep steps down to 2 and dep2
            // becomes checked.
            if( st.dim + st.dep > MySettings.SUMMAX) {
                radDep( st.dep).setChecked( false);
                while( st.dim + st.dep > MySettings.SUMMAX) {     st.dep--; }
                radDep( st.dep).setChecked( true);
            }
            // The lower bound is checked after the upper one, so after a change that moves the sum
            // below SUMMIN, dep steps up until the sum reaches SUMMIN.
            if( st.dim + st.dep < MySettings.SUMMIN){
                radDep(st.dep).setChecked( false);
                while( st.dim + st.dep < MySettings.SUMMIN) {    st.dep++;  }
                radDep( st.dep).setChecked( true);
            }
        }
    }

    public void clickDep(View view){

        int set= 0;
        if( view == dep1){              set= 1;
        }else if( view == dep2){        set= 2;
        }else if( view == dep3){        set= 3;
        }else if( view == dep4){        set= 4;
        }
        // Mirrors clickDim: here dep is taken from the clicked button and dim is the value that
        // moves to restore the sum range.
        if( set != st.dep && set>0 ){
            radDep( st.dep).setChecked(false);
            st.dep= set;

            if( st.dim + st.dep > MySettings.SUMMAX) {
                radDim( st.dim).setChecked( false);
                // For example, with SUMMAX 6, dim 4 and a new dep of 4, dim steps down to 2.
                while( st.dim + st.dep > MySettings.SUMMAX) {     st.dim--; }
                radDim( st.dim).setChecked( true);
            }
            if( st.dim + st.dep < MySettings.SUMMIN){
                radDim(st.dim).setChecked( false);
                while( st.dim + st.dep < MySettings.SUMMIN) {    st.dim++;  }
                radDim( st.dim).setChecked( true);
            }
        }
    }
    
    /**
     * Saves the settings each time the activity stops, including after the menu buttons finish it.
     */
    @Override public void onStop(){
        st.save();
        super.onStop();
    }
    
    /**
     * Same theme switch as on the login screen, also applied to all seven radio buttons and the
     * settings button.
     */
    private void resetStyle(){
    	int txt, btn, rad;
    	if( st.isCool){
    		txt= getResources().getColor( R.color.iceColor);
            btn= R.drawable.btn_cool;
    		rad= R.drawable.rad_cool;
            findViewById(R.id.bg_main).setBackgroundResource( R.drawable.backview_cool);
            findViewById(R.id.btn_set).setBackgroundResource( R.drawable.set_cool);
    	}else{
    		txt= getResources().getColor( R.color.skyDarkColor);
            btn= R.drawable.btn_formal;
    		rad= R.drawable.rad_formal;
            findViewById(R.id.bg_main).setBackgroundResource( R.drawable.backview_formal);
            findViewById(R.id.btn_set).setBackgroundResource( R.drawable.set_formal);
    	}
    	dim2.setBackgroundResource( rad);
    	dim3.setBackgroundResource( rad);
    	dim4.setBackgroundResource( rad);
    	dep1.setBackgroundResource( rad);
    	dep2.setBackgroundResource( rad);
    	dep3.setBackgroundResource( rad);
    	dep4.setBackgroundResource( rad);
    	
        findViewById(R.id.btn_nei).setBackgroundResource( btn);
        findViewById(R.id.btn_bot).setBackgroundResource( btn);
        findViewById(R.id.btn_rul).setBackgroundResource( btn);
        findViewById(R.id.btn_mul).setBackgroundResource( btn);
        
        ((TextView) findViewById(R.id.lab_dim)).setTextColor( txt);
        ((TextView) findViewById(R.id.lab_dep)).setTextColor( txt);
    }
}

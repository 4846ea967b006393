/*
 * Shows the settings screen, where taps flip the shared MySettings flags for visual style and
 * sound and repaint the screen at once through resetStyle, and where two buttons open web pages in
 * the browser. Because the flags live in the MySettings singleton, other screens that read
 * st.isCool or st.sounds see the change when they next style themselves. Back and the exit button
 * both return to the main menu.
 */
package com.obdavo.tactictoy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

public class ActivitySettings extends Activity {

    private MySettings st;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        st = MySettings.getInstance();
        resetStyle();

        // Initialises the Google Mobile Ads SDK with the app's ad ID.
        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");
    }

    /**
     * Repaints from the current flags; called after each toggle so the screen always matches them.
     */
    private void resetStyle(){
        int txt;
        int btn;
        if (st.isCool) {
            txt = getResources().getColor(R.color.iceColor);
            btn = R.drawable.btn_cool;
            findViewById(R.id.bg_main).setBackgroundResource(R.drawable.backview_cool);
            // The style button shows the other style's image, the one a tap would switch to.
            findViewById(R.id.btn_style).setBackgroundResource(R.drawable.btnst_formal);
        } else {
            txt = getResources().getColor(R.color.skyDarkColor);
            btn = R.drawable.btn_formal;
            findViewById(R.id.bg_main).setBackgroundResource(R.drawable.backview_formal);
            findViewById(R.id.btn_style).setBackgroundResource(R.drawable.btnst_cool);
        }
        findViewById(R.id.btn_website).setBackgroundResource(btn);
        findViewById(R.id.btn_privacy).setBackgroundResource(btn);
        findViewById(R.id.btn_exitset).setBackgroundResource(btn);
        // Unlike the style button, the sound button shows the current state.
        if (st.sounds)
            findViewById(R.id.btn_sounds).setBackgroundResource(R.drawable.sndon);
        else
            findViewById(R.id.btn_sounds).setBackgroundResource(R.drawable.sndoff);
    }

    public void changestyle(View view){
        st.isCool = ! st.isCool;
        resetStyle();
    }

    public void changesounds(View view){
        st.sounds = ! st.sounds;
        resetStyle();
    }

    @Override
    public void onBackPressed() {
        // Always returns to the main menu and finishes this screen.
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    public void clickExit(View view){
        onBackPressed();
    }

    public void clickLink(View view){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MySettings.TWEBLINK));
        startActivity(browserIntent);
    }

    public void clickPrivacy(View view){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/game/privacy"));
        startActivity(browserIntent);
    }
}

/*
 * Shows a difficulty picker for a game against the computer, themed by the shared settings. Each
 * difficulty button stores its level in the MySettings singleton's style field, then starts
 * AndroidLauncher and finishes this screen, so the launcher is opened with the choice already in
 * shared state. Back and exit both return to ActivityMain.
 */
package com.obdavo.tactictoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ActivityBot extends Activity {

    /**
     * Shared settings singleton, fetched in onCreate; the click handlers write the chosen style
     * into it before the launcher starts.
     */
    private MySettings      st;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot);

        st = MySettings.getInstance();

        // Must come after st is assigned, because resetStyle reads st.isCool.
        resetStyle();
    }

    public void clickEasy(View v) {
        st.style = gamestyle.easy;
        Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
        startActivity(intent);
        finish();
    }
    public void clickMedium(View v) {
        st.style = gamestyle.medium;
        Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
        startActivity(intent);
        finish();
    }
    public void clickHard(View v) {
        st.style = gamestyle.hard;
        Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
        startActivity(intent);
        finish();
    }
    public void clickReally(View v) {
        st.style = gamestyle.reallyhard;
        Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }
    public void clickExit(View v) {
        // The exit button behaves exactly like the system back key.
        onBackPressed();
    }

    /**
     * Applies one of two themes: isCool picks the ice caption colour and cool drawables, otherwise
     * the dark sky colour and formal drawables; one button drawable is set on all five buttons.
     */
    private void resetStyle() {
        int cap = 0;
        int btnStyle = 0;

        if (st.isCool) {
            cap = getResources().getColor(R.color.iceColor);
            btnStyle = R.drawable.btn_cool;
            findViewById(R.id.bg_bot).setBackgroundResource(R.drawable.backview_cool);
        }
        else {
            cap = getResources().getColor(R.color.skyDarkColor);
            btnStyle = R.drawable.btn_formal;
            findViewById(R.id.bg_bot).setBackgroundResource(R.drawable.backview_formal);
        }

        findViewById(R.id.btn_easy).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_medium).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_hard).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_really).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_bot_exit).setBackgroundResource(btnStyle);

        ((TextView)findViewById(R.id.lab_bot)).setTextColor(cap);
    }

}

/*
 * Builds ActivityMain from a launcher intent while a fresh GameServer runs, prints the text of
 * every non-empty TextView in its window, then stops the server; nothing is asserted.
 */
package com.obdavo.tactictoy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** Starts the app on its host as a phone would and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.prepare();
        GameServer server = Host.serve();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        print(main.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Depth-first in child order, so lines print in layout tree order, and labels with no text are
     * skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Drives the main menu and the settings screen under Robolectric and checks which activity each
 * button starts, how board sizes and looks change, and that choices survive in SharedPreferences.
 * setUp() resets the shared MySettings singleton to a 3^2 desk, cool style and sounds on, because
 * each test reads and writes that same object. Persistence is checked by stopping an activity and
 * then either reading the "UserPref" file, opening the menu again or building a fresh MySettings
 * through its private constructor.
 */
package com.obdavo.tactictoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MySettings st;

    @Before
    public void setUp() {
        Host.prepare();
        st = MySettings.getInstance();
        st.dim = 3;
        st.dep = 2;
        st.isCool = true;
        st.sounds = true;
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static Intent clickAndFollow(int id) {
        // Builds a fresh main menu for each click and returns the intent of the activity that
        // click starts.
        ActivityMain a = Robolectric.setupActivity(ActivityMain.class);
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sizeButtonsKeepTheSumAndAreSaved() {
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain a = c.get();
        assertTrue(checked(a, R.id.dim3) && checked(a, R.id.dep2));

        // After dep3 and then dim4 the depth reads 2, not 3, so picking one size can change the
        // other.
        a.findViewById(R.id.dep3).performClick();
        a.findViewById(R.id.dim4).performClick();
        assertEquals(4, st.dim);
        assertEquals(2, st.dep);
        assertTrue(checked(a, R.id.dim4) && checked(a, R.id.dep2));
        assertFalse(checked(a, R.id.dim3) || checked(a, R.id.dep3));

        // Likewise dim2 then dep1 ends with dim 3 and dep 1.
        a.findViewById(R.id.dim2).performClick();
        a.findViewById(R.id.dep1).performClick();
        assertEquals(3, st.dim);
        assertEquals(1, st.dep);
        assertTrue(checked(a, R.id.dim3) && checked(a, R.id.dep1));
        assertFalse(checked(a, R.id.dim2) || checked(a, R.id.dep2));

        // Pausing and stopping the menu is when the sizes are found saved under "UserPref".
        c.pause().stop();
        SharedPreferences prefs = a.getSharedPreferences("UserPref", 0);
        assertEquals(3, prefs.getInt("dim", 0));
        assertEquals(1, prefs.getInt("dep", 0));
        // A new menu shows the saved sizes checked again.
        ActivityMain again = Robolectric.setupActivity(ActivityMain.class);
        assertTrue(checked(again, R.id.dim3) && checked(again, R.id.dep1));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Intent i = clickAndFollow(R.id.btn_nei);
        assertEquals(AndroidLauncher.class.getName(), i.getComponent().getClassName());
        assertEquals(gamestyle.neighbor, st.style);
        assertEquals(gamekind.offline, st.kind);

        assertEquals(ActivityBot.class.getName(), clickAndFollow(R.id.btn_bot).getComponent().getClassName());

        i = clickAndFollow(R.id.btn_rul);
        assertEquals(AndroidLauncher.class.getName(), i.getComponent().getClassName());
        assertEquals(gamekind.rules, st.kind);

        i = clickAndFollow(R.id.btn_mul);
        assertEquals(ActivityLogin.class.getName(), i.getComponent().getClassName());
        assertEquals(gamekind.online, st.kind);

        assertEquals(ActivitySettings.class.getName(), clickAndFollow(R.id.btn_set).getComponent().getClassName());

        // Clicking the title opens the web link in a browser intent.
        i = clickAndFollow(R.id.lab_title);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(MySettings.TWEBLINK, i.getDataString());
    }

    @Test
    public void gameIndexExtraOpensTheOnlineGame() {
        // The game index arrives as the string "17" and is stored as the int 17.
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("ind", "17");
        ActivityMain a = Robolectric.buildActivity(ActivityMain.class, start).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), i.getComponent().getClassName());
        assertEquals(gamekind.online, st.kind);
        assertEquals(17, st.gameindex);
        // The menu finishes itself once the online game has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsFlipStyleAndSoundAndOutlastARestart() throws Exception {
        ActivitySettings a = Robolectric.setupActivity(ActivitySettings.class);
        // Host.background compares the drawable's constant state with that of the given resource.
        assertTrue(Host.background(a.findViewById(R.id.btn_style), R.drawable.btnst_formal));
        assertTrue(Host.background(a.findViewById(R.id.btn_sounds), R.drawable.sndon));

        // One click on each button turns the style to formal and the sounds off.
        a.findViewById(R.id.btn_style).performClick();
        a.findViewById(R.id.btn_sounds).performClick();
        assertFalse(st.isCool);
        assertFalse(st.sounds);
        assertTrue(Host.background(a.findViewById(R.id.btn_style), R.drawable.btnst_cool));
        assertTrue(Host.background(a.findViewById(R.id.bg_main), R.drawable.backview_formal));
        assertTrue(Host.background(a.findViewById(R.id.btn_exitset), R.drawable.btn_formal));
        assertTrue(Host.background(a.findViewById(R.id.btn_sounds), R.drawable.sndoff));

        a.findViewById(R.id.btn_website).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(MySettings.TWEBLINK, web.getDataString());
        a.findViewById(R.id.btn_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        a.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        // A menu opened afterwards already uses the formal button background.
        assertTrue(Host.background(main.get().findViewById(R.id.btn_nei), R.drawable.btn_formal));
        main.pause().stop();
        // The private constructor is called by reflection to build a MySettings outside the
        // singleton, which reads the stored choices as on a new start.
        Constructor<MySettings> restart = MySettings.class.getDeclaredConstructor();
        restart.setAccessible(true);
        MySettings after = restart.newInstance();
        assertFalse(after.isCool);
        assertFalse(after.sounds);
    }
}

/*
 * Keeps the process-wide application and an analytics instance, both set in onCreate, and offers
 * static helpers that log named analytics events. Every helper reads those static fields, so they
 * work only after onCreate has run. Bot, neighbor and most network event names embed
 * MySettings.compactCurrent, the dim and dep joined by a caret. Bot events also add the difficulty
 * digit; e.g. dim 3, dep 2 and medium style give "bot_begin_3^2_1". The other events use fixed
 * names with empty bundles.
 */
package com.obdavo.tactictoy;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application
{
    private static MyApplication app;
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate()
    {
        super.onCreate();
        app = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * MySettings and MyMusic both build their singletons from this context, so they cannot be
     * created before onCreate sets app.
     */
    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    /**
     * The only helper that fills its bundle, with the sign-up method.
     */
    public static void event_signup() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "loginpage");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }
    public static void event_login() {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public static void event_rules_begin() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("rules_begin", b);
    }
    public static void event_rules_end0() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("rules_end0", b);
    }
    public static void event_rules_end1() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("rules_end1", b);
    }
    public static void event_rules_end2() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("rules_end2", b);
    }

    public static void event_bot_begin() {
        // getDifficulty maps medium, hard and reallyhard to 1 to 3, and any other style to 0.
        String name = "bot_begin_" + MySettings.compactCurrent() + "_" + MySettings.getDifficulty();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
    public static void event_bot_end() {
        String name = "bot_end_" + MySettings.compactCurrent() + "_" + MySettings.getDifficulty();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }

    public static void event_neighbor_begin() {
        String name = "neighbor_begin_" + MySettings.compactCurrent();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
    public static void event_neighbor_end() {
        String name = "neighbor_end_" + MySettings.compactCurrent();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }

    public static void event_net_random() {
        // The only network event whose name carries no board size.
        String name = "net_random";
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
    public static void event_net_challenge() {
        String name = "net_challenge_" + MySettings.compactCurrent();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
    public static void event_net_accept() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("net_accept", b);
    }
    public static void event_net_create() {
        String name = "net_create_" + MySettings.compactCurrent();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
    public static void event_net_request() {
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent("net_request", b);
    }
    public static void event_net_end() {
        String name = "net_end_" + MySettings.compactCurrent();
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(name, b);
    }
}

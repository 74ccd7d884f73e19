package com.mobile.karaoke;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's VservManager: it shows no ad. At the start it lets the MIDlet go on
 * to its main app, at the end it lets the MIDlet end. Ships inside the MIDlet jar, as the SDK
 * would.
 */
public class VservManager {

    /** Set once the start ad is over: from then on startApp runs the main app. */
    public static boolean startMainApp = false;

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((KaraokeKOM) midlet).constructorMainApp();
        ((KaraokeKOM) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}

/*
 * Gives shared helpers to the network and telnet classes: writing messages to the Android log at
 * warning level under one fixed tag, and loading a Typeface from the app's assets by a short key.
 */
package ir.elnoza.apps.android.shatemodem.Other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class Functions {

    // ============================================================
    //  write message to log
    // ============================================================
    public void log(String msg){

        // A null message is skipped, not passed on to Log.w.
        if(msg != null) {
            Log.w("myLog", msg);
        }
    }


    public String getMessage(){


        return null;
    }



    // ============================================================
    //  get application font
    // ============================================================
    public Typeface font(String fontName, Context fontContext) {

        // Stays null for any key other than the three cases below, so an unknown name gives the
        // caller null.
        Typeface font = null;

        // Switching on a null fontName throws NullPointerException; each matching call reads the
        // asset file again, and nothing is cached here.
        switch (fontName) {
            case "yekan":
                font = Typeface.createFromAsset(fontContext.getAssets(), "B_YEKAN.TTF");
                break;
            case "nazanin":
                font = Typeface.createFromAsset(fontContext.getAssets(), "B_NAZANIN.TTF");
                break;
            case "nastaligh":
                font = Typeface.createFromAsset(fontContext.getAssets(), "IranNastaliq.ttf");
                break;

        }

        return font;
    }


}

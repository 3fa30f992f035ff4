/*
 * Application subclass whose startup only runs the base Application setup.
 */
package com.ixsarex.seagame;

import android.app.Application;

public class AppClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

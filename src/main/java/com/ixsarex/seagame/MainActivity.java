/*
 * Shows the web screen on a fresh start and, while the game screen fills the container, hands the
 * back key to it instead of the activity.
 */
package com.ixsarex.seagame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixsarex.seagame.game.GameFragment;
import com.ixsarex.seagame.webView.WebViewFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation: after a recreation the fragment manager restores whichever
        // screen was shown, and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, WebViewFragment.newInstance()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Every other fragment, including the web screen, gets the default back behaviour.
        if (fragment instanceof GameFragment) {
            ((GameFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Drives the whole app flow on the JVM under Robolectric: the web screen opens, stays put for
 * ordinary links, gives way to the landscape game screen on the exit address, and back on the game
 * screen finishes the activity. The SIM country is set before the activity is built because the
 * web screen reads it when it loads its first page.
 */
package com.ixsarex.seagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsarex.seagame.game.GameFragment;
import com.ixsarex.seagame.webView.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void webScreenExitsToTheGameAndBackEndsTheActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // The loaded address checked below carries this value upper-cased, as country=DE.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof AppClass);
        assertTrue(shown(activity) instanceof WebViewFragment);

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://content-host.example/newadcas.php?country=DE", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link that is not the exit address must leave the web screen in place, which the check
        // after idling confirms.
        client.shouldOverrideUrlLoading(webView, "http://content-host.example/other.php");
        // The fragment switch is posted to the main looper, so it must be drained before the
        // container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof WebViewFragment);

        // The exit address is not overridden (false), yet it still replaces the web screen with
        // the game screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://exit/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof GameFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // A new game starts at bet 3500 and win 0, with the label and value split by a newline.
        assertEquals("BET\n3500", ((TextView) activity.findViewById(R.id.textViewBet)).getText().toString());
        assertEquals("WIN\n0", ((TextView) activity.findViewById(R.id.textViewWin)).getText().toString());

        // Back on the game screen goes to GameFragment.onBackPressed, which here ends up finishing
        // the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
